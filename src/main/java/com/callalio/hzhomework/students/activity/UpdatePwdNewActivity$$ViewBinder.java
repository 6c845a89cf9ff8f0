/*
 * Wires the change-password screen's views into UpdatePwdNewActivity. bind finds each required
 * view by id in source and casts it into the matching field. It attaches click listeners, built
 * from this binder and the target, to the back and confirm views only. unbind nulls the same eight
 * fields, and all eight ids must be present in the layout because findRequiredView fails
 * otherwise.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.callalio.hzhomework.students.R;

public class UpdatePwdNewActivity$$ViewBinder<T extends UpdatePwdNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Held in a local so the same instance receives both the field assignment and the listener.
    view = finder.findRequiredView(source, R.id.back_LL, "field 'backLL' and method 'onClick'");
    target.backLL = finder.castView(view, R.id.back_LL, "field 'backLL'");
    ((View) view).setOnClickListener(new PwdBackClickListener(this, target));
    target.titleTV = finder.castView((View) finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'"), R.id.title_TV, "field 'titleTV'");
    target.toolBTN = finder.castView((View) finder.findRequiredView(source, R.id.tool_BTN, "field 'toolBTN'"), R.id.tool_BTN, "field 'toolBTN'");
    target.nextBTN = finder.castView((View) finder.findRequiredView(source, R.id.next_BTN, "field 'nextBTN'"), R.id.next_BTN, "field 'nextBTN'");
    target.oldpwdET = finder.castView((View) finder.findRequiredView(source, R.id.oldpwd_ET, "field 'oldpwdET'"), R.id.oldpwd_ET, "field 'oldpwdET'");
    target.newPwdET = finder.castView((View) finder.findRequiredView(source, R.id.new_pwd_ET, "field 'newPwdET'"), R.id.new_pwd_ET, "field 'newPwdET'");
    target.confirmPwdET = finder.castView((View) finder.findRequiredView(source, R.id.confirm_pwd_ET, "field 'confirmPwdET'"), R.id.confirm_pwd_ET, "field 'confirmPwdET'");
    view = finder.findRequiredView(source, R.id.confirm_BTN, "field 'confirmBTN' and method 'onClick'");
    target.confirmBTN = finder.castView(view, R.id.confirm_BTN, "field 'confirmBTN'");
    ((View) view).setOnClickListener(new PwdConfirmClickListener(this, target));
  }

  /**
   * Field order mirrors bind; the listeners remain set on the views.
   */
  @Override public void unbind(T target) {
    target.backLL = null;
    target.titleTV = null;
    target.toolBTN = null;
    target.nextBTN = null;
    target.oldpwdET = null;
    target.newPwdET = null;
    target.confirmPwdET = null;
    target.confirmBTN = null;
  }
}
