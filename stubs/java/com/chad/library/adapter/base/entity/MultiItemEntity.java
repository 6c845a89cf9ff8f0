// Stand-in for BaseRecyclerViewAdapterHelper 2.x entity.MultiItemEntity (not on Maven Central):
// an item that names its row type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
