/*
 * Home tab for school study that routes tile clicks to homework, wrong-question, notice, exam,
 * scanner and punch-card screens. The two homework tiles set mHomeworkIndex, then call
 * checkUserPermission, whose server callback opens MainFragActivity with that index and a
 * permission flag. The punch card chains two signed GET requests: getUserInfoByName leads to
 * getLoginFreeURL when a mobile number is set, or to the phone-binding screen when not. A progress
 * dialog stays up across both requests, and both requests are tagged so the dialog's back press
 * and onStop can cancel them. EventBus events refresh the banner, the undone-homework badge and
 * the new-notice dot.
 */
package com.callalio.hzhomework.students.view.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.bean.GetLoginFreeURLResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.GetUserInfoByNameResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.BannerListHolder;
import com.callalio.hzhomework.students.event.PositionHolder;
import com.callalio.hzhomework.students.event.SizeHolder;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.BannerImageLoader;
import com.callalio.hzhomework.students.tools.DeviceUtils;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.common.TestQueryActivity;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.exam.ExamListActivity;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.callalio.hzhomework.students.view.personal.UpdatePhoneNumberActivity;
import com.callalio.hzhomework.students.view.wrongques.MyWrongQuesActivity;

import common.base.ui.widget.dialog.PermissionTipDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolStudyFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {

    private static final int BINDING_PHONE_REQUEST_CODE = 0;

    /**
     * Shared by the runtime camera request in skipToCaptureActivity and the check in
     * onRequestPermissionsResult, which opens the scanner only when the result carries this code.
     */
    private final int CAMERA_REQUEST_CODE = 1;

    private Banner banner;
    private TextView tvUnDoneHkCount;
    private ImageView ivNewNotice;

    private Context mContext;
    private List<GetUnreadMsgCount.DataBean.AppBannerBean> bannerList = new ArrayList<>();
    /**
     * Homework tab for MainFragActivity: 0 for the division-homework tile, 1 for synchronous
     * homework. onClick sets it just before checkUserPermission, and the async callback reads it,
     * so the value from the latest tap is the one sent.
     */
    private int mHomeworkIndex;

    /**
     * Asks the server which products the user may use. The parameter map holds a millisecond
     * timestamp, and the sign is generated from the map before it is added, so the sign is not
     * part of its own input.
     */
    private void checkUserPermission() {
        showWaitDialog();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignUtil.generateSign(parameter);
        parameter.put("sign", sign);
        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(parameter)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult data) {
                        dismissWaitDialog();
                        // A null body or a null data list ends here with the dialog already
                        // dismissed, and no screen opens.
                        if (data == null || data.getData() == null) return;
                        boolean isHasPermission = false;
                        // Access is granted when any entry has product type 1 and flag "1". For
                        // example, entries (type 2, "1") and (type 1, "0") give false. The loop
                        // stops at the first match.
                        for (GetPermissionResult.DataBean dataBean : data.getData()) {
                            if (dataBean.getProductType() == 1 && dataBean.getFlag() != null
                                    && dataBean.getFlag().equals("1")) {
                                //表示有权限
                                isHasPermission = true;
                                break;
                            }
                        }
                        // Navigation happens whether or not access was found; the flag is passed
                        // on for MainFragActivity to act on.
                        MainFragActivity.jumpToMe(mContext, mHomeworkIndex, isHasPermission);
                    }
                });
    }


    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    /**
     * Every tile is wired to this fragment's onClick. The badge and the notice dot are kept as
     * fields because the EventBus handlers update them later.
     */
    private void findViewsAndSetListener(View rootView) {
        banner = rootView.findViewById(R.id.banner);

        // The banner advances every 6000 ms, which is six seconds.
        banner.setDelayTime(6000);

        ConstraintLayout divisionHomeworkLayout = rootView.findViewById(R.id.division_homework_layout);
        divisionHomeworkLayout.setOnClickListener(this);

        ConstraintLayout syncHomeworkLayout = rootView.findViewById(R.id.synchronous_homework_layout);
        syncHomeworkLayout.setOnClickListener(this);

        ConstraintLayout wrongQuestionLayout = rootView.findViewById(R.id.wrong_question_layout);
        wrongQuestionLayout.setOnClickListener(this);

        ConstraintLayout myNoticeLayout = rootView.findViewById(R.id.my_notice_layout);
        myNoticeLayout.setOnClickListener(this);

        ConstraintLayout punchCardLayout = rootView.findViewById(R.id.punch_card_layout);
        punchCardLayout.setOnClickListener(this);

        ConstraintLayout scanLayout = rootView.findViewById(R.id.search_layout);
        scanLayout.setOnClickListener(this);

        ConstraintLayout liveHomeworkLayout = rootView.findViewById(R.id.live_homework_layout);
        liveHomeworkLayout.setOnClickListener(this);

        tvUnDoneHkCount = rootView.findViewById(R.id.tv_undone_hk_count);
        ivNewNotice = rootView.findViewById(R.id.iv_new_notice);
    }


    /**
     * Second step of the punch-card flow, entered with the progress dialog already showing from
     * getUserInfoByName. Each exit either dismisses the dialog or hands off to
     * startTestServicePage, which dismisses it after starting the page.
     */
    private void getLoginFreeURL(String phoneNumber) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            dismissProgressDialog();
            ToastUtil.showToast(mContext, getString(R.string.toast_network_unavailable));
            return;
        }
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phoneNumber);

        // The mobile number is the only parameter; SignedUrlBuilder turns the endpoint and map
        // into a signed GET URL.
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.loginFreeUrl, param, null);
        // The tag passed at the end of this call is the one that showProgressDialog's back handler
        // and onStop use to cancel the request.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GetLoginFreeURLResult getLoginFreeURLResult = JsonUtil.parseJsonObject(response, GetLoginFreeURLResult.class);
                if (getLoginFreeURLResult != null) {
                    String url = getLoginFreeURLResult.getData();
                    // A null, empty or whitespace-only URL counts as failure, and the server's
                    // message is shown as a toast instead.
                    if (url != null && !url.trim().equals("")) {
                        startTestServicePage(url);
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast(mContext, getLoginFreeURLResult.getMessage());
                    }
                } else {
                    dismissProgressDialog();
                    ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.toast_get_data_error));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A failed request only dismisses the dialog; no toast is shown here.
                dismissProgressDialog();
            }
        }, "GET_LOGIN_FREE_URL_REQUEST");
    }

    /**
     * First step of the punch-card flow. It looks up the profile for the stored user name, then
     * continues to getLoginFreeURL or to the phone-binding screen.
     */
    private void getUserInfoByName() {
        String userName = SharedPrefs.getString("xueyihzstudent_userName");

        // The network check runs before the dialog is shown, so this exit has nothing to dismiss.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.toast_network_unavailable));
            return;
        }
        showProgressDialog();
        // A six-character random string and client type 1 are signed into the URL together with
        // the user name.
        String random = AnswerUtils.getRandomString(6);
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> param = new HashMap<>();
        param.put("username", userName);
        param.put("clienttype", String.valueOf(1));
        param.put("random", random);
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.getUserInfoByNameUrl, param, null);
        HttpClient.get(this.mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GetUserInfoByNameResult getUserInfoByNameResult = JsonUtil.parseJsonObject(response, GetUserInfoByNameResult.class);

                if (getUserInfoByNameResult != null) {
                    GetUserInfoByNameResult.DataEntity userInfo = getUserInfoByNameResult.getData();
                    if (userInfo != null) {
                        String phone = userInfo.getMobile();
                        // A null or empty mobile number both lead to the binding screen. The
                        // dialog stays up only on the getLoginFreeURL path.
                        if (phone != null && !phone.isEmpty()) {
                            getLoginFreeURL(phone);
                        } else {
                            //账户未绑定手机号码，需要绑定手机号
                            skipToBindingPhonePage();
                        }
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast(mContext, getUserInfoByNameResult.getMessage());
                    }
                } else {
                    dismissProgressDialog();
                    ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.toast_get_data_error));
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
            }
        }, "get_userinfobyname_request");
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static SchoolStudyFragment newInstance() {
        Bundle args = new Bundle();
        SchoolStudyFragment fragment = new SchoolStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a non-cancelable dialog. Its back press cancels both tagged punch-card requests by tag
     * and then dismisses the dialog.
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.progress_dialog))
                .setCancelable(false)
                .setOnBackClickListener(() -> {
                    XyApplication.getInstance().cancelRequests((Object) "GET_LOGIN_FREE_URL_REQUEST");
                    XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
                    dismissWaitDialog();
                    return false;
                });
    }

    @SuppressLint("SetTextI18n")
    private void showUnDoneHwCountTip(int size) {
        if (size <= 0) {
            tvUnDoneHkCount.setVisibility(View.GONE);
        } else if (size > 99) {
            tvUnDoneHkCount.setVisibility(View.VISIBLE);
            tvUnDoneHkCount.setText("99+");
        } else {
            tvUnDoneHkCount.setVisibility(View.VISIBLE);
            tvUnDoneHkCount.setText(String.valueOf(size));
        }
    }

    /**
     * Started for a result with IS_BINDING set to true. The dialog left up by getUserInfoByName is
     * dismissed here.
     */
    private void skipToBindingPhonePage() {
        Intent intent = new Intent(mContext, UpdatePhoneNumberActivity.class);
        intent.putExtra("IS_BINDING", true);
        startActivityForResult(intent, BINDING_PHONE_REQUEST_CODE);
        dismissProgressDialog();
    }

    /**
     * Scanner entry point. With no usable camera it only shows a toast. With permission already
     * granted it opens CaptureActivity at once. Otherwise a tip dialog is shown first, and
     * agreeing to it leads to the runtime request.
     */
    private void skipToCaptureActivity() {
        if (!DeviceUtils.isCameraAvailable(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.tip_open_the_camera_permissions));
            return;
        }

        if (PermissionUtils.isCameraPermissionGranted(getContext())) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            startActivity(intent);
        } else {
            PermissionTipDialog.newInstance(getResources().getString(R.string.permission_camera)).setOnAgreeListener(new PermissionTipDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    // When checkPermissions returns true the scanner opens here; otherwise opening
                    // is left to onRequestPermissionsResult with CAMERA_REQUEST_CODE.
                    if (PermissionUtils.checkPermissions(SchoolStudyFragment.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE)) {
                        Intent intent = new Intent(mContext, CaptureActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onNotAgree() {

                }
            }).show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        }
    }

    /**
     * Final step of the punch-card flow. The dialog is dismissed only after the activity has been
     * started.
     */
    private void startTestServicePage(String url) {
        Intent intent = new Intent(mContext, TestQueryActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
        dismissProgressDialog();
    }

    @Override
    public void OnBannerClick(int position) {
        String userid = SharedPrefs.getString("xueyihzstudent_userId");
        if (bannerList != null && bannerList.size() > 0) {
            String link = bannerList.get(position).getUrl();
            if (link.startsWith("local:")){
                if(TextUtils.equals(link.split(":")[1], "daliankao")){
                    startActivity(new Intent(mContext,ExamListActivity.class));
                }
            }else {
                Intent intent = new Intent(mContext, WebRunningAty.class);
                // An empty link opens nothing, and the Intent built above is dropped.
                if (link.isEmpty()) return;
                if (link.contains("?")) {
                    link += "&userid=" + userid;
                } else {
                    link += "?userid=" + userid;
                }
                intent.putExtra("URL", link);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is stored for the intents, toasts and network calls made later from
        // callbacks.
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two homework tiles share one flow and differ only in the index they set.
            case R.id.division_homework_layout:
                mHomeworkIndex = 0;
                checkUserPermission();
                break;

            case R.id.synchronous_homework_layout:
                mHomeworkIndex = 1;
                checkUserPermission();
                break;

            case R.id.wrong_question_layout:
                startActivity(new Intent(mContext, MyWrongQuesActivity.class));
                break;

            case R.id.my_notice_layout:
                startActivity(new Intent(mContext, MyNoticeActivity.class));
                break;

            case R.id.punch_card_layout:
                getUserInfoByName();
                break;

            case R.id.search_layout:
                skipToCaptureActivity();
                break;

            case R.id.live_homework_layout:
                startActivity(new Intent(mContext, ExamListActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. EventBus delivers to the public onEvent methods
        // below, chosen by parameter type.
        EventBus.getDefault().register(this);
        getBasicData();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.school_study_frag, container, false);
        findViewsAndSetListener(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Replaces the banner contents with the posted list, sorted by the beans' natural order. An
     * empty list leaves the banner as it was, not restarted.
     */
    public void onEvent(BannerListHolder holder) {
        bannerList.clear();
        bannerList.addAll(holder.getBanners());
        if (bannerList != null && !bannerList.isEmpty()) {
            Collections.sort(bannerList);
            banner.setImageLoader(new BannerImageLoader())
                    .setImages(bannerList)
                    .setOnBannerListener(this)
                    .start();
        }
    }

    public void onEvent(PositionHolder holder) {
        // The value carried by PositionHolder is used as the undone-homework count for the badge.
        showUnDoneHwCountTip(holder.getPosition());
    }

    public void onEvent(SizeHolder holder) {
        int size = holder.getSize();
        // The notice dot shows for any positive count.
        ivNewNotice.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial of any permission shows the denied notice, whatever the request code. Only a
        // fully granted camera request opens the scanner.
        if (PermissionUtils.isAllGranted(grantResults)) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivity(intent);
            }
        } else {
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }

    @Override
    public void onStop() {
        // Cancels both tagged punch-card requests when the fragment stops, which matches what the
        // dialog's back press does.
        XyApplication.getInstance().cancelRequests((Object) "GET_LOGIN_FREE_URL_REQUEST");
        XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
        super.onStop();
    }

    private void getBasicData() {
    }
}
