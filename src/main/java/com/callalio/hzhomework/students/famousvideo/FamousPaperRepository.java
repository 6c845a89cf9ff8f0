/*
 * Turns ten paper-related requests into FamousPaperApi calls, each enqueued with its own callback
 * that posts the reply into the LiveData the caller passed in. The repository keeps no state
 * beyond api, and the code needs no call order. Several methods accept the same LiveData type:
 * isCollected and addOrCancelPaper both take MutableLiveData<BoolDataBean>, so one LiveData may be
 * shared. Every callback uses postValue, so if two replies are posted to one LiveData before the
 * main thread runs, observers see only the later one.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.AnswerRecordResult;
import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch;
import com.callalio.hzhomework.students.bean.famouspaper.NextPaperBean;
import com.callalio.hzhomework.students.bean.famouspaper.PaperAnalysisResult;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;

import java.util.Map;

/**
 * Each method sends its query to one FamousPaperApi call and hands the reply to the LiveData
 * given. A null api throws NullPointerException on first use.
 */
public class FamousPaperRepository {
    private FamousPaperApi api;

    public FamousPaperRepository(FamousPaperApi famousPaperApi) {
        this.api = famousPaperApi;
    }


    /**
     * The body goes first and the query map second in the addOrCancelCollect call.
     * PaperUpdateCallback posts the BoolDataBean reply unchanged, and it gets no FailureListener,
     * so BaseCallback's no-argument constructor is used.
     */
    public void addOrCancelPaper(Map<String, String> queryMap, AddOrCancelModel addOrCancelModel,
                                 MutableLiveData<BoolDataBean> liveData) {
        api.addOrCancelCollect(addOrCancelModel, queryMap).enqueue(new PaperUpdateCallback(this, liveData));
    }


    public void deleteImage(Map<String, String> queryMap, MutableLiveData<StringDataBean> liveData) {
        api.deleteImage(queryMap).enqueue(new PaperStringCallback(this, liveData));
    }


    public void getAnswerRecord(Map<String, String> queryMap, MutableLiveData<AnswerRecordResult> liveData) {
        api.getAnswerRecord(queryMap).enqueue(new AnswerRecordCallback(this, liveData));
    }


    /**
     * correct and deleteImage both deliver a StringDataBean, but through different callback
     * classes: PaperStatusCallback here and PaperStringCallback there, whose onSuccess bodies are
     * the same.
     */
    public void correct(Map<String, String> queryMap, MutableLiveData<StringDataBean> liveData) {
        api.correct(queryMap).enqueue(new PaperStatusCallback(this, liveData));
    }


    public void getNextPaper(Map<String, String> queryMap, MutableLiveData<NextPaperBean> liveData) {
        api.getNextPaper(queryMap).enqueue(new NextPaperCallback(this, liveData));
    }


    public void getPaperAnalysis(Map<String, String> queryMap, MutableLiveData<PaperAnalysisResult> liveData) {
        api.getPaperAnalysis(queryMap).enqueue(new PaperAnalysisCallback(this, liveData));
    }


    public void submitObjective(Map<String, String> queryMap, MutableLiveData<IntDataBean> liveData) {
        api.submitObjective(queryMap).enqueue(new IntDataCallback(this, liveData));
    }


    public void isCollected(Map<String, String> queryMap, MutableLiveData<BoolDataBean> liveData) {
        api.isCollected(queryMap).enqueue(new PaperBoolCallback(this, liveData));
    }


    public void getFamousPaperLikeSearch(Map<String, String> queryMap,
                                         MutableLiveData<FamousPaperLikeSearch> liveData) {
        api.searchLikePapers(queryMap).enqueue(new FamousPaperLikeCallback(this, liveData));
    }


    /**
     * Paged variant of the like-search: the map goes to searchLikePapersPage, and the reply
     * arrives as GetMultiPaperListResult rather than FamousPaperLikeSearch.
     */
    public void getMultiPaperList(Map<String, String> queryMap, MutableLiveData<GetMultiPaperListResult> liveData) {
        api.searchLikePapersPage(queryMap).enqueue(new MultiPaperListCallback(this, liveData));
    }
}
