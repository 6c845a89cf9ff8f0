/*
 * Banner image loader that treats each path as a drawable resource id and has Glide center-crop it
 * into the ImageView.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class ResourceBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be an Integer. Anything else throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int imageId = (int) path;
        Glide.with(context)
                .load(imageId)
                .centerCrop()
                .into(imageView);
    }
}
