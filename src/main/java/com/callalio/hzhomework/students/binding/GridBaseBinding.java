/*
 * Holds the view handles of a layout with a grid, a more button, a title text, an included icon
 * title bar, a recycler list and a content layout, plus a bindable click listener. GridBinding
 * supplies the setter and applies the listener. Every view field is final and set once in the
 * constructor.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.viewhelper.MyGridView;

public abstract class GridBaseBinding extends ViewDataBinding {

    @NonNull
    public final MyGridView gridView;

    /**
     * Applied to the more button by the subclass on each bind; it changes only through
     * setClickListener.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @NonNull
    public final Button moreButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AbstractIconBinding titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout contentLayout;

    protected GridBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyGridView gridView
        , Button moreButton
        , TextView titleText
        , AbstractIconBinding titleBar
        , RecyclerView recyclerView
        , LinearLayout contentLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
        this.moreButton = moreButton;
        this.titleText = titleText;
        this.titleBar = titleBar;
        // Links the included title bar as a contained child, so the child's rebind requests are
        // handled by this binding.
        setContainedBinding(this.titleBar);
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
