package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Receives submitObjective results for getIntData; the IntDataBean goes unchanged to liveData,
 * which is held as a raw t.
 */
class IntDataCallback extends BaseCallback<IntDataBean> {
    final t liveData;
    final FamousPaperRepository repository;

    IntDataCallback(FamousPaperRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(IntDataBean result) {
        liveData.a(result);
    }
}
