/*
 * Holds the included button title bar binding and a HackyViewPager for a pager layout, with no
 * bindable variables. PagerBinding fills both fields from the inflated tree.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.viewhelper.HackyViewPager;

public abstract class PagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.callalio.hzhomework.students.binding.ButtonBarBinding titleBar;

    @NonNull
    public final HackyViewPager viewPager;

    protected PagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.callalio.hzhomework.students.binding.ButtonBarBinding titleBar
        , HackyViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Makes the title bar send its rebind requests to this binding.
        setContainedBinding(this.titleBar);
        this.viewPager = viewPager;
    }

}
