package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.http.api.ApiCallback;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import io.reactivex.ObservableEmitter;

class FreshSearchQuestionCallback extends ApiCallback<SearchQuestionData> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter callback;

    FreshSearchQuestionCallback(TeacherSearchResultActivity activity, ObservableEmitter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SearchQuestionData searchQuestionData) {
        // A successful result goes to the callback's onNext() first and then onComplete(). There is no failure
        // override, so errors use ApiCallback's own handling.
        callback.onNext(searchQuestionData);
        callback.onComplete();
    }
}
