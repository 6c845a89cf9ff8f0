package com.callalio.hzhomework.students.constant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Default footer factory for every SmartRefreshLayout, registered in XyApplication's static block.
 * It passes 20.0F to the new ClassicsFooter.
 */
final class ClassicsFooterCreator implements com.scwang.smartrefresh.layout.a.a_2 {

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.a.f_2 a(@NonNull Context context, @NonNull com.scwang.smartrefresh.layout.a.j_2 layout) {
        return new ClassicsFooter(context).a(20.0F);
    }
}
