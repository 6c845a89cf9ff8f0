package com.callalio.hzhomework.students.imgload;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Progress listeners of the image downloads, by image URL. ImageProgressInterceptor (the OkHttp interceptor of
 * Glide's client) reports the bytes read; the listener of that URL is told the percentage on the
 * main thread. A listener stays until its image is shown (removeListener).
 */
public class ImageProgressManager {

    private static final Map<String, ImageProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ImageProgressListener listener) {
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    static void onProgress(String url, long bytesRead, long contentLength) {
        final ImageProgressListener listener = LISTENERS.get(url);
        if (listener == null || contentLength <= 0) {
            return;
        }
        final int progress = (int) (bytesRead * 100 / contentLength);
        MAIN.post(() -> listener.onProgress(progress));
    }
}
