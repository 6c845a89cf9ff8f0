/*
 * Shows and hides the activity's title bar as its content scrolls. The activity's hasScrolled flag
 * records the current state, so each change runs only once per change of direction.
 */
package com.callalio.gkbb.ui.knowledge.activity;

class ContentTouchListener extends KnowledgeContentAty.ScrollListener {
    final KnowledgeContentAty activity;

    ContentTouchListener(KnowledgeContentAty activity) {
        // ScrollListener is an inner class of KnowledgeContentAty, so its constructor needs this
        // qualified call to bind it to the enclosing activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onScrolledDown() {
        if (!activity.hasScrolled) {
            activity.hideTitleBar();
            activity.hasScrolled = true;
        }
    }

    @Override
    public void onScrolledUp() {
        // Scrolling up also reapplies status bar mode 3 after the title bar returns.
        if (activity.hasScrolled) {
            activity.showTitleBar();
            activity.hasScrolled = false;
            activity.applyStatusBarColor(3);
        }
    }
}
