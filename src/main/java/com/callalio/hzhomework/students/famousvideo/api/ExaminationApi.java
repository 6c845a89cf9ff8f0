/*
 * Fetches an exam as an unparsed ResponseBody; id 42 requests zxxkexamination/42.json relative to
 * the base URL's path.
 */
package com.callalio.hzhomework.students.famousvideo.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExaminationApi {
    /**
     * 通过试卷ID获取试卷信息
     */
    @GET("zxxkexamination/{id}.json")
    Call<ResponseBody> getExaminationById(@Path("id") int examId);
}
