package com.callalio.hzhomework.students.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check and request, read the grant results, and tell the user about a
 * refusal.
 */
public class PermissionUtils {

    /** Request code used when refused permissions are asked for again. */
    public static final int REQUEST_AGAIN_CODE = 0x7001;

    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * True when every permission is already granted. Otherwise the missing ones are requested
     * and the answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = getDenied(activity, permissions);
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * As above, the answer arriving in the fragment's onRequestPermissionsResult.
     */
    public static boolean checkPermissions(Fragment fragment, String[] permissions, int requestCode) {
        List<String> denied = getDenied(fragment.requireContext(), permissions);
        if (denied.isEmpty()) {
            return true;
        }
        fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
        return false;
    }

    /** Whether the camera may be used. */
    public static boolean isCameraPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks again for refused permissions. A permission the user refused for good (the system shows
     * no rationale for it any more) is not asked for again; the refusal dialog is shown instead.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showPermissionDenied(activity, permissions);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_AGAIN_CODE);
    }

    /**
     * Tells the user the action needs the refused permissions and offers the app's settings page,
     * where they can be granted.
     */
    public static void showPermissionDenied(final Activity activity, String[] permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("该功能需要您授予相应的权限，请在设置中打开权限后重试")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
