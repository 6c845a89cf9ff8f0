package com.callalio.gkbb.view.floatview;

/**
 * @className: OnFloatLongClickListener
 * @classDescription: 长按悬浮播放器回调
 */
public interface OnFloatLongClickListener {

    /**
     * Fired only on a long press that was not preceded by a drag.
     */
    public void onFloatLongClick();
}
