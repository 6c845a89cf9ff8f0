package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽 NoMoreTipsDialog 返回键的监听器
 */

class NoMoreTipsKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * The NoMoreTipsDialog instance which holds the listener.
	 */
	final NoMoreTipsDialog dialog;

	NoMoreTipsKeyListener(NoMoreTipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false; // pass on to be processed as normal
		}
	}
}
