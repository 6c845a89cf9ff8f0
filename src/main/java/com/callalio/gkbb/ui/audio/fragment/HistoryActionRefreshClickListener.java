package com.callalio.gkbb.ui.audio.fragment;

import android.view.View;

/**
 * Confirm in the clear-history dialog: clears the history (keeping the entry now playing) and
 * closes the dialog.
 */
class HistoryActionRefreshClickListener implements View.OnClickListener {
    final AudioPlayHistoryFrag fragment;

    HistoryActionRefreshClickListener(AudioPlayHistoryFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeHistoryItems();
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
    }
}
