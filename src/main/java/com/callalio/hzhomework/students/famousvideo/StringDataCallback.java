package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by PersonalEarnRepository.recordQuestion; liveData is a raw MutableLiveData, so type agreement rests
 * on that caller.
 */
class StringDataCallback extends BaseCallback<StringDataBean> {
    final MutableLiveData liveData;
    final PersonalEarnRepository repository;

    StringDataCallback(PersonalEarnRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(StringDataBean result) {
        liveData.postValue(result);
    }
}
