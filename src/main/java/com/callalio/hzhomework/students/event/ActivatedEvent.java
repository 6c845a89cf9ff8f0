/*
 * Carries no fields; ActivationCallback posts one on EventBus after a successful activation.
 */
package com.callalio.hzhomework.students.event;

public class ActivatedEvent {
}
