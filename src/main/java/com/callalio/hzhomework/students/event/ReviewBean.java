/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.callalio.hzhomework.students.event;

public class ReviewBean {
}
