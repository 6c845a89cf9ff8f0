package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Forwards FamousSubjectBean unchanged to liveData; the raw t field means its type argument is
 * never checked at compile time.
 */
class FamousSubjectCallback extends BaseCallback<FamousSubjectBean> {
    final t liveData;
    final VideoRepository repository;

    FamousSubjectCallback(VideoRepository repository, t liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(FamousSubjectBean result) {
        liveData.a(result);
    }
}
