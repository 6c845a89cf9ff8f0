package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.http.callback.ResultCallback;

import d.a.k;

class QuesResumeResultCallback extends ResultCallback<QuesResumeResult> {
    final TeacherSearchResultActivity activity;
    final k callback;

    QuesResumeResultCallback(TeacherSearchResultActivity activity, k callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(QuesResumeResult quesResumeResult) {
        // A successful result goes to the callback's a() first and then c(). There is no failure
        // override, so errors use ResultCallback's own handling.
        callback.a(quesResumeResult);
        callback.c();
    }
}
