package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Forwards FamousSubjectBean unchanged to liveData; the raw MutableLiveData field means its type argument is
 * never checked at compile time.
 */
class FamousSubjectCallback extends BaseCallback<FamousSubjectBean> {
    final MutableLiveData liveData;
    final VideoRepository repository;

    FamousSubjectCallback(VideoRepository repository, MutableLiveData liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(FamousSubjectBean result) {
        liveData.postValue(result);
    }
}
