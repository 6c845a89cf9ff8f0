/*
 * greenDAO entity that is also a row of an expandable list from the BaseRecyclerViewAdapterHelper
 * library. AbstractExpandableItem keeps the node's children in memory, and MultiItemEntity picks
 * the row layout by item type. The @Keep members are left as written when greenDAO regenerates the
 * class.
 */
package com.callalio.hzhomewok.basemodule.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 教材目录节点: one chapter/section of a textbook. depth 1 = chapter (root), deeper nodes hang
 * under parentId. isChecked marks the node the student last picked. Level and item type are
 * depth - 1, so a chapter is level 0.
 */
@Entity
public class CatalogNodeBean extends AbstractExpandableItem<CatalogNodeBean> implements MultiItemEntity {
    @Id
    private long id;
    private int textBookId;
    private long parentId;
    private String name;
    private int depth;
    private int ordinal;
    private boolean isChecked;

    public CatalogNodeBean(long id, int textBookId, long parentId, String name, int depth, int ordinal,
            boolean isChecked) {
        this.id = id;
        this.textBookId = textBookId;
        this.parentId = parentId;
        this.name = name;
        this.depth = depth;
        this.ordinal = ordinal;
        this.isChecked = isChecked;
    }

    public CatalogNodeBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTextBookId() {
        return this.textBookId;
    }

    public void setTextBookId(int textBookId) {
        this.textBookId = textBookId;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * This pair and greenDAO's getIsChecked/setIsChecked read and write the same field, so both
     * naming styles see the same state.
     */
    @Keep
    public boolean isChecked() {
        return isChecked;
    }

    @Keep
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Keep
    @Override
    public int getLevel() {
        // A section at depth 2 is level 1. Depth is stored as given, so a depth of 0 would yield
        // level -1.
        return depth - 1;
    }

    @Keep
    @Override
    public int getItemType() {
        // Item type equals level, so the adapter needs a layout registered for each level in use,
        // e.g. types 0 and 1 for chapters and sections.
        return getLevel();
    }
}
