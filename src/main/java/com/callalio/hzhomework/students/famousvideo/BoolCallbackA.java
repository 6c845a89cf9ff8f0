package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.presenter.FailureListener;

/**
 * Unlike the single-argument callbacks here, this one passes failureListener to the BaseCallback
 * constructor. Used by submitBool for sendPwdUpdateCode.
 */
class BoolCallbackA extends BaseCallback<BoolDataBean> {
    final t liveData;
    final BoolDataRepository repository;

    BoolCallbackA(BoolDataRepository repository, FailureListener failureListener, t liveData
    ) {
        super(failureListener);
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.a(result);
    }
}
