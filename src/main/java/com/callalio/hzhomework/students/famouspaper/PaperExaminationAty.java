/*
 * Hosts a paper exam screen. onCreate shows a blocking loading dialog, registers a receiver for
 * the restart broadcast, reads the paper id, bank id, exam type and start index from the launching
 * intent, sets up the title bar and the paper ViewPager, and then starts the countdown. The public
 * static instance, paperViewPager and examType point at the most recently created screen, so any
 * class can reach it through them. Page changes go to ExamPageChangeListener, and the countdown
 * runs only for exam type 1. onDestroy empties the shared ExamCache, stops the countdown and
 * unregisters the receiver.
 */
package com.callalio.hzhomework.students.famouspaper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.FragmentAty;
import com.callalio.hzhomework.students.customize.FixedSpeedScroller;
import com.callalio.hzhomework.students.tools.ActivityTracker;

import java.lang.reflect.Field;

@SuppressLint("CommitPrefEdits")
public class PaperExaminationAty extends FragmentAty implements
        View.OnClickListener {
    public String paperName;
    /**
     * Set in initViews and never cleared here, so it keeps pointing at this screen's pager until a
     * newer screen replaces it.
     */
    public static ViewPager paperViewPager = null;
    /**
     * Assigned first thing in onCreate, because registerRestartReceiver registers through it and
     * would fail if it were still null.
     */
    public static PaperExaminationAty instance = null;

    String paperId;
    String bankId;
    /**
     * Read from the isXYOrDB extra, with -1 when that extra is absent, and only the value 1 starts
     * the countdown. Because it is static, it keeps the previous screen's type if reading the
     * extras fails.
     */
    public static int examType;
    ProgressDialog progressDialog;

    /**
     * Starts at 1, but the index extra overwrites it, defaulting to 0 when that key is missing. So
     * 1 remains only when the extras could not be read at all.
     */
    int pageIndex = 1;

    // ViewPager的滑动状态
    int scrollState = ViewPager.SCROLL_STATE_IDLE;

    int pendingPage = -1;

    private Button lookOverButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_paper_detail_every_year_to_exam);

        //显示加载dialog
        showLoading();

        // 注册广播接收器
        this.registerRestartReceiver();
        try {
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is caught, so the screen still builds with paperId and bankId left null.
            paperId = getIntent().getExtras().getString("id");
            bankId = getIntent().getExtras().getString("bankID");
            examType = getIntent().getIntExtra("isXYOrDB", -1);
            pageIndex = getIntent().getIntExtra("index", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化页面上的View
        initViews();
        // Must run after initViews, since it hides lookOverButton, which initViews looks up.
        startCountdown();
    }

    private void showLoading() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据加载中,请等待...");
            // Not cancelable, so the back key cannot dismiss the loading dialog. Any failure while
            // creating or showing it is only logged.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重新启动广播接收器
    private RestartReceiver restartReceiver;

    // func:注册重新启动广播接收器:
    private void registerRestartReceiver() {
        // The receiver is handed this activity, and onDestroy unregisters this same reference.
        restartReceiver = new RestartReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.RestartAction");
        instance.registerReceiver(restartReceiver, intentFilter);
    }

    //==============================================================================================
    //初始化所有的VIEW
    //==============================================================================================
    private void initViews() {
        // Must run first, since it sets up the inherited titleText and titleLeftLayout used on the
        // next lines.
        initTitleViews();
        titleText.setText(getString(R.string.my_famous_paper));
        titleLeftLayout.setOnClickListener(this);
        lookOverButton = (Button) findViewById(R.id.look_btn_over);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.btn_bottom_linearlayout);
        bottomLayout.setVisibility(View.GONE);

        // ==========================================================================================
        // 试卷详情的viewpager
        // ==========================================================================================
        paperViewPager = (ViewPager) findViewById(R.id.paper_detail_viewpager);
        // Gives page changes a fixed 200 ms scroll animation.
        setScrollerDuration(paperViewPager, 200);
        paperViewPager.addOnPageChangeListener(new ExamPageChangeListener(this));

    }

    /**
     * 设置ViewPager的滚动速度
     */
    private void setScrollerDuration(ViewPager viewpager, int duration) {
        try {
            // Replaces ViewPager's private mScroller field through reflection, then sets the
            // duration on the installed scroller. Each caught failure shows a toast with its own
            // code, 1005 to 1008, and the pager keeps its default scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewpager.getContext(), new AccelerateInterpolator());
            field.set(viewpager, scroller);
            scroller.setDuration(duration);
        } catch (SecurityException e1) {
            ToastHelper.show(this, "页面初始化出错(1005)", 0);
        } catch (NoSuchFieldException e) {
            ToastHelper.show(this, "文件没有找到(1006)", 0);
        } catch (IllegalArgumentException e) {
            ToastHelper.show(this, "设置数据异常(1007)", 0);
        } catch (IllegalAccessException e) {
            ToastHelper.show(this, "页面初始化出错(1008)", 0);
        }
    }

    int selectedPage = -1;
    /**
     * Created by the field initializer, before onCreate runs, and bound to this activity.
     */
    Handler handler = new ExamHandler(this);
    private ExamCountDown examCountDown;

    /**
     * @desc 倒计时
     */
    private void startCountdown() {
        // Shows managed dialog 0 and hides lookOverButton on every call. Only exam type 1 then
        // builds an ExamCountDown, passing the button's text size in pixels. For every other type
        // examCountDown stays null, and onDestroy checks for that.
        showDialog(0);
        lookOverButton.setVisibility(View.GONE);
        if (examType == 1) {
            // 获得按钮的字体大小
            float buttonFontSize = lookOverButton.getTextSize();
            examCountDown = new ExamCountDown(this, buttonFontSize);
            examCountDown.start();
        }
    }

    /**
     * 发送消息
     */
    final void sendMessageWithData(Handler handler, String bundleKey, String bundleValue, int what) {
        Message msg = new Message();
        // The pair goes into the message's data bundle only when both key and value are non-null.
        // For example, (handler, "id", null, 3) sends a message with what 3 and an empty bundle.
        if (bundleKey != null && bundleValue != null) {
            msg.getData().putString(bundleKey, bundleValue);
        }
        msg.what = what;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Only the title bar's left area is handled, and tapping it closes the screen.
            case R.id.basic_btn_title_left_layout:
                finish();
                break;

            default:
                break;
        }

    }

    // 拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the event on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 进入Activity
    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to ActivityTracker under the class name, and onPause
        // reports the matching end.
        ActivityTracker.onPageStart(getClass().getName());
        ActivityTracker.onResume(this);

    }

    //离开Activity
    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPageEnd(getClass().getName());
        ActivityTracker.onPause(this);

    }

    @Override
    protected void onDestroy() {
        try {
            // Empties the shared static exam cache so a later exam screen does not see these
            // entries. Any exception here is logged, and teardown continues.
            if (ExamCache.entries.size() > 0) {
                ExamCache.entries.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels the countdown so it stops running once the screen is gone.
        if (examCountDown != null) {
            examCountDown.cancel();
            examCountDown = null;
        }
        // Pairs with the registration done in onCreate.
        unregisterReceiver(restartReceiver);
        super.onDestroy();
    }


}
