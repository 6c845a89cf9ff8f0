/*
 * Retrofit endpoint that fetches the database version JSON and converts it into a
 * CheckDbVersionBean.
 */
package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.bean.CheckDbVersionBean;

import retrofit2.Call;

import retrofit2.http.GET;

public interface DbVersionApi {
    @GET("/apppackage/sqlite/db-version.json")
    Call<CheckDbVersionBean> fetchDbVersion();
}
