/*
 * Holds final handles to the views of a result layout: two relative layouts, a content layout,
 * title and subtitle texts, an icon and two buttons, plus a bindable click listener. It has no
 * included bindings. ResultBinding supplies setClickListener and applies the listener.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ResultBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final android.widget.Button leftButton;

    @NonNull
    public final android.widget.Button rightButton;

    /**
     * When bound, the same listener serves both buttons. It changes only through setClickListener.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected ResultBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , LinearLayout contentLayout
        , TextView titleText
        , ImageView iconImage
        , TextView subtitleText
        , RelativeLayout footerLayout
        , android.widget.Button leftButton
        , android.widget.Button rightButton
        ) {
        // Stores the views by position; the subclass decides which slot fills each parameter.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
