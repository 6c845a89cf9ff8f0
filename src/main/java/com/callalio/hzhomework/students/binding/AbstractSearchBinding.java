/*
 * Holds the views of a search screen: two containers, left, right and submit buttons, two edit
 * fields and an included title-bar binding. It also holds a click listener that the subclass
 * applies to its buttons. The constructor links the title-bar binding to this one so that both
 * bindings rebind together.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSearchBinding extends ViewDataBinding {
    /**
     * SearchBinding writes this through setClickListener and reads it in executeBindings.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final RelativeLayout topContainer;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final Button leftButton;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final ButtonBarBinding titleBar;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final EditText secondInputField;

    /**
     * SearchBinding implements this by storing the listener, marking it dirty and requesting a
     * rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    protected AbstractSearchBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout topContainer
        , LinearLayout listContainer
        , Button leftButton
        , Button rightButton
        , EditText inputField
        , ButtonBarBinding titleBar
        , Button submitButton
        , EditText secondInputField
        ) {
        super(bindingComponent, root, localFieldCount);
        this.topContainer = topContainer;
        this.listContainer = listContainer;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.inputField = inputField;
        this.titleBar = titleBar;
        // This registers the included title bar as a child of this binding, so the child's rebind
        // requests are routed through this binding. It must run after the field is assigned.
        setContainedBinding(this.titleBar);
        this.submitButton = submitButton;
        this.secondInputField = secondInputField;
    }
}
