package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famouspaper.NextPaperBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Passes the NextPaperBean from getNextPaper unchanged to liveData; the raw MutableLiveData field skips
 * compile-time type checking.
 */
class NextPaperCallback extends BaseCallback<NextPaperBean> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    NextPaperCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(NextPaperBean result) {
        liveData.postValue(result);
    }
}
