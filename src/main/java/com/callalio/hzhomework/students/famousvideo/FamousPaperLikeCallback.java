package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Serves searchLikePapers for getFamousPaperLikeSearch. liveData is a raw t, so only that method's
 * signature enforces FamousPaperLikeSearch.
 */
class FamousPaperLikeCallback extends BaseCallback<FamousPaperLikeSearch> {
    final t liveData;
    final FamousPaperRepository repository;

    FamousPaperLikeCallback(FamousPaperRepository repository, t liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(FamousPaperLikeSearch result) {
        liveData.a(result);
    }
}
