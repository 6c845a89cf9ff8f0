package com.callalio.gkbb.view.wheelview.widget;

/**
 * Holds the latest wheel selection for a picker dialog; WheelViewDialogListener writes it.
 */
public class WheelViewDialog {

    int selectedPosition;
    Object selectedItem;
}
