/*
 * Models one grade choice with an id, a display name, an optional level and a checked flag that
 * selection screens toggle. Equality and hashing both rest on the id alone.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;

/**
 * A selectable grade (filter tabs, grade choosers). Two beans are equal when their grade ids are.
 */
public class GradeBean implements Serializable {
    private int gradeId;
    private String gradeName;
    private String gradeLevel;
    private boolean checked;

    /**
     * Leaves gradeLevel null and checked false.
     */
    public GradeBean(int gradeId, String gradeName) {
        this.gradeId = gradeId;
        this.gradeName = gradeName;
    }

    public GradeBean(int gradeId, String gradeName, String gradeLevel, boolean checked) {
        this.gradeId = gradeId;
        this.gradeName = gradeName;
        this.gradeLevel = gradeLevel;
        this.checked = checked;
    }

    public int getGradeId() {
        return gradeId;
    }

    /**
     * Changing the id changes hashCode, so do not call this while the bean sits in a HashSet or is
     * a HashMap key.
     */
    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Name, level and checked are ignored, so (3, "A", checked) and (3, "B", unchecked) are
        // equal, and a list's contains or indexOf finds either one.
        return o instanceof GradeBean && ((GradeBean) o).gradeId == gradeId;
    }

    @Override
    public int hashCode() {
        return gradeId;
    }
}
