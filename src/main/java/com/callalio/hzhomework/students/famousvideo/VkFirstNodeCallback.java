package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Same body as JpFirstNodeCallback: the result goes unchanged to liveData, which is held as
 * an unchecked raw MutableLiveData.
 */
class VkFirstNodeCallback extends BaseCallback<JingpinFirstNode> {
    final MutableLiveData liveData;
    final VideoRepository repository;

    VkFirstNodeCallback(VideoRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(JingpinFirstNode result) {
        liveData.postValue(result);
    }
}
