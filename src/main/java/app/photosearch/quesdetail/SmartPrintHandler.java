package app.photosearch.quesdetail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives on the main thread the local path of the downloaded search image (msg.obj) and has
 * its text recognised for the edit page.
 */
class SmartPrintHandler extends Handler {
    final SmartPrintFragment fragment;

    SmartPrintHandler(SmartPrintFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof String && fragment.isAdded()) {
            fragment.searchByImage((String) msg.obj);
        }
    }
}
