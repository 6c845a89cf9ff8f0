package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.http.api.ApiCallback;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import d.a.k;

class SearchQuestionCallback2 extends ApiCallback<SearchQuestionData> {
    final TeacherSearchResultActivity activity;
    final k callback;

    SearchQuestionCallback2(TeacherSearchResultActivity activity, k callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SearchQuestionData searchQuestionData) {
        // A successful result goes to the callback's a() first and then c(). There is no failure
        // override, so errors use ApiCallback's own handling.
        callback.a(searchQuestionData);
        callback.c();
    }
}
