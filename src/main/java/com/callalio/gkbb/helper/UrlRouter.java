package com.callalio.gkbb.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.utils.Logger;

/**
 * Opens a link from a banner or an article. Web links go to whatever app handles them; an empty
 * or unusable link is only logged.
 */
public class UrlRouter {

    public static void route(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null) {
            Logger.debug("UrlRouter", "no route for " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AudioApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            Logger.debug("UrlRouter", "no activity for " + url);
        }
    }
}
