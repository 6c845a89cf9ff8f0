/*
 * Toggles a catalog node open or shut when its row is tapped.
 */
package com.callalio.hzhomework.students.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBean;

/**
 * 功   能：单击列表选项卡空白处时响应展开/闭合操作
 */

class ExpandClickListener implements View.OnClickListener {
    final CatalogAdapter adapter;
    final BaseViewHolder holder;
    final CatalogNodeBean node;

    ExpandClickListener(CatalogAdapter adapter, BaseViewHolder holder, CatalogNodeBean node) {
        this.adapter = adapter;
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        // Position is read at click time, not bind time, because expanding or collapsing earlier
        // rows shifts where this row sits.
        int position = holder.getAdapterPosition();
        if (node.isExpanded()) {
            adapter.collapse(position);
        } else {
            adapter.expand(position);
        }
    }
}
