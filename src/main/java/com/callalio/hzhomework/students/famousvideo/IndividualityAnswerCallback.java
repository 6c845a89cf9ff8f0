package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Because the field is a raw MutableLiveData, only getIndividualityAnswer's MutableLiveData<IndividualityAnswer> parameter
 * ties the result type to liveData at compile time.
 */
class IndividualityAnswerCallback extends BaseCallback<IndividualityAnswer> {
    final MutableLiveData liveData;
    final PersonalEarnRepository repository;

    IndividualityAnswerCallback(PersonalEarnRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(IndividualityAnswer result) {
        liveData.postValue(result);
    }
}
