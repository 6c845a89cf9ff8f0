package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Serves searchLikePapersPage for getMultiPaperList. The result passes unchanged to liveData, and
 * its raw MutableLiveData type leaves checking to the caller.
 */
class MultiPaperListCallback extends BaseCallback<GetMultiPaperListResult> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    MultiPaperListCallback(FamousPaperRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(GetMultiPaperListResult result) {
        liveData.postValue(result);
    }
}
