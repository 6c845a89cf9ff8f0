/*
 * Adapts a network callback for YourOwnerBean responses into LiveData: each successful result is
 * posted to the MutableLiveData given at construction, and other callback handling comes from
 * BaseCallback.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

class VideoLiveCallback extends BaseCallback<YourOwnerBean> {
    private final androidx.lifecycle.MutableLiveData<YourOwnerBean> liveData;

    /*package*/ VideoLiveCallback(VideoRepository repository, MutableLiveData<YourOwnerBean> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(YourOwnerBean data) {
        // postValue may be called from any thread; observers get the value on the main thread, and
        // only the latest of several quick posts is delivered.
        liveData.postValue(data);
    }
}
