/*
 * Restores full window opacity on the album activity whenever the popup this listener is attached
 * to is dismissed.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.widget.PopupWindow;

class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {
    final SpecialAlbumAty activity;

    AlbumPopupDismissListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}
