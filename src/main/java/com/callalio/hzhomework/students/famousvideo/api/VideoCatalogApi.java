package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.GetVideoCatalog;
import com.callalio.hzhomework.students.bean.GetVideoResult;

import java.util.Map;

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
    j.b_2<GetVideoCatalog> searchVideoCatalog(@QueryMap Map<String, String> map);

    /**
     * 获取学生观看视频列表
     */
    @GET("/Student/FamousMaster/StudentsWatch")
    j.b_2<GetVideoResult> getStudentsWatchVideos(@QueryMap Map<String, String> map);

    /**
     * 专属视频列表
     */
    @GET("/Student/FamousMaster/ExclusiveVideo")
    j.b_2<GetVideoResult> getExclusiveVideo(@QueryMap Map<String, String> map);

    /**
     * 名师视频试看
     */
    @GET("/Student/FamousMaster/FreeVideo")
    j.b_2<GetVideoResult> getFreeVideo(@QueryMap Map<String, String> map);

}
