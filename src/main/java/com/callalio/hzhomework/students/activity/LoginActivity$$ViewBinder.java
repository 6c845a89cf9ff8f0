/*
 * Binds LoginActivity's seven view fields to the views found in `source` and sends clicks on the
 * login button, the help text and the forgot-password text to `target.onClick`. `bind` looks up
 * each id with `findRequiredView`, whose description string names the field and method in the
 * error raised when a view is missing. `castView` then assigns that view to the field. `unbind`
 * nulls the same seven fields, so the activity keeps no view references after it runs.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.callalio.hzhomework.students.R;

public class LoginActivity$$ViewBinder<T extends com.callalio.hzhomework.students.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One `view` local is reused for every lookup, so each field must be assigned from it before
    // the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.login_in_logo_IV, "field 'loginInLogoIV'");
    target.loginInLogoIV = finder.castView(view, R.id.login_in_logo_IV, "field 'loginInLogoIV'");
    view = finder.findRequiredView(source, R.id.user_name_ET, "field 'userNameET'");
    target.userNameET = finder.castView(view, R.id.user_name_ET, "field 'userNameET'");
    view = finder.findRequiredView(source, R.id.pwd_ET, "field 'pwdET'");
    target.pwdET = finder.castView(view, R.id.pwd_ET, "field 'pwdET'");
    view = finder.findRequiredView(source, R.id.login_info_TV, "field 'loginInfoTV'");
    target.loginInfoTV = finder.castView(view, R.id.login_info_TV, "field 'loginInfoTV'");
    view = finder.findRequiredView(source, R.id.login_BTN, "field 'loginBTN' and method 'onClick'");
    target.loginBTN = finder.castView(view, R.id.login_BTN, "field 'loginBTN'");
    // Each clickable view gets its own ButterKnife `DebouncingOnClickListener`, which filters
    // rapid repeat clicks before calling `doClick`. All three forward the same View to one
    // `onClick`, which tells them apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.use_help_TV, "field 'useHelpTV' and method 'onClick'");
    target.useHelpTV = finder.castView(view, R.id.use_help_TV, "field 'useHelpTV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forget_pwd_TV, "field 'forgetPwdTV' and method 'onClick'");
    target.forgetPwdTV = finder.castView(view, R.id.forget_pwd_TV, "field 'forgetPwdTV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners set in `bind` stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.loginInLogoIV = null;
    target.userNameET = null;
    target.pwdET = null;
    target.loginInfoTV = null;
    target.loginBTN = null;
    target.useHelpTV = null;
    target.forgetPwdTV = null;
  }
}
