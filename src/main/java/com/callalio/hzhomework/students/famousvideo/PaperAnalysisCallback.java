/*
 * Carries the reply to FamousPaperRepository.getPaperAnalysis from the network callback into the
 * caller's LiveData.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famouspaper.PaperAnalysisResult;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Forwards PaperAnalysisResult unchanged to liveData; getPaperAnalysis's MutableLiveData<PaperAnalysisResult>
 * parameter is the only compile-time type check.
 */
class PaperAnalysisCallback extends BaseCallback<PaperAnalysisResult> {
    final MutableLiveData liveData;
    final FamousPaperRepository repository;

    PaperAnalysisCallback(FamousPaperRepository repository, MutableLiveData liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }

    /**
     * postValue may be called from any thread and the value reaches observers on the main thread.
     * If another post lands before dispatch, only the latest value is delivered.
     */
    @Override
    public void onSuccess(PaperAnalysisResult result) {
        liveData.postValue(result);
    }
}
