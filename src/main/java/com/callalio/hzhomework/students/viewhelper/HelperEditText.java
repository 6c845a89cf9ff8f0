/*
 * An AppCompatEditText that wraps its input connection so that a deleteSurroundingText call for
 * exactly one character before the cursor becomes DEL key events. Every key event sent through the
 * wrapper, including those, first goes to the optional delete listener and then to the real
 * connection.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 解决EditText(输入框)退格删除的键盘监听回调。
 */
public class HelperEditText extends AppCompatEditText {

	public HelperEditText(Context context) {
		super(context);
	}


	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
		// The true flag allows the wrapper's target to be replaced later with setTarget.
		return new DeleteKeyInputConnection(inputConnection, true);
	}

	private class DeleteKeyInputConnection extends InputConnectionWrapper {

		public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// A call with before 1 and after 0 becomes one DEL down/up pair; other calls are passed
			// on. The up is sent only if the down returned true.
			if (beforeLength==1&&afterLength==0) {
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))&&
						sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			// Longer deletions, or deletions after the cursor, reach the editor without any key
			// event, so the listener does not see them.
			return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			// The listener sees every key event, both down and up and with any key code, not only
			// DEL. Its return value is ignored and the event is always forwarded.
			if (deleteListener!=null) {
				deleteListener.onKey(HelperEditText.this, event.getKeyCode(), event);
			}
			return super.sendKeyEvent(event);
		}
	}
	//创建删除按键监听
    private View.OnKeyListener deleteListener;

    /**
     * Passing null stops the callbacks.
     */
    public void setDeleteEventListener(View.OnKeyListener listener){
        deleteListener = listener;
    }
}
