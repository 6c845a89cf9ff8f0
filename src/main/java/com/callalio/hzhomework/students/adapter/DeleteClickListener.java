/*
 * Opens the image preview at the holder's adapter position. The position is read when the click
 * happens rather than at bind time, so it follows rows that have moved since binding.
 */
package com.callalio.hzhomework.students.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final com.chad.library.adapter.base.BaseViewHolder holder;
    final ImageListAdapter adapter;

    DeleteClickListener(ImageListAdapter adapter, com.chad.library.adapter.base.BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.openPreview(holder.getAdapterPosition());
    }
}
