package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * Same body as YourOwnerCallbackA: YourOwnerBean goes unchanged to liveData, which is held as an
 * unchecked raw t.
 */
class YourOwnerCallbackF extends BaseCallback<YourOwnerBean> {
    final t liveData;
    final VideoRepository repository;

    YourOwnerCallbackF(VideoRepository repository, t liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(YourOwnerBean result) {
        liveData.a(result);
    }
}
