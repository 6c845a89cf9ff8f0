/*
 * Posts the BoolDataBean reply of FamousPaperRepository.addOrCancelPaper unchanged into the
 * caller's LiveData. The raw MutableLiveData field means only that method's
 * MutableLiveData<BoolDataBean> parameter checks the type at compile time.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

class PaperUpdateCallback extends BaseCallback<BoolDataBean> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    PaperUpdateCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.postValue(result);
    }
}
