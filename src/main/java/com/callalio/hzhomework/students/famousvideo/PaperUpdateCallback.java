package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by addOrCancelPaper; the BoolDataBean from addOrCancelCollect is passed unchanged into
 * liveData.
 */
class PaperUpdateCallback extends BaseCallback<BoolDataBean> {
    final t liveData;
    final FamousPaperRepository repository;

    PaperUpdateCallback(FamousPaperRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.a(result);
    }
}
