/*
 * Shows the photo whose path arrives in the intent, lets the user rotate and crop it, then writes
 * the crop as a JPEG and returns its path to the caller. onCreate finds the views, measures the
 * window, decodes the image at that size with its EXIF rotation, and then scores its sharpness,
 * offering a retake through CameraActivity whose result reloads the image. Saving runs on a worker
 * thread (saveImageFile, then a media scan) and reports back through the main-thread handler,
 * which sets the result and finishes. originalBitmap and croppedBitmap are shared by the UI, the
 * rotation task and the save thread, and recycleBitmap releases both.
 */
package com.callalio.hzhomework.students.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.mylhyl.circledialog.CircleDialog;
import com.callalio.hzhomework.helper.OpenCVHelper;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.BitmapRotationUtil;
import com.callalio.hzhomework.students.tools.ImageUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageActivity extends BaseFragActivity implements View.OnClickListener {
    public static final String REMOVE_IMAGE = "REMOVE_IMAGE";
    public static final String FROM_WHERE = "FROM_WHERE";
    private Context mContext;
    private int width;
    private int height;
    private Bitmap originalBitmap;
    private CropImageView cropImageView;
    private String mNativeImagePath;
    private String mPhotoPath;
    private Bitmap croppedBitmap;
    private Thread saveImgThread;
    private File mPhotoFile;
    private int mFromWhere;
    private TextView tvNext;

    //是否删除裁剪前的原图
    public boolean mRemoveImage;

    /**
     * Request code for startCamera, matched in onActivityResult; the two codes below are the
     * msg.what values that the save thread sends.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 0;
    private final int CROP_IMAGE_SUCCESS = 1;
    private final int CROP_IMAGE_FAILURE = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog opened by showProgressDialog is closed on both outcomes.
            dismissWaitDialog();

            switch (msg.what) {
                case CROP_IMAGE_SUCCESS:
                    Bundle bundle = new Bundle();
                    bundle.putString("imagepath", mPhotoPath);
                    // The result reuses the launching intent with "imagepath" added, so the caller
                    // gets its own extras back plus the new file's path.
                    setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                    // finish() does not stop this method, so the source file is still deleted here
                    // when the caller passed REMOVE_IMAGE as true.
                    if (mRemoveImage) {
                        delTempImgFile();
                    }
                    break;
                case CROP_IMAGE_FAILURE:
                    // On failure the activity stays open, so the user can press "use it" again.
                    ToastUtil.showToast(mContext, getString(R.string.crop_image_failure), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_image);
        mContext = this;

        // Order matters: showImage writes into cropImageView and tvNext, which must be found
        // first, and it decodes at width and height, which are zero until getWindowSize runs.
        findViewsAndSetListener();
        getWindowSize();
        showImage();
        checkImageDefinition();
    }

    /**
     * 检查图片清晰度，模糊时提示重拍
     */
    private void checkImageDefinition() {
        OpenCVHelper openCVHelper = new OpenCVHelper();
        // The score is computed on the original file, not on the decoded or rotated bitmap.
        double level = openCVHelper.getAmbiguity(mNativeImagePath, mContext);
        // Only a score above 7 opens the retake dialog; any lower score shows nothing.
        if (level > 7) {
            runOnUiThread(() -> {
                String message;
                // FROM_WHERE 0 or 1, and also 0 when the extra is missing, gives the homework
                // wording; any other value names a test paper instead.
                if (mFromWhere != 0 && mFromWhere != 1) {
                    message = "没有对焦，无法识别你的答案！\n将影响本试卷得分";
                } else {
                    message = "没有对焦，无法识别你的答案！\n将影响本作业得分";
                }
                // The dialog cannot be dismissed by a tap outside it or by back, so the user must
                // choose between retaking, which opens the camera, and keeping the current image,
                // which does nothing.
                new CircleDialog.Builder()
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .configDialog(params -> {})
                        .setText(message)
                        .configText(params -> {
                            params.gravity = Gravity.CENTER;
                            params.textColor = getResources().getColor(R.color.black);
                            params.textSize = 18;
                        })
                        .setPositive("重拍一张", v -> startCamera())
                        .configPositive(params -> {
                            params.textColor = getResources().getColor(R.color.crop_dialog_button_text);
                            params.textSize = 18;
                        })
                        .setNegative("不管，继续用", v -> {
                        })
                        .configNegative(params -> {
                            params.textColor = getResources().getColor(R.color.crop_dialog_button_text);
                            params.textSize = 18;
                        })
                        .show(getSupportFragmentManager());
            });
        }
    }

    /**
     * 查找视图并设置点击监听
     */
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_title_back);
        llBack.setOnClickListener(this);

        // The "use it" button starts the save; showImage hides it again when decoding fails.
        tvNext = findViewById(R.id.tv_title_next);
        tvNext.setVisibility(View.VISIBLE);
        TextView tvTitle = findViewById(R.id.tv_title_title);
        tvTitle.setText(getString(R.string.crop_imgs_title));
        tvNext.setText(getString(R.string.use_it));
        tvNext.setOnClickListener(this);
        cropImageView = findViewById(R.id.crop_imageView);

        ImageButton rotateImage = findViewById(R.id.btn_rotate);
        rotateImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rotate:
                rotateImage();
                break;
            case R.id.tv_title_next:
                // The dialog is shown before the thread starts, and the handler closes it when the
                // thread reports back.
                showProgressDialog();
                saveCroppedImage();
                break;
            case R.id.ll_title_back:
                recycleBitmap();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出进度条提示框
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.crop_save_image))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        // A back press on the wait dialog finishes the activity even while the
                        // save thread is still running.
                        finish();
                        return false;
                    }
                });
    }

    /**
     * 显示图片
     */
    private void showImage() {
        // The extras are read on every call, so a retake through onActivityResult reloads from the
        // same mNativeImagePath.
        mFromWhere = getIntent().getIntExtra(FROM_WHERE, 0);
        mNativeImagePath = getIntent().getStringExtra("IMAGE_PATH");
        mRemoveImage = getIntent().getBooleanExtra(REMOVE_IMAGE, false);

        // Decoding is sampled against the display size measured in getWindowSize.
        this.originalBitmap = ImageUtil.decodeSampledBitmap(mNativeImagePath, width, height);
        if (originalBitmap != null) {
            // A non-zero EXIF rotation is applied so that the picture is shown upright before
            // cropping.
            int rotation = BitmapRotationUtil.getExifRotation(mNativeImagePath);
            if (rotation != 0) {
                originalBitmap = BitmapRotationUtil.rotateBitmap(originalBitmap, rotation);
            }
            cropImageView.setImageBitmap(originalBitmap);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.load_image_error), Toast.LENGTH_SHORT);
            // Without a bitmap there is nothing to crop, so the save button is hidden.
            tvNext.setVisibility(View.GONE);
        }
    }

    /**
     * 将裁剪的图片保存到文件
     *
     * @return 保存是否成功
     */
    private boolean saveImageFile() {
        boolean key = true;
        FileOutputStream fos = null;
        // Called for its side effect: it sets mPhotoPath and mPhotoFile, and its returned Uri is
        // not used here.
        getPhotoPath();
        try {
            fos = new FileOutputStream(mPhotoFile);
            // The crop is read from the view on the worker thread, right before it is written at
            // JPEG quality 100.
            croppedBitmap = cropImageView.getCroppedImage();
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            key = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // Both bitmaps are released only after a successful write; after a failure the
                // photo stays on screen for another try, and onDestroy releases them.
                if (key) {
                    recycleBitmap();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * 将裁剪图片保存到指定路径
     */
    private void saveCroppedImage() {
        // File writing runs off the main thread, and the outcome returns only through handler
        // messages.
        saveImgThread = new Thread() {
            @Override
            public void run() {
                super.run();
                boolean isSaveSuccess = saveImageFile();
                if (isSaveSuccess) {
                    // The media scan is requested only for a file that was written successfully.
                    scanImgFile();
                    handler.sendEmptyMessage(CROP_IMAGE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(CROP_IMAGE_FAILURE);
                }
            }
        };
        saveImgThread.start();
    }

    /**
     * 扫描生成的文件
     */
    private void scanImgFile() {
        // The scanner broadcast lets the new JPEG show up in the device's media store.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(mPhotoPath)));
        sendBroadcast(intent);
    }

    /**
     * 获取图片储存路径
     */
    private Uri getPhotoPath() {
        try {
            String photoDir = ServerUrls.StorageDirs.getImageDir(mContext);
            File dir = new File(photoDir);
            if (!dir.exists()) {
                // Missing parent folders are created before the file itself.
                dir.mkdirs();
            }
            // Names have one-second resolution, so two saves in the same second get the same path,
            // and FileOutputStream then truncates the earlier file.
            mPhotoPath = photoDir + getPhotoFileName();
            mPhotoFile = new File(mPhotoPath);
            if (!mPhotoFile.exists()) {
                mPhotoFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(mPhotoFile);
    }

    /**
     * 获取照片文件名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is a quoted literal, so names take the form IMG_ followed by date digits, an
        // underscore, time digits and ".jpg".
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 获取窗口大小
     */
    private void getWindowSize() {
        WindowManager wm = this.getWindowManager();
        Point point = new Point();
        // The display size in pixels becomes the target for the sampled decode.
        wm.getDefaultDisplay().getSize(point);
        width = point.x;
        height = point.y;
    }

    /**
     * 释放bitmap所占的内存空间
     */
    private void recycleBitmap() {
        // Each bitmap is recycled only when it is present and not yet recycled, so repeated calls
        // (back, a successful save, onDestroy) are harmless.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
        System.gc();
    }

    /**
     * 开始旋转图片
     */
    private void rotateImage() {
        // Each tap adds 90 degrees, so four taps bring the image back to where it started.
        new ImageRotate().execute(90);
    }

    /**
     * 删除裁剪前的临时图片
     */
    private void delTempImgFile() {
        File file = new File(mNativeImagePath);
        if (file.exists())
            file.delete();
    }

    @SuppressLint("StaticFieldLeak")
    private class ImageRotate extends AsyncTask<Integer, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Integer... integers) {
            Matrix matrix = new Matrix();
            matrix.postRotate(integers[0]);
            // The rotated copy replaces originalBitmap, so the next rotation and recycleBitmap act
            // on the newest bitmap.
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), matrix, true);
            return originalBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {
            // Runs on the main thread, where the view may be updated with the rotated bitmap.
            cropImageView.setImageBitmap(aVoid);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending save results are dropped so that the handler cannot call setResult or finish
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        // A save still running uses the bitmaps, and recycles them itself if it succeeds.
        if (saveImgThread != null && saveImgThread.isAlive()) {
            saveImgThread.interrupt();
            saveImgThread = null;
        } else {
            recycleBitmap();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, not the repeats from holding the key, releases the bitmaps
        // and finishes, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            recycleBitmap();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed retake leaves the current image in place; only RESULT_OK reloads
        // and rechecks it.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            showImage();
            checkImageDefinition();
        }
    }

    /**
     * 返回重拍
     */
    private void startCamera() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        // The camera receives the current source path under "IMG_URI".
        intent.putExtra("IMG_URI", mNativeImagePath);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }
}
