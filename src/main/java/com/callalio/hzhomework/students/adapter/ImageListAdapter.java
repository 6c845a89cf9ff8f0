/*
 * Shows a list of image URLs, each loaded with Glide into its row. A circular progress listener,
 * keyed by URL in ImageProgressManager, reports download progress. Tapping the image opens
 * ImagePaperActivity with every URL and the tapped index.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.imgload.ImageProgressManager;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Kept alongside the base adapter's data so openPreview can build the array of every URL.
     */
    private List<String> imageUrls;

    private Context mContext;

    public ImageListAdapter(Context context, List<String> imageUrls) {
        super(R.layout.item_image_list, imageUrls);
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    final void openPreview(int position) {
        int size = imageUrls.size();
        // An array sized to the list lets toArray fill it in place, so the preview gets all URLs
        // in list order.
        String[] urls = imageUrls.toArray(new String[size]);
        Intent intent = new Intent(mContext, ImagePaperActivity.class);
        intent.putExtra("IMAGE_URLS", urls);
        intent.putExtra("POSITION", position);
        mContext.startActivity(intent);
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, String item) {
        // The listener is registered before the load starts so early progress reaches the row; the
        // target removes it when the load ends.
        ImageProgressManager.addListener(item, new CircleProgressListener(this, holder));
        com.bumptech.glide.Glide.with(mContext)
                .load(item)
                .placeholder(R.drawable.ic_defaultbook)
                .error(android.R.drawable.ic_delete)
                .into(new DeleteImageTarget(this, (ImageView) holder.getView(R.id.iv_delete), holder, item));
        holder.getView(R.id.iv_delete).setOnClickListener(new DeleteClickListener(this, holder));
    }
}
