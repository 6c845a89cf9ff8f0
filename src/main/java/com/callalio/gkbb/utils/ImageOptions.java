package com.callalio.gkbb.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.callalio.gkbb.DrawableIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shared Universal Image Loader display options and shortcuts. Every set caches in memory and on
 * disk; they differ in placeholder art and in how the bitmap is shown.
 */
public class ImageOptions {

    public static final DisplayImageOptions defaultOptions = builder(DrawableIds.square_default_icon).build();

    public static final DisplayImageOptions coverOptions = builder(DrawableIds.square_default_icon)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    public static final DisplayImageOptions circleOptions = builder(DrawableIds.square_default_icon)
            .displayer(new CircleBitmapDisplayer()).build();

    public static final DisplayImageOptions circleIconOptions = builder(DrawableIds.square_default_icon)
            .displayer(new CircleBitmapDisplayer(2)).build();

    public static final DisplayImageOptions fallbackOptions = builder(DrawableIds.square_default_icon).build();

    /**
     * The image browser keeps the full bitmap (no placeholder, no reset) so zooming stays sharp.
     */
    public static final DisplayImageOptions browseOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    private static DisplayImageOptions[] displayOptions;

    private static DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * One option set per subject tile (index = subject number - 1), each with the same
     * placeholder.
     */
    public static synchronized DisplayImageOptions[] getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions[16];
            for (int i = 0; i < displayOptions.length; i++) {
                displayOptions[i] = builder(DrawableIds.square_default_icon).build();
            }
        }
        return displayOptions;
    }

    public static void display(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadIcon(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    /**
     * Blocking load; call it off the main thread. Returns null when the image cannot be had.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            return ImageLoader.getInstance().loadImageSync(url, defaultOptions);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
