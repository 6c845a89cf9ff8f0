package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.http.api.ApiCallback;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import io.reactivex.ObservableEmitter;

class FreshSearchQuestionCallback extends ApiCallback<SearchQuestionData> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter emitter;

    FreshSearchQuestionCallback(TeacherSearchResultActivity activity, ObservableEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(SearchQuestionData searchQuestionData) {
        // A successful result goes to the emitter's onNext() first and then onComplete(). There is no failure
        // override, so errors use ApiCallback's own handling.
        emitter.onNext(searchQuestionData);
        emitter.onComplete();
    }
}
