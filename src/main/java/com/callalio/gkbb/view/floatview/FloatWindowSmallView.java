/*
 * Semi-transparent floating view showing the current audio's icon, which rotates while playing.
 * The constructor inflates the layout and records its width, height and the status bar height in
 * static fields shared with FloatTouchListener. It then wires the touch and long-click listeners
 * to the root layout. The touch listener writes finger coordinates into static fields and calls
 * updateSize and updatePosition. These push the layout params given by setParams to the
 * WindowManager, so setParams must be called before any drag.
 */
package com.callalio.gkbb.view.floatview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.ImageOptions;

/**
 * @className: FloatWindowSmallView
 * @classDescription: "小悬浮窗"
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * 记录系统状态栏的高度
     */
    static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    static float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    static float rawY;

    /**
     * 记录当前手指位置在屏幕上的横坐标的偏移值
     */
    static float touchOffsetX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标的偏移值
     */
    static float touchOffsetY;

    private RelativeLayout rootLayout;

    private Context context;

    /**
     * Set by FloatTouchListener once a drag passes 10 pixels; FloatLongClickListener reads and
     * resets it.
     */
    boolean moved = false;

    private RotateAnimation rotateAnimation;

    private ImageView iconView;

    /**
     * Last item passed to bindAudio; a tap opens its play screen only when this is not null.
     */
    AudioItem audioItem;

    OnFloatLongClickListener longClickListener;

    public FloatWindowSmallView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(LayoutRes.float_window, this);
        rootLayout = findViewById(ResourceIds.re_float_window_all);
        iconView = findViewById(ResourceIds.img_icon);
        //设置半透明
        com.nineoldandroids.view.ViewHelper.setAlpha(rootLayout, 0.7f);
        // Taken from the inflated layout's declared size; these are static, so each new instance
        // overwrites them.
        viewWidth = rootLayout.getLayoutParams().width;
        viewHeight = rootLayout.getLayoutParams().height;
        statusBarHeight = CommonUtil.getAppStatusBarHeight();
        initAnimation();
        rootLayout.setOnTouchListener(new FloatTouchListener(this, context));
        rootLayout.setOnLongClickListener(new FloatLongClickListener(this));
    }

    /**
     * 更新小悬浮窗的尺寸
     */
    final void updateSize() {
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        try {
            // Skipped until the view is added to a window, since updateViewLayout needs an
            // attached view.
            if (!isAttachedToWindow())
                return;
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void setOnLongClickFloat(OnFloatLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    final void updatePosition() {
        // E.g. finger at (300,500) after the status-bar shift, first touched at 20,30 inside the
        // view: the window moves to (280,470).
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        try {
            if (!isAttachedToWindow())
                return;
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化动画
     */

    private void initAnimation() {
        // One full turn every 20 seconds around the view's centre, at linear speed, repeating
        // forever.
        rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(20000);
    }


    /**
     * 开始动画
     */

    private void startRotation() {
        iconView.setAnimation(rotateAnimation);
    }

    /**
     * 停止播放动画
     */
    private void stopRotation() {
        iconView.clearAnimation();
    }

    /**
     * 绑定实体
     */
    public void bindAudio(AudioItem bean, boolean isPlaying) {
        this.audioItem = bean;
        String imgUrl = AppConfig.audioIconUrl;
        // A null item or empty icon path keeps the current image; otherwise the URL is the
        // configured base URL plus the path.
        if (bean != null && !TextUtils.isEmpty(bean.iconPath)) {
            ImageOptions.displayImage(imgUrl + bean.iconPath, iconView, ImageOptions.defaultOptions);
        }
        // Rotation follows the playing state on every bind, even when the item is null.
        if (isPlaying) {
            startRotation();
        } else {
            stopRotation();
        }
    }

}
