package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

import io.reactivex.ObservableEmitter;

class QuesResumeResultCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter emitter;

    QuesResumeResultCallback(TeacherSearchResultActivity activity, ObservableEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        // A successful result goes to the emitter's onNext() first and then onComplete(). There is no failure
        // override, so errors use ResultCallback's own handling.
        emitter.onNext(quesResumeResult);
        emitter.onComplete();
    }
}
