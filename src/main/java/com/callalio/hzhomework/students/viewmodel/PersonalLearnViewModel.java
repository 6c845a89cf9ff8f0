/*
 * Exposes personal-learning data through one LiveData each, filled by the injected
 * PersonalEarnRepository. This covers error-book detail, individuality answers, power-level rates
 * and video paths, plus the reply to recording a question. The constructor injects through the
 * analysis Dagger component and then creates the five LiveData, so load calls work right after
 * construction. Each method forwards its request map and its LiveData and returns nothing, so
 * results are read only through the paired getter.
 */
package com.callalio.hzhomework.students.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetVideoPathResult;
import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;
import com.callalio.hzhomework.students.di.DaggerAnalysisComponent;
import com.callalio.hzhomework.students.famousvideo.PersonalEarnRepository;

import java.util.Map;

import javax.inject.Inject;

public class PersonalLearnViewModel extends ViewModel {

    private MutableLiveData<ErrorBookDetail> errorBookDetail;
    private MutableLiveData<IndividualityAnswer>  individualityAnswer;
    private MutableLiveData<StringDataBean>  recordQuestionResult;
    private MutableLiveData<GetVideoPathResult>  videoPath;
    private MutableLiveData<PowerLevelRate>  powerLevelRate;

    /**
     * Package-private so PersonalLearnViewModel_MembersInjector can assign it, and set in the
     * constructor.
     */
    @Inject
    PersonalEarnRepository repository;

    public PersonalLearnViewModel() {
        // Injection precedes everything else because every load method dereferences repository,
        // which is null until then.
        DaggerAnalysisComponent.create().inject(this);
        errorBookDetail = new MutableLiveData<>();
        individualityAnswer = new MutableLiveData<>();
        recordQuestionResult = new MutableLiveData<>();
        videoPath = new MutableLiveData<>();
        powerLevelRate = new MutableLiveData<>();
    }

    public void loadPowerLevelRate(Map<String, String> request) {
        repository.getPowerLevelRate(request, powerLevelRate);
    }

    public void loadVideoPath(Map<String, String> request) {
        repository.getVideoPath(request, videoPath);
    }

    public MutableLiveData<IndividualityAnswer> getIndividualityAnswer() {
        return individualityAnswer;
    }

    public void loadIndividualityAnswer(Map<String, String> request){
        repository.getIndividualityAnswer(request, individualityAnswer);
    }

    public MutableLiveData<PowerLevelRate> getPowerLevelRate() {
        return powerLevelRate;
    }

    public void loadErrorBookDetail(Map<String, String> request){
        repository.getErrorBookDetail(request, errorBookDetail);
    }

    public MutableLiveData<ErrorBookDetail> getErrorBookDetail() {
        return errorBookDetail;
    }

    public MutableLiveData<StringDataBean> getRecordQuestionResult() {
        return recordQuestionResult;
    }

    public MutableLiveData<GetVideoPathResult> getVideoPath() {
        return videoPath;
    }

    /**
     * recordQuestion sends data rather than fetching it, and its StringDataBean reply lands in
     * recordQuestionResult.
     */
    public void recordQuestion(Map<String, String> request){
        repository.recordQuestion(request, recordQuestionResult);
    }
}
