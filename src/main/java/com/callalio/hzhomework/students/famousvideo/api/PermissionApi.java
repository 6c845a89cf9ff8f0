/*
 * Declares Retrofit endpoints under /Student/permission for querying products, payment modes,
 * permissions, orders and report status, and for creating or supplying permission orders. Each is
 * a GET with query-map parameters except order creation, a POST that also sends an OrderAddModel
 * body.
 */
package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetPayModeByUserResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.GetProductResult;
import com.callalio.hzhomework.students.bean.GetReportStatusResult;
import com.callalio.hzhomework.students.bean.OrderAddModel;
import com.callalio.hzhomework.students.bean.SearchByUserResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each method returns an unsent Call that the caller enqueues or executes. For addPermissionOrder,
 * the static Content-Type header replaces the media type of the serialized body, whose bytes still
 * come from the converter configured on the Retrofit instance, while the map entries go into the
 * URL query.
 */
public interface PermissionApi {
    /**
     * 根据用户查找商品
     */
    @GET("/Student/permission/GetProductByUser")
    Call<GetProductResult> getProductByUser(@QueryMap Map<String, String> map);

    /**
     * 获取当前支付方式
     */
    @GET("/Student/permission/GetPayModeByUser")
    Call<GetPayModeByUserResult> getPayModeByUser(@QueryMap Map<String, String> map);

    /**
     * 添加权限订单
     */
    @Headers("Content-Type:application/x-www-form-urlencoded;")
    @POST("/Student/permission/Add")
    Call<StringDataBean> addPermissionOrder(@QueryMap Map<String, String> map, @Body OrderAddModel orderAddModel);

    /**
     * 根据用户获取权限
     */
    @GET("/Student/permission/GetPermissionByUser")
    Call<GetPermissionResult> getPermissionByUser(@QueryMap Map<String, String> map);

    /**
     * 补单
     */
    @GET("/Student/permission/Supply")
    Call<BoolDataBean> supplyPermission(@QueryMap Map<String, String> map);

    /**
     * 根据用户查询权限订单
     */
    @GET("/Student/permission/SearchByUser")
    Call<SearchByUserResult> searchPermissionByUser(@QueryMap Map<String, String> map);

    /**
     * 获取报告状态
     */
    @GET("/Student/permission/GetReportStatus")
    Call<GetReportStatusResult> getReportStatus(@QueryMap Map<String, String> map);

}
