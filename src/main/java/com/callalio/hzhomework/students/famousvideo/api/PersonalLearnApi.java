package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetVideoPathResult;
import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * All seven calls are GETs that take only a query map, so every parameter, including those for
 * recording answers and the report calls, appears in the URL. payForReport returns a
 * StringDataBean and payForReportFree a BoolDataBean, so callers handle their results differently.
 */
public interface PersonalLearnApi {
    /**
     * 记录作答问题
     */
    @GET("/Student/IndividualityLearn/RecordQues")
    j.b_2<StringDataBean> recordQuestion(@QueryMap Map<String, String> map);

    /**
     * 获取能力等级比例
     */
    @GET("/Student/IndividualityLearn/GetPowerLevelRate")
    j.b_2<PowerLevelRate> getPowerLevelRate(@QueryMap Map<String, String> map);

    /**
     * 付费获取个性化学习报告
     */
    @GET("/Student/IndividualityLearn/PayForReport")
    j.b_2<StringDataBean> payForReport(@QueryMap Map<String, String> map);

    /**
     * 免费获取个性化学习报告
     */
    @GET("/Student/IndividualityLearn/PayForReportFree")
    j.b_2<BoolDataBean> payForReportFree(@QueryMap Map<String, String> map);

    /**
     * 获取个性化学习答案解析数据
     */
    @GET("/Student/IndividualityLearn/IndividualityAnswer")
    j.b_2<IndividualityAnswer> getIndividualityAnswer(@QueryMap Map<String, String> map);

    /**
     * 查询知识点下的题目列表
     */
    @GET("/Student/IndividualityLearn/GetQuesListForKpoint")
    j.b_2<ErrorBookDetail> getQuestionListByKpoint(@QueryMap Map<String, String> map);

    /**
     * 获取视频地址
     */
    @GET("/Student/IndividualityLearn/GetVideoPath")
    j.b_2<GetVideoPathResult> getVideoPath(@QueryMap Map<String, String> map);

}
