/*
 * Holds the views of an input row that has an icon area: the custom input, its container, a clear
 * icon and the icon layout. It also holds a click listener that the concrete subclass hands to
 * some of these views during its binding pass. The views are supplied once by the subclass
 * constructor and are final afterwards.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.viewhelper.MyEditText;

public abstract class AbstractEditWithIconBinding extends ViewDataBinding {
    /**
     * This field is read by the subclass when flags mark it dirty. No setter is declared in this
     * class.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final MyEditText input;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final RelativeLayout iconLayout;

    protected AbstractEditWithIconBinding(Object bindingComponent, View root, int localFieldCount
        , MyEditText input
        , RelativeLayout container
        , ImageView clearIcon
        , RelativeLayout iconLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.input = input;
        this.container = container;
        this.clearIcon = clearIcon;
        this.iconLayout = iconLayout;
    }
}
