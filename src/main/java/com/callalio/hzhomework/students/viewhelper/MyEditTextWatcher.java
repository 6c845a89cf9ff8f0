package com.callalio.hzhomework.students.viewhelper;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps MyEditText's clear icon in step with its text: shown while there is text, hidden when it
 * is empty.
 */
class MyEditTextWatcher implements TextWatcher {
    private final MyEditText editText;

    MyEditTextWatcher(MyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.updateClearIcon();
    }
}
