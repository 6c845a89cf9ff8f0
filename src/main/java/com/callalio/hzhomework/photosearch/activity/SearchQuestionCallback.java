package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.http.api.ApiCallback;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import io.reactivex.ObservableEmitter;

/**
 * Only success is handled here. The result is passed to observer and onComplete is called right after.
 */
class SearchQuestionCallback extends ApiCallback<SearchQuestionData> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter observer;

    SearchQuestionCallback(TeacherSearchResultActivity activity, ObservableEmitter observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onSuccess(SearchQuestionData result) {
        observer.onNext(result);
        observer.onComplete();
    }
}
