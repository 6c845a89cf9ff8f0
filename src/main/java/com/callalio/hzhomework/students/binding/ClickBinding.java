/*
 * Abstract data-binding class for one layout. It holds final references to the layout's views, an
 * included button-bar binding and a bindable click listener. A concrete subclass supplies
 * setClickListener, through which callers hand in one OnClickListener for the layout's bindings to
 * use.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ClickBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ButtonBarBinding includeBinding;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView noteText;
    /**
     * Stored for the layout's binding expressions and set through setClickListener.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The first three arguments go straight to ViewDataBinding; the remaining views are stored in
     * the same order as the fields.
     */
    protected ClickBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerLayout, Button actionButton, ImageView imageView, TextView titleText, RelativeLayout contentLayout, TextView infoText, TextView descText, LinearLayout bottomLayout, ButtonBarBinding includeBinding, ViewPager viewPager, LinearLayout listLayout, TextView emptyText, LinearLayout footerLayout, ScrollView scrollView, TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.infoText = infoText;
        this.descText = descText;
        this.bottomLayout = bottomLayout;
        this.includeBinding = includeBinding;
        // Marks the included binding as contained by this one so the two are managed together.
        setContainedBinding(this.includeBinding);
        this.viewPager = viewPager;
        this.listLayout = listLayout;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.noteText = noteText;
    }

    /**
     * Implemented by a concrete subclass; the listener may be null.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
