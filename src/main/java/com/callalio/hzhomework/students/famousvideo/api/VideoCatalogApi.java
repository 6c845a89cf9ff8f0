package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.GetVideoCatalog;
import com.callalio.hzhomework.students.bean.GetVideoResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 视频列表相关接口
 */
public interface VideoCatalogApi {
    /**
     * 搜索视频目录
     */
    @GET("/Student/FamousMaster/SearchVideoCatalogue")
    Call<GetVideoCatalog> searchVideoCatalog(@QueryMap Map<String, String> map);

    /**
     * 获取学生观看视频列表
     */
    @GET("/Student/FamousMaster/StudentsWatch")
    Call<GetVideoResult> getStudentsWatchVideos(@QueryMap Map<String, String> map);

    /**
     * 专属视频列表
     */
    @GET("/Student/FamousMaster/ExclusiveVideo")
    Call<GetVideoResult> getExclusiveVideo(@QueryMap Map<String, String> map);

    /**
     * 名师视频试看
     */
    @GET("/Student/FamousMaster/FreeVideo")
    Call<GetVideoResult> getFreeVideo(@QueryMap Map<String, String> map);

}
