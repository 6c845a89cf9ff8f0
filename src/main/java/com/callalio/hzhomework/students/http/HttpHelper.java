/*
 * Builds and queues the app's Volley requests and holds the session-ending logic shared by the
 * response listeners. get and postForm wrap the route in a JsonRequest or FormBodyRequest and
 * attach listeners that route by server code. They then pass the request to
 * XyApplication.addRequest with the caller's tag and set a retry policy. The listeners call back
 * into logout, showErrorDialog and getErrorMessage, and reportUserPlatform sends a one-off notice
 * during logout.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.SureDialog;
import com.callalio.hzhomework.students.event.SyncBean;
import com.callalio.hzhomework.students.tools.JsonRequest;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.main.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    /**
     * GET responses go through BaseResponseListener and ApiErrorListener, which, unlike the post
     * listeners, also write the Volley error to the debug log.
     */
    public static void get(Context context, String route, HttpCallback callback, String tag){
        Request<String> jsonRequest = new JsonRequest(
                Request.Method.GET,
                route,
                new BaseResponseListener(callback, context),
                new ApiErrorListener(callback, context));
        XyApplication.getInstance().addRequest(jsonRequest, tag);
        // 120 s timeout, one retry and backoff multiplier 1.0. The retry's timeout grows by 120 s
        // × 1.0 to 240 s, so a request can take two attempts.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                120 * 1000, 1, 1.0f));
    }

    /**
     * reportUserPlatform reads the stored user id before the prefs are cleared. After the clear,
     * the eye-protection times are written back from the application object, the login screen
     * opens, and a SyncBean is posted on EventBus.
     */
    static void logout(Context context){
        reportUserPlatform();
        SharedPrefs.clearExceptLoginKeys();
        //保存学生眼睛保护时间成绩
        SharedPrefs.putInt("EVERYUSE_LENGTH_TIME",XyApplication.getInstance().getEyeLengthTime());
        // Both values are taken from XyApplication, so the clear just above does not lose them.
        SharedPrefs.putInt("EVERYUSE_REST_TIME",XyApplication.getInstance().getEyeRestTime());
        LoginActivity.jumpToMe(context, true);
        EventBus.getDefault().post(new SyncBean());
    }

    public static void post(Context context, String route, Map<String, String> map, HttpCallback callback, String tag){
        postForm(context, route, map, callback, tag, false);
    }

    /**
     * Responses go through JsonResponseListener and VolleyErrorListener. These route server codes
     * the same way as the get listeners but write no debug log of the error.
     */
    public static void postForm(Context context, String route, Map<String, String> map, HttpCallback callback, String tag, boolean formEncoded){
        Request<String> formRequest = new FormBodyRequest(
                Request.Method.POST,
                route,
                new JsonResponseListener(callback,context),
                new VolleyErrorListener(callback,context),
                map, formEncoded);
        XyApplication.getInstance().addRequest(formRequest, tag);
        formRequest.setRetryPolicy(new DefaultRetryPolicy(
                120 * 1000, 1, 1.0f));
    }

    /**
     * Needs a FragmentActivity. Any other context fails the cast, the stack trace is printed, fm
     * stays null, and no dialog is shown.
     */
    static void showErrorDialog(Context context,String httpMessage){
        FragmentManager fm = null;
        try {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            fm = fragmentActivity.getSupportFragmentManager();
        } catch (ClassCastException e){
            e.printStackTrace();
        }
        if ( null == context || null == fm) return;
        SureDialog dialog = new SureDialog(httpMessage);
        dialog.setListener(new DialogSureListener(context));
        dialog.show(fm.beginTransaction(), null);
    }

    /**
     * One-off request that sends the stored user id with platform "None" on a signed URL. Success
     * only logs the response, and errors are dropped.
     */
    public static void reportUserPlatform() {
        String userId = SharedPrefs.getString("xueyihzstudent_userId");

        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> extraPamas = new HashMap<>();

        extraPamas.put("userid", userId);
        extraPamas.put("platform", "None");

        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.setUserPlatformUrl,extraPamas,null);

        Request<String> jsonRequest = new JsonRequest(
                url,
                new PlatformResponseListener(),
                new SilentErrorListener());

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                120 * 1000, 1, 1.0f));
        XyApplication.getInstance().addRequest(jsonRequest, "set_user_platform_request");
    }

    /**
     * The checks run in order. Volley's NoConnectionError extends NetworkError, so both get the
     * network text. A null or unlisted error falls through to the generic failure text.
     */
    static String getErrorMessage(VolleyError volleyError){
        if (volleyError instanceof  NoConnectionError || volleyError instanceof  NetworkError){
            return "网络链接异常，请切换网络";
        } else if (volleyError instanceof TimeoutError) {
            return "连接超时";
        } else if(volleyError instanceof AuthFailureError){
            return "身份验证失败";
        } else if(volleyError instanceof ParseError){
            return "解析错误";
        } else if(volleyError instanceof ServerError){
            return "服务器响应错误";
        }

        return "获取数据失败";
    }
}
