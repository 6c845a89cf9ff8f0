/*
 * Keeps one process-wide in-memory LRU store of bitmaps keyed by string, capped by
 * BitmapMemoryCache at a 5 MiB budget. Callers reach it through getInstance. putBitmap never
 * replaces an existing entry, and both recycleBitmap and clearCache remove entries and recycle
 * them, so a bitmap handed out earlier must not be drawn afterwards.
 */
package com.callalio.gkbb.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.util.Map;

public class BitmapCache {
    private static BitmapCache instance;
    private LruCache<String, Bitmap> bitmapCache = new BitmapMemoryCache(
            this, 5 * 1024 * 1024
    );

    private BitmapCache() {

    }

    public void clearCache() {
        // Iterates over a snapshot copy, so the removals made by recycleBitmap do not disturb the
        // loop.
        for (Map.Entry<String, Bitmap> entry : bitmapCache.snapshot().entrySet()) {
            String key = entry.getKey();
            recycleBitmap(key);
        }
    }

    public void recycleBitmap(String key) {
        Bitmap bitmap = bitmapCache.remove(key);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public void putBitmap(String id, Bitmap bitmap) {
        if (getBitmap(id) == null && bitmap != null) {
            bitmapCache.put(id, bitmap);
        }
    }

    public Bitmap getBitmap(String id) {
        return bitmapCache.get(id);
    }
}
