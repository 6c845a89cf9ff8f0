/*
 * Shows a full-screen, transparent dialog whose WebView loads the URL passed to newInstance;
 * LoadUrlClient keeps navigation inside the view. Pages call the JsBridge exposed under the name
 * Android. jumUrl appends the stored user id as a query parameter, hands the result to the
 * OnSureListener and dismisses; popupClose only dismisses. The context comes from onAttach, and
 * the URL and user id come from onCreate, both before the view is built. onDestroy clears,
 * detaches and destroys the WebView. This class uses the framework android.app DialogFragment, not
 * the AndroidX one.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

/**
 * 模拟dialog，webview载入来自服务器的静态网页
 */

public class WebDialog extends DialogFragment {
	private static final String DIALOG_URL_KEY = "DIALOG_URL";
	private String userId;
	private String url;
	private XyWebView webView;
	private Context context;
	private OnSureListener listener;

	public interface OnSureListener {
		void onSure(String url);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_dialog_layout, null);
		initWebView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Teardown order: the WebView first loads blank content and drops its history, then it
			// is removed from its parent before destroy. A WebView has to be detached from the
			// view hierarchy before it is destroyed.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();

			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// The window is sized to the full display width and height in pixels, so the page covers
		// the whole screen.
		getDialog().getWindow().setLayout(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
		//点击对话框之外时不允许取消
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}

	public static WebDialog newInstance(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(DIALOG_URL_KEY, url);
		WebDialog dialog = new WebDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	private void loadArguments() {
		url = getArguments().getString(DIALOG_URL_KEY);
		userId = SharedPrefs.getString("xueyihzstudent_userId");
	}

	private void initWebView(View view) {
		webView = view.findViewById(R.id.webView);
		//使webview 背景透明
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setBackgroundColor(0); // 设置背景色
		webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
		webView.setWebViewClient(new LoadUrlClient(this));
		// Pages reach JsBridge through the global name Android, and only methods annotated with
		// JavascriptInterface can be called.
		webView.addJavascriptInterface(new JsBridge(context), "Android");
		webView.loadUrl(url);
	}

	public void setOnSureListener(OnSureListener listener) {
		this.listener = listener;
	}

	class JsBridge {
		Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void jumUrl(String url) {
			if (url == null) {
				// A null URL is treated as empty, so the listener then receives only the user id
				// query.
				url = "";
			}
			// If the URL already has a query string, the id is added with &; otherwise it is added
			// with ?. For example, "a.html" becomes "a.html?userid=42" and "a.html?x=1" becomes
			// "a.html?x=1&userid=42".
			if (url.contains("?")) {
				url = url + "&userid=" + userId;
			} else {
				url = url + "?userid=" + userId;
			}
			if (null != listener) {
				listener.onSure(url);
			}
			dismiss();
		}

		@JavascriptInterface
		public void popupClose() {
			dismiss();
		}
	}
}
