/*
 * Holds the views of an editable input row, meaning the custom input, its container, a clear icon,
 * an action layout and a hint text, along with a click listener that a concrete subclass applies
 * when it runs its bindings. The subclass constructor resolves each view and passes it up once,
 * and the final fields then stay fixed for the life of the binding.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.viewhelper.MyEditText;

public abstract class AbstractEditBinding extends ViewDataBinding {
    /**
     * The subclass reads this during its binding pass. No setter is declared here, so it stays
     * null until something assigns it.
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
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView hintText;

    /**
     * localFieldCount tells the base class how many observable slots to reserve. EditBinding
     * passes 0.
     */
    protected AbstractEditBinding(Object bindingComponent, View root, int localFieldCount
        , MyEditText input
        , RelativeLayout container
        , ImageView clearIcon
        , LinearLayout actionLayout
        , TextView hintText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.input = input;
        this.container = container;
        this.clearIcon = clearIcon;
        this.actionLayout = actionLayout;
        this.hintText = hintText;
    }
}
