/*
 * Binds ForgetPasswordActivity's view fields to views found in the given source and wires clicks
 * on the back area and confirm button to target.onClick. findRequiredView looks up each id and
 * castView casts it to the field's type; the description string is used in the exception
 * ButterKnife throws when a view is missing or has the wrong type. unbind nulls the same six
 * fields so the activity no longer references its views.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.callalio.hzhomework.students.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_LL, "field 'backLL' and method 'onClick'");
    target.backLL = finder.castView(view, R.id.back_LL, "field 'backLL'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, then calls doClick, which forwards to the activity's single onClick that switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTV = finder.castView(finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'"), R.id.title_TV, "field 'titleTV'");
    target.toolBTN = finder.castView(finder.findRequiredView(source, R.id.tool_BTN, "field 'toolBTN'"), R.id.tool_BTN, "field 'toolBTN'");
    target.nextBTN = finder.castView(finder.findRequiredView(source, R.id.next_BTN, "field 'nextBTN'"), R.id.next_BTN, "field 'nextBTN'");
    target.useraccountET = finder.castView(finder.findRequiredView(source, R.id.useraccount_ET, "field 'useraccountET'"), R.id.useraccount_ET, "field 'useraccountET'");
    view = finder.findRequiredView(source, R.id.confirm_BTN, "field 'confirmBTN' and method 'onClick'");
    target.confirmBTN = finder.castView(view, R.id.confirm_BTN, "field 'confirmBTN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.backLL = null;
    target.titleTV = null;
    target.toolBTN = null;
    target.nextBTN = null;
    target.useraccountET = null;
    target.confirmBTN = null;
  }
}
