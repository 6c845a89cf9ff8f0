/*
 * Holds references to a title text and a confirm button, plus a bindable click listener that a
 * subclass wires through the abstract setClickListener.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The TextView is passed before the Button, the opposite of the field order.
     */
    protected SimpleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , Button confirmButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.titleText = titleText;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
