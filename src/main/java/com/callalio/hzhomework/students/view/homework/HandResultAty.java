/*
 * Checks a scanned QR string and lets the logged-in student photograph and upload an answer sheet
 * for a written homework ("hs") or a paper ("vp"), then shows a result screen for each outcome.
 * The field staus holds the page state. Each change to it is followed by initViews, which redraws
 * the screen and rebinds both buttons so a click acts on the state current at that moment. Photos
 * move from skipToCameraPage through the permission check, takePhoto and CameraActivity to
 * CropImageActivity, and onActivityResult passes the cropped path to uploadImage. After the image
 * upload succeeds, type picks addAnswerImg or addPaperAnswerImg to record the stored image key
 * with the server. The request tags are shared with onStop and the progress dialog's back handler
 * so pending requests can be cancelled.
 */
package com.callalio.hzhomework.students.view.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;
import com.callalio.hzhomework.students.binding.ResultBaseBinding;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 作业二维码结果页面
 */
public class HandResultAty extends BaseFragActivity {

    /**
     * onActivityResult uses the two activity request codes (0 for the camera, 1 for the crop) to
     * tell which page returned. The permission request code 101 is a separate code, checked only
     * in onRequestPermissionsResult.
     */
    private final int CROP_IMAGE_REQUEST_CODE = 1;// 裁剪图片
    private final int CAMERA_REQUEST_CODE = 101;// 获取相机权限
    private final int TAKE_PHOTO_REQUEST_CODE = 0;// 相机

    /**
     * Passed back to CaptureActivity.jumpToMe on every rescan, so the scanner reopens in the same
     * mode it was launched from.
     */
    private boolean mFromHomeWork = false; // 标记CaptureActivity是否是从 作业页面跳转过来的

    private Context mContext;
    /**
     * The three QR states are set only by initDatas. HANDSUCCESS and HANDFAIL are set only after
     * an upload or registration attempt.
     */
    private STYAUS staus = STYAUS.QRRIGHT;// 标记页面状态(默认是二维码识别正确的所以是QRRIGHT)
    private String qrResult;// 存储二维码信息
    private String homeworkid;// 作业ID
    private String studentid;// 用户ID
    private String classId;// 用户班级ID
    /**
     * Kept after a crop so the failure screen's left button can retry the upload without taking a
     * new photo.
     */
    private String imagepath;//裁剪后的图片路径
    /**
     * Written in the TakeImageUri callback and read later in onActivityResult, so it must outlive
     * the trip to CameraActivity.
     */
    private String mPhotoPath;//拍摄后的图片路径
    private ResultBaseBinding handresultBinding;

