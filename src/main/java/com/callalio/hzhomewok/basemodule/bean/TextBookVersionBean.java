/*
 * Holds one textbook version row of a course and serves as the top-level expandable item of the
 * filter list. It inherits AbstractExpandableItem, so the screen can attach TextBookBean children
 * to it. getLevel and getItemType both return 0, which places the row at the top level and marks
 * it as the parent item type.
 */
package com.callalio.hzhomewok.basemodule.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 教材版本 of a course (inUse 1 = offered). Top level of the textbook filter; its textbooks are
 * added as sub items by the screen.
 */
@Entity
public class TextBookVersionBean extends AbstractExpandableItem<TextBookBean> implements MultiItemEntity {
    private int id;
    private int courseId;
    private String name;
    /**
     * An int flag rather than a boolean; the class comment gives 1 as offered.
     */
    private int inUse;

    public TextBookVersionBean(int id, int courseId, String name, int inUse) {
        this.id = id;
        this.courseId = courseId;
        this.name = name;
        this.inUse = inUse;
    }

    public TextBookVersionBean() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInUse() {
        return this.inUse;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    @Keep
    @Override
    public int getLevel() {
        // Level 0 tells the expandable adapter this row is at the top and holds the TextBookBean
        // children.
        return 0;
    }

    @Keep
    @Override
    public int getItemType() {
        // Item type 0 selects the parent layout; volumes use 1.
        return 0;
    }
}
