package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Same body as SearchVideoCallback: YourOwnerBean goes unchanged to liveData, which is held as an
 * unchecked raw MutableLiveData.
 */
class SpecialVideoListCallback extends BaseCallback<YourOwnerBean> {
    final MutableLiveData liveData;
    final VideoRepository repository;

    SpecialVideoListCallback(VideoRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(YourOwnerBean result) {
        liveData.postValue(result);
    }
}
