package com.callalio.hzhomework.students.famousvideo;

import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * liveData is a raw MutableLiveData, so the compiler never checks it against ErrorBookDetail;
 * getErrorBookDetail's parameter type supplies that check.
 */
class ErrorBookDetailCallback extends BaseCallback<ErrorBookDetail> {
    final androidx.lifecycle.MutableLiveData liveData;
    final PersonalEarnRepository repository;

    ErrorBookDetailCallback(PersonalEarnRepository repository, androidx.lifecycle.MutableLiveData liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(ErrorBookDetail result) {
        liveData.postValue(result);
    }
}
