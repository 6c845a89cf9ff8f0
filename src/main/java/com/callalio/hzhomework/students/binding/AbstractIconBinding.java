/*
 * Holds the views of an icon-and-button layout: a main icon, a container, a button, left and right
 * icons and a label. It also holds a bindable click listener. Concrete subclasses resolve the
 * views, pass them to the constructor, and must implement the listener setter declared here.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractIconBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button button;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView label;

    /**
     * Each concrete binding must supply this method. The base class only keeps the field it would
     * write.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    protected AbstractIconBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView icon
        , LinearLayout container
        , Button button
        , ImageView leftIcon
        , ImageView rightIcon
        , TextView label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.button = button;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.label = label;
    }
}
