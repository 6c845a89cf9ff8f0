/*
 * Hosts a screen of image buttons. Each one opens another activity, shows a toast, or starts a
 * network request. The lessons button signs a timestamp, asks the permission API for the user's
 * products, and opens MainFragActivity at page 0. It passes a flag telling whether any product of
 * type 1 has flag "1". The test button runs two requests in turn: it looks up the stored user name
 * to get a mobile number, then requests a login-free URL for that number and opens it in
 * TestQueryActivity. With no number, it opens the phone-binding page instead. Both test requests
 * carry string tags, so the progress dialog's back handler and onStop can cancel them.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetLoginFreeURLResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.GetUserInfoByNameResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.TestQueryActivity;
import com.callalio.hzhomework.students.view.main.MainFragActivity;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.callalio.hzhomework.students.view.personal.UpdatePhoneNumberActivity;
import com.callalio.hzhomework.students.view.wrongques.MyWrongQuesActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClassSpaceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed when the phone-binding activity is started for a result.
     */
    private static final int BINDING_PHONE_REQUEST_CODE = 0;
    private Context mContext;

    private void checkUserPermission() {
        // This wait dialog is closed at the start of onSuccess, before the response is examined.
        showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign is computed over a map that already holds the timestamp, so the timestamp must
        // go in first. The sign entry itself is added afterwards and is not part of its own input.
        params.put("sign", SignUtil.generateSign(params));
        PermissionApi permissionApi = RetrofitClient.getInstance().create(PermissionApi.class);
        permissionApi.getPermissionByUser(params).enqueue(new BaseCallback<GetPermissionResult>() {
            @Override
            public void onSuccess(GetPermissionResult response) {
                dismissWaitDialog();
                // With no response or no data, the dialog is already closed and no page is opened.
                if (response == null || response.getData() == null) {
                    return;
                }
                // Example: for data [{type 2, flag "1"}, {type 1, flag "0"}, {type 1, flag "1"}],
                // the first is skipped for its type and the second for its flag. The third sets
                // this to true and ends the loop.
                boolean isValidProduct = false;
                for (GetPermissionResult.DataBean item : response.getData()) {
                    if (item.getProductType() == 1) {
                        if (item.getFlag() != null && item.getFlag().equals("1")) {
                            isValidProduct = true;
                            break;
                        }
                    }
                }

                int pageIndex = 0;
                // The page index is always 0 here. Only the product flag varies.
                MainFragActivity.jumpToMe(mContext, pageIndex, isValidProduct);
            }
        });
    }

    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    private void findViewsAndSetListener(View view) {
        ImageButton btnCheckLesson = view.findViewById(R.id.ibtn_check_lessons);
        btnCheckLesson.setOnClickListener(this);
        ImageButton btnMyError = view.findViewById(R.id.ibtn_my_error);
        btnMyError.setOnClickListener(this);
        ImageButton ibtnAbout = view.findViewById(R.id.ibtn_about);
        ibtnAbout.setOnClickListener(this);
        ImageButton ibtnMyInform = view.findViewById(R.id.ibtn_my_inform);
        ibtnMyInform.setOnClickListener(this);
        ImageButton ivEnterTest = view.findViewById(R.id.iv_enter_test);
        ivEnterTest.setOnClickListener(this);
    }

    private void getLoginFreeURL(String phoneNumber) {
        // Reached from getUserInfoByName's success path while the progress dialog is still
        // showing, so the offline branch closes it before the toast.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            dismissProgressDialog();
            ToastUtil.showToast(mContext, getString(R.string.connect_failed_msg));
            return;
        }
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.loginFreeUrl, params, null);
        // The tag here matches the one cancelled by the progress dialog's back handler and by
        // onStop.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                GetLoginFreeURLResult getLoginFreeURLResult =
                        JsonUtil.parseJsonObject(response, GetLoginFreeURLResult.class);
                // A null parse result means the body could not be read as GetLoginFreeURLResult.
                // The raw response and a fallback message both go to the error toast helper.
                if (getLoginFreeURLResult == null) {
                    dismissProgressDialog();
                    ErrorToastHelper.showErrorToast(mContext, response,
                            getString(R.string.login_test_server_failed));
                    return;
                }
                String loginFreeUrl = getLoginFreeURLResult.getData();
                // A null, empty or whitespace-only URL counts as missing, and the server's message
                // is shown instead.
                if (loginFreeUrl == null || loginFreeUrl.trim().equals("")) {
                    dismissProgressDialog();
                    ToastUtil.showToast(mContext, getLoginFreeURLResult.getMessage());
                    return;
                }

                // The dialog stays up until startTestServicePage has started the activity.
                startTestServicePage(loginFreeUrl);
            }
        }, "GET_LOGIN_FREE_URL_REQUEST");
    }

    private void getUserInfoByName() {
        // The user name comes from shared preferences. It is read on every tap, so it reflects the
        // current login.
        String userName = SharedPrefs.getString("xueyihzstudent_userName");
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.connect_failed_msg));
            return;
        }

        // Shown only after the network check passes, so the offline branch above has no dialog to
        // close.
        showProgressDialog();

        // A fresh six-character random string goes into the signed parameters on each call.
        String randomStr = AnswerUtils.getRandomString(6);
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        // The client type is fixed at 1 for this request.
        params.put("clienttype", String.valueOf(1));
        params.put("random", randomStr);
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.getUserInfoByNameUrl, params, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                GetUserInfoByNameResult userInfo =
                        JsonUtil.parseJsonObject(response, GetUserInfoByNameResult.class);
                if (userInfo == null) {
                    dismissProgressDialog();
                    ErrorToastHelper.showErrorToast(mContext, response,
                            getString(R.string.login_test_server_failed));
                    return;
                }
                GetUserInfoByNameResult.DataEntity data = userInfo.getData();
                if (data == null) {
                    dismissProgressDialog();
                    ToastUtil.showToast(mContext,userInfo.getMessage());
                    return;
                }
                String phoneNumber = data.getMobile();
                // A null or empty mobile means no phone is bound. The binding page opens in place
                // of the second request, and that method closes the dialog.
                if (phoneNumber == null || phoneNumber.isEmpty()) {
                    skipToBindingPhonePage();
                    return;
                }
                // The progress dialog stays open across this second request and is closed by
                // whichever of its branches ends the flow.
                getLoginFreeURL(phoneNumber);
            }
        }, "get_userinfobyname_request");
    }

    public static ClassSpaceFragment newInstance() {
        Bundle args = new Bundle();
        ClassSpaceFragment fragment = new ClassSpaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showProgressDialog() {
        // The dialog cannot be dismissed by touch. The back key instead cancels both tagged test
        // requests and closes it.
        showWaitDialog(getString(R.string.connect_loading_chahta)).setCancelable(false)
                .setOnBackClickListener(() -> {
                    XyApplication.getInstance().cancelRequests((Object) "GET_LOGIN_FREE_URL_REQUEST");
                    XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
                    dismissWaitDialog();
                    return false;
                });
    }

    private void skipToBindingPhonePage() {
        Intent i = new Intent(mContext, UpdatePhoneNumberActivity.class);
        // The IS_BINDING extra is set to true for the phone activity.
        i.putExtra("IS_BINDING", true);
        // Started for a result with BINDING_PHONE_REQUEST_CODE.
        startActivityForResult(i, BINDING_PHONE_REQUEST_CODE);
        dismissProgressDialog();
    }

    private void startTestServicePage(String testUrl) {
        Intent i = new Intent(mContext, TestQueryActivity.class);
        i.putExtra("URL", testUrl);
        startActivity(i);
        dismissProgressDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_my_error:
                Intent skipToWrongQues = new Intent(mContext, MyWrongQuesActivity.class);
                startActivity(skipToWrongQues);
                break;
            case R.id.ibtn_check_lessons:
                // Starts the permission request, which opens the main screen on success.
                checkUserPermission();
                break;
            case R.id.ibtn_about:
                ToastUtil.showToast(mContext, getString(R.string.support_this_platform));
                break;
            case R.id.ibtn_my_inform:
                Intent skipToMyNotice = new Intent(mContext, MyNoticeActivity.class);
                startActivity(skipToMyNotice);
                break;
            case R.id.iv_enter_test:
                // Starts the two-request chain that ends on the test page or the binding page.
                getUserInfoByName();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_space, container, false);
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onStop() {
        // Cancels any pending test request by the same tags used when sending them.
        XyApplication.getInstance().cancelRequests((Object) "GET_LOGIN_FREE_URL_REQUEST");
        XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
        super.onStop();
    }
}
