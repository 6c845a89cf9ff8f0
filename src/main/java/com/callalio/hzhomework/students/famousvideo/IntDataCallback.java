package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Receives FamousPaperRepository.submitObjective results; the IntDataBean goes unchanged to liveData,
 * which is held as a raw MutableLiveData.
 */
class IntDataCallback extends BaseCallback<IntDataBean> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    IntDataCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(IntDataBean result) {
        liveData.postValue(result);
    }
}
