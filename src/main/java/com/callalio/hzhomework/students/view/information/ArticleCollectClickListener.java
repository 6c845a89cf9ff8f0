/*
 * Flips the article's collected flag kept in SharedPrefs and sets the button label to match.
 */
package com.callalio.hzhomework.students.view.information;

import android.view.View;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;

/** The collect button: collects the article or takes it out of the collection. */
class ArticleCollectClickListener implements View.OnClickListener {
    private final ViewArticle activity;

    ArticleCollectClickListener(ViewArticle activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same key ArticleInfoFetchThread reads, so the state shown when the article opens
        // agrees with these taps; a missing key counts as not collected.
        String key = ArticleInfoFetchThread.COLLECTED_KEY + activity.articleId;
        boolean collected = !SharedPrefs.getBooleanWithDefault(key, false);
        SharedPrefs.putBoolean(key, collected);
        activity.collectButton.setText(collected ? R.string.article_collected : R.string.article_collect);
    }
}
