/*
 * Page client that, each time the shared SaveImageUtil.webView finishes loading at progress 100,
 * starts a five-second main-thread timer that then reloads through ReloadAfterDelayConsumer with
 * this client's PrintCallback. The timer's handle lives in SaveImageUtil.reloadTimer, and any
 * timer still pending is disposed first. A burst of finish events therefore ends in one reload,
 * five seconds after the last of them.
 */
package com.callalio.hzhomework.photosearch.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalio.hzhomework.photosearch.callback.PrintCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

final class ReloadPageClient extends WebViewClient {
    final PrintCallback callback;

    ReloadPageClient(PrintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.log("test", "finished");
        // The progress check uses the shared webView. A finish reported before progress reaches
        // 100 schedules nothing.
        if (SaveImageUtil.webView.getProgress()==100) {
            LogUtil.log("test", "finished::100");
            // 取消尚未执行的定时任务
            if (SaveImageUtil.reloadTimer !=null && !SaveImageUtil.reloadTimer.isDisposed()) {
                LogUtil.log("disposable", "cancled");
                SaveImageUtil.reloadTimer.dispose();
            }
            SaveImageUtil.reloadTimer = Flowable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new ReloadAfterDelayConsumer(this));

        }
    }
}
