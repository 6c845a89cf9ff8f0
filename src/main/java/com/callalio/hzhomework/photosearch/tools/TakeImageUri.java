package com.callalio.hzhomework.photosearch.tools;

import android.content.Context;
import android.os.AsyncTask;

import app.photosearch.base.ApiConfig;

import java.io.File;

/**
 * Prepares, off the main thread, the file path the next camera picture is written to, and hands
 * it to the callback on the main thread.
 */
public class TakeImageUri extends AsyncTask<Void, Void, String> {

    private final String dirPath;
    private UriCallback callback;

    public TakeImageUri(Context context) {
        this.dirPath = ApiConfig.PathUtils.getDirPath(context);
    }

    public TakeImageUri setCallback(UriCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (callback != null) {
            callback.onGetImgUri(path);
        }
    }

    public interface UriCallback {
        void onGetImgUri(String path);
    }
}
