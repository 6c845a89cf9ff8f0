/*
 * Connects ImagePaperActivity's title, two buttons, image pager and back icon to its layout, and
 * sends clicks on the back area to its onClick(). bind finds each required view by id and casts it
 * to the field's type; unbind clears the same five fields.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.HackyViewPager;

public class ImagePaperActivity$$ViewBinder<T extends ImagePaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title_TV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.tool_BTN, "field 'toolBTN'");
    target.toolBTN = finder.castView(view, R.id.tool_BTN, "field 'toolBTN'");
    view = finder.findRequiredView(source, R.id.next_BTN, "field 'nextBTN'");
    target.nextBTN = finder.castView(view, R.id.next_BTN, "field 'nextBTN'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.back_IV, "field 'ansercloseIV'");
    target.ansercloseIV = finder.castView(view, R.id.back_IV, "field 'ansercloseIV'");
    // The back area only gets a click listener and is not stored, so unbind has nothing to clear
    // for it; findRequiredView still fails if its id is absent.
    view = finder.findRequiredView(source, R.id.back_LL, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.titleTV = null;
    target.toolBTN = null;
    target.nextBTN = null;
    target.pager = null;
    target.ansercloseIV = null;
  }
}
