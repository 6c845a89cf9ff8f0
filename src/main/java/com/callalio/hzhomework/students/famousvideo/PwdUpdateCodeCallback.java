/*
 * Forwards the BoolDataBean from a successful request to liveData by postValue, which queues
 * delivery to observers on the main thread, so onSuccess may run off it.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.presenter.FailureListener;

/**
 * Unlike the single-argument callbacks here, this one passes failureListener to the BaseCallback
 * constructor. Used by BoolDataRepository.sendPwdUpdateCode.
 */
class PwdUpdateCodeCallback extends BaseCallback<BoolDataBean> {
    final MutableLiveData liveData;
    final BoolDataRepository repository;

    PwdUpdateCodeCallback(BoolDataRepository repository, FailureListener failureListener, MutableLiveData liveData
    ) {
        // Error handling is wholly BaseCallback's, given failureListener here; this class adds
        // nothing to it.
        super(failureListener);
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.postValue(result);
    }
}
