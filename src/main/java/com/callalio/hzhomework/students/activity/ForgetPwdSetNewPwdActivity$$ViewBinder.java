/*
 * Binds the set-new-password screen's views to the activity fields and gives back_LL and
 * confirm_BTN click listeners built from this binder and the target. Every lookup is a required
 * one, so a missing view fails at bind time with the field name from the description string.
 * unbind nulls the five fields that bind sets.
 */
package com.callalio.hzhomework.students.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.callalio.hzhomework.students.R;

public class ForgetPwdSetNewPwdActivity$$ViewBinder<T extends ForgetPwdSetNewPwdActivity> implements ViewBinder<T>{
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // The view local is shared by the lookup, the cast and the listener, so the listener lands
        // on the same view stored in backLL.
        View view = finder.findRequiredView(source, R.id.back_LL, "field 'backLL' and method 'onClick'");
        target.backLL = (LinearLayout) finder.castView(view, R.id.back_LL, "field 'backLL'");
        view.setOnClickListener(new SetPwdBackListener(this,target));
        target.titleTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'"), R.id.title_TV, "field 'titleTV'");
        view = finder.findRequiredView(source, R.id.confirm_BTN, "field 'confirmBTN' and method 'onClick'");
        target.confirmBTN = (Button) finder.castView(view, R.id.confirm_BTN, "field 'confirmBTN'");
        // confirmBTN is the only other view given a listener; the two password fields are only
        // looked up and cast.
        view.setOnClickListener(new SetPwdConfirmListener(this,target));
        target.passwordET = (EditText) finder.castView(finder.findRequiredView(source, R.id.password_ET, "field 'passwordET'"), R.id.password_ET, "field 'passwordET'");
        target.passwordconfirmET = (EditText) finder.castView(finder.findRequiredView(source, R.id.passwordconfirm_ET, "field 'passwordconfirmET'"), R.id.passwordconfirm_ET, "field 'passwordconfirmET'");
    }

    /**
     * Clears all five bound fields, so the activity keeps no references to the views.
     */
    @Override
    public void unbind(T target) {
        target.backLL = null;
        target.titleTV = null;
        target.confirmBTN = null;
        target.passwordET = null;
        target.passwordconfirmET = null;
    }
}
