/*
 * An XyWebView that, on each touch event it receives, asks its parents not to intercept the rest
 * of the gesture. Enclosing scrolling containers then leave that gesture to the page.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

public class NoScrollWebView extends XyWebView {
	public NoScrollWebView(Context context) {
		this(context, null);
	}

	public NoScrollWebView(Context context, AttributeSet attrs) {
		// The two-argument constructor passes -300553 as the default style attribute to the
		// three-argument one.
		this(context, attrs, -300553);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
