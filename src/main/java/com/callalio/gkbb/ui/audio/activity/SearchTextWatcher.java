/*
 * Watches the search input: it shows the clear button only while there is non-blank text, and it
 * resets paging after every edit.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final GlobalSearchAty activity;

    SearchTextWatcher(GlobalSearchAty activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String backSeach = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.searchInput.getText().toString().trim()) || backSeach.length() == 0) {
            activity.clearHintImage.setVisibility(View.GONE);
        } else {
            activity.clearHintImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Any edit, including clearing the field in code, makes the next search start at page 1
        // and replace the old results.
        activity.resetPaging();
    }
}
