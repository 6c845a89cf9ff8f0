/*
 * postValue may be called from any thread; observers get the BoolDataBean later on the main
 * thread, and if several arrive before that dispatch only the newest is delivered.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.presenter.FailureListener;

/**
 * failureListener goes to the BaseCallback constructor and the success result goes unchanged to
 * liveData. Used by BoolDataRepository.modifyUserPhone.
 */
class ModifyUserPhoneCallback extends BaseCallback<BoolDataBean> {
    final MutableLiveData liveData;
    final BoolDataRepository repository;

    ModifyUserPhoneCallback(BoolDataRepository repository, FailureListener failureListener, MutableLiveData liveData
    ) {
        // The failure path is left to BaseCallback, since only onSuccess is overridden here.
        super(failureListener);
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.postValue(result);
    }
}
