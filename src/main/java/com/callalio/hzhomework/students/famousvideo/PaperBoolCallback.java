package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Used by updatePaperBool for the isCollected call; the BoolDataBean goes unchanged into liveData,
 * which is held as a raw t.
 */
class PaperBoolCallback extends BaseCallback<BoolDataBean> {
    final t liveData;
    final FamousPaperRepository repository;

    PaperBoolCallback(FamousPaperRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(BoolDataBean result) {
        liveData.a(result);
    }
}
