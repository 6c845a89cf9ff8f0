/*
 * Holds typed references to eight views of a bar layout, plus one bindable click listener. The
 * views are a button row, a close image button, three buttons, an icon and two texts. The
 * protected constructor stores each view in a final field. setClickListener is abstract, so a
 * subclass chooses which views receive it.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Parameter order differs from field order, and three parameters are Buttons. A caller that
     * swaps confirmButton, secondButton and thirdButton still compiles but stores the wrong views.
     */
    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , LinearLayout buttonRow
        , Button confirmButton
        , ImageButton closeButton
        , Button secondButton
        , TextView messageText
        , TextView titleText
        , Button thirdButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonRow = buttonRow;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.secondButton = secondButton;
        this.iconView = iconView;
        this.messageText = messageText;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
