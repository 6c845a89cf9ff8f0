/*
 * Holds one course row linking a course id to a subject id and a stage string, with field getters
 * and setters only.
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * 课程: one row per subject and school stage ("PRIMARY", "JUNIOR_MIDDLE", "SENIOR_MIDDLE").
 * Reference data shipped in assets/student_db.db.
 */
@Entity
public class CourseBean {
    private int coursesId;
    private int subjectId;
    private String stage;

    /**
     * Takes every column in order, so one row maps to one call.
     */
    public CourseBean(int coursesId, int subjectId, String stage) {
        this.coursesId = coursesId;
        this.subjectId = subjectId;
        this.stage = stage;
    }

    /**
     * Leaves coursesId and subjectId at 0 and stage at null until the setters fill them.
     */
    public CourseBean() {
    }

    public int getCoursesId() {
        return this.coursesId;
    }

    public void setCoursesId(int coursesId) {
        this.coursesId = coursesId;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getStage() {
        return this.stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
