package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

import io.reactivex.ObservableEmitter;

/**
 * Only success is handled. The result is handed to observer, then c is called.
 */
class QuesResumeCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter observer;

    QuesResumeCallback(TeacherSearchResultActivity activity, ObservableEmitter observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onSuccess(QuesResumeResult result) {
        observer.onNext(result);
        observer.onComplete();
    }
}
