package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetVideoPathResult;
import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;
import com.callalio.hzhomework.students.famousvideo.api.PersonalLearnApi;

import java.util.Map;

/**
 * Every call builds a new callback bound to the given liveData. A null api throws
 * NullPointerException on the first request.
 */
public class PersonalEarnRepository {
    private PersonalLearnApi api;

    public PersonalEarnRepository(PersonalLearnApi personalLearnApi) {
        this.api = personalLearnApi;
    }

    public void getIndividualityAnswer(Map<String, String> queryMap,
                                       androidx.lifecycle.t<IndividualityAnswer> liveData) {
        api.getIndividualityAnswer(queryMap).a(new IndividualityAnswerCallback(this, liveData));
    }

    public void getPowerLevelRate(Map<String, String> queryMap, androidx.lifecycle.t<PowerLevelRate> liveData) {
        api.getPowerLevelRate(queryMap).a(new PowerLevelRateCallback(this, liveData));
    }

    public void getErrorBookDetail(Map<String, String> queryMap, androidx.lifecycle.t<ErrorBookDetail> liveData) {
        // getErrorBookDetail is served by getQuestionListByKpoint, not by an api method of the
        // same name.
        api.getQuestionListByKpoint(queryMap).a(new ErrorBookDetailCallback(this, liveData));
    }

    public void getStringData(Map<String, String> queryMap, t<StringDataBean> liveData) {
        // Sends queryMap to recordQuestion; the StringDataBean reply reaches liveData through
        // StringDataCallback.
        api.recordQuestion(queryMap).a(new StringDataCallback(this, liveData));
    }

    public void getVideoPath(Map<String,String> map, t<GetVideoPathResult> liveData){
        api.getVideoPath(map).a(new VideoPathCallback(this, liveData));
    }
}
