package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.net.callback.BaseCallback;

import d.a.k_2;

/**
 * Only success is handled. The result is handed to observer, then c is called.
 */
class QuesResumeCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;
    final k_2 observer;

    QuesResumeCallback(TeacherSearchResultActivity activity, k_2 observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onSuccess(QuesResumeResult result) {
        observer.a(result);
        observer.c();
    }
}
