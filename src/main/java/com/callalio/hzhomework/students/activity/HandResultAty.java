/*
 * Handles the step after a homework QR code is scanned. It checks the scanned text, then leads the
 * student through photographing the handwritten answer, cropping the photo and uploading it.
 * onCreate parses the code into resultState and the homework, student and class ids, and
 * updateResultView redraws the screen and button labels for that state. The camera, crop screen
 * and guide page all report back through onActivityResult, which chains them by request code.
 * Failures without network set resultState to HANDFAIL and redraw the screen. Both network
 * requests carry tags so onStop can cancel them.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.UploadImagesResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.ImageUploadRequest;
import com.callalio.hzhomework.students.tools.ImageUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandResultAty extends BaseFragActivity implements View.OnClickListener {

    /**
     * The activity itself, set in onCreate before any use and used for toasts, dialogs and network
     * checks.
     */
    Context context;

    @Bind(R.id.handresult_TV)
    TextView handresultTV;
    @Bind(R.id.upload_BTN)
    Button uploadBTN;
    @Bind(R.id.uploadNext_BTN)
    Button uploadNextBTN;
    @Bind(R.id.info_IV)
    ImageView infoIV;
    @Bind(R.id.info_TV)
    TextView infoTV;

    /**
     * Taken from the last three fields of the QR text and sent with the answer image in
     * submitAnswerImage.
     */
    private String studentId;
    private String homeworkId;
    private String classId;
    /**
     * Full path picked for the camera photo by createImageUri; onActivityResult hands it to the
     * crop screen when the camera returns.
     */
    private String imagePath;
    /**
     * Path returned by the crop screen, kept so the HANDFAIL retry button can upload the same
     * image again.
     */
    private String resultImagePath;
    private String resultString;
    private ProgressDialog progressDialog;
    private final int startMode = 1;

    /**
     * Decides both what updateResultView shows and what each button does; parseScanResult may
     * change it to QRERROR or QRIDUNEXSIST, and an upload attempt without network sets HANDFAIL.
     */
    HandResultState resultState = HandResultState.QRRIGHT; // 默认状态
    /**
     * Must differ from the camera code 200 and the crop code 1 that onActivityResult also tests.
     */
    private final int guideRequestCode=5; // 跳转到交卷指引页面的请求码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_handresult);
        // Binding must come before parsing and updating, because updateResultView writes to the
        // bound views.
        ButterKnife.bind(this);

        parseScanResult(); // 解析二维码
        updateResultView(); // 刷新并显示对应结果界面
    }

    /**
     * 解析传递过来的二维码结果
     */
    private void parseScanResult() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        resultString = b.getString("resultString"); // 获取扫描结果

        // Splits on the literal text %20. For example "hs%20x%20H%20S%20C" gives five fields:
        // homeworkId H, studentId S and classId C are read from the end, so any fields between the
        // first and the last three are ignored.
        String resultStringArray[] = resultString.split("\\%20"); // 解析字段
        // Only text whose first field is hs and that has at least four fields counts as a homework
        // code; anything else, such as "hs%20H%20S" with three fields, becomes QRERROR.
        if (resultStringArray[0].equals("hs") && resultStringArray.length >= 4) {
            if (!(resultState == HandResultState.HANDSUCCESS || resultState == HandResultState.HANDFAIL)) {
                resultState = HandResultState.QRRIGHT;
            }
            homeworkId = resultStringArray[resultStringArray.length - 3];
            studentId = resultStringArray[resultStringArray.length - 2];
            classId = resultStringArray[resultStringArray.length - 1];
            // A valid code whose student id differs from the saved user id becomes QRIDUNEXSIST,
            // so the photo step never starts.
            if (!studentId.equals(SharedPrefs.getString("xueyihzstudent_userId"))) {
                resultState = HandResultState.QRIDUNEXSIST;
            }
        } else {
            resultState = HandResultState.QRERROR;
        }
    }

    /**
     * The guide's result arrives in onActivityResult under guideRequestCode: OK opens the camera,
     * and any other result while in QRRIGHT goes back to the scanner.
     */
    public void openGuide(){
        Intent intent=new Intent(HandResultAty.this,HandAnswerGuideActivity.class);
        startActivityForResult(intent,guideRequestCode);
    }

    /**
     * 根据不同场景更新界面
     */
    final void updateResultView() {
        // Only QRRIGHT starts an action by itself; the other states just set texts, visibility and
        // button labels and wait for a click.
        switch (resultState) {
            case QRRIGHT:
                infoIV.setVisibility(View.GONE);
                infoTV.setVisibility(View.VISIBLE);

                // 判断是否第一次进入或者下次不再提示
                if (SharedPrefs.getBoolean("guidepage_isshow_nexttime",false)) {
                    openCamera();
                } else {
                    openGuide();
                }
                break;
            case QRERROR:
                handresultTV.setText("二维码结果页");
                infoTV.setText("二维码值为：" + "\n" + resultString + "\n" + "该二维码非作业二维码");
                uploadBTN.setText("退出程序");
                uploadNextBTN.setText("重新扫描");
                infoIV.setVisibility(View.GONE);
                infoTV.setVisibility(View.VISIBLE);
                break;
            case QRIDUNEXSIST:
                handresultTV.setText("二维码结果页");
                infoTV.setText("请扫描自己的作业二维码!");

                uploadBTN.setText("退出扫描");
                uploadNextBTN.setText("重新扫描");
                infoIV.setVisibility(View.GONE);
                infoTV.setVisibility(View.VISIBLE);
                break;
            // The two upload outcomes hide the text area and show a status image instead.
            case HANDSUCCESS:
                handresultTV.setText(getResources().getString(R.string.handtitle_success));
                infoIV.setBackgroundResource(R.drawable.hand_success);
                infoTV.setVisibility(View.GONE);
                infoIV.setVisibility(View.VISIBLE);

                uploadBTN.setText(getResources().getString(R.string.continue_upload));
                uploadNextBTN.setText(getResources().getString(R.string.begin_next));
                break;
            case HANDFAIL:
                handresultTV.setText(getResources().getString(R.string.handtitle_fail));
                infoIV.setBackgroundResource(R.drawable.hand_fail);
                infoTV.setVisibility(View.GONE);
                infoIV.setVisibility(View.VISIBLE);

                uploadBTN.setText(getResources().getString(R.string.remark_upload));
                uploadNextBTN.setText(getResources().getString(R.string.begin_next));
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.upload_BTN, R.id.uploadNext_BTN})
    public void onClick(View v) {
        // The same two buttons mean different things in each state, so each click is handled by
        // both the button id and resultState.
        switch (v.getId()) {
            case R.id.upload_BTN: // 继续上传
                switch (resultState) {
                    case QRRIGHT:
                        // Only this branch saves the ShowTip flag before opening the camera.
                        SharedPrefs.putValue("ShowTip",true);
                        openCamera();
                        break;
                    case QRERROR: // 无效二维码
                    case QRIDUNEXSIST:
                        finish();
                        break;
                    case HANDSUCCESS: // 手写答案成功
                        openCamera();
                        break;
                    case HANDFAIL: // 手写答案失败
                        // Retries with the last cropped image instead of taking a new photo.
                        uploadImage(resultImagePath);
                        break;
                }
                break;

            case R.id.uploadNext_BTN: // 重新扫描或者开启下次扫描
                switch (resultState) {
                    case QRRIGHT:
                        openCamera();
                        break;
                    case QRERROR: // 无效二维码
                    case QRIDUNEXSIST:
                    case HANDSUCCESS: // 手写答案成功
                    case HANDFAIL: // 手写答案失败
                        // Every state other than QRRIGHT returns to the scanner and closes this
                        // screen.
                        openCaptureAndFinish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // 处理相机返回
        if (resultCode == RESULT_OK && requestCode == 200) {
            Intent intent = new Intent(HandResultAty.this, CropImageActivity.class);
            intent.putExtra("IMAGE_PATH", imagePath);
            startActivityForResult(intent, 1);
        } else if (resultCode == RESULT_OK && requestCode == 1) { // 处理裁剪返回结果
            resultImagePath = returnedIntent.getStringExtra("imagepath");
            uploadImage(resultImagePath);
        } else if (resultCode == RESULT_OK && requestCode == guideRequestCode) { // 成功返回
            openCamera();
        } else if (resultState == HandResultState.QRRIGHT) {
            openCaptureAndFinish();
        }
    }

    /**
     * finish removes this screen from the back stack, so pressing back on the scanner does not
     * return here.
     */
    private void openCaptureAndFinish() {
        Intent intent = new Intent(HandResultAty.this, CaptureActivity.class);
        startActivity(intent);
        finish();
    }

    private void uploadImage(String path) {
        // 没网络,显示更新界面为提交失败
        if (!NetworkUtil.isConnected(context)) {
            resultState = HandResultState.HANDFAIL;
            updateResultView();
            ToastUtil.show(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // 使用本地图片路径来获取文件
        List<File> files = copyImageToCache(path);

        // 图片过大时提示
        if (files != null && files.size() > 0) {
            File copyImage = files.get(0);
            if (ImageUtils.isTooLarge(copyImage)) {
                ToastUtil.showMessage(context, getString(R.string.img_is_large));
                return;
            }
        }
        showUploadProgress();

        String url = ApiUrls.UPLOAD_PICTURE;
        ImageUploadRequest request = new ImageUploadRequest(
                url, files, params,
                new UploadSuccessListener2(this),
                new UploadErrorListener2(this));
        // Sets a 30000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag must match the one cancelled in onStop.
        XyApplication.getInstance().addToRequestQueue(request, "upload_picture_request");
    }

    // 复制图片文件到缓存,用于存放图片
    private List<File> copyImageToCache(String path) {
        List<File> result = new ArrayList<>();
        //复制到缓存图片
        File file1 = new File(AppConstants.IMAGE_CACHE_DIR);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // The directory constant is joined directly to the name after the last slash, so it must
        // end with a separator; a source /a/b/IMG_x.jpg gives a copy named IMG_x.jpg there, and a
        // later image with the same name reuses that cache file.
        String copyImagePath = AppConstants.IMAGE_CACHE_DIR + path.substring(path.lastIndexOf("/") + 1);
        File file2 = new File(copyImagePath);
        // If creating the file fails, the error is only printed and the copy is still attempted.
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils.copyFile(path, copyImagePath);
        //图片压缩
        ImageUtils.compress(copyImagePath, context);
        result.add(new File(copyImagePath));
        return result;
    }

    /**
     * Registers an uploaded image with the homework: the image key, width and height from the
     * upload result and the three ids from the QR code go into the query of ADD_ANSWER_IMG.
     */
    private void submitAnswerImage(UploadImagesResult.DataEntity item) {
        // The upload dialog is still open at this point, so it is closed before the failure state
        // is shown.
        if (!NetworkUtil.isConnected(context)) {
            dismissUploadProgress();

            //提交出错 ，更新界面为手写失败
            resultState = HandResultState.HANDFAIL;
            updateResultView();

            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", String.valueOf(studentId));
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("classid", String.valueOf(classId));
        params.put("osskey", String.valueOf(item.getImgKey()));
        params.put("imgwidth", String.valueOf(item.getImgWidth()));
        params.put("imgheight", String.valueOf(item.getImgHeight()));
        String url = builder.buildUrl(ApiUrls.ADD_ANSWER_IMG, params, null);
        // Tagged so onStop can cancel it.
        RequestSender.sendRequest(context, url, new AnswerSubmitListener(this), "add_answer_img_request");
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // createImageUri also sets imagePath, which onActivityResult needs when the camera
        // returns; a null URI means the photo directory could not be created.
        Uri uri = createImageUri();
        if (uri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera writes the image to the given file and reports back under request code
            // 200.
            startActivityForResult(intent, 200);
        } else {
            ToastUtil.show(HandResultAty.this, "获取内存卡失败，请确认该机器是否有可用内存卡", Toast.LENGTH_LONG);
        }
    }

    private String createImageFileName() {
        // Millisecond precision keeps names distinct for photos taken in the same second; the
        // default locale and time zone are used.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS");
        Date date = new Date(System.currentTimeMillis());
        String fileName = sdf.format(date) + ".jpg";
        return fileName;
    }

    @Nullable
    private Uri createImageUri() {
        Uri uri = null;
        String dirPath = AppConstants.CAMERA_IMAGE_DIR;
        File dir = new File(dirPath);
        // Returns null only when the directory is missing and cannot be created; otherwise
        // imagePath is replaced with a new path on each call.
        if (!dir.exists() && !dir.mkdirs()) {
            return uri;
        }
        imagePath = dirPath + createImageFileName();
        uri = Uri.fromFile(new File(imagePath));
        return uri;
    }

    private void showUploadProgress() {
        // A new dialog is made for each upload; tapping outside does not close it, but cancelling
        // it, such as with back, reaches UploadCancelListener.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.uploading_image));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new UploadCancelListener(this));
        progressDialog.show();
    }

    /**
     * Package-private so other classes in this package can close the dialog; it does nothing when
     * no dialog is showing and clears the field so a second call also does nothing.
     */
    final void dismissUploadProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onStop() {
        // 上传图片的请求
        XyApplication.getInstance().cancelPendingRequests("upload_picture_request");
        // 提交上传图片的请求
        XyApplication.getInstance().cancelPendingRequests("add_answer_img_request");
        super.onStop();
    }
}
