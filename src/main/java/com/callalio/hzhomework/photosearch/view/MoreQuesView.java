/*
 * setText wraps the given HTML in a full page whose head holds the stored style sheet and script,
 * and loads it with the asset folder as base. The page is built only at setText, so a later setCss
 * or setJs shows only on the next setText. setBlockScroll hides the scroll bars and refuses
 * over-scroll.
 */
package com.callalio.hzhomework.photosearch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * A question recognised on a photo: its HTML with the style sheet and script the server sent
 * with it. Set css and js before the text.
 */
public class MoreQuesView extends WebView {

    private String css = "";
    private String js = "";
    private boolean blockScroll;

    @SuppressLint("SetJavaScriptEnabled")
    public MoreQuesView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBlockNetworkImage(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setCss(String css) {
        // Null becomes an empty string, so the page never contains the literal text null.
        this.css = css == null ? "" : css;
    }

    public void setJs(String js) {
        this.js = js == null ? "" : js;
    }

    public void setText(String html) {
        // The img rule comes after the server css and is marked important, so pictures stay within
        // the view's width.
        String page = "<html><head><meta charset='utf-8'/><style>" + css
                + " img{max-width:100% !important;}</style><script>" + js + "</script></head>"
                + "<body style='margin:0;padding:0;word-wrap:break-word;'>" + (html == null ? "" : html)
                + "</body></html>";
        // The asset base URL lets relative references in the HTML resolve against the app's
        // bundled assets.
        loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
    }

    public void setBlockScroll(boolean blockScroll) {
        this.blockScroll = blockScroll;
        setVerticalScrollBarEnabled(!blockScroll);
        setHorizontalScrollBarEnabled(!blockScroll);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (blockScroll) {
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
