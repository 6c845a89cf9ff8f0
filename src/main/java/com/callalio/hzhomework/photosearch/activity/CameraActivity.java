/*
 * Photo capture screen that lets the user shoot or pick a picture, crop and rotate it, then pass
 * it on for search or editing. It switches between two modes held in takeMode. In take mode the
 * CameraView preview is open, and the three bottom buttons shoot, close the screen and open the
 * gallery. In crop mode the camera is closed, the CropImageView shows sourceBitmap, and the same
 * buttons save the crop, return to the camera and rotate by 90 degrees. Captured bytes go to a
 * background HandlerThread, the crop is written by a separate thread and rotation runs in an
 * AsyncTask, and all of them share sourceBitmap, resultBitmap, imagePath and photoFilePath.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.photosearch.BackgroundRes;
import app.photosearch.DrawableRes;
import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import app.photosearch.base.ApiConfig;
import app.photosearch.module.core.image.ImageRotateUtil;

import com.edmodo.cropper.CropImageView;
import com.kongzue.dialog.v3.TipDialog;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.CameraOptions;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.photosearch.tools.BitmapDecodeUtil;
import com.callalio.hzhomework.photosearch.tools.CameraUtils;
import com.callalio.hzhomework.photosearch.tools.DoubleClickUtil;
import com.callalio.hzhomework.photosearch.tools.ImageSearchTask;
import com.callalio.hzhomework.photosearch.tools.LogUtil;
import com.callalio.hzhomework.photosearch.tools.NetworkUtils;
import com.callalio.hzhomework.photosearch.tools.PermissionUtils;
import com.callalio.hzhomework.photosearch.tools.TakeImageUri;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.tools.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CameraActivity extends BaseFragActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private CameraView cameraView;
    private ConstraintLayout bottomBar;
    ImageButton takePictureButton;
    private ImageButton galleryButton;
    private ImageButton flashButton;

    private ConstraintLayout cropLayout;
    private CropImageView cropImageView;
    /**
     * Rotation job of crop mode; it is kept so onPause can cancel it and onDestroy can tell
     * whether it may still be touching the bitmaps.
     */
    private RotateBitmapTask cropTask;
    private Handler backgroundHandler;
    /**
     * Thread that writes the cropped image; onDestroy checks whether it is alive before recycling
     * bitmaps, and interrupts it.
     */
    private Thread saveThread;
    /**
     * Directory from ApiConfig; getPhotoPath appends the file name with no separator, so this
     * value must already end with one for files to land inside it.
     */
    private String photoDir;
    /**
     * Path of the most recently created crop file, handed on to the upload, the editor and the
     * result screens.
     */
    private String photoFilePath;

    private final int requestPermission = 1;
    private final int requestCamera = 2;
    private final int requestGallery = 3;
    private final int requestNone = 0;
    /**
     * FROM_WHERE extra of the starting intent, 0 when absent.
     */
    int fromWhere;
    /**
     * Flash mode to restore when the torch is switched off; starts as OFF.
     */
    private Flash savedFlash = Flash.OFF;
    private File photoFile = null;

    private Bitmap sourceBitmap, resultBitmap;
    /**
     * Screen size in pixels from getWindowSize, used as the decode bounds for preview bitmaps.
     */
    private int screenWidth, screenHeight;

    TipDialog progressDialog;
    Context context;
    /**
     * Image to preview; first filled in later by ImgUriCallback, and replaced by the path of a
     * gallery pick.
     */
    String imagePath;
    /**
     * True while the camera preview is the active mode; every button and the back key branch on
     * it.
     */
    private boolean takeMode = true;

    @SuppressLint("HandlerLeak")
    Handler cameraHandler = new CameraActivityHandler(this);

    @SuppressLint("HandlerLeak")
    Handler cropHandler = new CropResultHandler(this);

    /**
     * Passes most camera events straight to CameraListener; only a captured picture starts work.
     */
    class CameraEventListener extends CameraListener {

        private CameraEventListener(){

        }

        @Override
        public void onCameraError(@NonNull com.otaliastudios.cameraview.CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // A picture result that arrives while video is being recorded is ignored.
            if (cameraView.isTakingVideo()) {
                return;
            }
            final byte[] imgData = result.getData();
            // The JPEG bytes are handled on the lazily created background thread, off the thread
            // that delivered the result.
            getBackgroundHandler().post(new PictureTakenRunnable(CameraActivity.this, imgData));
        }

        @Override
        public void onZoomChanged(float value, @NonNull float[] bounds, @Nullable PointF[] points) {
            super.onZoomChanged(value, bounds, points);
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            super.onCameraOpened(options);
        }

        @Override
        public void onExposureCorrectionChanged(float value, @NonNull float[] bounds, @Nullable PointF[] points) {
            super.onExposureCorrectionChanged(value, bounds, points);
        }

        /**
         * Video results are dropped without calling super.
         */
        @Override
        public void onVideoTaken(@NonNull com.otaliastudios.cameraview.VideoResult result) {
        }
    }

    private void findViewsAndSetListener() {
        cameraView = findViewById(IdRes.camera);
        // Binding the view to this lifecycle lets CameraView open and close with the activity,
        // alongside the explicit openCamera and closeCamera calls.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraEventListener());

        flashButton = findViewById(IdRes.btn_flashlight);
        flashButton.setOnClickListener(this);

        cropLayout = findViewById(IdRes.cl_crop_image_view);
        cropImageView = findViewById(IdRes.civ_crop_image);
        bottomBar = findViewById(IdRes.take_photo_bottom);

        takePictureButton = findViewById(IdRes.btn_take_picture);
        takePictureButton.setOnClickListener(this);

        ImageButton closeButton = findViewById(IdRes.btn_close_camera);
        closeButton.setOnClickListener(this);

        galleryButton = findViewById(IdRes.btn_photo_gallery);
        galleryButton.setOnClickListener(this);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The name has one-second resolution, so two saves within the same second get the same
        // name, and the second write overwrites the first file.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * Creates photoDir if needed and an empty file under a new timestamp name, updating
     * photoFilePath and photoFile; it returns null on an IOException, when both fields are already
     * set.
     */
    private Uri getPhotoPath() {
        try {
            File dir = new File(photoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            photoFilePath = photoDir + getPhotoFileName();
            photoFile = new File(photoFilePath);
            // An existing file with the same name is reused, not replaced.
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        return Uri.fromFile(photoFile);
    }

    private void getWindowSize() {
        WindowManager wm = getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * Frees the pixel memory of both bitmaps; System.gc is only a hint to collect them.
     */
    private void recycleBitmap() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        System.gc();
    }

    private void saveCroppedImage() {
        saveThread = new SaveImageThread(this);
        saveThread.start();
    }

    /**
     * Picks a new file path, then writes the current crop to it as JPEG at quality 100. The result
     * is false only on an IOException, and the stream is closed in every case. The crop is kept in
     * resultBitmap so recycleBitmap can free it.
     */
    final boolean saveImageFile() {
        boolean saved = true;
        getPhotoPath();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile);
            resultBitmap = cropImageView.getCroppedImage();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (IOException e1) {
            e1.printStackTrace();
            saved = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return saved;
    }

    final void scanImgFile() {
        // Asks the media scanner to index the file at imagePath, so that gallery apps can list it.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(imagePath))));
    }

    private void showProgressDialog() {
        // Touch cannot cancel the dialog; the back key closes it through dismissWaitDialog.
        progressDialog = showWaitDialog(getString(PhotoSearchStrings.photosearch_crop_save_image)).setCancelable(false)
                .setOnBackClickListener(() -> {
            dismissWaitDialog();
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one sent by pickImageFromGallery; a cancelled pick or an empty
        // result leaves the screen in take mode.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The content Uri is turned into a file path, so the gallery image is decoded the same
            // way as a captured one.
            imagePath = UriUtils.getPathFromUri(context, uri);
            // Gallery images get only their EXIF rotation, with no forced turn to landscape.
            loadPreviewBitmap(false);
            showCropMode();
            closeCamera();
        }
    }

    @Override
    public void onBackPressed() {
        // In crop mode, back returns to the camera instead of leaving, just like the close button.
        if (takeMode) {
            super.onBackPressed();
        } else {
            hideCropView();
            showTakeMode();
            // Requests a new image path for the next shot.
            prepareImageUri();
        }
    }

    @Override
    public void onClick(View view) {
        // DoubleClickUtil drops clicks that come too soon after the previous one.
        if (!DoubleClickUtil.isFastClick()) {
            int resId = view.getId();
            if (resId == IdRes.btn_take_picture) {
                if (takeMode) {
                    if (cameraView != null) {
                        cameraView.takePicture();
                    }
                } else {
                    // Saving runs on its own thread behind a wait dialog that touch cannot cancel.
                    showProgressDialog();
                    saveCroppedImage();
                }
            } else if (resId == IdRes.btn_close_camera) {
                if (takeMode) {
                    finish();
                } else {
                    hideCropView();
                    showTakeMode();
                    prepareImageUri();
                }
            } else if (resId == IdRes.btn_photo_gallery) {
                if (takeMode) {
                    pickImageFromGallery();
                } else {
                    // A new task is made for each press, since an AsyncTask runs only once; each
                    // press turns the current sourceBitmap a further 90 degrees, so four presses
                    // bring it back to the start.
                    cropTask = new RotateBitmapTask();
                    cropTask.execute(90);
                }
            } else if (resId == IdRes.btn_flashlight) {
                toggleFlash();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_camera);
        context = this;
        // photoDir must be set before prepareImageUri runs, and the views must exist before the
        // listeners and later mode switches use them.
        initFromIntent();
        findViewsAndSetListener();
        prepareImageUri();
        getWindowSize();
    }

    /**
     * The bitmaps are recycled only when no save or rotate work may still be using them.
     */
    @Override
    protected void onDestroy() {
        // Worked out before the save thread is interrupted below, so a save that is interrupted
        // but still running also blocks recycling.
        boolean bitmapsInUse = (saveThread != null && saveThread.isAlive())
                || (cropTask != null && cropTask.getStatus() != AsyncTask.Status.FINISHED);
        if (backgroundHandler != null) {
            // quitSafely still handles messages that are already due; older API levels only have
            // quit, which drops all pending ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            // Cleared so that a later getBackgroundHandler call would start a new thread.
            backgroundHandler = null;
        }
        dismissWaitDialog();
        cropHandler.removeCallbacksAndMessages(null);
        if (saveThread != null && saveThread.isAlive()) {
            saveThread.interrupt();
            saveThread = null;
        }
        if (!bitmapsInUse) {
            recycleBitmap();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The camera is released whenever the activity leaves the foreground; onResume reopens it
        // through the permission check. A cancelled AsyncTask skips onPostExecute, so an
        // interrupted rotation never updates the view.
        closeCamera();
        if (cropTask != null) {
            cropTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial closes the screen; on a full grant, only request code 1, the one sent by
        // checkCameraAndPermissions, opens the camera.
        if (PermissionUtils.isAllGranted(grantResults)) {
            if (requestCode == 1) {
                openCamera();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraAndPermissions();
    }

    private void checkCameraAndPermissions() {
        // Without a camera only a toast is shown, and the screen stays open with no preview.
        if (!CameraUtils.hasCamera(context)) {
            ToastUtil.showToast(context, getString(PhotoSearchStrings.photosearch_check_camera_error));
        } else if (PermissionUtils.checkAndRequestPermissions((Activity) context, new String[]{"android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1)) {
            // The camera opens here only when the check returns true; code 1, passed in the same
            // call, is the request that onRequestPermissionsResult opens the camera for.
            openCamera();
        }
    }

    /**
     * Lazily starts one HandlerThread and reuses its handler until onDestroy quits it.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    private void initFromIntent() {
        photoDir = ApiConfig.PathUtils.getDirPath(context);
        fromWhere = getIntent().getIntExtra("FROM_WHERE", 0);
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        // Request code 3 matches the check in onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void hideCropView() {
        // Leaving crop mode also reopens the camera.
        cropLayout.setVisibility(View.GONE);
        openCamera();
    }

    final void showCropMode() {
        bottomBar.setBackgroundResource(BackgroundRes.photosearch_crop_image_option_bg);
        takePictureButton.setImageResource(DrawableRes.photosearch_btn_crop_image);
        takePictureButton.setClickable(true);
        galleryButton.setImageResource(DrawableRes.photosearch_rotate_90);
        takeMode = false;
    }

    private void showTakeMode() {
        bottomBar.setBackgroundResource(BackgroundRes.photosearch_take_photo_option_bg);
        takePictureButton.setImageResource(DrawableRes.photosearch_btn_take_photo);
        takePictureButton.setClickable(true);
        galleryButton.setImageResource(DrawableRes.photosearch_btn_photo_gallery);
        takeMode = true;
    }

    /**
     * Hands the saved crop to ImgEditActivity, together with a new UUID-named JPEG path in the
     * same directory for its output, then closes this screen.
     */
    final void openImageEditor() {
        String dirPath = ApiConfig.PathUtils.getDirPath(context);
        File imageFile = new File(dirPath, UUID.randomUUID().toString() + ".jpg");
        // A local variable, not the imagePath field.
        String imagePath = imageFile.getAbsolutePath();

        Intent intent = new Intent(context, ImgEditActivity.class);
        intent.putExtra("FROM_WHERE", 1);
        // photoFilePath is a plain file path, so the parsed Uri has no scheme.
        intent.putExtra("IMAGE_URI", Uri.parse(photoFilePath));
        intent.putExtra("IMAGE_SAVE_PATH", imagePath);
        startActivity(intent);
        finish();
    }

    private void openCamera() {
        if (cameraView != null) {
            try {
                cameraView.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, getString(PhotoSearchStrings.photosearch_open_camera_error));
                finish();
            }
        }
    }

    final void closeCamera() {
        if (cameraView != null) {
            try {
                cameraView.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareImageUri() {
        // The path arrives later through ImgUriCallback, which writes imagePath.
        new TakeImageUri(context).setCallback(new ImgUriCallback(this)).execute();
    }

    private void toggleFlash() {
        if (cameraView != null) {
            // The torch acts as an on/off switch over whatever mode was set before. For example,
            // from OFF, one press saves OFF and sets TORCH, and the next press restores OFF.
            if (cameraView.getFlash() == Flash.TORCH) {
                cameraView.setFlash(savedFlash);
                flashButton.setImageResource(DrawableRes.photosearch_btn_flashlight_off);
            } else {
                savedFlash = cameraView.getFlash();
                cameraView.setFlash(Flash.TORCH);
                flashButton.setImageResource(DrawableRes.photosearch_btn_flashlight_on);
            }
        }
    }

    final void uploadPhotoForSearch() {
        // With no network the wait dialog is closed and nothing is uploaded.
        if (!NetworkUtils.isNetworkConnected(context)) {
            dismissWaitDialog();
            ToastUtil.showToast(context, context.getString(PhotoSearchStrings.photosearch_net_not_connect));
        } else {
            // The saved crop at photoFilePath is uploaded, and UploadImageCallback receives the
            // outcome.
            ImageSearchTask searchTask = new ImageSearchTask(context, photoFilePath, new UploadImageCallback(this));
            searchTask.execute();
        }
    }

    final void returnSearchContent(String result) {
        Intent intent = new Intent();
        intent.putExtra("SEARCH_CONTENT", result);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Decodes imagePath with the screen size as bounds, applies its EXIF rotation, and when rotate
     * is set turns portrait images to landscape. For example, a 1080x1920 bitmap with rotate true
     * is turned by -90 degrees to 1920x1080, while a 1920x1080 or square one is left as it is.
     */
    final void loadPreviewBitmap(boolean rotate) {
        // The crop area stays shown even when decoding fails.
        cropLayout.setVisibility(View.VISIBLE);
        sourceBitmap = BitmapDecodeUtil.decodeBitmap(imagePath, screenWidth, screenHeight);
        if (sourceBitmap != null) {
            // The EXIF degree is applied first, so the portrait test below sees the upright image.
            int degree = ImageRotateUtil.getRotateDegree(imagePath);
            if (degree != 0) {
                sourceBitmap = ImageRotateUtil.rotateBitmap(sourceBitmap, degree);
            }
            if (rotate && sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
                sourceBitmap = ImageRotateUtil.rotateBitmap(sourceBitmap, -90);
                LogUtil.debug("rotate", "rotate -90 degree");
            }
            cropImageView.setImageBitmap(sourceBitmap);
        } else {
            ToastUtil.showToast(context, getString(PhotoSearchStrings.photosearch_load_image_error));
        }
    }

    /**
     * Teachers and students get different result screens, and both receive the OSS key, the search
     * text and the local photo path. SINGLE_TOP with CLEAR_TOP reuses an existing result screen on
     * the back stack and removes the screens above it.
     */
    final void openSearchResult(final String imgUrl, final String searchContext) {
        Intent intent;
        if (ApiConfig.DpUtils.isTeacher){
            intent = new Intent(context, TeacherSearchResultActivity.class);
        }else {
            intent = new Intent(context, SearchResultActivity.class);
        }
        intent.putExtra("OSS_KEY", imgUrl);
        intent.putExtra("SEARCH_CONTEXT", searchContext);
        intent.putExtra("PHOTO_PATH", photoFilePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class RotateBitmapTask extends AsyncTask<Integer, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Integer... degree) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree[0]);
            // createBitmap with filtering returns a new bitmap; the previous one is not recycled
            // here.
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), matrix, true);
            return sourceBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, and is skipped if onPause cancelled the task.
            cropImageView.setImageBitmap(bitmap);
        }
    }
}
