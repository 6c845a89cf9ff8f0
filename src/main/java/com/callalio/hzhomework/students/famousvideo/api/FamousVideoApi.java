/*
 * Declares the Retrofit GET endpoints under /Student/FamousMaster that VideoRepository enqueues,
 * plus watch recording and related-video calls that VideoRepository does not use. The node
 * endpoints parse into JingpinFirstNode and the search and list endpoints into YourOwnerBean, so
 * one bean serves every listing; the query map supplies all request parameters.
 */
package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.GetVideoResult;
import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit generates the implementation; each call returns a new Call that sends nothing until
 * enqueued or executed, and a null map, key or value is rejected when the request is built, so no
 * request goes out. Paths start with a slash, so they replace any path in the base URL instead of
 * being appended to it.
 */
public interface FamousVideoApi {
    // 精品视频的一级节点
    @GET("/Student/FamousMaster/JpFirstNode")
    Call<JingpinFirstNode> getJpFirstNode(@QueryMap Map<String, String> query);

    // Vk视频的一级节点
    @GET("/Student/FamousMaster/VkFirstNode")
    Call<JingpinFirstNode> getVkFirstNode(@QueryMap Map<String, String> query);

    // BuBian视频的一级节点
    @GET("/Student/FamousMaster/BuBianFirstNode")
    Call<JingpinFirstNode> getBuBianFirstNode(@QueryMap Map<String, String> query);

    // 获取学科信息
    @GET("/Student/FamousMaster/GetSubject")
    Call<FamousSubjectBean> getSubject(@QueryMap Map<String, String> query);

    // 搜索视频
    @GET("/Student/FamousMaster/LikeSearch")
    Call<YourOwnerBean> likeSearch(@QueryMap Map<String, String> query);

    // 特色视频列表
    @GET("/Student/FamousMaster/GetSpeciallyVideoList")
    Call<YourOwnerBean> getSpeciallyVideoList(@QueryMap Map<String, String> query);

    //专属视频列表
    @GET("/Student/FamousMaster/ExclusiveVideo")
    Call<YourOwnerBean> getExclusiveVideo(@QueryMap Map<String, String> query);

    //学生观看视频列表
    @GET("/Student/FamousMaster/StudentsWacth")
    Call<YourOwnerBean> getStudentsWatch(@QueryMap Map<String, String> query);

    //为你可用的视频列表
    @GET("/Student/FamousMaster/GetAvaiForyouVideoList")
    Call<YourOwnerBean> getAvailableForYouVideoList(@QueryMap Map<String, String> query);

    //已购买视频列表
    @GET("/Student/FamousMaster/GetPageListPurchase")
    Call<YourOwnerBean> getPageListPurchase(@QueryMap Map<String, String> query);

    //所有视频列表
    @GET("/Student/FamousMaster/GetVideoListAll")
    Call<YourOwnerBean> getVideoListAll(@QueryMap Map<String, String> query);

    //记录视频观看信息
    @GET("/Student/FamousMaster/WatchRecord")
    Call<BoolDataBean> recordWatch(@QueryMap Map<String, String> query);

    // 关联视频
    @GET("/Student/FamousMaster/RelatedVideo")
    Call<GetVideoResult> getRelatedVideos(@QueryMap Map<String, String> query);

}
