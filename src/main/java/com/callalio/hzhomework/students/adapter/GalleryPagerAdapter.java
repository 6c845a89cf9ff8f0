/*
 * ViewPager adapter that shows one zoomable PhotoView page per entry of imageUrls, each with a
 * circular progress view. instantiateItem inflates the page, attaches it, registers a progress
 * listener for the page's URL and starts a Glide load into a GalleryImageTarget. destroyItem
 * clears that Glide request, which makes the target hide its progress view and unregister the
 * listener, then detaches the page. The inflated root view is the page key, which isViewFromObject
 * compares by identity.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.callalio.gkbb.view.photoview.PhotoView;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.imgload.CircleProgressView;
import com.callalio.hzhomework.students.imgload.ImageProgressManager;

public class GalleryPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] imageUrls;


    public GalleryPagerAdapter(Context context, String[] imageUrls) {
        this.context = context;

        this.imageUrls = imageUrls;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view returned by instantiateItem; the casts assume the layout root is
        // a RelativeLayout whose first child is the PhotoView.
        RelativeLayout relativeLayout = (RelativeLayout) object;
        PhotoView photoView = (PhotoView) relativeLayout.getChildAt(0);
        if (null == photoView) {
            return;
        }
        // Clearing comes before removal so the pending load is cancelled and
        // GalleryImageTarget.onLoadCleared runs.
        com.bumptech.glide.Glide.with(context).clear(photoView);

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null URL array gives zero pages.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pager_gallery_image, container, false);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        CircleProgressView progressView = view.findViewById(R.id.circle_progress_bar);
        // The page is attached before the load starts; the same view is returned as the page key.
        container.addView(view);
        String imageUrl = imageUrls[position];
        // Registered before the load starts, so progress from the first downloaded bytes reaches
        // this page's progress view.
        ImageProgressManager.addListener(imageUrl, new GalleryProgressListener(this, progressView));
        // centerCrop scales the image to fill the PhotoView, cropping the overflow.
        com.bumptech.glide.Glide.with(context).load(imageUrl).centerCrop()
              .into(new GalleryImageTarget(this, photoView, progressView, imageUrl));
        return view;
    }
}
