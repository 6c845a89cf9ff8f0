/*
 * Forwards taps on the guide text view to the same showNext step as the image, so either view
 * advances the guide.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class GuideTextClickListener implements View.OnClickListener {
    final GuideDialogFragment fragment;

    GuideTextClickListener(GuideDialogFragment guideDialogFragment) {
        this.fragment = guideDialogFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showNext();
    }
}
