/*
 * When the animation it listens to ends, runs the default end handling and then asks the owning
 * KnowledgeContentAty to apply its status bar color with mode 3.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ContentFinishCallback extends AnimatorListenerAdapter {
    final KnowledgeContentAty activity;

    ContentFinishCallback(KnowledgeContentAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void onAnimationEnd(Animator call) {
        super.onAnimationEnd(call);
        activity.applyStatusBarColor(3);
    }
}
