/*
 * Connects HandResultAty's five view fields to the views of its layout and sends clicks on both
 * buttons to its onClick(View). bind finds each required view by id, casts it to the field's type
 * and stores it on the target. unbind sets the same fields back to null so the activity no longer
 * holds the views.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callalio.hzhomework.students.R;

public class HandResultAty$$ViewBinder<T extends HandResultAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.handresult_TV, "field 'handresultTV'");
    target.handresultTV = finder.castView(view, R.id.handresult_TV, "field 'handresultTV'");
    view = finder.findRequiredView(source, R.id.upload_BTN, "field 'uploadBTN' and method 'onClick'");
    target.uploadBTN = finder.castView(view, R.id.upload_BTN, "field 'uploadBTN'");
    // The debouncing wrapper ignores rapid repeat clicks, so a quick double tap is not passed on
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.uploadNext_BTN, "field 'uploadNextBTN' and method 'onClick'");
    target.uploadNextBTN = finder.castView(view, R.id.uploadNext_BTN, "field 'uploadNextBTN'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_IV, "field 'infoIV'");
    target.infoIV = finder.castView(view, R.id.info_IV, "field 'infoIV'");
    view = finder.findRequiredView(source, R.id.info_TV, "field 'infoTV'");
    target.infoTV = finder.castView(view, R.id.info_TV, "field 'infoTV'");
  }

  @Override public void unbind(T target) {
    target.handresultTV = null;
    target.uploadBTN = null;
    target.uploadNextBTN = null;
    target.infoIV = null;
    target.infoTV = null;
  }
}
