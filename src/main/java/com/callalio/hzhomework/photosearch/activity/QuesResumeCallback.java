/*
 * Bridges a network callback into an RxJava Observable: the emitter captured at construction
 * receives the server's single result, which ends that stream.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

import io.reactivex.ObservableEmitter;

/**
 * Only success is handled. The result is handed to emitter, then onComplete is called.
 */
class QuesResumeCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter emitter;

    QuesResumeCallback(TeacherSearchResultActivity activity, ObservableEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(QuesResumeResult result) {
        // onNext must come before onComplete, since an emitter ignores items after completion.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
