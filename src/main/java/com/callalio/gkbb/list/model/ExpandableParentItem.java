/*
 * Level-1 expandable list entry whose children are TypedItem rows; its item type is set by the
 * caller and read by the multi-type adapter, alongside text and selected and expanded flags.
 */
package com.callalio.gkbb.list.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExpandableParentItem extends AbstractExpandableItem<TypedItem> implements MultiItemEntity {

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public String text;
    public boolean selected = false;
    public boolean expanded;
}
