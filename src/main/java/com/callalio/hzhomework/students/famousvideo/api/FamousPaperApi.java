package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.bean.GetPaperDownloadStateResult;
import com.callalio.hzhomework.students.bean.GetPaperPurchaseResult;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.AnswerRecordResult;
import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch;
import com.callalio.hzhomework.students.bean.famouspaper.NextPaperBean;
import com.callalio.hzhomework.students.bean.famouspaper.PaperAnalysisResult;
import com.callalio.hzhomework.students.bean.famouspaper.PaperDetailResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 试卷相关接口
 */
public interface FamousPaperApi {

    /**
     * 搜索相似试题接口
     */
    @GET("/Student/ValuablePaper/LikeSearch")
    Call<FamousPaperLikeSearch> searchLikePapers(@QueryMap Map<String, String> map);

    /**
     * 分页搜索相似试题接口
     */
    @GET("/Student/ValuablePaper/LikeSearchPage")
    Call<GetMultiPaperListResult> searchLikePapersPage(@QueryMap Map<String, String> map);

    /**
     * 删除已上传的图片
     */
    @GET("/Student/ValuablePaper/DeleteImage")
    Call<StringDataBean> deleteImage(@QueryMap Map<String, String> map);

    /**
     * 获取试卷提交状态
     */
    @GET("/Student/ValuablePaper/v2/GetPaperSubmitStatus")
    Call<IntDataBean> getPaperSubmitStatus(@QueryMap Map<String, String> map);
    /**
     * 获取试卷解析
     */
    @GET("/Student/ValuablePaper/GetPaperAnalysis")
    Call<PaperAnalysisResult> getPaperAnalysis(@QueryMap Map<String, String> map);

    /**
     * 获取试卷试题信息
     */
    @GET("/Student/ValuablePaper/v2/GetPaperQuestionInfo")
    Call<PaperDetailResult> getPaperQuestionInfo(@QueryMap Map<String, String> map);

    /**
     * 获取试卷路径
     */
    @GET("/Student/ValuablePaper/GetPaperPath")
    Call<StringDataBean> getPaperPath(@QueryMap Map<String, String> map);

    /**
     * 答案批改
     */
    @GET("/Student/ValuablePaper/Correct")
    Call<StringDataBean> correct(@QueryMap Map<String, String> map);
    /**
     * 判断是否已收藏
     */
    @GET("/Student/ValuablePaper/IsCollent")
    Call<BoolDataBean> isCollected(@QueryMap Map<String, String> map);
    /**
     * 添加或者取消收藏
     */
    @POST("/Student/ValuablePaper/AddOrCancleCollect")
    Call<BoolDataBean> addOrCancelCollect(@Body AddOrCancelModel model, @QueryMap Map<String, String> map);

    /**
     * 获取下一份试卷
     */
    @GET("/Student/ValuablePaper/GetNextPaper")
    Call<NextPaperBean> getNextPaper(@QueryMap Map<String, String> map);

    /**
     * 提交客观题
     */
    @GET("/Student/ValuablePaper/SubmitObjective")
    Call<IntDataBean> submitObjective(@QueryMap Map<String, String> map);

    /**
     * 获取答案记录
     */
    @GET("/Student/ValuablePaper/GetAnwserRecord")
    Call<AnswerRecordResult> getAnswerRecord(@QueryMap Map<String, String> map);


    /**
     * 试卷图片上传
     */
    @GET("/Student/ValuablePaper/v2/PaperUploadImage")
    Call<IntDataBean> uploadPaperImage(@QueryMap Map<String, String> map);

    /**
     * 获取试卷下载状态
     */
    @GET("/Student/ValuablePaper/GetPaperDownloadState")
    Call<GetPaperDownloadStateResult> getPaperDownloadState(@QueryMap Map<String, String> map);

    /**
     * 获取已购买试卷信息
     */
    @GET("/Student/ValuablePaper/GetPaperPurchaseList")
    Call<GetPaperPurchaseResult> getPaperPurchaseList(@QueryMap Map<String, String> map);

}
