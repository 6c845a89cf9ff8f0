/*
 * A bottom-sheet dialog offering two share targets and a cancel option. The constructor inflates
 * the layout, places the window at the bottom at full width, and shows each target only when
 * ShareUtil reports its app installed. Tapping a target passes index 0 (left) or 1 (right) to the
 * listener, if one is set, and then closes the dialog. The center option only closes it.
 * showDialog and dismissDialog check the current state first, so repeated calls have no effect.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ShareUtil;

/**
 * 分享平台选择列表dialog
 * 
 */
public class SharePlatformChooseDialog {

	/**
	 * dialog实例
	 */
    private Dialog dialog;

    /**
     * Read at click time, so it can be set any time before the user taps an option; if it is null,
     * a tap just closes the dialog.
     */
    private PlatformSelectListener platformListener;
    
    public interface PlatformSelectListener {

    	/**
    	 * 选择分享平台回调接口
    	 * 
    	 * @param which
    	 *            分享平台选项的序号: 0:微信, 1:QQ
    	 */
        void onPlatformSelected(int which);
    }

    public SharePlatformChooseDialog(Context mContext) {
        this(mContext, true);
    }

    /**
     * isShow controls both back-key cancel and outside-touch cancel; the one-argument constructor
     * passes true.
     */
    public SharePlatformChooseDialog(Context mContext, boolean isShow) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_common_bottom, null);
        dialog = new Dialog(mContext, R.style.margin_dialog);
        dialog.setCancelable(isShow);
        dialog.setCanceledOnTouchOutside(isShow);
        final Window window = dialog.getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
        // full-width sheet as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation_style);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right option is shown only when ShareUtil.isQQInstalled returns true, so index 1 can
        // be chosen only then.
        if (ShareUtil.isQQInstalled(mContext)) {
            view.findViewById(R.id.dialog_common_bottom_tv_right1)
                    .setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.dialog_common_bottom_tv_right1)
                    .setVisibility(View.GONE);
        }
        // The left option follows ShareUtil.isWeChatInstalled the same way and maps to index 0.
        if (ShareUtil.isWeChatInstalled(mContext)) {
            view.findViewById(R.id.dialog_common_bottom_tv_left1)
                    .setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.dialog_common_bottom_tv_left1)
                    .setVisibility(View.GONE);
        }

        view.findViewById(R.id.dialog_common_bottom_tv_left1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (platformListener != null) {
                            platformListener.onPlatformSelected(0);
                        }
                        dismissDialog();
                    }
                });
        view.findViewById(R.id.dialog_common_bottom_tv_right1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (platformListener != null) {
                            platformListener.onPlatformSelected(1);
                        }
                        dismissDialog();
                    }
                });
        // The center option closes the dialog without notifying the listener.
        view.findViewById(R.id.dialog_common_bottom_tv_center1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dismissDialog();
                    }
                });
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is showing, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Shows the dialog only when it is not already visible, so repeated calls do not stack.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    
    public void setPlatformListener(PlatformSelectListener platformListener) {
    	this.platformListener = platformListener;
	}
}
