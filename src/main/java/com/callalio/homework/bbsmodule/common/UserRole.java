package com.callalio.homework.bbsmodule.common;

/** Who uses the forum: teachers see the subject in the class names and keep their chosen class. */
public enum UserRole {
    Student, Teacher
}
