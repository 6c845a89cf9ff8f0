package com.callalio.gkbb.ui.audio.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.StoragePaths;

/**
 * Message 1 carries plain detail text, which is rendered as rich text (images, formulas) in white
 * over the blurred cover.
 */
class DetailHandler extends Handler {
    final DetailFragment fragment;

    DetailHandler(DetailFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && fragment.lyricView != null) {
            int color = AudioApplication.appContext.getResources().getColor(ColorResourceIds.white);
            fragment.lyricView.setRichText((String) msg.obj, StoragePaths.getImgDir(),
                    CommonUtil.isNightMode(), 16, color);
        }
    }
}
