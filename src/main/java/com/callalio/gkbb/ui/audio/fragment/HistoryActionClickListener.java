/*
 * Holds the fragment only to reach its dialog field; when that field is null the tap does nothing.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.view.View;

/**
 * Cancel in the clear-history dialog: only closes it.
 */
class HistoryActionClickListener implements View.OnClickListener {
    final AudioPlayHistoryFrag fragment;

    HistoryActionClickListener(AudioPlayHistoryFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
    }
}
