/*
 * Connects UpdateDefaultPwdActivity's annotated fields to their views. bind looks up each required
 * view by id in source and casts it into the matching field of target. For the five views that
 * route to onClick, it also sets a listener built from this binder and target. unbind sets the
 * twelve fields back to null and leaves the listeners on the views. The quoted strings name the
 * field or method and are used in the error raised when a view is missing or has the wrong type.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.callalio.hzhomework.students.R;

public class UpdateDefaultPwdActivity$$ViewBinder<T extends UpdateDefaultPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks back_LL, so the layout must contain every id
    // bound here.
    view = finder.findRequiredView(source, R.id.back_LL, "field 'backLL' and method 'onClick'");
    target.backLL = finder.castView(view, R.id.back_LL, "field 'backLL'");
    // The view local is reused for each lookup, so each listener must be set before view is
    // reassigned.
    view.setOnClickListener(new BackLLClickListener(this, target));
    view = finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title_TV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.next_BTN, "field 'nextBTN'");
    target.nextBTN = finder.castView(view, R.id.next_BTN, "field 'nextBTN'");
    view = finder.findRequiredView(source, R.id.showtip_TV, "field 'showtipTV'");
    target.showtipTV = finder.castView(view, R.id.showtip_TV, "field 'showtipTV'");
    view = finder.findRequiredView(source, R.id.notme_BTN, "field 'notmeBTN' and method 'onClick'");
    target.notmeBTN = finder.castView(view, R.id.notme_BTN, "field 'notmeBTN'");
    view.setOnClickListener(new NotMeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.phoneinput_ET, "field 'phoneinputET'");
    target.phoneinputET = finder.castView(view, R.id.phoneinput_ET, "field 'phoneinputET'");
    view = finder.findRequiredView(source, R.id.getverfiycode_BTN, "field 'getVerfiycodeBTN' and method 'onClick'");
    target.getVerfiycodeBTN = finder.castView(view, R.id.getverfiycode_BTN, "field 'getVerfiycodeBTN'");
    view.setOnClickListener(new GetVerifyCodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.verfiy_code_ET, "field 'verfiyCodeET'");
    target.verfiyCodeET = finder.castView(view, R.id.verfiy_code_ET, "field 'verfiyCodeET'");
    view = finder.findRequiredView(source, R.id.new_pwd_ET, "field 'newPwdET'");
    target.newPwdET = finder.castView(view, R.id.new_pwd_ET, "field 'newPwdET'");
    view = finder.findRequiredView(source, R.id.confirm_pwd_ET, "field 'confirmPwdET'");
    target.confirmPwdET = finder.castView(view, R.id.confirm_pwd_ET, "field 'confirmPwdET'");
    view = finder.findRequiredView(source, R.id.confirm_BTN, "field 'confirmBTN' and method 'onClick'");
    target.confirmBTN = finder.castView(view, R.id.confirm_BTN, "field 'confirmBTN'");
    view.setOnClickListener(new ConfirmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.skip_binding_BTN, "field 'btnSkipBinding' and method 'onClick'");
    target.btnSkipBinding = finder.castView(view, R.id.skip_binding_BTN, "field 'btnSkipBinding'");
    view.setOnClickListener(new SkipBindingClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the target's references to the views once it is unbound.
    target.backLL = null;
    target.titleTV = null;
    target.nextBTN = null;
    target.showtipTV = null;
    target.notmeBTN = null;
    target.phoneinputET = null;
    target.getVerfiycodeBTN = null;
    target.verfiyCodeET = null;
    target.newPwdET = null;
    target.confirmPwdET = null;
    target.confirmBTN = null;
    target.btnSkipBinding = null;
  }
}
