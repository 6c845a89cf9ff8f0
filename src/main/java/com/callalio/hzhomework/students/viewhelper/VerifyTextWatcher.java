/*
 * After each text change in a box of a VerifyEditText, it moves focus to the next box if the text
 * is non-empty and a later box exists. It then reports the full content to the input-complete
 * listener if the view says input is complete and a listener is set. The index and box list belong
 * to VerifyEditText and are changed here directly.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyTextWatcher implements TextWatcher {

	final VerifyEditText verifyEditText;

	VerifyTextWatcher(VerifyEditText verifyEditText) {
		this.verifyEditText = verifyEditText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, with four boxes and currentIndex 3, no move happens and the index stays on
		// the last box. Empty text, as after a deletion, never moves focus back here.
		if (!s.toString().isEmpty() && verifyEditText.currentIndex < verifyEditText.editTexts.size() - 1) {
			verifyEditText.currentIndex++;
			verifyEditText.editTexts.get(verifyEditText.currentIndex)
					.requestFocus();
		}
		// This runs after the move on every change, so the listener may be called again on later
		// edits while input stays complete.
		if (verifyEditText.isInputComplete() && verifyEditText.inputCompleteListener != null) {
			verifyEditText.inputCompleteListener.inputComplete(verifyEditText, verifyEditText.getContent());
		}
	}
}
