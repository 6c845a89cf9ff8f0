/*
 * Wires the phone-number screen's views into UpdatePhoneNumberActivity. bind looks up each
 * required view in source by id, casts it to the target field's type and stores it. For the back,
 * get-code, confirm and skip-binding views it also attaches a click listener built from this
 * binder and the target. unbind clears the same nine fields, and bind must run before the activity
 * reads any bound field.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.callalio.hzhomework.students.R;

public class UpdatePhoneNumberActivity$$ViewBinder<T extends UpdatePhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is absent from source, so every
    // listed view must exist in the inflated layout. The result is kept in view so the same
    // instance can be cast into the field and given a listener.
    view = finder.findRequiredView(source, R.id.back_LL, "field 'backLL' and method 'onClick'");
    target.backLL = finder.castView(view, R.id.back_LL, "field 'backLL'");
    ((View) view).setOnClickListener(new BackClickListener3(this, target));
    target.titleTV = finder.castView((View) finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'"), R.id.title_TV, "field 'titleTV'");
    target.toolBTN = finder.castView((View) finder.findRequiredView(source, R.id.tool_BTN, "field 'toolBTN'"), R.id.tool_BTN, "field 'toolBTN'");
    target.nextBTN = finder.castView((View) finder.findRequiredView(source, R.id.next_BTN, "field 'nextBTN'"), R.id.next_BTN, "field 'nextBTN'");
    target.inputphoneET = finder.castView((View) finder.findRequiredView(source, R.id.inputphone_ET, "field 'inputphoneET'"), R.id.inputphone_ET, "field 'inputphoneET'");
    view = finder.findRequiredView(source, R.id.getverfiycode_BTN, "field 'getverfiycodeBTN' and method 'onClick'");
    target.getverfiycodeBTN = finder.castView(view, R.id.getverfiycode_BTN, "field 'getverfiycodeBTN'");
    ((View) view).setOnClickListener(new GetCodeClickListener2(this, target));
    target.verfiyCodeET = finder.castView((View) finder.findRequiredView(source, R.id.verfiy_code_ET, "field 'verfiyCodeET'"), R.id.verfiy_code_ET, "field 'verfiyCodeET'");
    view = finder.findRequiredView(source, R.id.confirm_BTN, "field 'confirmBTN' and method 'onClick'");
    target.confirmBTN = finder.castView(view, R.id.confirm_BTN, "field 'confirmBTN'");
    ((View) view).setOnClickListener(new ConfirmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.skip_binding_BTN, "field 'btnSkipBinding' and method 'onClick'");
    target.btnSkipBinding = finder.castView(view, R.id.skip_binding_BTN, "field 'btnSkipBinding'");
    ((View) view).setOnClickListener(new SkipBindingClickListener(this, target));
  }

  /**
   * Clears exactly the fields bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.backLL = null;
    target.titleTV = null;
    target.toolBTN = null;
    target.nextBTN = null;
    target.inputphoneET = null;
    target.getverfiycodeBTN = null;
    target.verfiyCodeET = null;
    target.confirmBTN = null;
    target.btnSkipBinding = null;
  }
}
