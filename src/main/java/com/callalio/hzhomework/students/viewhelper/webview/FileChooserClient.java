/*
 * Lets web pages in a WebView pick an image by camera capture or from the gallery, and passes the
 * chosen Uri back to the page. onShowFileChooser stores the page's callback and checks that the
 * accept types include image. showChooser then checks permissions and shows a two-option dialog
 * whose listeners call openCamera, openGallery or cancelCallbacks. The camera and gallery launch
 * activities with request codes 111 and 222, so the hosting Activity must forward its
 * onActivityResult here for the callback to be answered. The pending callbacks and cameraImagePath
 * are state shared between these steps, and each answer nulls the stored callback so it is not
 * answered twice.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.callalio.gkbb.dialog.TwoOptionDialog;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.hzhomework.students.tools.PermissionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择
 */

public class FileChooserClient extends WebChromeClient {
    private static final String TAG = "d";

    /**
     * Single-Uri callback; it is answered with null on cancel or a failed result, and with the
     * picked Uri when no multi-Uri callback is pending.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback stored by onShowFileChooser; each branch that answers it sets it back to null
     * afterwards.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Path of the file the camera was asked to write; it is read back for request code 111 when
     * the result intent carries no data Uri.
     */
    private String cameraImagePath;
    /**
     * Held weakly so this client does not keep a finished Activity alive; each launcher checks for
     * null or finishing first.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * Passed to PermissionUtils.checkPermissions as the request code for the permission check.
     */
    private final int permissionRequestCode = 101;
    public final String fileType = "image";

    public FileChooserClient(Activity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Starts a chooser for openable image content with request code 222, which onActivityResult
     * matches; if the Activity is gone it returns without launching anything.
     */
    final void openGallery() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 222);
    }

    /**
     * Grants the page every resource listed in the request.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request) {
        request.grant(request.getResources());
    }

    /**
     * Returning true tells the WebView the callback will be answered later; on any exception the
     * stored callbacks are answered with null and false is returned.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        try {
            Log.i(TAG, "onShowFileChooser:filePathCallback" + filePathCallback.toString()
                    + "onShowFileChooser:fileChooserParams" + fileChooserParams.toString());
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            // Stored before the type check so cancelCallbacks below can answer it.
            this.filePathCallback = filePathCallback;

            //代表支持图片选择
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && containsAcceptType(acceptTypes, "image")) {
                startFileChooser(this.filePathCallback);
            } else {
                cancelCallbacks();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            cancelCallbacks();
            return false;
        }
    }

    /**
     * Lowercases each accept type and checks for fileType as a substring, e.g. "IMAGE/JPEG"
     * becomes "image/jpeg", which contains "image"; a null or empty array or a null fileType gives
     * false.
     */
    private boolean containsAcceptType(String[] acceptTypes, String fileType) {
        if (acceptTypes != null && acceptTypes.length > 0 && fileType != null) {
            for (String acceptType : acceptTypes) {
                if (acceptType.toLowerCase().contains(fileType))
                    return true;
            }
        }
        return false;
    }

    /**
     * Answers each pending callback with null and clears it, so a later cancel or result cannot
     * answer it again; it is reached from the dialog's cancel listener, a failed permission check
     * and unsupported accept types.
     */
    final void cancelCallbacks() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    final void openCamera() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is kept in a field because the capture result intent may carry no image Uri;
        // the file name is the current time in milliseconds.
        cameraImagePath = Environment.getExternalStorageDirectory() + "//"
                + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(cameraImagePath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 111 selects the camera branch in onActivityResult.
        activity.startActivityForResult(cameraIntent, 111);
    }

    /**
     * 文件上传
     */
    private void startFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // Stores the same callback that onShowFileChooser already set, then shows the dialog.
        this.filePathCallback = filePathCallback;
        showChooser();
    }

    /**
     * Returns false without answering anything if the Activity is gone, false after answering the
     * callback with null when PermissionUtils reports the permissions missing, and true once the
     * dialog is shown.
     */
    public boolean showChooser() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return false;
        boolean hasPermission = PermissionUtils.checkPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        if (!hasPermission) {
            cancelCallbacks();
            return false;
        }

        // Item order matters: index 0 is the camera and index 1 the gallery, matching the switch
        // in ChooserClickListener.
        List<String> chooseItems = new ArrayList<>();
        chooseItems.add("相机");
        chooseItems.add("从手机相册选择");
        // The cancel listener answers the callback with null when the dialog reports cancellation.
        new TwoOptionDialog(activity, chooseItems,
                new ChooserClickListener(this),
                new ChooserCancelListener(this)).show();
        return true;
    }

    /**
     * onActivityResult callback
     *
     * @param requestCode request code of activity
     * @param resultCode  result code of activity
     * @param intent      data of activity
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns early when nothing is pending, so results from other screens forwarded here do
        // nothing.
        if (uploadMessage == null && filePathCallback == null) return;
        // Any non-OK result, such as the user backing out of the camera, answers every pending
        // callback with null whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        } else if (requestCode == 111) {
            // With no data Uri in the intent, the file at cameraImagePath is used if it exists;
            // otherwise the page receives an array holding one null.
            Uri result = intent != null && intent.getData() != null ? intent.getData() : null;
            if (result == null && FileUtil.fileExists(cameraImagePath)) {
                result = Uri.fromFile(new File(cameraImagePath));
            }
            // The multi-Uri callback takes priority, so only one callback is answered.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
                filePathCallback = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 222) {
            // For the multi-Uri callback, handleFileChooserResult parses the result and also reads
            // ClipData; the single-Uri callback gets the data Uri directly.
            Uri result = intent != null ? intent.getData() : null;
            if (filePathCallback != null) {
                handleFileChooserResult(intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Builds the Uri array for the multi-Uri callback and answers it; a null intent yields null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // ClipData gives one Uri per selected item, e.g. three picked images give an array of
            // three.
            if (clipData != null) {
                //多选
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string replaces any ClipData array, so when both are present the page
            // receives only the single data Uri.
            if (dataString != null) {
                //单选
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // filePathCallback is non-null here because the only caller checks it first.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }
}
