/*
 * Volley error callback for the search: it shows the no-data text in the day or night color, hides
 * the loading animation and toasts a network hint.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.utils.CommonUtil;

class SearchErrorListener implements Response.ErrorListener {
    final GlobalSearchAty activity;

    SearchErrorListener(GlobalSearchAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        activity.noDataText.setVisibility(View.VISIBLE);
        if (CommonUtil.isNightMode()) {
            activity.noDataText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0_night));
        } else {
            activity.noDataText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0));
        }
        if (activity.loadAnimation != null) {
            activity.loadAnimation.hide();
        }

        Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
        // Only paged types touch the list's footer state; false is the same value a full page sets
        // in SearchResponseListener.
        if (!TextUtils.equals("0", activity.searchType)) {
            activity.resultList.setNoMoreData(false);
        }
    }
}
