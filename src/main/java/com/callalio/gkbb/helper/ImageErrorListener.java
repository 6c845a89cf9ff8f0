package com.callalio.gkbb.helper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * A picture that failed still counts as done, so the text is laid out again once the others are
 * in (the failed one keeps its placeholder).
 */
class ImageErrorListener implements Response.ErrorListener {
    final ImgTxtView view;
    final String htmlString;

    ImageErrorListener(ImgTxtView view, String htmlString) {
        this.view = view;
        this.htmlString = htmlString;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("ImgTxtView", "image failed:" + error);
        view.loadedImageCount++;
        if (view.loadedImageCount >= view.imageCount) {
            view.setHtmlText(htmlString);
        }
    }
}
