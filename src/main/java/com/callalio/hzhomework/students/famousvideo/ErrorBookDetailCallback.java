package com.callalio.hzhomework.students.famousvideo;

import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * liveData is a raw t, so the compiler never checks it against ErrorBookDetail;
 * getErrorBookDetail's parameter type supplies that check.
 */
class ErrorBookDetailCallback extends BaseCallback<ErrorBookDetail> {
    final androidx.lifecycle.t liveData;
    final PersonalEarnRepository repository;

    ErrorBookDetailCallback(PersonalEarnRepository repository, androidx.lifecycle.t liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(ErrorBookDetail result) {
        liveData.a(result);
    }
}
