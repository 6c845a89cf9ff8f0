/*
 * Routes the option picked in the two-option dialog to its FileChooserClient: option 0 opens the
 * camera and option 1 opens the gallery.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import com.callalio.gkbb.dialog.TwoOptionDialog;

class ChooserClickListener implements TwoOptionDialog.OptionListener {
    final FileChooserClient chromeClient;

    ChooserClickListener(FileChooserClient client) {
        chromeClient = client;
    }

    @Override
    public void onClick(int option) {
        // Any other option value does nothing, and the pending callback stays set.
        switch (option) {
            case 0:
                chromeClient.openCamera();
                break;
            case 1:
                chromeClient.openGallery();
                break;
        }
    }
}
