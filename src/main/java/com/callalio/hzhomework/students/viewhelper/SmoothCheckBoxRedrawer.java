/*
 * A Runnable that sets the SmoothCheckBox's drawTick flag and requests a redraw. postInvalidate
 * allows it to run off the UI thread.
 */
package com.callalio.hzhomework.students.viewhelper;

class SmoothCheckBoxRedrawer implements Runnable {
  final SmoothCheckBox smoothCheckBox;

  SmoothCheckBoxRedrawer(SmoothCheckBox smoothCheckBox) {
    this.smoothCheckBox = smoothCheckBox;
  }

  @Override
  public void run() {
    smoothCheckBox.drawTick = true;
    smoothCheckBox.postInvalidate();
  }
}
