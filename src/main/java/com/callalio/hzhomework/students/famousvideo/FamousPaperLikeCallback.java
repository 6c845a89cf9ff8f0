package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Serves searchLikePapers for getFamousPaperLikeSearch. liveData is a raw MutableLiveData, so only that method's
 * signature enforces FamousPaperLikeSearch.
 */
class FamousPaperLikeCallback extends BaseCallback<FamousPaperLikeSearch> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    FamousPaperLikeCallback(FamousPaperRepository repository, MutableLiveData liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(FamousPaperLikeSearch result) {
        liveData.postValue(result);
    }
}
