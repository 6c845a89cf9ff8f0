package com.callalio.hzhomework.students.imgload;

/**
 * Told how far an image download has come, 0 to 100, on the main thread.
 */
public interface ImageProgressListener {
    void onProgress(int progress);
}
