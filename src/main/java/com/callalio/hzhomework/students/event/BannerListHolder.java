/*
 * Wraps a banner list so it travels as one object; the list reference is stored as given, with no
 * copy and no null check.
 */
package com.callalio.hzhomework.students.event;

import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;

import java.util.List;

public class BannerListHolder {
    private List<GetUnreadMsgCount.DataBean.AppBannerBean> banners;

    public BannerListHolder(List<GetUnreadMsgCount.DataBean.AppBannerBean> banners) {
        this.banners = banners;
    }

    public List<GetUnreadMsgCount.DataBean.AppBannerBean> getBanners() {
        return banners;
    }
}
