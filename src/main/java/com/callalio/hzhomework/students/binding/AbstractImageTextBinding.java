/*
 * Holds an icon view and a text label that a subclass resolves from its inflated layout and passes
 * up once.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    /**
     * Both views are stored as given. No listener or observable state exists at this level.
     */
    protected AbstractImageTextBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView icon
        , TextView label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
