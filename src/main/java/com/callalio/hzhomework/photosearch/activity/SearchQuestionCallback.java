package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.http.api.ApiCallback;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import io.reactivex.ObservableEmitter;

/**
 * Only success is handled here. The result is passed to emitter and onComplete is called right after.
 */
class SearchQuestionCallback extends ApiCallback<SearchQuestionData> {
    final TeacherSearchResultActivity activity;
    final ObservableEmitter emitter;

    SearchQuestionCallback(TeacherSearchResultActivity activity, ObservableEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(SearchQuestionData result) {
        emitter.onNext(result);
        emitter.onComplete();
    }
}
