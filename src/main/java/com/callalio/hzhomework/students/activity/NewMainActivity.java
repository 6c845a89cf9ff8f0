/*
 * Home screen of the student app: a grid of buttons that open the main features, plus a notice
 * line, a new-message dot and an undone-homework badge. On each resume it may show the daily
 * personal report dialog, start a version check, request the unread counts and check whether the
 * phone number is bound. A broadcast receiver for a forced update is registered in onCreate and
 * unregistered in onDestroy, and onStop cancels the pending requests by tag. When isLimitedMode is
 * set, the banner is hidden and the video, famous-paper and education-news buttons only show a
 * toast.
 */
package com.callalio.hzhomework.students.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetUnreadMsgCountBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.PersonalReportDialog;
import com.callalio.hzhomework.students.events.FinishActivityEvent;
import com.callalio.hzhomework.students.famouspaper.FamousChooseSubjectAty;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.BannerImageLoader;
import com.callalio.hzhomework.students.tools.CheckVersionTask;
import com.callalio.hzhomework.students.tools.DateUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMainActivity extends BaseFragActivity implements OnClickListener,
        com.youth.banner.a.b_2 {
    Context context;

    ImageView newMsgImage;
    private TextView noticeText;
    TextView undoneHomeworkCountText;

    /**
     * When true, it selects the alternate logo, hides the banner, blocks three features and skips
     * the daily report dialog.
     */
    private boolean isLimitedMode = false;

    /**
     * The same tag is given to CheckVersionTask and used in onStop to cancel its request.
     */
    private String checkVersionRequestTag = "main_page_check_version_request";
    /**
     * Kept between resumes so a check or update still running is not started twice; onStop clears
     * it unless an update is running.
     */
    private CheckVersionTask updateChecker;

    String userId;

    private List<Integer> bannerImages = new ArrayList<>();

    /**
     * Created with the field, so onDestroy can unregister the same instance that onCreate
     * registered.
     */
    private BroadcastReceiver forceUpdateReceiver = new ForceUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        context = this;
        // Runs before initViews because it fills bannerImages, which initViews passes into the
        // banner chain.
        loadUserInfo();

        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // screen is stopped but still alive.
        registerForceUpdateReceiver();

        initViews();
    }

    // 加载用户信息
    private void loadUserInfo() {
        // The field copy of the user id feeds the web URL and the unread-count request.
        userId = SharedPrefs.getString("xueyihzstudent_userId");

        bannerImages.add(R.drawable.banner);
    }

    private void initViews() {
        ImageView titleLogoImage = findViewById(R.id.img_title_logo_IV);
        titleLogoImage.setImageResource(isLimitedMode ? R.drawable.img_title_logo_1: R.drawable.img_title_logo);

        // 通知
        noticeText = findViewById(R.id.tv_notice);

        // 扫一扫
        ImageButton scanImage = findViewById(R.id.scan_IBTN);
        scanImage.setOnClickListener(this);

        // banner
        Banner bannerView = findViewById(R.id.banner);
        bannerView.a(new BannerImageLoader()).a(bannerImages).a(this).a();
        bannerView.setVisibility(isLimitedMode ? View.GONE : View.VISIBLE);

        // 个人中心
        ImageButton myAccountBtn = findViewById(R.id.personal_center_IBTN);
        myAccountBtn.setOnClickListener(this);

        // 我的作业
        ImageButton myHomeworkBtn = findViewById(R.id.my_homework_IBTN);
        myHomeworkBtn.setOnClickListener(this);

        // 个人学习
        ImageButton personalLearnBtn = findViewById(R.id.personal_learn_IBTN);
        personalLearnBtn.setOnClickListener(this);

        // 视频
        ImageButton xyVideoBtn = findViewById(R.id.xy_video_IBTN);
        xyVideoBtn.setOnClickListener(this);

        // 错题本
        ImageButton wrongQuesBtn = findViewById(R.id.my_wrong_ques_IBTN);
        wrongQuesBtn.setOnClickListener(this);

        // 名校试卷
        ImageButton famousPaperBtn = findViewById(R.id.famous_paper_IBTN);
        famousPaperBtn.setOnClickListener(this);

        // 交流
        ImageButton examInfoBtn = findViewById(R.id.exchange_IBTN);
        examInfoBtn.setOnClickListener(this);

        // 教育资讯
        ImageButton eduInfoBtn = findViewById(R.id.edu_info_IBTN);
        eduInfoBtn.setOnClickListener(this);

        // 我的消息
        ImageButton myMessageBtn = findViewById(R.id.my_message_IBTN);
        myMessageBtn.setOnClickListener(this);

        newMsgImage = findViewById(R.id.new_msg_IV);
        undoneHomeworkCountText = findViewById(R.id.nodone_homework_count_TV);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 扫一扫
            case R.id.scan_IBTN:
                Intent captureIntent = new Intent(context, CaptureActivity.class);
                startActivity(captureIntent);
                break;

            // 个人中心
            case R.id.personal_center_IBTN:
                Intent personCenterIntent = new Intent(context, PersonalCenterActivity.class);
                startActivity(personCenterIntent);
                break;

            // 作业
            case R.id.my_homework_IBTN:
                Intent mainFragIntent = new Intent(context, MainFragActivity.class);
                startActivity(mainFragIntent);
                break;

            // 个人学习
            case R.id.personal_learn_IBTN:
                Intent personalLearnIntent = new Intent(context, PersonalLearnActivity.class);
                startActivity(personalLearnIntent);
                break;

            // 视频
            case R.id.xy_video_IBTN:
                // In limited mode this returns before startActivity, so only the toast appears.
                if (isLimitedMode) {
                    showNotOpenToast();
                    return;
                }

                Intent xyVideosIntent = new Intent(context, XyVideosActivity.class);
                startActivity(xyVideosIntent);
                break;

            // 错题本
            case R.id.my_wrong_ques_IBTN:
                Intent myWrongQuesIntent = new Intent(context, MyErrorQuesActivity.class);
                startActivity(myWrongQuesIntent);
                break;

            // 名校试卷
            case R.id.famous_paper_IBTN:
                if (isLimitedMode) {
                    showNotOpenToast();
                    return;
                }

                Intent famousPaperIntent = new Intent(context, FamousChooseSubjectAty.class);
                startActivity(famousPaperIntent);
                break;

            // 交流
            case R.id.exchange_IBTN:
                Intent guideBookIntent = new Intent(context, BbsHomeAty.class);
                startActivity(guideBookIntent);
                break;

            // 教育资讯
            case R.id.edu_info_IBTN:
                if (isLimitedMode) {
                    showNotOpenToast();
                    return;
                }

                Intent examInfoIntent = new Intent(context, InformationActivity.class);
                startActivity(examInfoIntent);
                break;

            // 我的消息
            case R.id.my_message_IBTN:
                Intent myMessageIntent = new Intent(context, MyNoticeActivity.class);
                startActivity(myMessageIntent);
                break;
        }
    }

    @Override
    public void a(int position) {
        // The position argument is not used; every call opens the same page, for example with
        // userId "123" the URL is baseWebUrl + "?userid=123", passed under the extra key "URL".
        String url = ApiUrls.baseWebUrl + "?userid=" + userId;

        Intent webIntent = new Intent(context, WebRunningAty.class);
        webIntent.putExtra("URL", url);
        startActivity(webIntent);

    }

    private void registerForceUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach forceUpdateReceiver.
        filter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
        registerReceiver(forceUpdateReceiver, filter);
    }

    /**
     * Toast提示功能未开放
     */
    private void showNotOpenToast() {
        ToastUtil.showMessage(context, getString(R.string.not_open));
    }

    @Override
    public void onEvent(FinishActivityEvent event) {
        // Closes the home screen when another part of the app posts a FinishActivityEvent.
        finish();
    }

    // 加载未读消息数量
    private void loadUnreadMsgCount() {
        // Offline, it returns quietly, so the badges keep their last state.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        String requestUrl = requestBuilder.buildUrl(ApiUrls.unreadCountUrl, params, null);
        // Uses the same unread-count URL as the message screen, but with its own tag, which onStop
        // cancels.
        RequestSender.sendRequest(context, requestUrl, new UnreadMsgCountCallback(this), "get_unread_msg_count_request");
    }

    /**
     * 更新未完成作业数目
     *
     * @param dataBean 消息相关信息
     */
    private void updateUndoneHomeworkCount(GetUnreadMsgCountBean.DataBean dataBean) {
        int count = dataBean.getUnDoneHwCount();
        // Zero or a negative count hides the badge; counts above 99 are capped at display, for
        // example 150 shows "99+", while 7 shows "7".
        if (count <= 0) {
            undoneHomeworkCountText.setVisibility(View.GONE);
        } else if (count > 99) {
            undoneHomeworkCountText.setVisibility(View.VISIBLE);
            undoneHomeworkCountText.setText("99+");
        } else {
            undoneHomeworkCountText.setVisibility(View.VISIBLE);
            undoneHomeworkCountText.setText(String.valueOf(count));
        }
    }

    /**
     * 更新新信息指示器
     *
     * @param dataBean 消息相关信息
     */
    final void updateNewMsgIndicator(GetUnreadMsgCountBean.DataBean dataBean) {
        int unreadMsgCount = dataBean.getUnMsgCount();
        int unreadNoticeCount = dataBean.getUnNoticeCount();
        // The dot shows when messages and notices together are unread, for example 0 messages and
        // 2 notices give 2, so the dot is visible.
        if (unreadMsgCount + unreadNoticeCount > 0) {
            newMsgImage.setVisibility(View.VISIBLE);
        } else {
            newMsgImage.setVisibility(View.GONE);
        }
    }

    /**
     * 更新通知
     *
     * @param dataBean 消息相关信息
     */
    final void updateNoticeText(GetUnreadMsgCountBean.DataBean dataBean) {
        String notice = dataBean.getNotice();
        // A null, empty or whitespace-only notice hides the line, so a blank notice takes no
        // space.
        if (notice == null || notice.trim().length() <= 0) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            // A TextView set to marquee ellipsizing scrolls only while selected, so selection is
            // set along with the text.
            noticeText.setSelected(true);
            noticeText.setText(notice);
        }
    }

    /**
     * 显示个人报告弹框，每天一次
     */
    private void showPersonalReportDialog() {
        if (isLimitedMode) return;
        String lastDate = SharedPrefs.getString("xueyistudent_showPersonalReportDate");
        // The stored date is compared with today's, so the dialog appears at most once per
        // calendar day.
        if (!lastDate.equals(DateUtils.getTodayDate())) {
            // Today's date is saved before the dialog is shown, so a second resume the same day,
            // even with the dialog still open, does not show it again.
            SharedPrefs.putString("xueyistudent_showPersonalReportDate", DateUtils.getTodayDate());
            PersonalReportDialog dialog = new PersonalReportDialog(context,
                    new PersonalReportDialogListener(this));
            dialog.show(getSupportFragmentManager().beginTransaction(), null);
        }
    }

    // 检测APP版本
    private void checkAppVersion() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        // A new CheckVersionTask starts only when there is none or the current one has finished
        // checking, so repeated resumes do not run overlapping checks.
        if (updateChecker == null
                || !updateChecker
                .isChecking()) {
            updateChecker = new CheckVersionTask(context,
                    checkVersionRequestTag);
            updateChecker.check();
        }
    }

    /**
     * 绑定手机号码检测
     */
    private void checkBindingPhone() {
        // Three gates in order: the check flag must be on, it must not already be recorded for
        // today, and the stored phone number must be blank; only then does the password screen
        // open.
        if (!SharedPrefs.getBoolean("xueyistudent_isCheckPhone", false)) {
            return;
        }

        String lastCheckDate = SharedPrefs.getString("xueyistudent_checkBindingPhoneDate");
        String today = DateUtils.getTodayDate();
        if (lastCheckDate.equals(today)) {
            return;
        }

        String phoneNumber = SharedPrefs.getString("xueyihzstudent_phonenumber");
        // Whitespace is trimmed, so a number of spaces alone counts as missing, for example "  "
        // passes this gate.
        if (!phoneNumber.trim().equals("")) {
            return;
        }

        openUpdateDefaultPwd();
    }

    // 打开更新初始密码界面
    private void openUpdateDefaultPwd() {
        // Reads the user id from storage again, and this local copy shadows the field.
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        String gradeName = SharedPrefs.getString("xueyihzstudent_grade_name");
        String className = SharedPrefs.getString("xueyihzstudent_class_name");
        String trueName = SharedPrefs.getString("xueyihzstudent_trueName");

        Intent intent = new Intent(context, UpdateDefaultPwdActivity.class);
        int userPKID;
        try {
            // Any parse failure falls back to 0, for example "abc" gives userid 0 in the extra, so
            // the screen still opens.
            userPKID = Integer.valueOf(userId);
        } catch (Exception ex) {
            userPKID = 0;
        }
        intent.putExtra("userid", userPKID);
        intent.putExtra("GRADE_NAME", gradeName);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("TRUE_NAME", trueName);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        // A visible update dialog is closed so it does not stay attached to a stopped screen.
        if (updateChecker != null && updateChecker.isShowing()) {
            updateChecker.dismiss();
        }

        // A task that is updating is kept so the update can carry on; any other is dropped, so the
        // next resume creates a new one.
        if (updateChecker != null && !updateChecker.isUpdating()) {
            updateChecker = null;
        }

        XyApplication.getInstance().cancelPendingRequests((Object) checkVersionRequestTag);
        XyApplication.getInstance().cancelPendingRequests((Object) "get_unread_msg_count_request");
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order on each resume: daily report dialog, version check, unread counts, then the phone
        // check, which can open another screen.
        showPersonalReportDialog();
        checkAppVersion();
        loadUnreadMsgCount();
        checkBindingPhone();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity is destroyed.
        unregisterReceiver(forceUpdateReceiver);
        super.onDestroy();
    }
}
