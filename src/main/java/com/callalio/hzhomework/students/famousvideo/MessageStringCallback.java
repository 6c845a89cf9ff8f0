package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Receives MessageRepository.getOssUrl results. The raw MutableLiveData field means liveData's type argument
 * is not checked at compile time.
 */
class MessageStringCallback extends BaseCallback<StringDataBean> {
    final MutableLiveData liveData;
    final MessageRepository repository;

    MessageStringCallback(MessageRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(StringDataBean result) {
        liveData.postValue(result);
    }
}
