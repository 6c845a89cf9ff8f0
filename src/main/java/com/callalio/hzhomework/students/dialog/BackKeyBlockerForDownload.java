/*
 * Key listener for a DatabaseDownloadDialog: it returns true for the back key, consuming it, and
 * false for every other key, which then gets normal handling.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlockerForDownload implements DialogInterface.OnKeyListener {
    final DatabaseDownloadDialog owner;

    BackKeyBlockerForDownload(DatabaseDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
