/*
 * An EditText with a clear icon. The right compound drawable shows only while the field has text,
 * and a touch released within that drawable's width from the right edge empties the field and
 * calls an optional OnClearListener. setCompoundDrawables remembers the last non-null left and
 * right drawables, so updateClearIcon can hide and restore the right one. init also registers a
 * MyEditTextWatcher with this view.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {
  private final String TAG = "MyEditText";
  private Drawable rightDrawable;
  private Drawable leftDrawable;
  private Rect clearBounds;
  private OnClearListener clearListener;

  public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public MyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MyEditText(Context context) {
    super(context);
    init();
  }

  private void init() {
    updateClearIcon();
    addTextChangedListener(new MyEditTextWatcher(this));
  }

  public void updateClearIcon() {
    // Hiding passes null for the right drawable, which the override does not store. rightDrawable
    // therefore survives for the next time the icon is shown.
    if (getText().toString().length() == 0) {
      setCompoundDrawables(leftDrawable, null, null, null);
    } else {
      setCompoundDrawables(leftDrawable, null, rightDrawable, null);
    }
  }

  public OnClearListener getClearEditListener() {
    return clearListener;
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // After detach the right drawable is dropped, so clear taps stop working and updateClearIcon
    // shows no right icon until a new one is set.
    rightDrawable = null;
    clearBounds = null;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // This check passes even while the icon is hidden, because rightDrawable is kept. On an empty
    // field a tap there sets empty text again and still calls the listener.
    if (rightDrawable != null) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        clearBounds = rightDrawable.getBounds();
        final int x = (int) event.getX();
        // The hit area is the last icon-width pixels of the view, with padding not counted. For
        // example, a 600 px field with a 48 px icon clears for x above 552.
        if (x > getWidth() - clearBounds.width()) {
          setText("");
          // Turning the release into CANCEL before passing it on keeps the base class from
          // handling it as an ordinary tap.
          event.setAction(MotionEvent.ACTION_CANCEL);
          if (clearListener != null) {
            clearListener.onClear();
          }
        }
      }
    }
    return super.onTouchEvent(event);
  }

  public void setClearEditListener(OnClearListener imageEditListener) {
    this.clearListener = imageEditListener;
  }

  @Override public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
      Drawable bottom) {
    if (right != null) {
      rightDrawable = right;
    }
    if (left != null) {
      leftDrawable = left;
    }
    super.setCompoundDrawables(left, top, right, bottom);
  }

  public interface OnClearListener {
    void onClear();
  }
}
