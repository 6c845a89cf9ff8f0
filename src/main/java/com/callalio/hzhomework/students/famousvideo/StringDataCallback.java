package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by getStringData for the recordQuestion call; liveData is a raw t, so type agreement rests
 * on that caller.
 */
class StringDataCallback extends BaseCallback<StringDataBean> {
    final t liveData;
    final PersonalEarnRepository repository;

    StringDataCallback(PersonalEarnRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(StringDataBean result) {
        liveData.a(result);
    }
}
