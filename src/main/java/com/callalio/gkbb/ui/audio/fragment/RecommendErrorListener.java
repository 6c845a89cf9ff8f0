package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.ToastUtil;

/**
 * The album list could not be fetched: the spinner stops and a toast says so. The next time the
 * tab is shown it asks again.
 */
class RecommendErrorListener implements Response.ErrorListener {
    final AudioRecommendFrag fragment;

    RecommendErrorListener(AudioRecommendFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hideLoading();
        ToastUtil.showToast("获取专辑列表失败~");
    }
}
