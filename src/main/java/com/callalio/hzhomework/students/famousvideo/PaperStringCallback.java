/*
 * Wraps the deleteImage reply so it can be posted into a LiveData. Its body matches
 * PaperStatusCallback and differs only in which repository method builds it.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Receives FamousPaperRepository.deleteImage results; the StringDataBean goes unchanged to the
 * raw-typed liveData.
 */
class PaperStringCallback extends BaseCallback<StringDataBean> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    PaperStringCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    /**
     * postValue works whether or not onSuccess runs on the main thread, whereas setValue would
     * throw when called off it.
     */
    @Override
    public void onSuccess(StringDataBean result) {
        liveData.postValue(result);
    }
}
