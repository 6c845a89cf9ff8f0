/*
 * Holds final handles to the views of a home screen layout: header and footer texts and layouts,
 * an image, an empty-state text, a scroll view, a pull-to-refresh view pager and an included share
 * title bar binding. It declares no bindable variables, so HomeBinding only has to drive the title
 * bar. The constructor stores each view exactly as the subclass passes it.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshViewPager;

public abstract class HomeBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final com.callalio.hzhomework.students.binding.ShareBarBinding titleBar;

    @NonNull
    public final PullToRefreshViewPager pullRefreshPager;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView footerText;

    /**
     * Arguments are stored by position, so the subclass must pass the views in this parameter
     * order. A slot whose object does not match the subclass's cast throws ClassCastException
     * before this constructor runs.
     */
    protected HomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backImage
        , TextView titleText
        , TextView subtitleText
        , TextView hintText
        , LinearLayout headerLayout
        , com.callalio.hzhomework.students.binding.ShareBarBinding titleBar
        , PullToRefreshViewPager pullRefreshPager
        , LinearLayout listLayout
        , TextView emptyText
        , LinearLayout footerLayout
        , ScrollView scrollView
        , TextView footerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.headerLayout = headerLayout;
        this.titleBar = titleBar;
        // Registers the title bar as a contained child, so its rebind requests go through this
        // binding and its bindings run from the subclass's executeBindings.
        setContainedBinding(this.titleBar);
        this.pullRefreshPager = pullRefreshPager;
        this.listLayout = listLayout;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.footerText = footerText;
    }

}
