package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.famouspaper.NextPaperBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Passes the NextPaperBean from getNextPaper unchanged to liveData; the raw t field skips
 * compile-time type checking.
 */
class NextPaperCallback extends BaseCallback<NextPaperBean> {
    final t liveData;
    final FamousPaperRepository repository;

    NextPaperCallback(FamousPaperRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(NextPaperBean result) {
        liveData.a(result);
    }
}
