/*
 * Holds typed references to eight views of an action panel layout and one bindable click listener,
 * for a subclass to fill and wire. The protected constructor stores each view in a final field.
 * setClickListener is abstract, so the subclass decides which views receive the listener.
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

public abstract class ActionPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconA;
    @NonNull
    public final ImageView iconB;
    @NonNull
    public final ImageView iconC;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Views arrive in a different order from the field declarations. A subclass must pass them in
     * exactly this parameter order, because iconA, iconB and iconC share a type and a swap would
     * still compile.
     */
    protected ActionPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView closeIcon
        , LinearLayout container
        , ImageView iconA
        , ImageView iconB
        , ImageView iconC
        , RelativeLayout rootLayout
        , TextView titleText
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.container = container;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
