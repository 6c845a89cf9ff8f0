/*
 * An XyX5WebView that, on each touch event it receives, asks its parents not to intercept the rest
 * of the gesture. Enclosing scrolling containers then leave that gesture to the page.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.callalio.hzhomework.students.viewhelper.webview.XyX5WebView;

public class NoScrollX5WebView extends XyX5WebView {
	public NoScrollX5WebView(Context context) {
		this(context, null);
	}

	public NoScrollX5WebView(Context context, AttributeSet attrs) {
		this(context, attrs, -300553);
	}

	public NoScrollX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs before super, so the request is already in place while the base class handles
		// this event.
		this.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
