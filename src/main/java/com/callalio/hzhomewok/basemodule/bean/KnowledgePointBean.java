/*
 * Holds one knowledge point of a course as a greenDAO entity. It has a key, a name, a parent link
 * and the course it belongs to, with plain getters and setters.
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 知识点 (teacher side; only basemodule/db/KnowledgePointDao takes its DAO).
 */
@Entity
public class KnowledgePointBean {
    /**
     * The key is a boxed Long, so it can be null before insert, and greenDAO then lets SQLite
     * assign the row id.
     */
    @Id
    private Long id;
    private String name;
    /**
     * Same numeric type as id, so it can hold the key of another knowledge point row.
     */
    private long parentId;
    /**
     * Ties the point to a course id of the same int type as CourseBean.coursesId.
     */
    private int courseId;

    public KnowledgePointBean(Long id, String name, long parentId, int courseId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.courseId = courseId;
    }

    public KnowledgePointBean() {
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

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
