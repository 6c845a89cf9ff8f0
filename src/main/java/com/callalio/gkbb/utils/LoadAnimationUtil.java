/*
 * Shows a cancelable modal dialog with an endlessly spinning loading image. The constructor builds
 * the dialog and a one-second linear rotation once; show starts both and hide stops both. Each
 * method returns early if the dialog is already in the requested state, so repeated calls do
 * nothing extra.
 */
package com.callalio.gkbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.StyleIds;

public class LoadAnimationUtil {

    private Dialog dialog;
    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;

    public LoadAnimationUtil(Context context) {
        dialog = new Dialog(context, StyleIds.lodingdialog);
        dialog.setCancelable(true);
        dialog.setContentView(LayoutRes.dialog_loding);
        loadingImage = dialog.findViewById(ResourceIds.iv_dialog_loding);
        loadingImage.setImageResource(DrawableIds.loading_img_day);
        // Pivots at half the image's own width and height so it spins around its centre; a repeat
        // count of -1 is Animation.INFINITE.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
    }

    public void hide() {
        if (!dialog.isShowing()) {
            return;
        }
        // Any exception is swallowed; if dismiss throws, clearAnimation is skipped.
        try {
            dialog.dismiss();
            loadingImage.clearAnimation();
        } catch (Exception e) {

        }

    }

    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        try {
            dialog.setCancelable(true);
            // Besides the back key, a touch outside the dialog also closes it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            loadingImage.startAnimation(rotateAnimation);
        } catch (Exception e) {

        }
    }
}
