package com.callalio.hzhomewok.basemodule;

import com.callalio.hzhomework.students.R;

/**
 * Layouts of the base module, as ResIds holds its view ids.
 */
public final class LayoutIds {
    public static final int popup_window_ques_cart = R.layout.popup_window_ques_cart;

    public static final int item_ques_cart = R.layout.item_ques_cart;

    private LayoutIds() {
    }
}
