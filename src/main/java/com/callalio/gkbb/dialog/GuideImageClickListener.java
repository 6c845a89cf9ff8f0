/*
 * Forwards taps on the guide image to GuideDialogFragment.showNext, which advances the guide or
 * dismisses it after the last image.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class GuideImageClickListener implements View.OnClickListener {
    final GuideDialogFragment fragment;

    GuideImageClickListener(GuideDialogFragment guideDialogFragment) {
        this.fragment = guideDialogFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showNext();
    }
}
