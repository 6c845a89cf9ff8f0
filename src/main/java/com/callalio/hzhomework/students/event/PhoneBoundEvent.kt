/*
 * Empty class with no fields.
 */
package com.callalio.hzhomework.students.event

class PhoneBoundEvent
