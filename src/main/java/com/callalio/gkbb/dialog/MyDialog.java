/*
 * Builds and at once shows a dialog with a title and two buttons from the exit_dialog layout,
 * painted with night or day colour resources. The constructor inflates the layout, styles it,
 * creates an empty AlertDialog, shows it and then installs the inflated view. Callers afterwards
 * fill in the title, button labels and click listeners. show and dismiss act on that one dialog
 * and only when its visibility would change.
 */
package com.callalio.gkbb.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.callalio.gkbb.utils.CommonUtil;

public class MyDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView cancelView;
    /**
     * Looked up once in the constructor; the setters below still check each for null before use.
     */
    private TextView ensureView;

    public MyDialog(Context mContext) {
        this(mContext, true);
    }

    /**
     * isCancelable sets both back-key cancelling and cancelling by touching outside;
     * MyDialog(Context) passes true.
     */
    public MyDialog(Context mContext, boolean isCancelable) {
        View contentView = LayoutInflater.from(mContext).inflate(LayoutRes.exit_dialog,
                null);
        LinearLayout layout = (LinearLayout) contentView
                .findViewById(ResourceIds.li_all);
        titleView = contentView.findViewById(ResourceIds.tv_title);
        cancelView = contentView.findViewById(ResourceIds.tv_cancel);
        ensureView = contentView.findViewById(ResourceIds.tv_ensure);
        View divider1 = contentView.findViewById(ResourceIds.divider);
        View divider2 = contentView.findViewById(ResourceIds.divider2);

        // Night mode picks the _night variant of each colour resource; apart from that both
        // branches build identical shapes.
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
            GradientDrawable drawablesure3 =
                    createCornerDrawable(3,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_3_night), 5);
            // State-list background for the ensure button: the bgcolor_8 shape goes first and the
            // bgcolor_3 shape fills the remaining two slots, with code 3 rounding its bottom-right
            // corner.
            Drawable buttonDrawablesure = CommonUtil.createStateListDrawable(mContext, drawablesure2, drawablesure3, drawablesure3);
            ensureView.setBackgroundDrawable(buttonDrawablesure);
            GradientDrawable drawablesure4 =
                    createCornerDrawable(4,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_8_night), 5);
            GradientDrawable drawablecancle3 =
                    createCornerDrawable(4,
                            mContext.getResources().getColor(ColorResourceIds.bgcolor_3_night), 5);
            // Cancel gets the same treatment with code 4, rounding its bottom-left corner instead.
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
            titleView.setTextColor(mContext.getResources().getColor(ColorResourceIds.bgcolor_0));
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
        // An exception from show() is printed and swallowed, so the object is still built and the
        // content still attached.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content is set after show() because an AlertDialog creates its default layout on first
        // show, which would overwrite a view set beforehand.
        dialog.setContentView(contentView);

    }

    /**
     * gravity 为 3 时右下角为圆角，为 4 时左下角为圆角
     */
    private GradientDrawable createCornerDrawable(int gravity, int bgcolor, int radius) {
        // Fills a shape with bgcolor and rounds a single corner by radius px; the eight-slot array
        // holds an x,y pair per corner, so code 3 sets slots 4 and 5 and code 4 sets slots 6 and
        // 7. The constructor passes only 3 and 4, with radius 5.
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

    public void dismiss() {
        // Guarded so dismissing an already hidden dialog does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Needed only to redisplay after dismiss(), since construction already shows the dialog.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 设置dialog标题文字
     */
    public void setTitle(String title) {
        // Ignored when titleView is null.
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * 设置点击确认按钮的监听器
     */
    public void setEnsureButton(String name, View.OnClickListener listsure) {
        // The buttons have no click handling until these setters run, and nothing here closes the
        // dialog on a click, so the listener must call dismiss() itself if needed.
        if (null != ensureView) {
            ensureView.setText(name);
            ensureView.setOnClickListener(listsure);
        }
    }

    /**
     * 设置点击取消按钮的监听器
     */
    public void setCancelButton(String name, View.OnClickListener listcancel) {
        // A later call replaces both the label and the listener set earlier.
        if (null != cancelView) {
            cancelView.setText(name);
            cancelView.setOnClickListener(listcancel);
        }
    }
}
