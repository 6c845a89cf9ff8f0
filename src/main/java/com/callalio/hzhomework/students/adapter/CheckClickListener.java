/*
 * Handles a tap on a catalog row's check icon: it marks the node checked and tells the adapter's
 * listener.
 */
package com.callalio.hzhomework.students.adapter;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBean;
import com.callalio.hzhomework.students.tools.ClickGuard;

/**
 * 功   能：单击列表选项卡对应的复选框时响应选择操作
 */

class CheckClickListener implements View.OnClickListener {

    final CatalogAdapter adapter;
    final MultiItemEntity item;
    final CatalogNodeBean node;

    CheckClickListener(CatalogAdapter adapter, MultiItemEntity item, CatalogNodeBean node) {
        this.adapter = adapter;
        this.item = item;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        // Ignored when ClickGuard reports a rapid click or when no listener is set; in both cases
        // the node is left unchanged.
        if (!ClickGuard.isRapidClick()){
            if (adapter.listener != null){
                boolean toSelected = false;
                // item and node are the same object when built by CatalogAdapter. An unchecked
                // node becomes checked and the list redraws so its row background is rebound; an
                // already checked node stays checked and the listener receives isChecked false.
                if (!((CatalogNodeBean) item).isChecked()){
                    node.setChecked(true);
                    adapter.notifyDataSetChanged();
                    toSelected = true;
                }
                adapter.listener.onCatalogChecked((int)node.getId(),node.getName(),toSelected);
            }
        }
    }
}
