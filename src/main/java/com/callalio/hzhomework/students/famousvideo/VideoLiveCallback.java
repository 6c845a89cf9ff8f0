package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Shared by getAllVideoList; each successful YourOwnerBean is passed as received to the holder
 * given.
 */
class VideoLiveCallback extends BaseCallback<YourOwnerBean> {
    private final androidx.lifecycle.t<YourOwnerBean> liveData;

    /*package*/ VideoLiveCallback(VideoRepository repository, t<YourOwnerBean> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(YourOwnerBean data) {
        liveData.a(data);
    }
}
