/*
 * Long-press callback that closes the floating player by passing its stored context to
 * FloatWindowManager.dismiss.
 */
package com.callalio.gkbb.view.floatview;

import android.content.Context;

/**
 * @className: FloatCloseListener
 * @classDescription: 关闭悬浮播放器
 */
final class FloatCloseListener implements OnFloatLongClickListener {
    final Context context;

    FloatCloseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFloatLongClick() {
        FloatWindowManager.dismiss(context);
    }
}
