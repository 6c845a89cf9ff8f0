package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Forwards JingpinFirstNode unchanged to liveData; the raw MutableLiveData field means its type argument is
 * never checked at compile time.
 */
class JpFirstNodeCallback extends BaseCallback<JingpinFirstNode> {
    final MutableLiveData liveData;
    final VideoRepository repository;

    JpFirstNodeCallback(VideoRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(JingpinFirstNode result) {
        liveData.postValue(result);
    }
}
