package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.presenter.FailureListener;

/**
 * failureListener goes to the BaseCallback constructor and the success result goes unchanged to
 * liveData. Used by updateBool for validatePhone.
 */
class BoolCallbackD extends BaseCallback<BoolDataBean> {
    final t liveData;
    final BoolDataRepository repository;

    BoolCallbackD(BoolDataRepository repository, FailureListener failureListener, t liveData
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
