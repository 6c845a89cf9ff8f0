/*
 * Shows the student's personal center. getBasicData reads school, class, name and account from
 * SharedPrefs, and the red-dot flag and unread notice count from the launching Intent. The header
 * is filled from those values, and onClick routes each tapped row to another screen or action.
 * After the views are bound, onCreate requests the user's permissions and rebuilds the VIP line
 * from the reply, and onEvent repeats that request when an ActivatedEvent arrives. On writing-pad
 * builds the about row checks for an app update, and the refresh row compares the remote knowledge
 * database version with the stored one before offering a download.
 */
package com.callalio.hzhomework.students.view.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.photosearch.activity.PrinterListActivity;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CheckDbVersionBean;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.DatabaseDownloadDialog;
import com.callalio.hzhomework.students.dialog.UpdateDialog;
import com.callalio.hzhomework.students.dialog.SimpleConfirmDialog;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.DbVersionApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.TimeUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.UpdateVersion;
import com.callalio.hzhomework.students.view.common.WebAty;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//个人中心
public class MyCenterActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Extra keys read by getBasicData; skipToMyMessage also passes NOTICE_COUNT on to
     * MyNoticeActivity.
     */
    public static final String IS_SHOW_MSG_RED_POINT = "IS_SHOW_MSG_RED_POINT";
    public static final String NOTICE_COUNT = "NOTICE_COUNT";
    private Context mContext;
    private TextView tvVipInfo;
    /**
     * Taken from the launching Intent, defaulting to 0, and forwarded unchanged to the notice
     * screen.
     */
    private int unNoticeCount;
    private boolean isShowMsgRedPoint = false;
    private String schoolName;
    private String className;

    // 版本更新对话框
    private UpdateDialog mUpdateVersionDialog;

    @Override
    protected void onStop() {
        // Drops pending application requests under the "check_version_request" tag before the
        // activity stops.
        XyApplication.getInstance().cancelRequests((Object) "check_version_request");
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center);
        mContext = this;

        // getBasicData must run first because findViewsAndSetListener reads schoolName, className
        // and isShowMsgRedPoint. Reversed, the class line would read "nullnull" and the red dot
        // would always be hidden.
        getBasicData();
        findViewsAndSetListener();

        // The request is asynchronous, so tv_vip_info keeps its layout text until the reply
        // arrives. It relies on tvVipInfo, which was bound in the call above.
        checkUserPermission();
    }

    private void getBasicData() {
        schoolName = SharedPrefs.getString("xueyihzstudent_school_name");
        className = SharedPrefs.getString("xueyihzstudent_class_name");

        // Missing extras fall back to false and 0, so launching without them hides the red dot and
        // passes 0 to the notice screen.
        isShowMsgRedPoint = getIntent().getBooleanExtra(IS_SHOW_MSG_RED_POINT, false);
        unNoticeCount = getIntent().getIntExtra(NOTICE_COUNT, 0);
    }

    @SuppressLint("SetTextI18n")
    private void findViewsAndSetListener() {
        LinearLayout titleLeftArea = findViewById(R.id.title_leftarea);
        titleLeftArea.setOnClickListener(this);
        TextView titleTextView = findViewById(R.id.title_text);
        titleTextView.setText(getString(R.string.my_center));
        ConstraintLayout cl_my_center_top = findViewById(R.id.cl_my_center_top);
        cl_my_center_top.setOnClickListener(this);

        // 加载个人信息
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(SharedPrefs.getString("xueyihzstudent_trueName"));
        TextView tvClass = findViewById(R.id.tv_class);
        // Joined with no separator, so school "A" and class "3" display as "A3".
        tvClass.setText(schoolName + className);
        TextView tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(SharedPrefs.getString("xueyihzstudent_userName"));
        ConstraintLayout cl_my_center_vip = findViewById(R.id.cl_my_center_vip);
        // No listener is set here; checkUserPermission attaches one only when the user has no
        // usable VIP service.
        tvVipInfo = findViewById(R.id.tv_vip_info);

        LinearLayout ll_activate_card = findViewById(R.id.ll_activate_card);
        ll_activate_card.setOnClickListener(this);
        LinearLayout ll_order_form = findViewById(R.id.ll_order_form);
        ll_order_form.setOnClickListener(this);
        LinearLayout ll_printer_setting = findViewById(R.id.ll_printer_setting);
        ll_printer_setting.setOnClickListener(this);
        // Hidden when the SEARCH_QUES bit is set in the stored switch code; skipToPrinter tests
        // the same bit again.
        ll_printer_setting.setVisibility(isCloseSwitch() ? View.GONE : View.VISIBLE);
        LinearLayout ll_protect_eye = findViewById(R.id.ll_protect_eye);
        ll_protect_eye.setOnClickListener(this);
        RelativeLayout ll_parent_control = findViewById(R.id.rl_parent_control);
        ll_parent_control.setOnClickListener(this);
        RelativeLayout ll_message = findViewById(R.id.rl_message);
        ll_message.setOnClickListener(this);
        RelativeLayout ll_about_us = findViewById(R.id.rl_about_us);
        ll_about_us.setOnClickListener(this);
        RelativeLayout rl_feed_back = findViewById(R.id.rl_feed_back);
        rl_feed_back.setOnClickListener(this);
        RelativeLayout ll_use_help = findViewById(R.id.rl_use_help);
        ll_use_help.setOnClickListener(this);
        RelativeLayout rl_refresh_info = findViewById(R.id.rl_refresh_info);
        rl_refresh_info.setOnClickListener(this);
        TextView versionTextView = findViewById(R.id.tv_versionname);

        Button logOutBtn = findViewById(R.id.zx_logout_btn);
        logOutBtn.setOnClickListener(this);

        ImageView ivMsgRedPoint = findViewById(R.id.iv_msg_red_point);

        // The help and feedback rows stay visible only on tablets.
        if (!ResourceUtils.isTablet()) {
            ll_use_help.setVisibility(View.GONE);
            rl_feed_back.setVisibility(View.GONE);
        }

        // 书写板版本隐藏会员信息，显示家长控制
        if (WritingUtils.isWritingPad()) {
            cl_my_center_vip.setVisibility(View.GONE);
            ll_parent_control.setVisibility(View.VISIBLE);
            // The version label is set only on writing pads. getVersionName returns an empty
            // string for a build type outside its three branches.
            versionTextView.setText(getVersionName());
        }

        ivMsgRedPoint.setVisibility(isShowMsgRedPoint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. tv_vip_info reaches this only while checkUserPermission has made
        // it clickable, which sends the user to the VIP payment page.
        switch (v.getId()) {
            case R.id.title_leftarea:
                finish();
                break;
            case R.id.cl_my_center_top:// 个人信息界面
                startActivity(new Intent(mContext, PersonalInfoActivity.class));
                break;
            case R.id.ll_activate_card:
                ActivateCardActivity.jumpToMe(mContext);
                break;
            case R.id.ll_order_form:
                startActivity(new Intent(mContext, MyOrderFormActivity.class));
                break;
            case R.id.ll_printer_setting:
                skipToPrinter();
                break;
            case R.id.ll_protect_eye:
                startActivity(new Intent(mContext, ProtectEyeActivity.class));
                break;
            case R.id.rl_refresh_info:
                updateData();
                break;
            case R.id.rl_use_help:// 使用帮助
                skipToUseHelp();
                break;
            case R.id.rl_about_us:// 关于我们
                // On a writing pad the about row runs an app update check instead of opening
                // AboutUsActivity.
                if (WritingUtils.isWritingPad()) {
                    checkUpdate();
                } else {
                    startActivity(new Intent(mContext, AboutUsActivity.class));
                }
                break;
            case R.id.rl_feed_back:// 反馈意见
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.rl_message:
                skipToMyMessage();
                break;
            case R.id.rl_parent_control:
                startActivity(new Intent(mContext, ParentControlActivity.class));
                break;
            case R.id.tv_vip_info:
                H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl, getString(R.string.open_vip_user));
                break;
            case R.id.zx_logout_btn:// 退出登录
                showLogOutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reruns the permission request so the VIP line is rebuilt after an ActivatedEvent.
     */
    public void onEvent(ActivatedEvent activatedEvent) {
        checkUserPermission();
    }

    private boolean isCloseSwitch() {
        int switchCode = SharedPrefs.getInt("SWITCH_CODE");
        // This is a bitmask test that is true only when every bit of the SEARCH_QUES flag is set
        // in the stored code. For example, if the flag were 4 and the stored code 6 (binary 110),
        // then 6 & 4 = 4, so the switch counts as closed and the printer row is hidden.
        return (switchCode & BuildConfigUtil.SwitchFlag.SEARCH_QUES.getValue()) == BuildConfigUtil.SwitchFlag.SEARCH_QUES.getValue();
    }

    private void skipToMyMessage() {
        Intent intent = new Intent(mContext, MyNoticeActivity.class);
        intent.putExtra(NOTICE_COUNT, unNoticeCount);
        startActivity(intent);
    }

    private void skipToUseHelp() {
        Intent intent = new Intent(mContext, WebAty.class);
        intent.putExtra("URL", ServerUrls.ApiUrls.helpHtmlUrl);
        startActivity(intent);
    }

    private void skipToPrinter() {
        if (isCloseSwitch()) {
            // With the switch closed the printer list is not opened; a toast is shown instead.
            ToastUtil.showToast(mContext, getString(R.string.has_printer));
        } else {
            startActivity(new Intent(mContext, PrinterListActivity.class));
        }
    }

    private void checkUserPermission() {
        Map<String, String> params = new HashMap<>();
        // The sign is computed over the map before the "sign" key is added, so the signed input
        // holds only the timestamp.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);

        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(params)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult response) {
                        // A null reply or data list leaves the VIP text unchanged.
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        StringBuilder sb = new StringBuilder();
                        // Appends one scope text for each entry that is both a VIP service and
                        // usable, each with the days from server time to end time. Two such
                        // entries therefore produce two texts joined together.
                        for (GetPermissionResult.DataBean dataBean : response.getData()) {
                            if (dataBean.isVipService() && dataBean.isUsable()) {
                                sb.append(getString(R.string.open_vip_user_scope, TimeUtil.daysBetween(dataBean.getServerTime(), dataBean.getEndTime())));
                            }
                        }
                        // An empty builder means no usable VIP. The label then shows the
                        // not-opened text, becomes clickable through onClick, and gets the arrow
                        // on its left.
                        if (sb.length() <= 0) {
                            sb.append(getString(R.string.un_open_vip));

                            tvVipInfo.setOnClickListener(MyCenterActivity.this);
                            Drawable drawable = getResources().getDrawable(R.drawable.arrow);
                            // setCompoundDrawables draws nothing for a drawable without bounds, so
                            // the intrinsic size is applied here.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvVipInfo.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            // Clearing both the listener and the arrow stops a VIP user from
                            // reaching the pay page when an earlier reply had enabled it.
                            tvVipInfo.setOnClickListener(null);
                            tvVipInfo.setCompoundDrawables(null, null, null, null);
                        }

                        tvVipInfo.setText(sb.toString());
                    }
                });
    }

    private void checkUpdate() {
        // When offline, the user is offered the system settings screen and the check is skipped.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            getDialogToConnect();// 弹出对话框确认是否跳转到设置
            return;
        }

        SharedPrefs.putString("xueyistudent_checkNewVersion", "");
        UpdateVersion updateVersion = new UpdateVersion(mContext, true);
        updateVersion.setUpdateListener(new UpdateVersion.UpdateListener() {

            @Override
            public void onNoNewVersion() {
            }

            @Override
            public void onHasNewVersion(String versionName, String updateInfo, boolean forceUpdate, String url) {
                // A new dialog opens only if none exists yet or the previous one is not showing,
                // so repeated taps on the about row do not stack update dialogs.
                if (mUpdateVersionDialog == null || mUpdateVersionDialog.getDialog() == null || !mUpdateVersionDialog.getDialog().isShowing()) {
                    showUpdateDialog(versionName, updateInfo, forceUpdate, url);
                }
            }

            public void onCancelUpdate() {

            }

            @Override
            public void onNewUserPrivacy() {

            }
        });

        // Results come back through the listener attached above, which is why it is set before
        // this call.
        updateVersion.checkForUpdate();
    }

    private void getDialogToConnect() {
        new AlertDialog.Builder(mContext).setTitle(getString(R.string.network_unavailable))
                .setMessage(getString(R.string.network_unavailable_hint))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }).setNegativeButton(getString(R.string.cancle), null).show();
    }

    private String getVersionName() {
        String versionName = "";
        // Chooses a label template by build type, each wrapping the app's version name; any other
        // build type leaves the empty string.
        if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Debug) {
            versionName = getString(R.string.versionname_testing, AppInfoUtil.getAppVersionName(mContext));
        } else if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Test
                || BuildConfigUtil.buildType == BuildConfigUtil.BuildType.PreRelease) {
            versionName = getString(R.string.versionnamepre, AppInfoUtil.getAppVersionName(mContext));
        } else if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Release) {
            versionName = getString(R.string.versionname_formal, AppInfoUtil.getAppVersionName(mContext));
        }

        return versionName;
    }

    private void showLogOutDialog() {
        SimpleConfirmDialog exitConfirmDialog = SimpleConfirmDialog.newInstance();
        // Confirming the dialog runs this activity's logOut.
        exitConfirmDialog.setListener(this::logOut).show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showUpdateDialog(String versionName, String info, boolean forceUpdate, String url) {
        String currentVersion = AppInfoUtil.getAppVersionName(MyCenterActivity.this.mContext);
        String title = mContext.getString(R.string.update_header);
        // Fills the template with the current version, the new version, the update notes and
        // either the forced or normal action label.
        String content = mContext.getString(R.string.update_content, currentVersion, versionName, info,
                mContext.getString(forceUpdate ? R.string.update_now_force : R.string.update_now));
        // Kept in the field so checkUpdate's listener can tell whether an update dialog is already
        // showing.
        mUpdateVersionDialog = UpdateDialog.newInstance(title, content, url,
                forceUpdate, versionName)
                .setListener(new UpdateDialog.UpdateActionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSure() {

                    }
                });

        mUpdateVersionDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void updateData() {
        // This is a separate Retrofit instance on the OSS base URL with a Gson converter, not the
        // RetrofitClient used for permissions.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerUrls.getOssBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        DbVersionApi dbVersionApi = builder.build().create(DbVersionApi.class);
        Call<CheckDbVersionBean> call = dbVersionApi.fetchDbVersion();
        call.enqueue(new Callback<CheckDbVersionBean>() {
            @Override
            public void onResponse(Call<CheckDbVersionBean> call, Response<CheckDbVersionBean> response) {
                CheckDbVersionBean body = response.body();
                // A missing body, as Retrofit returns for a non-2xx response, gets the same
                // failure toast as a network error.
                if (body == null) {
                    ToastUtil.showToast(getString(R.string.check_version_fail));
                    return;
                }
                List<CheckDbVersionBean.VersionsBean> versionsBeanList = body.getVersions();
                for (CheckDbVersionBean.VersionsBean versionsBean : versionsBeanList) {
                    // Only the entry with id "student-db" is compared. For example, remote code 12
                    // against stored 11 offers the download, while 11 against 11 shows the
                    // already-newest toast. If no entry matches, nothing is shown.
                    if ("student-db".equals(versionsBean.getId())) {
                        int newVersion = versionsBean.getCode();
                        int currentVersion = SharedPrefs.getInt("DATABASE_VERSION");
                        if (newVersion > currentVersion) {
                            showUpdateWarningDialog(newVersion, versionsBean.getUrl());
                        } else {
                            ToastUtil.showToast(getString(R.string.current_verison_already_newest));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckDbVersionBean> call, Throwable t) {
                ToastUtil.showToast(getString(R.string.check_version_fail));
            }
        });
    }

    private void showUpdateWarningDialog(int newVersionCode, String url) {
        MessageDialog.show(this, getString(R.string.update_knowledge_pack), getString(R.string.noti_update_knowledge_pack),
                getString(R.string.i_know), getString(R.string.cancel_text))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    showUploadDataDialog(newVersionCode, url);
                    // Returning false lets MessageDialog close normally after the download dialog
                    // has been opened.
                    return false;
                });
    }

    private void showUploadDataDialog(int newVersionCode, String url) {
        // The version code and URL are handed to DatabaseDownloadDialog, which performs the
        // download.
        DatabaseDownloadDialog dialog = DatabaseDownloadDialog.newInstance(newVersionCode, url);
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }
}
