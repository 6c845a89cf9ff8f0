package com.callalio.hzhomework.photosearch.callback;

/**
 * Told how a print job sent through SaveImageUtil goes, on the main thread.
 */
public interface PrintCallback {

    void onPrintStart();

    void onPrintSuccess();

    void onPrintError(String message);
}
