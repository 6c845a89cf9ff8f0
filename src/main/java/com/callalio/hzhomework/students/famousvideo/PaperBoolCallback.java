package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by FamousPaperRepository.isCollected; the BoolDataBean goes unchanged into liveData,
 * which is held as a raw MutableLiveData.
 */
class PaperBoolCallback extends BaseCallback<BoolDataBean> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    PaperBoolCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.postValue(result);
    }
}
