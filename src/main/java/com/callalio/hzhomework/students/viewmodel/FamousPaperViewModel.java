/*
 * Holds one MutableLiveData per paper-related request and forwards each load or action call to the
 * injected FamousPaperRepository, passing along the LiveData that should carry the answer. The
 * constructor runs the Dagger component first, so the repository field is set, and then creates
 * every LiveData, so any method can be called once construction returns. A screen calls a method
 * with a string map of request parameters and observes the matching getter, since none of these
 * methods returns data directly. Each LiveData is reused across calls, so repeated requests of one
 * kind land in the same holder and observers see only the latest value.
 */
package com.callalio.hzhomework.students.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.AnswerRecordResult;
import com.callalio.hzhomework.students.bean.famouspaper.BrowsePaperStatusResult;
import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch;
import com.callalio.hzhomework.students.bean.famouspaper.NextPaperBean;
import com.callalio.hzhomework.students.bean.famouspaper.PaperAnalysisResult;
import com.callalio.hzhomework.students.bean.famouspaper.PaperDetailResult;
import com.callalio.hzhomework.students.bean.famouspaper.PaperVipOrderResult;
import com.callalio.hzhomework.students.di.DaggerHomeworkComponent;
import com.callalio.hzhomework.students.famousvideo.FamousPaperRepository;

import java.util.Map;

import javax.inject.Inject;

/**
 * Extending the Jetpack ViewModel lets one instance, together with the values held in its
 * LiveData, outlive configuration changes of the screen that owns it.
 */
public class FamousPaperViewModel extends ViewModel {

    private MutableLiveData<PaperVipOrderResult> paperVipOrder;
    private MutableLiveData<PaperDetailResult> paperDetail;
    private MutableLiveData<PaperAnalysisResult> paperAnalysis;
    private MutableLiveData<BoolDataBean> addOrCancelResult;
    private MutableLiveData<BrowsePaperStatusResult> browseStatus;
    private MutableLiveData<BoolDataBean> collectStatus;
    private MutableLiveData<IntDataBean> submitObjectiveResult;
    private MutableLiveData<String> textResult;
    private MutableLiveData<AnswerRecordResult> answerRecord;
    private MutableLiveData<StringDataBean> correctResult;
    private MutableLiveData<StringDataBean> deleteImageResult;
    private MutableLiveData<BoolDataBean> collectedState;
    private MutableLiveData<IntDataBean> pageCountResult;
    private MutableLiveData<NextPaperBean> nextPaper;
    private MutableLiveData<FamousPaperLikeSearch> likeSearch;
    private MutableLiveData<GetMultiPaperListResult> multiPaperList;

    /**
     * Set by the Dagger component during the constructor; it is package-private so
     * FamousPaperViewModel_MembersInjector, in the same package, can assign it directly.
     */
    @Inject
    FamousPaperRepository repository;

    public FamousPaperViewModel() {
        // This builds a new component for every ViewModel instance and must run first, because
        // every load method dereferences repository, which is null until injection.
        DaggerHomeworkComponent.create().inject(this);
        paperVipOrder = new MutableLiveData<>();
        paperDetail = new MutableLiveData<>();
        paperAnalysis = new MutableLiveData<>();
        addOrCancelResult = new MutableLiveData<>();
        browseStatus = new MutableLiveData<>();
        collectStatus = new MutableLiveData<>();
        submitObjectiveResult = new MutableLiveData<>();
        textResult = new MutableLiveData<>();
        answerRecord = new MutableLiveData<>();
        correctResult = new MutableLiveData<>();
        deleteImageResult = new MutableLiveData<>();
        collectedState = new MutableLiveData<>();
        pageCountResult = new MutableLiveData<>();
        nextPaper = new MutableLiveData<>();
        likeSearch = new MutableLiveData<>();
        multiPaperList = new MutableLiveData<>();
    }

    /**
     * Both the parameter map and the model object go to the repository, and the boolean outcome
     * arrives in addOrCancelResult, which is read through getAddOrCancelResult.
     */
    public void addOrCancelPaper(Map<String, String> params, AddOrCancelModel model) {
        repository.addOrCancelPaper(params, model, addOrCancelResult);
    }

    /**
     * The record lands in answerRecord, so observe getAnswerRecord; calling again replaces the
     * value held there.
     */
    public void loadAnswerRecord(Map<String, String> params) {
        repository.getAnswerRecord(params, answerRecord);
    }

    public MutableLiveData<BoolDataBean> getCollectStatus() {
        return collectStatus;
    }

    /**
     * Getters hand out the MutableLiveData itself, so every caller shares one instance and can
     * both observe it and set values into it.
     */
    public MutableLiveData<BoolDataBean> getAddOrCancelResult() {
        return addOrCancelResult;
    }

    public MutableLiveData<IntDataBean> getPageCountResult() {
        return pageCountResult;
    }

    public MutableLiveData<AnswerRecordResult> getAnswerRecord() {
        return answerRecord;
    }

    public MutableLiveData<StringDataBean> getCorrectResult() {
        return correctResult;
    }

    /**
     * The analysis lands in paperAnalysis, which getPaperAnalysis exposes.
     */
    public void loadPaperAnalysis(Map<String, String> request) {
        repository.getPaperAnalysis(request, paperAnalysis);
    }

    /**
     * The submission's integer reply arrives in submitObjectiveResult, so watch
     * getSubmitObjectiveResult rather than a return value.
     */
    public void submitObjective(Map<String, String> request) {
        repository.submitObjective(request, submitObjectiveResult);
    }

    public MutableLiveData<FamousPaperLikeSearch> getLikeSearch() {
        return likeSearch;
    }

    public MutableLiveData<GetMultiPaperListResult> getMultiPaperList() {
        return multiPaperList;
    }

    public MutableLiveData<NextPaperBean> getNextPaper() {
        return nextPaper;
    }

    public MutableLiveData<PaperAnalysisResult> getPaperAnalysis() {
        return paperAnalysis;
    }

    public MutableLiveData<IntDataBean> getSubmitObjectiveResult() {
        return submitObjectiveResult;
    }

    /**
     * isCollected fills collectedState, not collectStatus, so the answer must be read through
     * getCollectedState.
     */
    public void loadCollectedState(Map<String, String> request){
        repository.isCollected(request, collectedState);
    }

    /**
     * The correction reply, a StringDataBean, goes to correctResult, which getCorrectResult
     * exposes.
     */
    public void correct(Map<String, String> request){
        repository.correct(request, correctResult);
    }

    /**
     * The deletion reply goes to deleteImageResult, which getDeleteImageResult exposes.
     */
    public void deleteImage(Map<String, String> request){
        repository.deleteImage(request, deleteImageResult);
    }

    /**
     * getFamousPaperLikeSearch fills likeSearch, and a new search overwrites the previous result.
     */
    public void loadLikeSearch(Map<String, String> request){
        repository.getFamousPaperLikeSearch(request, likeSearch);
    }

    /**
     * The list result lands in multiPaperList, which getMultiPaperList exposes.
     */
    public void loadMultiPaperList(Map<String, String> request){
        repository.getMultiPaperList(request, multiPaperList);
    }

    /**
     * The next paper lands in nextPaper, which getNextPaper exposes.
     */
    public void loadNextPaper(Map<String, String> request){
        repository.getNextPaper(request, nextPaper);
    }

    public MutableLiveData<StringDataBean> getDeleteImageResult() {
        return deleteImageResult;
    }

    public MutableLiveData<BoolDataBean> getCollectedState() {
        return collectedState;
    }
}
