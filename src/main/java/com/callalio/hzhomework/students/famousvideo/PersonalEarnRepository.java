/*
 * Sends five learning requests through PersonalLearnApi, each enqueued with a callback that posts
 * the reply unchanged into the LiveData the caller passed. The methods return nothing, so callers
 * read results by observing their LiveData, and api, set only by the constructor, is the sole
 * state. Several parameters spell out androidx.lifecycle.MutableLiveData in full, though the
 * import makes the short name refer to the same class.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetVideoPathResult;
import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;
import com.callalio.hzhomework.students.famousvideo.api.PersonalLearnApi;

import java.util.Map;

public class PersonalEarnRepository {
    private PersonalLearnApi api;

    public PersonalEarnRepository(PersonalLearnApi personalLearnApi) {
        this.api = personalLearnApi;
    }

    public void getIndividualityAnswer(Map<String, String> queryMap,
                                       androidx.lifecycle.MutableLiveData<IndividualityAnswer> liveData) {
        api.getIndividualityAnswer(queryMap).enqueue(new IndividualityAnswerCallback(this, liveData));
    }

    public void getPowerLevelRate(Map<String, String> queryMap, androidx.lifecycle.MutableLiveData<PowerLevelRate> liveData) {
        api.getPowerLevelRate(queryMap).enqueue(new PowerLevelRateCallback(this, liveData));
    }

    /**
     * getErrorBookDetail calls getQuestionListByKpoint on the api, so its name does not match the
     * endpoint, but the reply is still an ErrorBookDetail.
     */
    public void getErrorBookDetail(Map<String, String> queryMap, androidx.lifecycle.MutableLiveData<ErrorBookDetail> liveData) {
        api.getQuestionListByKpoint(queryMap).enqueue(new ErrorBookDetailCallback(this, liveData));
    }

    public void recordQuestion(Map<String, String> queryMap, MutableLiveData<StringDataBean> liveData) {
        api.recordQuestion(queryMap).enqueue(new StringDataCallback(this, liveData));
    }

    public void getVideoPath(Map<String,String> map, MutableLiveData<GetVideoPathResult> liveData){
        api.getVideoPath(map).enqueue(new VideoPathCallback(this, liveData));
    }
}
