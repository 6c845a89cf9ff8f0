/*
 * Checks whether either of two messaging apps is installed and shares one file through the system
 * send intent, either aimed at one of those apps by package or left open to any app that accepts
 * it. The file becomes a content URI from the app's FileProvider, read access is granted to the
 * receiver, and the send goes through a chooser; finding no receiver ends in a toast.
 */
package com.callalio.hzhomework.students.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a file to QQ or WeChat with the system share intent.
 */
public class ShareUtil {

    /** The values SharePlatformChooseDialog reports: 0 for WeChat, 1 for QQ. */
    public static final int PLATFORM_WECHAT = 0;
    public static final int PLATFORM_QQ = 1;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * getPackageInfo throws NameNotFoundException when no package of that name exists, so the
     * catch is the "not installed" answer.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    /**
     * Shares the file to the chosen platform (PLATFORM_QQ or PLATFORM_WECHAT); any other value
     * lets the user pick the app.
     */
    public static void shareFile(Activity activity, String filePath, int platform) {
        File file = new File(filePath);
        Uri uri;
        try {
            // The authority must match the app's declared provider; a file outside that provider's
            // paths makes getUriForFile throw IllegalArgumentException, and then a plain file URI
            // is used instead.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (platform == PLATFORM_QQ) {
            intent.setPackage(QQ_PACKAGE);
        } else if (platform == PLATFORM_WECHAT) {
            intent.setPackage(WECHAT_PACKAGE);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "分享文件"));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有可分享的应用");
        }
    }
}
