package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famouspaper.AnswerRecordResult;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Forwards the AnswerRecordResult from getAnswerRecord unchanged; the raw MutableLiveData field leaves the type
 * pairing to that repository method.
 */
class AnswerRecordCallback extends BaseCallback<AnswerRecordResult> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    AnswerRecordCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(AnswerRecordResult result) {
        liveData.postValue(result);
    }
}
