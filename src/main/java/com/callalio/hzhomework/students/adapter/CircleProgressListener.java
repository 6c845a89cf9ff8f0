/*
 * Pushes image-load progress into the CircleProgressView of the row held by one BaseViewHolder.
 */
package com.callalio.hzhomework.students.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageProgressListener;

class CircleProgressListener implements ImageProgressListener {

    final ImageListAdapter adapter;
    final BaseViewHolder holder;

    CircleProgressListener(ImageListAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Looks the view up by id on every call, so each progress value lands on whatever row this
     * holder shows at that moment.
     */
    @Override
    public void onProgress(int progress) {
            CircleProgressView circleProgressView = holder.getView(R.id.progress_view);
            circleProgressView.setProgress(progress);

    }
}
