/*
 * Declares the view handles and the bindable presenter shared by a layout with a content layout, a
 * submit button, an included title bar and an input field. SubmitBinding extends it and supplies
 * setPresenter. The constructor stores each view the subclass hands in and links the title bar
 * binding as a contained child.
 */
package com.callalio.hzhomework.students.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.presenter.ForgetPasswordPresenter;

public abstract class FeedBackBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final android.widget.Button submitButton;

    @NonNull
    public final com.callalio.hzhomework.students.binding.ButtonBarBinding titleBar;

    @NonNull
    public final android.widget.EditText inputField;

    /**
     * Read by the subclass on each bind; it changes only through setPresenter.
     */
    @Bindable
    protected ForgetPasswordPresenter presenter;

    protected FeedBackBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , RelativeLayout contentLayout
        , android.widget.Button submitButton
        , com.callalio.hzhomework.students.binding.ButtonBarBinding titleBar
        , android.widget.EditText inputField
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.submitButton = submitButton;
        this.titleBar = titleBar;
        // Runs after titleBar is assigned, so the child sends its rebind requests to this binding,
        // which later executes them.
        setContainedBinding(this.titleBar);
        this.inputField = inputField;
    }

    public abstract void setPresenter(@Nullable ForgetPasswordPresenter presenter);

}
