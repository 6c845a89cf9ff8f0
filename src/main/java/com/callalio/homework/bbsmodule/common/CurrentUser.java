package com.callalio.homework.bbsmodule.common;

/** The forum's user; this app is the students' one. */
public class CurrentUser {
    public static UserRole role = UserRole.Student;
}
