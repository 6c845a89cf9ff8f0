package com.callalio.hzhomework.students.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next field once a group of the activation code is complete.
 */
public class AutoFocusTextWatcher implements TextWatcher {
    /** Characters in one group of the activation code. */
    private static final int GROUP_LENGTH = 4;

    private final EditText nextEditText;

    public AutoFocusTextWatcher(EditText nextEditText) {
        this.nextEditText = nextEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() >= GROUP_LENGTH && nextEditText != null) {
            nextEditText.requestFocus();
        }
    }
}
