/*
 * Holds three recycler lists and an icon that a concrete subclass pulls from its inflated layout.
 * The list adapters and data are attached by callers, because this class keeps only the view
 * references.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView thirdList;

    /**
     * The four views are stored in argument order. The subclass decides which mapped slot feeds
     * each parameter.
     */
    protected AbstractRecyclerBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView firstList
        , RecyclerView secondList
        , ImageView icon
        , RecyclerView thirdList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.firstList = firstList;
        this.secondList = secondList;
        this.icon = icon;
        this.thirdList = thirdList;
    }
}
