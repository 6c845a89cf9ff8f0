/*
 * Loads banner images for the banner widget. Each item passed in as path must be an AppBannerBean,
 * and Glide loads its banner path into the given view.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GetUnreadMsgCount.DataBean.AppBannerBean bean = (GetUnreadMsgCount.DataBean.AppBannerBean) path;

        Glide.with(context).load(bean.getBannerPath()).into(imageView);
    }
}
