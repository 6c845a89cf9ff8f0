package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.module.core.net.callback.ApiCallback;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import d.a.k_2;

/**
 * Only success is handled here. The result is passed to observer and c is called right after.
 */
class SearchQuestionCallback extends ApiCallback<SearchQuestionData> {
    final TeacherSearchResultActivity activity;
    final k_2 observer;

    SearchQuestionCallback(TeacherSearchResultActivity activity, k_2 observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public void onSuccess(SearchQuestionData result) {
        observer.a(result);
        observer.c();
    }
}
