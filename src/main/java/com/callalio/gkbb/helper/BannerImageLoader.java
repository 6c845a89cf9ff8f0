package com.callalio.gkbb.helper;

import android.content.Context;
import android.widget.ImageView;

import com.callalio.gkbb.utils.ImageOptions;

/**
 * Loads a radio banner picture; each banner path is the full image url.
 */
public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(String.valueOf(path), imageView, ImageOptions.defaultOptions);
    }
}
