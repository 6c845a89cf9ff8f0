/*
 * Holds typed references to twelve views of a form layout and a bindable ActivationPresenter
 * handler. The views are five EditTexts, two RelativeLayouts, a button row, a submit button, a
 * menu image, a clear image button and a hint text. The protected constructor stores each view in
 * a final field. setHandler is abstract, so a subclass turns the presenter's methods into click
 * listeners.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.presenter.ActivationPresenter;

public abstract class EditFormBinding extends ViewDataBinding {
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final ImageButton clearIcon;
    /**
     * A subclass reads this in its binding pass to build listeners that forward clicks to the
     * presenter.
     */
    @Bindable
    protected ActivationPresenter mHandler;

    /**
     * Parameter order differs from field order: four EditTexts come first and phoneInput comes
     * last. A swapped EditText argument still compiles and stores the wrong view.
     */
    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText emailInput
        , EditText passwordInput
        , EditText codeInput
        , EditText nameInput
        , RelativeLayout rootLayout
        , ImageView menuButton
        , LinearLayout buttonRow
        , Button submitButton
        , RelativeLayout footerLayout
        , ImageButton clearIcon
        , TextView hintText
        , EditText phoneInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.rootLayout = rootLayout;
        this.menuButton = menuButton;
        this.buttonRow = buttonRow;
        this.submitButton = submitButton;
        this.footerLayout = footerLayout;
        this.clearIcon = clearIcon;
        this.hintText = hintText;
        this.phoneInput = phoneInput;
    }
    public abstract void setHandler(@Nullable com.callalio.hzhomework.students.presenter.ActivationPresenter handler);
}
