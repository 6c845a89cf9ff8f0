/*
 * Dismisses the PopAudioSpeed popup when its close view is tapped, without changing the chosen
 * speed.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class SpeedCloseClickListener implements View.OnClickListener {
    final PopAudioSpeed speed;

    SpeedCloseClickListener(PopAudioSpeed popAudioSpeed) {
        this.speed = popAudioSpeed;
    }

    @Override
    public void onClick(View v) {
        this.speed.popup.dismiss();
    }
}
