package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of one-digit boxes for a verification code. Typing moves to the next box
 * (VerifyTextWatcher), delete on an empty box moves back, and the listener gets the whole code
 * once every box is filled.
 */
public class VerifyEditText extends LinearLayout {
    private static final int DEFAULT_COUNT = 6;

    final List<EditText> editTexts = new ArrayList<>();
    int currentIndex = 0;
    InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete(VerifyEditText view, String content);
    }

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < DEFAULT_COUNT; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            final int index = i;
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editTexts.get(index).length() == 0 && index > 0) {
                    currentIndex = index - 1;
                    editTexts.get(currentIndex).setText("");
                    editTexts.get(currentIndex).requestFocus();
                    return true;
                }
                return false;
            });
            box.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    currentIndex = index;
                }
            });
            box.addTextChangedListener(new VerifyTextWatcher(this));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            addView(box, params);
            editTexts.add(box);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public boolean isInputComplete() {
        for (EditText box : editTexts) {
            if (box.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : editTexts) {
            sb.append(box.getText().toString());
        }
        return sb.toString();
    }

    public void clearContent() {
        for (int i = editTexts.size() - 1; i >= 0; i--) {
            editTexts.get(i).setText("");
        }
        currentIndex = 0;
        editTexts.get(0).requestFocus();
    }
}
