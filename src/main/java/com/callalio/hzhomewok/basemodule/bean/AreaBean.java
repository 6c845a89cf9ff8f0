/*
 * greenDAO entity for a tree node whose parentId holds its parent's id. The key is a boxed Long,
 * so an unsaved row can carry null and get its key from the database on insert.
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 地区 (teacher side; only basemodule/db/AreaDao takes its DAO).
 */
@Entity
public class AreaBean {
    @Id
    private Long id;
    private String name;
    private long parentId;

    public AreaBean(Long id, String name, long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    /**
     * The no-argument constructor lets greenDAO create an empty instance and then fill it.
     */
    public AreaBean() {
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
}
