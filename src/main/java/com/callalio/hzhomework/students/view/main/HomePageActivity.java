package com.callalio.hzhomework.students.view.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.HomePagerAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.AgreementDialog;
import com.callalio.hzhomework.students.dialog.PrivacyPolicyDialog;
import com.callalio.hzhomework.students.dialog.UpdateDialog;
import com.callalio.hzhomework.students.dialog.WebDialog;
import com.callalio.hzhomework.students.event.BannerListHolder;
import com.callalio.hzhomework.students.event.CacheBean;
import com.callalio.hzhomework.students.event.PositionHolder;
import com.callalio.hzhomework.students.event.SizeHolder;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.UpdateVersion;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.viewmodel.MessageViewModel;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.personal.EyeRestActivity;
import com.callalio.hzhomework.students.view.personal.MyCenterActivity;
import com.callalio.hzhomework.students.view.personal.UpdateDefaultPwdActivity;
import com.callalio.hzhomework.students.view.writingpad.HaxueMainActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends BaseFragActivity implements View.OnClickListener {

    private TextView tvUnDoneHkCount, tvNotice;
    private Button btnPhotoSearch;
    private ViewPager vpContainer;

    private String mUserId, mTrueName, mSchoolGradeClassName;
    private List<Fragment> mFragments;

    private Context mContext;
    private SchoolStudyFragment mSchoolStudyFragment;
    private int unNoticeCount;

    private boolean showUnReadMsgRedPoint;

    private UpdateDialog mUpdateVersionDialog;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.callalio.hzhomework.students.FORCE_UPDATA")) {
                SharedPrefs.putString("xueyihzstudent_UpdateTime", "");
                finish();
                XyApplication.getInstance().exitApp();
                System.exit(0);
            }
        }
    };
    private MessageViewModel commonViewModel;

    public static void jumpToMe(Context context) {
        if (WritingUtils.isWritingPad()) {
            HaxueMainActivity.jumpToMe(context);
        } else {
            Intent intent = new Intent(context, HomePageActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 检查是否绑定了手机号，如果未绑定，
     * 就跳转到修改密码界面。
     */
    private void checkBindingPhone() {
        boolean isCheckPhone = SharedPrefs.getBooleanWithDefault("xueyistudent_isCheckPhone", false);
        String checkBindingPhoneDate = SharedPrefs.getString("xueyistudent_checkBindingPhoneDate");
        String phoneNumber = SharedPrefs.getString("xueyihzstudent_phonenumber");

        if (isCheckPhone && !checkBindingPhoneDate.equals(DateFormatUtil.getTodayDate())
                && phoneNumber.trim().equals("")) {
            skipToUpdatePwdActivity();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            return;
        }

        UpdateVersion version = new UpdateVersion(mContext);
        version.setUpdateListener(new UpdateVersion.UpdateListener() {
            @Override
            public void onHasNewVersion(String version, String appSize,
                                        boolean mustUpdate, String updateUrl) {
                if (mUpdateVersionDialog == null ||
                        mUpdateVersionDialog.getDialog() == null ||
                        (!mUpdateVersionDialog.getDialog().isShowing())) {
                    showUpdateDialog(version, appSize, mustUpdate, updateUrl);
                }
            }

            @Override
            public void onNoNewVersion() {

            }

            public void onCancelUpdate() {
            }

            @Override
            public void onNewUserPrivacy() {
                if (ResourceUtils.needShowAgreement()) {
                    showAgreementDialog();
                }
            }
        });
        version.checkForUpdate();
    }

    @SuppressLint("SetTextI18n")
    private void findViewsAndSetListener() {
        tvNotice = findViewById(R.id.tvNotice);
        tvNotice.setSelected(true);

        btnPhotoSearch = findViewById(R.id.btnPhotoSearch);
        btnPhotoSearch.setOnClickListener(this);
        findViewById(R.id.ivPhotoSwitch).setOnClickListener(this);
        TextView tvTrueName = findViewById(R.id.tvTrueName);
        tvTrueName.setText(mTrueName);
        TextView tvSchoolClassName = findViewById(R.id.tvSchoolClassName);
        tvSchoolClassName.setText(mSchoolGradeClassName);
        findViewById(R.id.ivPersonalCenter).setOnClickListener(this);

        RadioButton rbSelfStudy = findViewById(R.id.rbSelfStudy);
        rbSelfStudy.setChecked(true);
        rbSelfStudy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vpContainer.setCurrentItem(0);
                }
            }
        });

        RadioButton rbSchoolStudy = findViewById(R.id.rbSchoolStudy);
        rbSchoolStudy.setChecked(false);
        rbSchoolStudy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vpContainer.setCurrentItem(1);
                }
            }
        });

        tvUnDoneHkCount = findViewById(R.id.tvUnDoneHkCount);

        vpContainer = findViewById(R.id.vpContainer);
        HomePagerAdapter fragmentListPagerAdapter =
                new HomePagerAdapter(getSupportFragmentManager(), mFragments);
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                rbSelfStudy.setChecked(position == 0);
                rbSchoolStudy.setChecked(position == 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
        vpContainer.setAdapter(fragmentListPagerAdapter);

        commonViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        commonViewModel.getUnreadMsgCount().observe(this, getUnreadMsgCountResponse -> {
            if (getUnreadMsgCountResponse != null && getUnreadMsgCountResponse.getData() != null) {
                GetUnreadMsgCount.DataBean data = getUnreadMsgCountResponse.getData();
                showBanner(data);
                // 1.展示未读作业数
                showUnDoneHwCountTip(data);
                // 2.离线消息
                showMsgTip(data);
                // 3.公告
                showNotice(data);
                // 4.弹窗
                showActivityDialog(data);
                // 5.拍照搜题功能
                setSwitchHomeModule(data);
            }
        });
    }


    private void getBasicData() {
        //获取数据
        mUserId = SharedPrefs.getString("xueyihzstudent_userId");
        mTrueName = SharedPrefs.getString("xueyihzstudent_trueName");
        mSchoolGradeClassName = SharedPrefs.getString("xueyihzstudent_school_name") +
                " | " +
                SharedPrefs.getString("xueyihzstudent_class_name");

        mFragments = new ArrayList<>();
        mFragments.add(SelfStudyFragment.newInstance());
        mSchoolStudyFragment = SchoolStudyFragment.newInstance();
        mFragments.add(mSchoolStudyFragment);
    }

    /**
     * 调用未读消息接口
     */
    private void getUnreadMsgCount() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserId);
        params.put("sign", SignUtil.generateSign(params));
        commonViewModel.loadUnreadMsgCount(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSchoolStudyFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (ResourceUtils.interceptBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnPhotoSearch:
                skipToPhotoSearch();
                break;
            case R.id.ivPersonalCenter:
            case R.id.ivPhotoSwitch:
                skipToPersonalCenter();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideNavigationBar(this);

        setContentView(R.layout.activity_home_page);

        mContext = this;

        getBasicData();
        registerBroadcastReceiver();
        findViewsAndSetListener();

        //需要判断是否弹出息屏
        if (SharedPrefs.getInt("REST_REMAIN_TIME") != 0) {
            startActivity(new Intent(mContext, EyeRestActivity.class));
            XyApplication.getInstance().stopEyeProtect();
        }

        showChildrenPrivateDialog();

        SharedPrefs.getBooleanWithDefault("SHOW_AGREEMENT_DIALOG", true);
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isFirstStart = ResourceUtils.isFirstStart();
        if (isFirstStart) {
            checkUpdate();
        }

        getUnreadMsgCount();//获取未读消息
        checkBindingPhone();
    }

    @Override
    protected void onStop() {
        XyApplication.getInstance().cancelRequests((Object) "main_page_check_version_request");
        super.onStop();
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 是否需要隐藏拍照搜题功能
     *
     * @param dataBean 返回的中心结果
     */
    private void setSwitchHomeModule(GetUnreadMsgCount.DataBean dataBean) {
        SharedPrefs.putInt("SWITCH_CODE", dataBean.getSwitch());

        if (isCloseSwitch()) {
            btnPhotoSearch.setVisibility(View.INVISIBLE);
        } else {
            btnPhotoSearch.setVisibility(View.VISIBLE);
        }

        EventBus.getDefault().post(new CacheBean());
    }

    /**
     * 是否显示活动弹窗
     *
     * @param dataBean 返回的中心结果
     */
    private void showActivityDialog(GetUnreadMsgCount.DataBean dataBean) {
        GetUnreadMsgCount.DataBean.PopupsBean popups = dataBean.getPopups();

        String url = null;

        if (popups != null) {
            url = popups.getUrl();
        }

        String date = SharedPrefs.getString("xueyistudent_showPersonalReportDate");
        if (!date.equals(DateFormatUtil.getTodayDate())) {
            if (url != null && !url.trim().equals("")) {
                SharedPrefs.putString("xueyistudent_showPersonalReportDate",
                        DateFormatUtil.getTodayDate());
                String finalUrl = url;

                WebDialog webDialog = WebDialog.newInstance(finalUrl);
                webDialog.setOnSureListener(new WebDialog.OnSureListener() {
                    @Override
                    public void onSure(String url) {
                        Intent intent = new Intent(mContext, WebRunningAty.class);
                        intent.putExtra("URL", url);
                        startActivity(intent);
                    }
                });
                webDialog.show(getFragmentManager().beginTransaction(), null);
            }
        }
    }

    private void showAgreementDialog() {
        AgreementDialog.newInstance().setAgreementDialogListener(new AgreementDialog.AgreementDialogListener() {
            @Override
            public void onNotAgree() {
                SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", Boolean.valueOf(true));
                System.exit(0);
            }

            @Override
            public void onAgree() {
                SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", Boolean.valueOf(false));
            }
        }).show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * 展示首页轮播图
     *
     * @param dataBean 返回数据
     */
    private void showBanner(GetUnreadMsgCount.DataBean dataBean) {
        List<GetUnreadMsgCount.DataBean.AppBannerBean> bean = dataBean.getAppBanner();
        if (bean != null) {
            EventBus.getDefault().post(new BannerListHolder(bean));
        }
    }

    /**
     * 显示儿童协议弹窗
     */
    private void showChildrenPrivateDialog() {
        if (SharedPrefs.getBooleanWithDefault("SHOW_CHILDREN_PRIVACY_DIALOG", true)) {
            PrivacyPolicyDialog.Companion.newInstance().show(getSupportFragmentManager().beginTransaction(), "");
        }
    }

    /**
     * 显示未读消息数量
     *
     * @param dataBean 返回数据
     */
    private void showMsgTip(GetUnreadMsgCount.DataBean dataBean) {
        int untOfficialMsgCount = dataBean.getUnMsgCount();
        unNoticeCount = dataBean.getUnNoticeCount();
        int unreadMsgCount = untOfficialMsgCount + unNoticeCount;
        //设置未读消息提示
        showUnReadMsgRedPoint = unreadMsgCount > 0;
        EventBus.getDefault().post(new SizeHolder(unreadMsgCount));
    }

    /**
     * 显示公告
     *
     * @param dataBean 返回数据
     */
    private void showNotice(GetUnreadMsgCount.DataBean dataBean) {
        String notice = dataBean.getNotice();
        tvNotice.setText(notice);
    }

    /**
     * 显示未完成作业提醒
     *
     * @param dataBean 返回数据，
     *                 当未完成作业数>0 && <= 99，未完成作业数红点可见，
     *                 当未完成作业数>99 红点显示99+
     */
    private void showUnDoneHwCountTip(GetUnreadMsgCount.DataBean dataBean) {
        int unDoneHw = dataBean.getUnDoneHwCount();
        if (unDoneHw <= 0) {
            tvUnDoneHkCount.setVisibility(View.GONE);
        } else {
            if (unDoneHw > 99) {
                tvUnDoneHkCount.setVisibility(View.VISIBLE);
                tvUnDoneHkCount.setText("99+");
            } else {
                tvUnDoneHkCount.setVisibility(View.VISIBLE);
                tvUnDoneHkCount.setText(String.valueOf(unDoneHw));
            }
        }
        EventBus.getDefault().post(new PositionHolder(unDoneHw));
    }

    /**
     * 更新版本提示
     *
     * @param version   版本
     * @param appSize   apk大小
     * @param mustUpate 是否强制升级
     * @param updateUrl 下载地址
     */
    private void showUpdateDialog(String version, String appSize,
                                  boolean mustUpate, String updateUrl) {
        String appName = AppInfoUtil.getAppName(mContext);
        String title = mContext.getString(R.string.has_new_version);
        String updateContent = mContext.getString(
                R.string.has_new_version_content_new_1,
                appName,
                version,
                appSize,
                mustUpate ?
                        mContext.getString(R.string.force_update) :
                        mContext.getString(R.string.not_force_update));

        mUpdateVersionDialog = UpdateDialog.newInstance(title, updateContent,
                updateUrl, mustUpate, version).setListener(new UpdateDialog.UpdateActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {

            }
        });
        mUpdateVersionDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * 跳转到个人中心页面
     */
    private void skipToPersonalCenter() {
        Intent intent = new Intent(mContext, MyCenterActivity.class);
        intent.putExtra("NOTICE_COUNT", unNoticeCount);
        intent.putExtra("IS_SHOW_MSG_RED_POINT", showUnReadMsgRedPoint);
        startActivity(intent);
    }

    /**
     * 跳入拍照搜题
     */
    private void skipToPhotoSearch() {
        String userToken = SharedPrefs.getString("xueyistudent_userToken");
        if (isCloseSwitch()) {
            ToastUtil.showToast(mContext, getString(R.string.error_not_open_photo_search));
        } else {
            PhotoSearchActivity.start(mContext, userToken);
        }
    }

    /**
     * 提示修改初始化密码
     */
    private void skipToUpdatePwdActivity() {
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        String className = SharedPrefs.getString("xueyihzstudent_class_name");
        String trueName = SharedPrefs.getString("xueyihzstudent_trueName");

        Intent intent = new Intent(mContext, UpdateDefaultPwdActivity.class);
        int userIdInt;

        try {
            userIdInt = Integer.valueOf(userId);
        } catch (Exception e) {
            userIdInt = 0;
        }

        intent.putExtra("USER_ID", userIdInt);
        intent.putExtra("FROM_LOGIN", false);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("TRUE_NAME", trueName);
        startActivity(intent);
    }

    private boolean isCloseSwitch() {
        int common = SharedPrefs.getInt("SWITCH_CODE") & BuildConfigUtil.SwitchFlag.SEARCH_QUES.getValue();
        return common == BuildConfigUtil.SwitchFlag.SEARCH_QUES.getValue();
    }
}