    /**
     * Changes to 2 only for a valid "vp" code. It decides which registration call follows the
     * upload and is sent to the crop page as FROM_WHERE.
     */
    private int type = 1;//用户标示从什么地方过来的 (1作业  2试卷

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        mContext = this;
        // The binding must exist before initViews writes into it, and initDatas must run first so
        // that initViews switches on the parsed state.
        handresultBinding = DataBindingUtil.setContentView(this, R.layout.activity_handresult);
        initDatas();// 获取传递过来的数据
        initViews();// 根据识别情况 设置各自的视图样式及点击事件的处理
    }

    private void initDatas() {

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with "resultString". The split below runs on this
        // value without a null check.
        qrResult = bundle.getString("resultString");//拿到二维码存储的信息
        // 得到CaptureActivity是不是从作业页面跳转过来的
        mFromHomeWork = bundle.getBoolean("FROM_HOMEWORK", false);
        // 取出 "%20"(空格)作为分隔 分割QR为数组
        String[] qrArr = qrResult.split("\\%20");
        // 数组长度至少三位
        if (!qrArr[0].equals("hs")) {
            // The first field is the tag, and any tag other than "hs" or "vp" ends in QRERROR. The
            // split uses the regex "\\%20", which matches the literal text "%20", so "vp%20S%20P"
            // gives ["vp","S","P"].
            if (!qrArr[0].equals("vp")) {
                //hs --书面作业  vp--试卷   既不是 hs  也不是 vp 就进入下面的执行代码
                staus = STYAUS.QRERROR;//二维码异常
            }else{
                if (staus != STYAUS.HANDSUCCESS && staus != STYAUS.HANDFAIL) {
                    staus = STYAUS.QRRIGHT;//扫描二维码 是 vp 并且 不是 书面成功或失败 就进入下面的执行代码(上传图片)
                }
                // A "vp" code needs at least three fields. The last two are read from the end, so
                // "vp%20S%20P" gives studentid S and homeworkid P, and any fields in between are
                // ignored. "vp%20S" has size 2 and gives QRERROR.
                int size = qrArr.length;
                if (size < 3) {
                    staus = STYAUS.QRERROR;// 二维码格式 错误
                } else {
                    type = 2; //vp
                    studentid = qrArr[size - 2];//用户ID
                    homeworkid = qrArr[size - 1];//试卷ID
                    // The id from the code is compared with the logged-in user id stored in
                    // preferences. A mismatch replaces QRRIGHT with QRIDUNEXSIST, so no upload can
                    // start.
                    if (!studentid.equals(SharedPrefs.getString("xueyihzstudent_userId"))) {
                        //扫描二维码用户ID 不是 当前登录用户ID 就进入下面的执行代码
                        staus = STYAUS.QRIDUNEXSIST;
                    }
                }
            }
        }else{
            if (staus != STYAUS.HANDSUCCESS && staus != STYAUS.HANDFAIL) {
                staus = STYAUS.QRRIGHT;//扫描二维码 是 hs 并且 不是 书面成功或失败 就进入下面的执行代码(上传图片)
            }
            int size = qrArr.length;
            if (size < 4) {
                staus = STYAUS.QRERROR;// 二维码格式 错误
            } else {
                // For "hs" the last three fields are homework id, student id and class id, so
                // "hs%20H%20S%20C" gives H, S and C. Fewer than three fields after the tag gives
                // QRERROR.
                homeworkid = qrArr[size - 3];//作业ID
                studentid = qrArr[size - 2];//用户ID
                classId = qrArr[size - 1];//班级ID
                // The same owner check as for "vp". classId is set only on this branch, which
                // suits addAnswerImg, the only call that sends it, because type stays 1 here.
                if (!studentid.equals(SharedPrefs.getString("xueyihzstudent_userId"))) {
                    //扫描二维码用户ID 不是 当前登录用户ID 就进入下面的执行代码
                    staus = STYAUS.QRIDUNEXSIST;
                }
            }
        }
    }

    // 根据识别情况 设置各自的视图样式及点击事件的处理
    private void initViews() {
        // This runs once from onCreate and again after every state change. Each case sets every
        // text and visibility that the case needs.
        switch (staus) {
            case QRRIGHT:
                handresultBinding.iconImage.setVisibility(View.GONE);
                handresultBinding.subtitleText.setVisibility(View.VISIBLE);
                // A valid code goes straight into the photo flow. The result page only shows its
                // subtitle behind the camera.
                skipToCameraPage();
                break;
            case QRERROR:
                // 二维码结果是错误的
                handresultBinding.titleText.setText("二维码结果页");
                handresultBinding.subtitleText.setText("该二维码非作业二维码");
                handresultBinding.leftButton.setText("退出程序");
                handresultBinding.rightButton.setText("重新扫描");
                handresultBinding.iconImage.setVisibility(View.GONE);
                handresultBinding.subtitleText.setVisibility(View.VISIBLE);
                break;
            case QRIDUNEXSIST:
                // 二维码的用户不存在的是错误的
                handresultBinding.titleText.setText("二维码结果页");
                handresultBinding.subtitleText.setText("请扫描自己的作业二维码!");
                handresultBinding.leftButton.setText("退出扫描");
                handresultBinding.rightButton.setText("重新扫描");
                handresultBinding.iconImage.setVisibility(View.GONE);
                handresultBinding.subtitleText.setVisibility(View.VISIBLE);
                break;
            case HANDSUCCESS:
                // 上传作业图片成功
                handresultBinding.titleText.setText(getResources().getString(R.string.upload_img_success));
                handresultBinding.iconImage.setBackgroundResource(R.drawable.upload_success_trumpet_icon);
                handresultBinding.subtitleText.setVisibility(View.GONE);
                handresultBinding.iconImage.setVisibility(View.VISIBLE);
                handresultBinding.leftButton.setText(getResources().getString(R.string.go_on));
                handresultBinding.rightButton.setText(getResources().getString(R.string.done));
                break;
            case HANDFAIL:
                // 上传作业图片失败
                handresultBinding.titleText.setText(getResources().getString(R.string.upload_img_fail));
                handresultBinding.iconImage.setBackgroundResource(R.drawable.upload_fail_trumpet_icon);
                handresultBinding.subtitleText.setVisibility(View.GONE);
                handresultBinding.iconImage.setVisibility(View.VISIBLE);
                handresultBinding.leftButton.setText(getResources().getString(R.string.recollect));
                handresultBinding.rightButton.setText(getResources().getString(R.string.done));
                break;
            default:
                break;
        }

        // The listener is replaced on each initViews call but reads staus when clicked. The right
        // button rescans in every state except QRRIGHT.
        handresultBinding.setClickListener(v -> {
            switch (v.getId()) {
                case R.id.hand_right_button:
                    switch (staus) {
                        case QRRIGHT:
                            skipToCameraPage();
                            break;
                        case QRERROR:
                        case QRIDUNEXSIST:
                        case HANDSUCCESS:
                        case HANDFAIL:
                            // 重新扫描（回到扫描页面）
                            swiftCaptureActivity();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.hand_left_button:
                    switch (staus) {
                        case QRRIGHT:
                            // 打开ShowTip开关后重新拍照
                            SharedPrefs.putBoolean("ShowTip", Boolean.valueOf(true));
                            skipToCameraPage();
                            break;
                        // 二维码异常 退出程序
                        case QRERROR:
                            // 二维码对应的用户不是当前用户，退出扫描
                        case QRIDUNEXSIST:
                            // Both QR error states simply close the page without rescanning.
                            finish();
                            break;
                        // 作业图片上传成功，继续拍照上传
                        case HANDSUCCESS:
                            // Continuing keeps the same homeworkid, studentid and classId, so the
                            // next photo is recorded against the same homework or paper.
                            skipToCameraPage();
                            break;
                        // 作业图片上传失败，重新上传
                        case HANDFAIL:
                            // Retries with the last cropped image in imagepath and repeats both
                            // the image upload and the registration call.
                            uploadImage(imagepath);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // takePhoto runs only when every permission is granted. On a first denial the same
        // permissions are requested again, once.
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    takePhoto();
                    break;
                default:
                    break;
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            PermissionUtils.requestPermissions((Activity) mContext, permissions);
        }
    }

    @Override
    protected void onStop() {
        // This runs whenever the page leaves the screen, including when the camera or crop page
        // opens on top of it. The two registration tags match those passed to HttpClient.get
        // below.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "add_answer_img_request");
        XyApplication.getInstance().cancelRequests((Object) "add_paper_img_request");
        super.onStop();
    }

    // 二维码异常/二维码用户名异常/上传成功 跳转 扫描页面
    private void swiftCaptureActivity() {
        // 去扫描页面
        CaptureActivity.jumpToMe(this, mFromHomeWork);
        // 退出当前界面
        finish();
    }

    /**
     * 启动拍照
     *
     */
    private void takePhoto() {
        // The path arrives in a callback. It is saved before the camera starts because the crop
        // step needs it after the camera returns.
        new TakeImageUri(mContext).setListener(new TakeImageUri.ImageUriCallback() {
            @Override
            public void onGetImgUri(String path) {
                mPhotoPath = path;
                startCamera(path);
            }
        }).requestImageUri();
    }

    /**
     * 进入相机页面拍照
     * @param imgUri
     */
    private void startCamera(String imgUri){
        // The camera page receives the target path as IMG_URI and reports back under
        // TAKE_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("IMG_URI", imgUri);
        startActivityForResult(intent,TAKE_PHOTO_REQUEST_CODE);
    }

    private void skipToCameraPage() {
        // When this returns false nothing happens here. Outside this method, takePhoto is called
        // only from onRequestPermissionsResult with CAMERA_REQUEST_CODE.
        if (PermissionUtils.checkPermissions((Activity)mContext, new String[]{Manifest.permission.CAMERA},
                CAMERA_REQUEST_CODE)) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed photo goes to the crop page under CROP_IMAGE_REQUEST_CODE. Its result
        // arrives back in this same method.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO_REQUEST_CODE) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("IMAGE_PATH", mPhotoPath);
            intent.putExtra("REMOVE_IMAGE", true);// 标识裁剪页面关闭的时候似否要删除图片
            intent.putExtra("FROM_WHERE",type);//from_where 1代表的是书面作业   2代表的是试卷
            startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
        } else if (resultCode == Activity.RESULT_OK && requestCode == CROP_IMAGE_REQUEST_CODE) {
            //裁剪页的回调成功状态
            imagepath = data.getStringExtra("imagepath");//裁剪后图片地址
            // The cropped path is stored first so a later HANDFAIL retry can reuse it.
            uploadImage(imagepath);
        } else {
            // 二维码识别正确时取消了拍照或裁剪，回到扫描页面
            if (staus == STYAUS.QRRIGHT) {
                swiftCaptureActivity();
            }
        }
    }

    // 作业页面上传图片返回的告知
    private void addAnswerImg(UploadImagesResult.DataEntity result) {

        // The network is checked again because this call is separate from the image upload. The
        // progress dialog shown by the uploader is closed on every outcome here.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            dismissProgressDialog();
            staus = STYAUS.HANDFAIL;
            initViews();
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
        } else {
            // Sends student, homework and class ids together with the stored image key and size.
            // SignedUrlBuilder turns them into the signed request address.
            SignedUrlBuilder builder = new SignedUrlBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("studentid", String.valueOf(studentid));
            params.put("homeworkid", String.valueOf(homeworkid));
            params.put("classid",String.valueOf(classId));
            params.put("osskey", String.valueOf(result.getImgKey()));
            params.put("imgwidth", String.valueOf(result.getImgWidth()));
            params.put("imgheight", String.valueOf(result.getImgHeight()));
            String url = builder.buildSignedUrl(ServerUrls.ApiUrls.addAnswerImageUrl, params, null);
            HttpClient.get(mContext, url, new HttpCallback() {
                @Override
                public void onError(String error) {
                    dismissProgressDialog();
                    staus = STYAUS.HANDFAIL;
                    initViews();
                }

                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    ResponseBaseBean baseResult = JsonUtil.parseJsonObject(result, IntDataBean.class);
                    // Only code 1200 counts as success. A response that cannot be parsed, or any
                    // other code, gives HANDFAIL, with the server message shown in a toast when
                    // one exists.
                    if (baseResult != null && baseResult.getCode() == 1200) {
                        staus = STYAUS.HANDSUCCESS;
                        initViews();
                    } else {
                        if (baseResult != null && baseResult.getMessage() != null) {
                            ToastUtil.showToast(mContext, baseResult.getMessage(), Toast.LENGTH_SHORT);
                        }
                        staus = STYAUS.HANDFAIL;
                        initViews();
                    }
                }
            }, "add_answer_img_request");
        }
    }

    //------------------------------------上传图片(开始)---------------------------------------------------
    // 上传图片
    private void uploadImage(String mPhotoPath) {

        //判断网络
        if (!CommonUtil.isNetworkConnected(mContext)) {
            // The dialog is not shown yet on this path, so nothing needs dismissing.
            staus = STYAUS.HANDFAIL;
            initViews();
            ToastUtil.showToast(mContext, getString(R.string.no_network));
        } else {
            // The uploader gets the image path and the homework and student ids. onStart opens the
            // progress dialog. onSuccess leaves it open, and the registration call that follows
            // closes it.
            ImageUploader uploader = new ImageUploader(mContext, mPhotoPath, String.valueOf(homeworkid), studentid, new ImageUploader.ImageUploadCallback() {
                @Override
                public void onFailure() {
                    dismissProgressDialog();
                    staus = STYAUS.HANDFAIL;
                    initViews();
                }

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(UploadImagesResult.DataEntity result) {
                    // Type 1 ("hs") records the image as a homework answer. Type 2 ("vp") records
                    // it against the paper.
                    if (type == 1) {
                        addAnswerImg(result);
                    } else {
                        addPaperAnswerImg(result);
                    }
                }
            });
            uploader.prepareUpload();
        }
    }

    // 上传图片的等待框
    private void showProgressDialog() {
        // The dialog cannot be cancelled directly. A back press cancels the upload requests and
        // shows the failure view with its retry button.
        showWaitDialog(getString(R.string.uploading)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                //终止该网络访问
                XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                XyApplication.getInstance().cancelRequests((Object) "add_answer_img_request");
                XyApplication.getInstance().cancelRequests((Object) "add_paper_img_request");
                // Cancelling from the dialog is treated as a failure, so the left button becomes a
                // retry of the same image.
                staus = STYAUS.HANDFAIL;
                initViews();
                return false;
            }
        });
    }
    // 结束上传图片的等待框
    private void dismissProgressDialog() {
        dismissWaitDialog();
    }


    /**
     * 上传试卷图片
     * @param result
     */
    private void addPaperAnswerImg(UploadImagesResult.DataEntity result) {
        // Follows the same steps as addAnswerImg, but sends only the paper id held in homeworkid
        // and the image key, under its own request tag.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            dismissProgressDialog();
            staus = STYAUS.HANDFAIL;
            initViews();
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
        } else {
            SignedUrlBuilder builder = new SignedUrlBuilder();
            Map<String, String> params = new HashMap<>();
            // The parameter names are the ones the paper endpoint receives.
            params.put("orginalpaperid", String.valueOf(homeworkid));
            params.put("key", String.valueOf(result.getImgKey()));
            String url = builder.buildSignedUrl(ServerUrls.ApiUrls.uploadPaperImageUrl, params, null);
            HttpClient.get(mContext, url, new HttpCallback() {
                @Override
                public void onError(String error) {
                    dismissProgressDialog();
                    staus = STYAUS.HANDFAIL;
                    initViews();
                }

                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    ResponseBaseBean baseResult = JsonUtil.parseJsonObject(result, IntDataBean.class);
                    // The success rule matches addAnswerImg: code 1200 means success, and
                    // everything else gives HANDFAIL.
                    if (baseResult != null && baseResult.getCode() == 1200) {
                        staus = STYAUS.HANDSUCCESS;
                        initViews();
                    } else {
                        if (baseResult != null && baseResult.getMessage() != null) {
                            ToastUtil.showToast(mContext, baseResult.getMessage(), Toast.LENGTH_SHORT);
                        }
                        staus = STYAUS.HANDFAIL;
                        initViews();
                    }
                }
            }, "add_paper_img_request");
        }
    }

    //------------------------------------上传图片(结束)---------------------------------------------------

//-----------------------------------------枚举(开始)--------------------------------------------------

    public enum STYAUS {
        /**
         * The same two buttons take on a different meaning in each of these states (see the click
         * listener in initViews).
         */
        QRRIGHT,//二维码信息正确
        QRERROR,// 二维码非作业二维码
        QRIDUNEXSIST,// 二维码用户名异常
        HANDSUCCESS,// 上传成功
        HANDFAIL// 上传失败
    }

    //-----------------------------------------枚举(结束)--------------------------------------------------
}
