/*
 * Carries the reply to FamousPaperRepository.correct into the caller's StringDataBean LiveData,
 * with no FailureListener given to BaseCallback.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by FamousPaperRepository.correct; the StringDataBean reply goes unchanged into
 * liveData.
 */
class PaperStatusCallback extends BaseCallback<StringDataBean> {
    final MutableLiveData liveData;
    /**
     * Holds the repository that created this callback, keeping it reachable for as long as the
     * callback itself is.
     */
    final FamousPaperRepository repository;

    PaperStatusCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(StringDataBean result) {
        liveData.postValue(result);
    }
}
