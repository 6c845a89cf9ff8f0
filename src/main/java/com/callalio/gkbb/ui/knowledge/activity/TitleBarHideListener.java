package com.callalio.gkbb.ui.knowledge.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the title bar has slid away, the status bar takes the article background colour (mode 5).
 */
class TitleBarHideListener extends AnimatorListenerAdapter {
    final KnowledgeContentAty activity;

    TitleBarHideListener(KnowledgeContentAty activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.applyStatusBarColor(5);
    }
}
