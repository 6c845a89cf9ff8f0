package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Receives getOssUrl results for getMessageString. The raw t field means liveData's type argument
 * is not checked at compile time.
 */
class MessageStringCallback extends BaseCallback<StringDataBean> {
    final t liveData;
    final MessageRepository repository;

    MessageStringCallback(MessageRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(StringDataBean result) {
        liveData.a(result);
    }
}
