package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.GetVideoPathResult;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Passes GetVideoPathResult unchanged to liveData; the raw MutableLiveData field leaves getVideoPath's parameter
 * type as the only compile-time check.
 */
class VideoPathCallback extends BaseCallback<GetVideoPathResult> {
    final MutableLiveData liveData;
    final PersonalEarnRepository repository;

    VideoPathCallback(PersonalEarnRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(GetVideoPathResult result) {
        liveData.postValue(result);
    }
}
