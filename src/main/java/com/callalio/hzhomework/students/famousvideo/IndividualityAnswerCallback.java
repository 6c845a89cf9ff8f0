package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Because the field is a raw t, only getIndividualityAnswer's t<IndividualityAnswer> parameter
 * ties the result type to liveData at compile time.
 */
class IndividualityAnswerCallback extends BaseCallback<IndividualityAnswer> {
    final t liveData;
    final PersonalEarnRepository repository;

    IndividualityAnswerCallback(PersonalEarnRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(IndividualityAnswer result) {
        liveData.a(result);
    }
}
