/*
 * Filters an EditText so only characters in the range U+4E00–U+9FA5 remain. After every edit,
 * afterTextChanged strips all other characters and writes the result back into the same Editable.
 */
package com.callalio.hzhomework.students.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ChineseOnlyTextWatcher implements TextWatcher {
    private EditText editText = null;
    /**
     * Negated class that matches any single character outside U+4E00–U+9FA5, so replaceAll removes
     * digits, Latin letters, spaces and punctuation alike.
     */
    private String nonChineseRegex = "[^\u4E00-\u9FA5]";
    private String filterRegex;

    public ChineseOnlyTextWatcher(EditText editText) {
        this.editText = editText;
        filterRegex = nonChineseRegex;
    }

    private String stripMatches(String regex, String input) {
        return input.replaceAll(regex, "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        s = stripMatches(filterRegex, s);
        // The watcher detaches itself before replace, since replace fires afterTextChanged again
        // and would re-enter this method.
        editText.removeTextChangedListener(this);
        editable.replace(0, editable.length(), s.trim());
        editText.addTextChangedListener(this);
    }
}
