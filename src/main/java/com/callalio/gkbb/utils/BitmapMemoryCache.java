package com.callalio.gkbb.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * The memory cache behind BitmapCache. Entries are sized in bytes, so maxSize is a byte budget.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final BitmapCache owner;

    BitmapMemoryCache(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
