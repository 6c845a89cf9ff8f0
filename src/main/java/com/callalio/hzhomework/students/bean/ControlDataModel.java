/*
 * Holds a user id, real name and int type, set once in the constructor; it has no accessors.
 */
package com.callalio.hzhomework.students.bean;

public class ControlDataModel {

    private String userId;
    private String realName;
    private int type;

    public ControlDataModel(String userId, String realName, int type) {
        this.userId = userId;
        this.realName = realName;
        this.type = type;
    }

}
