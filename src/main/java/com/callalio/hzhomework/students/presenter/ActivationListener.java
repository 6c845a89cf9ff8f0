package com.callalio.hzhomework.students.presenter;

/**
 * Declares no methods; implementing it adds only the type.
 */
public interface ActivationListener {
}
