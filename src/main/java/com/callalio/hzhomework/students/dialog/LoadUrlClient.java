package com.callalio.hzhomework.students.dialog;

import android.webkit.WebView;

import com.callalio.hzhomework.students.viewhelper.webview.WhitelistWebViewClient;

/**
 * 在 WebDialog 的 webview 内部载入链接的 client
 */

class LoadUrlClient extends WhitelistWebViewClient {
	/**
	 * The WebDialog instance who holds the LoadUrlClient.
	 */
	final WebDialog dialog;

	LoadUrlClient(WebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (super.shouldOverrideUrlLoading(view, url)) {
			return true;
		}
		view.loadUrl(url);
		return true;
	}

}
