/*
 * Reads the article's collected flag off the main thread and posts it to the screen's handler as a
 * message of type 1 carrying "collected".
 */
package com.callalio.hzhomework.students.view.information;

import android.os.Message;

import com.callalio.hzhomework.students.tools.SharedPrefs;

/** Looks up whether the student has collected this article (kept on the device) and shows it. */
class ArticleInfoFetchThread extends Thread {
    static final String COLLECTED_KEY = "article_collected_";
    private final ViewArticle activity;
    private final int articleId;

    ArticleInfoFetchThread(ViewArticle activity, int articleId) {
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public void run() {
        // The key is COLLECTED_KEY plus the article id, as ArticleCollectClickListener writes it;
        // a missing key reads as false.
        boolean collected = SharedPrefs.getBooleanWithDefault(COLLECTED_KEY + articleId, false);
        Message msg = new Message();
        msg.getData().putInt("type", 1);
        msg.getData().putBoolean("collected", collected);
        activity.messageHandler.sendMessage(msg);
    }
}
