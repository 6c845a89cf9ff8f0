/*
 * Shows a long toast for a failed server reply, taking the message from the JSON in errorData when
 * there is one and otherwise using fallbackMsg.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.widget.Toast;

import com.callalio.hzhomework.students.bean.ErrorMsgBean;

/**
 * 解析后台返回的失败消息并弹出 Toast。
 */
public class ErrorToastHelper {

    /**
     * 尝试从 errorData 的 JSON 中提取 message 并显示，
     * 解析失败或无 message 时显示 fallbackMsg。
     */
    public static void showErrorToast(Context context, String errorData, String fallbackMsg) {
        ErrorMsgBean errorMsgBean = JsonUtil.parseJsonObject(errorData, ErrorMsgBean.class);
        // A null parse result, a null message or a message that is only whitespace such as "  "
        // all fall back to fallbackMsg.
        if (errorMsgBean == null || errorMsgBean.getMessage() == null || errorMsgBean.getMessage().trim().equals("")) {
            ToastUtil.showToast(context, fallbackMsg, Toast.LENGTH_LONG);
        } else {
            ToastUtil.showToast(context, errorMsgBean.getMessage(), Toast.LENGTH_LONG);
        }
    }
}
