/*
 * Declares Retrofit GET endpoints under /Student/IndividualityLearn for recording answered
 * questions, ability-level rates, answer analysis, questions per knowledge point and video paths,
 * and for getting the learning report either paid or free.
 */
package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetVideoPathResult;
import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Paid and free report requests use separate endpoints with different result beans, StringDataBean
 * versus BoolDataBean, so callers must read the response according to which one they sent. Every
 * call takes its parameters only from the query map and does nothing until enqueued or executed.
 */
public interface PersonalLearnApi {
    /**
     * 记录作答问题
     */
    @GET("/Student/IndividualityLearn/RecordQues")
    Call<StringDataBean> recordQuestion(@QueryMap Map<String, String> map);

    /**
     * 获取能力等级比例
     */
    @GET("/Student/IndividualityLearn/GetPowerLevelRate")
    Call<PowerLevelRate> getPowerLevelRate(@QueryMap Map<String, String> map);

    /**
     * 付费获取个性化学习报告
     */
    @GET("/Student/IndividualityLearn/PayForReport")
    Call<StringDataBean> payForReport(@QueryMap Map<String, String> map);

    /**
     * 免费获取个性化学习报告
     */
    @GET("/Student/IndividualityLearn/PayForReportFree")
    Call<BoolDataBean> payForReportFree(@QueryMap Map<String, String> map);

    /**
     * 获取个性化学习答案解析数据
     */
    @GET("/Student/IndividualityLearn/IndividualityAnswer")
    Call<IndividualityAnswer> getIndividualityAnswer(@QueryMap Map<String, String> map);

    /**
     * 查询知识点下的题目列表
     */
    @GET("/Student/IndividualityLearn/GetQuesListForKpoint")
    Call<ErrorBookDetail> getQuestionListByKpoint(@QueryMap Map<String, String> map);

    /**
     * 获取视频地址
     */
    @GET("/Student/IndividualityLearn/GetVideoPath")
    Call<GetVideoPathResult> getVideoPath(@QueryMap Map<String, String> map);

}
