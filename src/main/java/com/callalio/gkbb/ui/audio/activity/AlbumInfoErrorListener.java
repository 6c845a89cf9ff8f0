/*
 * Error path of the album request: it closes the loading dialog and shows a toast.
 * AlbumInfoResponseListener also calls the static stopLoading when a reply cannot be parsed.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.ToastUtil;

/**
 * The album could not be fetched: the loading dialog closes and a toast says so.
 */
class AlbumInfoErrorListener implements Response.ErrorListener {
    final SpecialAlbumAty activity;

    AlbumInfoErrorListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        stopLoading(activity);
        ToastUtil.showToast("获取专辑数据失败~");
    }

    static void stopLoading(SpecialAlbumAty activity) {
        // Does nothing when the dialog is null or already hidden, so either listener can call it
        // without tracking the dialog's state.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.loadingImage.clearAnimation();
        }
    }
}
