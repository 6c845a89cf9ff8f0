package com.callalio.hzhomework.students.view.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web screen. Once the user has left the first page, back reloads the first
 * page instead of closing the screen (WebRunningAty.historyPending).
 */
class ArticleWebViewClient extends WebViewClient {
	private final WebRunningAty activity;

	ArticleWebViewClient(WebRunningAty activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		activity.historyPending = true;
		return true;
	}
}
