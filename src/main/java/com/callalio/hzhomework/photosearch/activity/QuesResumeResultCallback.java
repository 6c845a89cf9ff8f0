package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.network.callback.BaseCallback;

import io.reactivex.ObservableEmitter;

class QuesResumeResultCallback extends BaseCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter callback;

    QuesResumeResultCallback(TeacherSearchResultActivity activity, ObservableEmitter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        // A successful result goes to the callback's onNext() first and then onComplete(). There is no failure
        // override, so errors use ResultCallback's own handling.
        callback.onNext(quesResumeResult);
        callback.onComplete();
    }
}
