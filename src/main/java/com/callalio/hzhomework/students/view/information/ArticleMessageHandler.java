/*
 * Turns messages posted from the article screen's worker threads into view changes on the main
 * thread, picking the action by the int "type" in each message's data bundle. It writes straight
 * into fields of the ViewArticle it was built with: the collect button, the title, type and time
 * views, the web view and the loaded flag.
 */
package com.callalio.hzhomework.students.view.information;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ToastUtil;

/**
 * Shows on the article screen what its threads found. Message "type": 1 collect state
 * ("collected"), 3 title ("title", "classname", "time"), 4 error ("error"), 5 body ("html").
 */
class ArticleMessageHandler extends Handler {
    private final ViewArticle activity;

    ArticleMessageHandler(ViewArticle activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message can arrive after the screen has begun closing; its views are then left
        // untouched.
        if (activity.isFinishing()) {
            return;
        }
        // A missing "type" reads as 0 and, like 2 or any other unlisted value, falls to default
        // and changes nothing.
        switch (msg.getData().getInt("type")) {
            case 1:
                activity.collectButton.setVisibility(View.VISIBLE);
                activity.collectButton.setText(msg.getData().getBoolean("collected")
                        ? R.string.article_collected : R.string.article_collect);
                break;
            case 3:
                activity.titleView.setText(msg.getData().getString("title"));
                activity.typeView.setText(msg.getData().getString("classname"));
                activity.timeView.setText(msg.getData().getString("time"));
                break;
            case 4:
                ToastUtil.showToast(activity, msg.getData().getString("error"), Toast.LENGTH_SHORT);
                break;
            case 5:
                activity.webView.loadDataWithBaseURL(null, msg.getData().getString("html"),
                        "text/html", "utf-8", null);
                // Set only once the body has been handed to the web view, so it marks that the
                // article content was shown.
                activity.loaded = true;
                break;
            default:
                break;
        }
    }
}
