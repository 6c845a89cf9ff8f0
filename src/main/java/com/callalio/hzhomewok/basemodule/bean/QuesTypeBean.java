/*
 * Holds one question type of a course as a greenDAO entity with key, name and course id, through
 * plain getters and setters.
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 题型 (teacher side; only basemodule/db/QuesTypeDao takes its DAO).
 */
@Entity
public class QuesTypeBean {
    /**
     * Boxed Long, so a null key on insert lets SQLite assign the row id.
     */
    @Id
    private Long id;
    private String name;
    /**
     * Course id the type belongs to, the same int type as CourseBean.coursesId.
     */
    private int courseId;

    public QuesTypeBean(Long id, String name, int courseId) {
        this.id = id;
        this.name = name;
        this.courseId = courseId;
    }

    public QuesTypeBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
