// Stand-in for BaseRecyclerViewAdapterHelper 2.x entity.IExpandable (not on Maven Central):
// a row that shows or hides its sub items through BaseQuickAdapter.expand/collapse.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
