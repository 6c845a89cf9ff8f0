/*
 * Builds and at once shows a styled dialog with a minute picker wheel, a title and two buttons,
 * coloured for night or day mode. The constructor inflates the layout, wires the wheel through
 * initWheel, paints the views, creates an empty AlertDialog, shows it and only then installs the
 * inflated content. Callers then set the title, the button labels and their click listeners, and
 * read the chosen number with getSelectedValue. show and dismiss toggle that one dialog instance.
 */
package com.callalio.gkbb.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.ui.audio.adapter.CountDownWheelAdapter;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.view.wheelview.widget.WheelView;

import java.util.ArrayList;

public class CustomCountDownDialog {
    private Dialog dialog;
    private TextView titleView;
    private TextView cancelView;
    /**
     * Package-visible, unlike the other views, so other classes in this package can reach the
     * confirm button.
     */
    TextView ensureView;
    private WheelView wheelView;

    /**
     * Returns the wheel's 61 entries, the strings "0" through "60", where index i holds
     * String.valueOf(i), so a wheel position equals the number shown.
     */
    private ArrayList<String> buildNumberList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= 60; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public CustomCountDownDialog(Context mContext) {
        this(mContext, true);
    }

    /**
     * isCancelable drives both back-key cancelling and cancelling on an outside touch; the
     * one-argument constructor passes true.
     */
    public CustomCountDownDialog(Context mContext, boolean isCancelable) {
        View contentView = LayoutInflater.from(mContext).inflate(LayoutRes.custom_count_down,
                null);
        initWheel(mContext, contentView);
        LinearLayout layout = (LinearLayout) contentView
                .findViewById(ResourceIds.li_all);
        titleView = contentView.findViewById(ResourceIds.tv_title);
        cancelView = contentView.findViewById(ResourceIds.tv_cancel);
        ensureView = contentView.findViewById(ResourceIds.tv_ensure);
        View divider1 = contentView.findViewById(ResourceIds.divider);
        View divider2 = contentView.findViewById(ResourceIds.divider2);
        // Both branches build the same shapes and differ only in colour resources: a panel
        // background with all corners rounded by 10 px, text colours, state-list button
        // backgrounds and divider colours.
        if (CommonUtil.isNightMode()) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(10);// 设置4个角弧度
            background.setGradientRadius(10);
            background.setColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_8_night));
            layout.setBackgroundDrawable(background);

            titleView.setTextColor(mContext.getResources().getColor(ColorResourceIds.bgcolor_0_night));
            cancelView.setTextColor(mContext.getResources().getColor(ColorResourceIds.txtcolor_1_night));
            ensureView.setTextColor(mContext.getResources().getColor(ColorResourceIds.txtcolor_1_night));
            // 选择按钮背景drawable
            GradientDrawable drawablesure2 =
                    createCornerDrawable(3,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_8_night), 5);
            // The ensure button uses corner code 3, so only its bottom-right corner is rounded by
            // 5 px; the bgcolor_8 shape is passed first and the bgcolor_3 shape fills the other
            // two state-list slots.
            GradientDrawable drawablesure3 =
                    createCornerDrawable(3,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_3_night), 5);
            Drawable buttonDrawablesure = CommonUtil.createStateListDrawable(mContext, drawablesure2, drawablesure3, drawablesure3);
            ensureView.setBackgroundDrawable(buttonDrawablesure);
            // The cancel button mirrors this with code 4, rounding only its bottom-left corner.
            GradientDrawable drawablesure4 =
                    createCornerDrawable(4,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_8_night), 5);
            GradientDrawable drawablecancle3 =
                    createCornerDrawable(4,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_3_night), 5);
            Drawable buttonDrawablecance = CommonUtil.createStateListDrawable(mContext, drawablesure4, drawablecancle3, drawablecancle3);
            cancelView.setBackgroundDrawable(buttonDrawablecance);
            divider1.setBackgroundColor(
                    mContext.getResources().getColor(ColorResourceIds.bgcolor_2_night));
            divider2.setBackgroundColor(
                    mContext.getResources().getColor(ColorResourceIds.bgcolor_2_night));
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(10);// 设置4个角弧度
            background.setGradientRadius(10);
            background.setColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_8));
            layout.setBackgroundDrawable(background);
            titleView.setTextColor(mContext.getResources().getColor(ColorResourceIds.shallow_black));
            cancelView.setTextColor(mContext.getResources().getColor(ColorResourceIds.txtcolor_1));
            ensureView.setTextColor(mContext.getResources().getColor(ColorResourceIds.txtcolor_1));
            // 选择按钮背景drawable
            GradientDrawable drawablesure2 =
                    createCornerDrawable(3,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_8), 5);
            GradientDrawable drawablesure3 =
                    createCornerDrawable(3,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_3), 5);
            Drawable buttonDrawablesure = CommonUtil.createStateListDrawable(mContext, drawablesure2, drawablesure3, drawablesure3);
            ensureView.setBackgroundDrawable(buttonDrawablesure);
            GradientDrawable drawablesure4 =
                    createCornerDrawable(4,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_8), 5);
            GradientDrawable drawablecancle3 =
                    createCornerDrawable(4,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_3), 5);
            Drawable buttonDrawablecance = CommonUtil.createStateListDrawable(mContext, drawablesure4, drawablecancle3, drawablecancle3);
            cancelView.setBackgroundDrawable(buttonDrawablecance);
            divider1.setBackgroundColor(
                    mContext.getResources().getColor(ColorResourceIds.bgcolor_2));
            divider2.setBackgroundColor(
                    mContext.getResources().getColor(ColorResourceIds.bgcolor_2));
        }

        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        // A failing show() is only printed, so construction still finishes and setContentView
        // still runs.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setContentView must follow show(): an AlertDialog builds its own default layout the
        // first time it is shown, which would replace content set earlier.
        dialog.setContentView(contentView);

    }

    /**
     * gravity 为 3 时右下角为圆角，为 4 时左下角为圆角
     */
    private GradientDrawable createCornerDrawable(int gravity, int bgcolor, int radius) {
        // Each corner takes an x,y radius pair in the order noted below, so code 3 fills slots 4
        // and 5 and code 4 fills slots 6 and 7; the constructor passes only 3 and 4, always with
        // radius 5.
        GradientDrawable drawable = new GradientDrawable();
        // 设置矩形填充颜色
        drawable.setColor(bgcolor);
        // 左上、右上、右下、左下
        float[] cornerRadii = null;
        if (gravity == 3)
            cornerRadii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
        if (gravity == 4)
            cornerRadii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
        // 设置矩形四个圆角半径
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }

    /**
     * Binds the number list to the wheel found in layout, shows five rows at a time, styles the
     * rows, adds the "分" label and registers a CountDownWheelListener that receives this dialog.
     */
    private void initWheel(Context context, View layout) {
        wheelView = layout.findViewById(ResourceIds.my_wheelview);
        wheelView.setWheelAdapter(new CountDownWheelAdapter(context)); // 文本数据源
        wheelView.setWheelSize(5); // 选项个数，奇数
        wheelView.setSkin(WheelView.WheelSkin.Holo); // Holo皮肤
        wheelView.setWheelData(buildNumberList());  // 数据集合

        // Because index equals value in buildNumberList, this preselects the value 2.
        wheelView.setSelection(2);

        // Normal and selected rows share the 7dp text size and differ only in colour, #666666
        // against #32CA73.
        WheelView.WheelStyle style = new WheelView.WheelStyle();
        style.backgroundColor = Color.TRANSPARENT;
        style.textSize = DensityUtils.dp2px(7f);
        style.textColor = Color.parseColor("#666666");
        style.selectedTextColor = Color.parseColor("#32CA73");
        style.selectedTextSize = DensityUtils.dp2px(7f);
        wheelView.setStyle(style);
        wheelView.setExtraText("分", Color.parseColor("#999999"), DensityUtils.dp2px(14f), 70);

        wheelView.setOnWheelItemSelectedListener(new CountDownWheelListener(this));

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The constructor already shows the dialog, so this only brings it back after dismiss(); a
     * visible dialog is left alone.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 设置dialog标题文字
     */
    public void setTitle(String title) {
        // Skipped when the layout supplied no tv_title view.
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * 设置点击确认按钮的监听器
     */
    public void setEnsureButton(String name, View.OnClickListener listsure) {
        if (null != ensureView) {
            ensureView.setText(name);
            // Nothing in this class closes the dialog on a click, so the listener must call
            // dismiss() itself if the dialog should close.
            ensureView.setOnClickListener(listsure);
        }
    }

    /**
     * 设置点击取消按钮的监听器
     */
    public void setCancelButton(String name, View.OnClickListener listcancel) {
        if (null != cancelView) {
            cancelView.setText(name);
            cancelView.setOnClickListener(listcancel);
        }
    }

    /**
     * Reads the adapter's item at the wheel's current position and parses it; with the 0 to 60
     * list, position 15 gives "15" and returns 15. Returns 0 when there is no wheel or the text is
     * not a number.
     */
    public int getSelectedValue() {
        int value = 0;
        if (null != wheelView) {
            // The cast relies on the adapter being the CountDownWheelAdapter set in initWheel.
            final String selectItem = ((CountDownWheelAdapter) wheelView.getAdapter()).getItem(wheelView.getCurrentPosition());
            try {
                value = Integer.parseInt(selectItem);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
