/*
 * Copies each selection the wheel reports into the dialog's selectedPosition and selectedItem
 * fields, replacing the previous pair.
 */
package com.callalio.gkbb.view.wheelview.widget;

/**
 *      描  述：滑轮控件选中项监听，记录选中的位置和数据
 */

class WheelViewDialogListener implements WheelView.OnWheelSelectListener {
    final WheelViewDialog dialog;

    WheelViewDialogListener(WheelViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(int position, Object item) {
        dialog.selectedPosition = position;
        dialog.selectedItem = item;
    }
}
