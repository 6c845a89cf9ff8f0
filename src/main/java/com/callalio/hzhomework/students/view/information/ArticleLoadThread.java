/*
 * Each thread makes one fetch with 20-second connect and read timeouts and passes the stream to
 * ViewArticle.parseArticleXml; an IOException starts a new thread with the count raised by one.
 */
package com.callalio.hzhomework.students.view.information;

import android.os.Message;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the article's XML (ShowArticle.aspx?ArticleID=) and hands it to the screen's parser;
 * a failed fetch is tried again, three times in all.
 */
class ArticleLoadThread extends Thread {
    private final ViewArticle activity;
    private final int times;

    ArticleLoadThread(ViewArticle activity, int times) {
        this.activity = activity;
        this.times = times;
    }

    @Override
    public void run() {
        // When the count reaches 3 no request is made; a type 4 message with the timeout text goes
        // to the handler instead. Started at 0, attempts run at 0, 1 and 2.
        if (times == 3) {
            Message msg = new Message();
            msg.getData().putInt("type", 4);
            msg.getData().putString("error", activity.getString(R.string.connect_timeout));
            activity.messageHandler.sendMessage(msg);
            return;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ServerUrls.ApiUrls.showArticleUrl + "?ArticleID=" + activity.articleId);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            // The stream is closed even if the parser throws, and the connection is dropped in the
            // outer finally; only an IOException leads to another try.
            try {
                activity.parseArticleXml(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            new ArticleLoadThread(activity, times + 1).start();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
