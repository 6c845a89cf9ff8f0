/*
 * Produces a new timestamp-named image path and hands it to a registered callback. Callers attach
 * an ImageUriCallback with setListener, which returns this for chaining, and then call
 * requestImageUri. That method checks that external storage is mounted, makes sure the image
 * directory exists, and passes the path on. It shows a long toast instead when storage is missing
 * or the directory cannot be created.
 */
package com.callalio.hzhomework.students.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakeImageUri {

    private Context context;

    private boolean useFallbackDir = false;

    public TakeImageUri(Context context) {
        this.context = context;
    }

    private ImageUriCallback listener;

    /**
     * Names follow the pattern yyyyMMdd_HHmmss_SSS.jpg, so names made at least a millisecond apart
     * differ and sort in time order.
     */
    private String createFileName() {
        long time = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
        String filename = simpleDateFormat.format(new Date(time));
        return filename + ".jpg";
    }

    private String createSavePath() {
        String imgsDir = ServerUrls.StorageDirs.getImageDir(context);
        if (useFallbackDir) {
            imgsDir = ServerUrls.StorageDirs.studentsDir;
        }
        File imgDir = new File(imgsDir);
        if (!imgDir.exists()) {
            if (!imgDir.mkdirs()) {
                // A directory that is missing and cannot be created yields null, which
                // requestImageUri reports with the noCreateImageFile toast.
                return null;
            }
        }
        // The directory string is joined to the name with no separator added, so it must end with
        // one for the file to land inside that directory.
        return imgsDir + createFileName();
    }

    public void requestImageUri() {
        if (!FileUtils.isExternalStorageMounted()) {
            ToastUtil.showToast(context, context.getString(R.string.noSdcardCannotUseCamera), Toast.LENGTH_LONG);
            return;
        }
        String imgPath = createSavePath();
        if (imgPath != null) {
            // Without a listener the directory is still created, but the path is silently
            // discarded.
            if (listener != null) {
                listener.onGetImgUri(imgPath);
            }
        } else {
            ToastUtil.showToast(context, context.getString(R.string.noCreateImageFile), Toast.LENGTH_LONG);
        }
    }

    public TakeImageUri setListener(ImageUriCallback l) {
        listener = l;
        return this;
    }

    public interface ImageUriCallback {
        void onGetImgUri(String imgUri);
    }
}
