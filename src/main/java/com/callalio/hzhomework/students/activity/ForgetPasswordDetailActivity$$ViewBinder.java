/*
 * Binds the views of the forget-password detail screen to the activity's fields and attaches click
 * listeners to four of them. bind looks up each view by id through the Finder and casts it to the
 * field's type. For back_LL, notme_BTN, getverfiycode_BTN and confirm_BTN, it also installs a
 * listener built from this binder and the target. The description strings name the field (and
 * method), and ButterKnife uses them in the error raised when a required view is missing or has
 * the wrong type. unbind nulls every field that bind set.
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

/**
 * T is bounded by ForgetPasswordDetailActivity, so bind can write the activity's package-visible
 * view fields directly.
 */
public class ForgetPasswordDetailActivity$$ViewBinder<T extends ForgetPasswordDetailActivity> implements ViewBinder<T>{
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // The view local is reused for each clickable view, so the same View instance both fills
        // the field and receives the listener.
        View view = finder.findRequiredView(source, R.id.back_LL, "field 'backLL' and method 'onClick'");
        target.backLL = (LinearLayout) finder.castView(view, R.id.back_LL, "field 'backLL'");
        // The listener gets this binder and the target activity; the listeners for the other three
        // clickable views below are built the same way.
        view.setOnClickListener(new ForgetPwdBackListener(this,target));
        // Views without a click handler are looked up and cast in one expression, since no
        // listener has to be attached to them.
        target.titleTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.title_TV, "field 'titleTV'"), R.id.title_TV, "field 'titleTV'");
        target.toolBTN = (Button) finder.castView(finder.findRequiredView(source, R.id.tool_BTN, "field 'toolBTN'"), R.id.tool_BTN, "field 'toolBTN'");
        target.nextBTN = (Button) finder.castView(finder.findRequiredView(source, R.id.next_BTN, "field 'nextBTN'"), R.id.next_BTN, "field 'nextBTN'");
        target.tipTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.tip_TV, "field 'tipTV'"), R.id.tip_TV, "field 'tipTV'");
        target.phoneLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'"), R.id.phoneLayout, "field 'phoneLayout'");
        target.phoneTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.phone_TV, "field 'phoneTv'"), R.id.phone_TV, "field 'phoneTv'");
        view = finder.findRequiredView(source, R.id.notme_BTN, "field 'notmeBTN' and method 'onClick'");
        target.notmeBTN = (Button) finder.castView(view, R.id.notme_BTN, "field 'notmeBTN'");
        view.setOnClickListener(new NotMeClickListener(this,target));
        view = finder.findRequiredView(source, R.id.getverfiycode_BTN, "field 'getVerfiycodeBTN' and method 'onClick'");
        target.getVerfiycodeBTN = (Button) finder.castView(view, R.id.getverfiycode_BTN, "field 'getVerfiycodeBTN'");
        view.setOnClickListener(new GetCodeClickListener(this,target));
        target.verfiyCodeET = (EditText) finder.castView(finder.findRequiredView(source, R.id.verfiy_code_ET, "field 'verfiyCodeET'"), R.id.verfiy_code_ET, "field 'verfiyCodeET'");
        view = finder.findRequiredView(source, R.id.confirm_BTN, "field 'confirmBTN' and method 'onClick'");
        target.confirmBTN = (Button) finder.castView(view, R.id.confirm_BTN, "field 'confirmBTN'");
        view.setOnClickListener(new ConfirmCodeClickListener(this,target));
        target.tipphonechangedTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.tipphonechanged_TV, "field 'tipphonechangedTV'"), R.id.tipphonechanged_TV, "field 'tipphonechangedTV'");
        target.tipnotfindphoneTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.tipnotfindphone_TV, "field 'tipnotfindphoneTV'"), R.id.tipnotfindphone_TV, "field 'tipnotfindphoneTV'");
    }

    /**
     * Nulls all thirteen fields assigned in bind, so the activity no longer refers to the views
     * after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.backLL = null;
        target.titleTV = null;
        target.toolBTN = null;
        target.nextBTN = null;
        target.tipTV = null;
        target.phoneLayout = null;
        target.phoneTv = null;
        target.notmeBTN = null;
        target.getVerfiycodeBTN = null;
        target.verfiyCodeET = null;
        target.confirmBTN = null;
        target.tipphonechangedTV = null;
        target.tipnotfindphoneTV = null;
    }
}
