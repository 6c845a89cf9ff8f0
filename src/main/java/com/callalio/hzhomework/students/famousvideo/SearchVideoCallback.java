package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Forwards YourOwnerBean unchanged to liveData; the raw MutableLiveData field means its type argument is never
 * checked at compile time.
 */
class SearchVideoCallback extends BaseCallback<YourOwnerBean> {
    final MutableLiveData liveData;
    final VideoRepository repository;

    SearchVideoCallback(VideoRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(YourOwnerBean result) {
        liveData.postValue(result);
    }
}
