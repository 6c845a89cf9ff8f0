/*
 * Restores a knowledge article's reading state after its list is ready. It reads the saved scroll
 * position and offset for the activity's newsId and applies them. It then shows a one-time tip
 * about double-tapping the title bar, and finally re-expands each saved adapter position.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.utils.PrefsHelper;
import com.callalio.gkbb.utils.ToastUtil;

import java.util.List;

class RestoreExpandTask implements Runnable {
    final KnowledgeContentAty activity;
    final List positions;

    RestoreExpandTask(KnowledgeContentAty activity, List positions) {
        this.activity = activity;
        this.positions = positions;
    }

    @Override
    public void run() {
        // Keys are built by prefixing newsId, for example newsId 42 reads
        // "42knowledgeContentScroll".
        activity.scrollPosition = BehaviorPrefs.getInt(activity.newsId + "knowledgeContentScroll");
        activity.scrollOffset = BehaviorPrefs.getInt(activity.newsId + "knowledgeContentScrollOffset");
        activity.restoreScrollPosition();
        // The flag is saved right after the toast, so the tip shows only once per install.
        if (!PrefsHelper.getBoolean("know_double_click_titlebar_back_to_top", false)) {
            ToastUtil.showTopToast("双击标题栏可以返回到文章内容的顶部哦");
            PrefsHelper.putBoolean("know_double_click_titlebar_back_to_top", true);
        }
        int dataLength = activity.contentAdapter.getData().size();
        int position;
        int i = 0;
        while (i < positions.size()) {
            // The raw list is unboxed to int, so an element that is not an Integer throws
            // ClassCastException and a null element throws NullPointerException.
            position = (int) positions.get(i);
            // Positions up to dataLength inclusive are expanded. For example, with 10 items,
            // position 10 is expanded and position 11 is skipped.
            if (position < dataLength + 1) {
                activity.contentAdapter.expand(position);
            }
            i++;
        }
    }
}
