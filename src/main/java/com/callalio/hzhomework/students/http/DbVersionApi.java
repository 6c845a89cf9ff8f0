package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.bean.CheckDbVersionBean;

import j.b_2;

import retrofit2.http.GET;

public interface DbVersionApi {
    @GET("/apppackage/sqlite/db-version.json")
    b_2<CheckDbVersionBean> fetchDbVersion();
}
