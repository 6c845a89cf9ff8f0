/*
 * Forwards cancellation of the file chooser dialog to its FileChooserClient, which answers any
 * pending WebView file callback with null.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import android.content.DialogInterface;

class ChooserCancelListener implements DialogInterface.OnCancelListener {
    final FileChooserClient chromeClient;

    ChooserCancelListener(FileChooserClient client) {
        chromeClient = client;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        chromeClient.cancelCallbacks();
    }
}
