/*
 * Posts the GetUnreadMsgCount reply to MessageRepository.getUnreadMsgCount unchanged into the
 * caller's LiveData. BaseCallback is built with no FailureListener, and the raw field type leaves
 * the compile-time check to that method's parameter.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.http.common.BaseCallback;

class UnreadMsgCountCallback extends BaseCallback<GetUnreadMsgCount> {
    final MutableLiveData liveData;
    final MessageRepository repository;

    UnreadMsgCountCallback(MessageRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(GetUnreadMsgCount result) {
        liveData.postValue(result);
    }
}
