/*
 * RecyclerView adapter that shows each path in imagePaths as an image with a circular progress
 * indicator. Binding registers a progress listener keyed by the path that writes each value into
 * the holder's progress view, then starts a Glide load into a ProgressImageTarget with a
 * placeholder and an error icon. Taps on an item view go to the OnItemClickListener set with
 * setOnItemClickListener, with the item's current adapter position.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageProgressManager;

import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {

    /**
     * Must not be null: getItemCount calls size on it directly.
     */
    private List<String> imagePaths;
    private Context context;
    private OnItemClickListener itemClickListener;

    public ImageGalleryAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        /**
         * Called with the tapped item view and its adapter position at tap time.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 设置Item的监听器
     *
     * @param listener listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public ImageGalleryAdapter.ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the root's layout attributes are not applied, so RecyclerView gives
        // the item its default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_gallery, null, false);
        return new ImageGalleryAdapter.ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, int position) {
        final String imagePath = imagePaths.get(position);
        // The listener captures this holder; the path is the key, and ProgressImageTarget receives
        // the same path.
        ImageProgressManager.addListener(imagePath, new com.callalio.hzhomework.students.imgload.ImageProgressListener() {
            @Override
            public void onProgress(int progress) {
                imageViewHolder.progressView.setProgress(progress);
            }
        });
        // Glide shows the gallery placeholder while loading and the platform ic_delete icon on
        // failure.
        com.bumptech.glide.Glide.with(context).load(imagePath).placeholder(R.drawable.image_gallery_placeholder)
                .error(android.R.drawable.ic_delete)
                .into(
                        new ProgressImageTarget(this, imageViewHolder.imageView, imageViewHolder, imagePath)
                                );
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public CircleProgressView progressView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, so each holder needs one listener object,
            // however often it is rebound.
            itemView.setOnClickListener(this);//为ItemView设置监听器
            imageView = itemView.findViewById(R.id.image_gallery);
            progressView = itemView.findViewById(R.id.circle_progress_bar);
        }

        @Override
        public void onClick(View v) {
            //用itemClickListener接口来保存点击事件
            int position = getAdapterPosition();
            // Taps are dropped while no listener is set or the position is NO_POSITION, for
            // example after the item was removed.
            if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }
}
