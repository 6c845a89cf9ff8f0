/*
 * Counts touch-down events on the article view and, when two arrive less than a second apart,
 * scrolls the activity's contentView back to position 0. The counter and the first touch time
 * persist between events, so each pair is judged from its first touch to its second.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.view.MotionEvent;
import android.view.View;

class DoubleTapScrollTopListener implements View.OnTouchListener {

    final KnowledgeContentAty activity;
    int clickCount;
    int firstClickTime;
    int secondClickTime;

    DoubleTapScrollTopListener(KnowledgeContentAty knowledgeContentAty) {
        this.activity = knowledgeContentAty;
        this.clickCount = 0;
        this.firstClickTime = 0;
        this.secondClickTime = 0;
    }

    /**
     * Only action 0, ACTION_DOWN, is counted. Example: downs at 5000 and 5600 ms differ by 600, so
     * the list scrolls to the top; downs at 5000 and 6200 differ by 1200, so 6200 becomes the new
     * first touch. Returning true consumes every event, so the view's own onTouchEvent is not
     * called.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                this.clickCount++;
                if (this.clickCount == 1) {
                    // Milliseconds are truncated to int, but int subtraction wraps, so differences
                    // under about 24 days still come out right.
                    this.firstClickTime = (int) System.currentTimeMillis();
                } else if (this.clickCount == 2) {
                    this.secondClickTime = (int) System.currentTimeMillis();
                    if (this.secondClickTime - this.firstClickTime < 1000) {
                        this.activity.contentView.scrollToPosition(0);
                        // Resets after a scroll.
                        this.clickCount = 0;
                        this.firstClickTime = 0;
                    } else {
                        // A late second touch becomes the first touch of a new pair.
                        this.clickCount = 1;
                        this.firstClickTime = this.secondClickTime;
                    }
                    this.secondClickTime = 0;
                    break;
                }
                break;
        }
        return true;
    }
}
