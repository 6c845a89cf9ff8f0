/*
 * Holds a plain container plus an included title-bar binding, which is linked as a child so that
 * both bindings rebind together.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSimpleBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ButtonBarBinding titleBar;

    protected AbstractSimpleBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout container
        , ButtonBarBinding titleBar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleBar = titleBar;
        // The child title-bar binding is attached here. Its rebind requests then flow through this
        // binding.
        setContainedBinding(this.titleBar);
    }
}
