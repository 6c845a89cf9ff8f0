/*
 * A ScrollView that neither intercepts nor handles touch events until setSlide(true) is called.
 * While scrolling is off, touches go to children or parents instead.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoSlideScrollView extends ScrollView {

	private boolean slideEnabled = false;

	public NoSlideScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so the base class never sees the event while sliding is disabled.
		return slideEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		  return slideEnabled && super.onTouchEvent(ev);
	}

	public void setSlide(boolean slide) {
		this.slideEnabled = slide;
	}
}
