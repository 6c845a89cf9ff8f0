/*
 * Lets the banner widget draw each slide with Glide, loading the slide bean's image path
 * center-cropped into the given view.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.callalio.hzhomework.students.bean.GetBannersResult;

public class BannerGlideLoader extends ImageLoader{

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner must be fed GetBannersResult.DataBean items; any other type throws
        // ClassCastException here, outside the try.
        GetBannersResult.DataBean bannerInfo = (GetBannersResult.DataBean) path;
        try{
            Glide.with(context)
                    .load(bannerInfo.getImgPath()).centerCrop()
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
