/*
 * Key listener for an AppraiseTipDialog that consumes the back key by returning true; every other
 * key returns false and gets normal handling.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlocker implements DialogInterface.OnKeyListener {
    final AppraiseTipDialog owner;

    BackKeyBlocker(AppraiseTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽手机返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
