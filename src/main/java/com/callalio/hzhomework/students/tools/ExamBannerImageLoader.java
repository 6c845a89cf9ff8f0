/*
 * Banner image loader that expects each banner item to be an ExamBannerListResult.DataBean and
 * loads its image path with Glide, center-cropped.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.callalio.hzhomework.students.bean.ExamBannerListResult;

public class ExamBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // The banner's path argument is cast directly, so any item of another type throws
        // ClassCastException here.
        ExamBannerListResult.DataBean mData = (ExamBannerListResult.DataBean) path;

        Glide.with(context).load(mData.getImgPath()).centerCrop()
                .into(imageView);

    }


}
