/*
 * Toggles one question row of a KnowledgeAdapter when its bar is clicked. The position is read
 * from the holder at click time rather than captured at bind, so it reflects rows added or removed
 * since then. The item's own expanded flag picks collapse or expand.
 */
package com.callalio.gkbb.knowledge.list.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.gkbb.list.model.ExpandableParentItem;

class ExpandToggleListener implements View.OnClickListener {
    final KnowledgeAdapter adapter;

    final BaseViewHolder holder;

    final ExpandableParentItem item;

    ExpandToggleListener(KnowledgeAdapter adapter, BaseViewHolder holder, ExpandableParentItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        Log.d(KnowledgeAdapter.logTag(), "Level 0 item pos: " + pos);
        if (item.isExpanded()) {
            adapter.collapse(pos);
        } else {
            adapter.expand(pos);
        }
    }
}
