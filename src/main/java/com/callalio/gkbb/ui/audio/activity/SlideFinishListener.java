/*
 * Finishes the lock screen once its sliding layout reports that a slide has completed.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.view.SlidingFinishLayout;

class SlideFinishListener implements SlidingFinishLayout.OnSlidingFinishListener {
    final LockScreen owner;

    SlideFinishListener(LockScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onSlidingFinish() {
        owner.finish();
    }
}
