/*
 * Models one subject option: an id, a display name and a checked flag, serializable and mutable
 * through setters.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;

/**
 * A selectable subject (subject tabs and choosers).
 */
public class SubjectBean implements Serializable {
    /**
     * Equality is identity-based because equals and hashCode are not overridden, so match subjects
     * by this id.
     */
    private int subjectId;
    private String subjectName;
    private boolean checked;

    /**
     * Leaves checked false, the same as passing false to the three-argument constructor.
     */
    public SubjectBean(int subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public SubjectBean(int subjectId, String subjectName, boolean checked) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.checked = checked;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
