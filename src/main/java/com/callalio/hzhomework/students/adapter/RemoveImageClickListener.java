package com.callalio.hzhomework.students.adapter;

import android.view.View;

/**
 * Forwards a remove click with the holder's adapter position. Nothing happens while LocalImageAdapter has
 * no listener set.
 */
class RemoveImageClickListener implements View.OnClickListener {

    final LocalImageAdapter host;
    final com.chad.library.adapter.base.BaseViewHolder holder;

    RemoveImageClickListener(LocalImageAdapter adapter, com.chad.library.adapter.base.BaseViewHolder holder) {
        host = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (host.listener != null) {
            host.listener.onRemoveImg(holder.getAdapterPosition());
        }
    }

}
