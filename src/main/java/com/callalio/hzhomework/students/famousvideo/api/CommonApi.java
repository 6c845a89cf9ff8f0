/*
 * Declares Retrofit GET endpoints under /Common for notices, app version checks and user or file
 * information, each parsed into its declared bean.
 */
package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.CheckVersionBean;
import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetBannersResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations; a returned Call sends nothing until
 * executed or enqueued, and a map entry with a null key or value is rejected when the request is
 * built.
 */
public interface CommonApi {
    /**
     * 获取未读消息数量
     */
    @GET("/Common/Notices/GetUnreadInfoCount")
    Call<GetUnreadMsgCount> getUnreadInfoCount(@QueryMap Map<String, String> map);

    /**
     * 获取Banner信息接口
     */
    @GET("/Common/Notices/GetBannerByBannerType")
    Call<GetBannersResult> getBannersByType(@QueryMap Map<String, String> map);

    /**
     * 版本检测
     */
    @GET("/Common/System/AppVersionCheck")
    Call<CheckVersionBean> checkAppVersion(@QueryMap Map<String, String> map);

    /**
     * 获取文件Url
     */
    @GET("/Common/User/GetOssUrl")
    Call<StringDataBean> getOssUrl(@QueryMap Map<String, String> map);

    /**
     * 记录用户平台信息
     */
    @GET("/Common/User/SetUserPlatform")
    Call<IntDataBean> setUserPlatform(@QueryMap Map<String, String> map);

}
