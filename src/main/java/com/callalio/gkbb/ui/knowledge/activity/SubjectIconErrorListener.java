package com.callalio.gkbb.ui.knowledge.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

import java.io.File;

class SubjectIconErrorListener implements Response.ErrorListener {

    final KnowSubjectAty activity;
    final String imageName;

    SubjectIconErrorListener(KnowSubjectAty knowSubjectAty, String str) {
        this.activity = knowSubjectAty;
        this.imageName = str;
    }

    public void onErrorResponse(VolleyError error) {
        String fileName = StoragePaths.getImgDir() + StringUtil.toFileName(this.imageName);
        Logger.error("imageName=44=" + fileName);
        if (new File(fileName).exists() && CommonUtil.hasStoragePermission()) {
            // decodeFile returns null when the file cannot be decoded, so setHeaderImage may
            // receive null.
            this.activity.setHeaderImage(BitmapFactory.decodeFile(fileName));
            return;
        }
        this.activity.headerImage.setImageDrawable(activity.getResources().getDrawable(DrawableIds.square_default_icon));
        Bitmap b = ((BitmapDrawable) activity.getResources().getDrawable(DrawableIds.square_default_icon)).getBitmap();
        // The tint below is applied to whatever background headerLayout holds after this call, so
        // the blur has to be set first.
        this.activity.setBlurredBackground(b,this.activity.headerLayout);
        if (CommonUtil.isNightMode()) {
            this.activity.headerLayout.getBackground().setColorFilter(Color.parseColor("#b2222a2d"), PorterDuff.Mode.SRC_ATOP);
            this.activity.headerImage.setColorFilter(Color.parseColor("#b2222a2d"));
            return;
        }
        // Clearing both filters removes any night-mode tint left by an earlier call.
        this.activity.headerLayout.getBackground().setColorFilter(null);
        this.activity.headerImage.setColorFilter(null);
    }
}
