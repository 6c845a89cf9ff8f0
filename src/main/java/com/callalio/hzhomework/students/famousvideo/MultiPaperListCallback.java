package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Serves searchLikePapersPage for getMultiPaperList. The result passes unchanged to liveData, and
 * its raw t type leaves checking to the caller.
 */
class MultiPaperListCallback extends BaseCallback<GetMultiPaperListResult> {
    final t liveData;
    final FamousPaperRepository repository;

    MultiPaperListCallback(FamousPaperRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(GetMultiPaperListResult result) {
        liveData.a(result);
    }
}
