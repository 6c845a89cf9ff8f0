/*
 * List row carrying text and an item type that the caller sets and the multi-type adapter reads;
 * the type defaults to 0.
 */
package com.callalio.gkbb.list.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedItem implements MultiItemEntity {

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String text;
}
