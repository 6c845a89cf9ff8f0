/*
 * Base Retrofit callback that sorts each reply into one of four outcomes by the server's business
 * code: success, forced re-login, an illegal-account dialog, or a failure toast. onResponse and
 * onFailure both post their work to a Handler, so toasts and dialogs run on the thread that built
 * the callback. Subclasses implement only onSuccess. The optional FailureListener hears about
 * business and HTTP failures through onFail, but not about transport errors from onFailure.
 * Re-login clears the server-side platform marker through cleanUserPlatform, then wipes local
 * data, then opens the login screen.
 */
package com.callalio.hzhomework.students.http.common;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.kongzue.dialog.v3.TipDialog;
import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.SureDialog;
import com.callalio.hzhomework.students.event.SyncBean;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.presenter.FailureListener;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.callalio.hzhomework.students.view.writingpad.HaxueLoginActivity;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的回调基类
 */

public abstract class BaseCallback<T extends ResponseBaseBean> implements Callback<T> {

    /**
     * Optional. It is null when the no-arg constructor is used, and then onFail only toasts and
     * dismisses the progress dialog.
     */
    private FailureListener retrofitFailListener;

    /**
     * new Handler() takes the Looper of the constructing thread, so the callback must be built on
     * a thread that has one, typically the main thread, where the posted UI work then runs.
     */
    final Handler handler = new Handler();

    public BaseCallback(FailureListener retrofitFailListener) {
        this.retrofitFailListener = retrofitFailListener;
    }

    public BaseCallback() {

    }

    /**
     * 清除用户平台标识
     * @param userId 用户id
     */
    public static void cleanUserPlatform(String userId) {
        // The map is signed before the sign key is added, so the signature covers only userid and
        // platform.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("userid",userId);
        paramsMap.put("platform","None");
        String sign = SignUtil.generateSign(paramsMap);
        paramsMap.put("sign", sign);
        // The request is enqueued and not awaited; CleanPlatformCallback only logs the message on
        // success.
        RetrofitClient.getInstance().create(CommonApi.class).setUserPlatform(paramsMap).enqueue(new CleanPlatformCallback());
    }


    /**
     * 重新登录
     * @param context 上下文
     */
     static void reLogin(Context context) {
        // Already on a login screen, so nothing is cleared and no second login screen is opened.
        if (context instanceof LoginActivity || context instanceof HaxueLoginActivity) {
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        // An empty stored id skips all clean-up and navigation.
        if (!"".equals(userId)) {
            cleanUserPlatform(userId);
            //清除除登录账号以外的本地保存数据
            SharedPrefs.clearExceptLoginKeys();
            //用眼时长保存到本地
            SharedPrefs.putInt("EVERYUSE_LENGTH_TIME", XyApplication.getInstance().getEyeLengthTime());
            //休息时长保存到本地
            SharedPrefs.putInt("EVERYUSE_REST_TIME", XyApplication.getInstance().getEyeRestTime());
            // The eye-use timings were read from the application object and written back after the
            // clear, so they survive the wipe; navigation and the SyncBean event come last.
            LoginActivity.jumpToMe(context, true);
            EventBus.getDefault().post(new SyncBean());
        }
    }

    /**
     * 显示非法账号登录提示对话框
     * @param context  上下文
     * @param message 提示信息
     */
    private static void showIllegalUserDialog(Context context, String message) {
        // A context that is not a FragmentActivity makes the cast fail; the exception is logged
        // and no dialog is shown.
        FragmentManager fragmentManager = null;
        try {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        if (context != null && fragmentManager != null) {
            SureDialog sureDialog = new SureDialog(message);
            // Re-login waits for the user to press the confirm button, which calls reLogin through
            // ReLoginListener.
            sureDialog.setListener(new ReLoginListener(context));
            sureDialog.show(fragmentManager.beginTransaction(), null);
        }
    }

    /**
     * 获取请求失败回调
     * @return  请求失败回调
     */
    public FailureListener getRetrofitFailListener() {
        return retrofitFailListener;
    }

    /**
     * 请求失败回调
     * @param error 错误信息
     */
    public void onFail(String error) {
        // Order: toast the text, dismiss any TipDialog progress indicator, notify the listener,
        // then run the onComplete hook.
        ToastUtil.showToast(error);
        //关闭progressDialog
        TipDialog.dismiss();
        if (retrofitFailListener != null) {
            retrofitFailListener.onFail(error);
        }
        onComplete();
    }

    private void onComplete(){

    }

    @Override
    public void onFailure(Call<T> call, final Throwable t) {

        // Transport failures are mapped to a message by ExceptionHandler; the FailureListener is
        // not called on this path.
        handler.post(() -> {
            //关闭progressDialog
            TipDialog.dismiss();
            ToastUtil.showToast(XyApplication.getInstance().getBaseContext(), ExceptionHandler.handleException(t).message);
        });
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        handler.post(() -> {
            // Only HTTP 200 with a body reaches the business-code switch; anything else goes to
            // onFail with text from getErrorMessage, e.g. a 200 with no body gets the default
            // network-error text.
            if (HttpURLConnection.HTTP_OK == response.code() && response.body() != null) {
                T bean;
                try {
                    //解析数据对象
                    bean = response.body();
                } catch (Exception e) {
                    onFail("数据解析失败");
                    onComplete();
                    return;
                }
                // For any code other than 1200, GsonResponseBodyConverter hands back a bare
                // ResponseBaseBean, so only getCode and getMessage are meaningful outside case
                // 1200.
                switch (bean.getCode()) {

                    case 1200:
                        //请求成功的话,获取返回的数据
                        onSuccess(response.body());
                        break;
                    // 1503 and 1505 force a re-login from the top activity and toast the server
                    // message; neither onFail nor the listener is involved.
                    case 1503:
                    case 1505:
                        reLogin(XyApplication.getTopActivity());
                        ToastUtil.showToast(XyApplication.getInstance().getBaseContext(), bean.getMessage());
                        break;
                    // 1507 asks the user to confirm before re-login.
                    case 1507:
                        showIllegalUserDialog(XyApplication.getTopActivity(), bean.getMessage());
                        break;
                    default:

                        // Any other code is a business failure passed to onFail with the server's
                        // message.
                        onFail(bean.getMessage());
                        break;

                }
            } else {
                //Toast提示
                onFail(ExceptionHandler.getErrorMessage(response.code()));
            }
        });

    }

    /**
     * 设置请求失败回调
     * @param listener 要设置的listener
     */
    public void setRetrofitFailListener(FailureListener listener) {
        this.retrofitFailListener = listener;
    }


    /**
     * 请求成功回调
     * @param bean 返回对象
     */
    public abstract void onSuccess(T bean);
}
