/*
 * Dismisses the PopAudioPause popup when its close view is tapped; no selection or countdown state
 * is changed here.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class PauseCloseClickListener implements View.OnClickListener {
    final PopAudioPause pause;

    PauseCloseClickListener(PopAudioPause popAudioPause) {
        this.pause = popAudioPause;
    }

    @Override
    public void onClick(View v) {
        this.pause.popup.dismiss();
    }
}
