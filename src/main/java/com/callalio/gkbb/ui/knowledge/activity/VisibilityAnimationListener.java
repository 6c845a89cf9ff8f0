package com.callalio.gkbb.ui.knowledge.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束监听器
 */
class VisibilityAnimationListener implements Animation.AnimationListener {

    /**
     * Applies the final visibility only when the animation ends, so the view stays drawn while it
     * fades.
     */
    final ImageBrowseActivity activity;
    final View view;
    final boolean visible;

    VisibilityAnimationListener(ImageBrowseActivity activity2, View view2, boolean z) {
        this.activity = activity2;
        this.view = view2;
        this.visible = z;
    }

    public void onAnimationEnd(Animation animation) {
        // Hidden views become GONE, so they no longer take layout space.
        this.view.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
