/*
 * Retrofit declarations for the question-basket endpoints: add questions, delete selected
 * questions, clear the basket and fetch its current contents. Deleting, clearing and fetching all
 * answer with the same result type, so one parsing path serves their replies.
 */
package com.callalio.hzhomewok.basemodule.api;

import com.callalio.hzhomewok.basemodule.bean.AddQuesModel;
import com.callalio.hzhomewok.basemodule.bean.DeleteQuesModel;
import com.callalio.hzhomewok.basemodule.bean.QuesCartResult;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BasketApi {

    @POST("/hwk-zy-service/basket/addQues")
    Call<QuesCartResult> addQues(@Body AddQuesModel body);

    /**
     * 删除题目
     */
    @POST("/hwk-zy-service/basket/deleteQues")
    Call<QuesResumeResult> deleteQues(@Body DeleteQuesModel body);

    /**
     * 清空题目篮
     */
    @GET("hwk-zy-service/basket/deleteQuesAll")
    Call<QuesResumeResult> deleteQuesAll(@QueryMap Map<String, String> queryMap);

    /**
     * Returns the basket for the course named in the query map; callers send a courseId entry.
     * Without a leading slash, Retrofit resolves this path against the base URL's path.
     */
    @GET("hwk-zy-service/basket/resume")
    Call<QuesResumeResult> resume(@QueryMap Map<String, String> queryMap);


}
