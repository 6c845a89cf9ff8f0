/*
 * Opens the page named in the "URL" extra in a WebView with JavaScript on, after appending a
 * random "a" query parameter to it. The on-screen back area and the hardware back key share one
 * rule: while historyPending is set, they reload the starting URL and clear the flag; otherwise
 * they close the screen. onDestroy detaches and destroys the WebView.
 */
package com.callalio.hzhomework.students.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.LogUtil;

public class WebRunningAty extends BaseFragActivity implements
		View.OnClickListener {

	WebView webView;
	String url;
	boolean historyPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webrunning);
		readUrl();
		initWebView();
	}

	private void readUrl() {
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		// Math.random() is below 1, so randomNumber lies in 0 to 9999.
		int randomNumber = (int) (Math.random() * 10000);
		// 在地址后附加一个随机参数
		url += (url != null && url.contains("?") ? "&" : "?") + "a=" + randomNumber;
		LogUtil.logDebug("url", url);
	}

	private void initWebView() {
		LinearLayout backLayout = this.findViewById(R.id.back_LL);
		backLayout.setOnClickListener(WebRunningAty.this);
		TextView titleText = this.findViewById(R.id.title_TV);
		titleText.setText(this.getResources().getString(R.string.app_name));
		Button nextButton = this.findViewById(R.id.next_BTN);
		nextButton.setVisibility(View.INVISIBLE);
		webView = this.findViewById(R.id.ll_web_content);
		// 启动javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 启动图片显示
		webView.getSettings().setBlockNetworkImage(false);
		// 设置编码格式
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
		webView.setWebViewClient(new ArticleWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LL:
			// Reloads the stored url, which still carries the same random parameter chosen in
			// readUrl.
			if (historyPending) {
				// 重新加载初始页面
				webView.loadUrl(url);
				historyPending = false;
			} else {
				this.finish();
			}
			break;
		}
	}

	// 监听返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's release is handled here, returning true; the press and every other
		// key go to super, so the default back handling never sees the release.
		boolean flag = true;
		// 如果设备点击的动作事后为弹起的话
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (historyPending) {
				// 重新加载初始页面
				webView.loadUrl(url);
				historyPending = false;
			} else {
				this.finish();
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent and emptied before destroy(), so the view tree no
		// longer holds a destroyed view.
		if (webView != null) {
			ViewParent viewParent = webView.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
}
