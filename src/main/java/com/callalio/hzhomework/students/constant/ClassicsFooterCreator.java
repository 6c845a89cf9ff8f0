/*
 * Supplies the default footer for every SmartRefreshLayout. XyApplication registers one instance
 * in its static initializer, and each layout then gets a classic footer with a drawable size of
 * 20.
 */
package com.callalio.hzhomework.students.constant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

final class ClassicsFooterCreator implements com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator {

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.api.RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        return new ClassicsFooter(context).setDrawableSize(20.0F);
    }
}
