/*
 * Supplies the default header that XyApplication registers for every SmartRefreshLayout. Before it
 * returns a classic header, it sets the layout's primary colors from two color resources, so each
 * layout takes on those colors when its header is built.
 */
package com.callalio.hzhomework.students.constant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.callalio.hzhomework.students.R;

final class ClassicsHeaderCreator implements com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator {
    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.api.RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.color_F7F7F7, R.color.black_2);
        return new ClassicsHeader(context);
    }
}
