/*
 * Holds the views of a page with a title bar and four sections, each a LinearLayout container
 * paired with a RecyclerView. A concrete subclass maps the inflated views and passes them to the
 * constructor, which stores them in public final fields.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HomeListBinding extends ViewDataBinding {
    @NonNull
    public final ButtonBarBinding titleBar;
    @NonNull
    public final LinearLayout layoutFirst;
    @NonNull
    public final RecyclerView listFirst;
    @NonNull
    public final LinearLayout layoutSecond;
    @NonNull
    public final RecyclerView listSecond;
    @NonNull
    public final LinearLayout layoutThird;
    @NonNull
    public final RecyclerView listThird;
    @NonNull
    public final LinearLayout layoutFourth;
    @NonNull
    public final RecyclerView listFourth;

    /**
     * Same-typed parameters are matched only by position, so callers must keep the first-to-fourth
     * order or the sections swap without any compile error.
     */
    protected HomeListBinding(Object bindingComponent, View root, int localFieldCount, ButtonBarBinding titleBar, LinearLayout layoutFirst, RecyclerView listFirst, LinearLayout layoutSecond, RecyclerView listSecond, LinearLayout layoutThird, RecyclerView listThird, LinearLayout layoutFourth, RecyclerView listFourth) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        // Registers the included title bar as a contained binding, so rebind requests from the
        // title bar are routed through this binding.
        setContainedBinding(this.titleBar);
        this.layoutFirst = layoutFirst;
        this.listFirst = listFirst;
        this.layoutSecond = layoutSecond;
        this.listSecond = listSecond;
        this.layoutThird = layoutThird;
        this.listThird = listThird;
        this.layoutFourth = layoutFourth;
        this.listFourth = listFourth;
    }
}
