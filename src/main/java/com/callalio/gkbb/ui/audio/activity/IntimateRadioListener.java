/*
 * Volley success callback that hands the raw category response to IntimateRadioAty.showSortList
 * with 1, where the file-based path passes 0.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

class IntimateRadioListener implements Response.Listener<String> {
    final IntimateRadioAty activity;

    IntimateRadioListener(IntimateRadioAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        Logger.debug("音频分类:" + response);
        activity.showSortList(response, 1);
    }
}
