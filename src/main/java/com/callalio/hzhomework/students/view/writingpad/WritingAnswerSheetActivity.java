/*
 * Runs the homework answer sheet: a grid of status cells for every question in
 * WritingQuesParseFragAty.quesList, plus a three-column list of answer photos that ends with an
 * add-button entry. Photos arrive by camera (capture, media scan, crop) or from the album, are
 * uploaded, then inserted before the add button and saved through AnswerImgDao. Submitting runs
 * checkValues to pick the confirmation text, then PostAnswerTask builds JSON from quesList, the
 * photo list and the shared stopwatch, and postHomeworkAnswer sends it to a signed URL. On success
 * the stored answers and images are deleted and ButtonsDialog offers review material before
 * finishHW returns POSITION -1. Tapping a question cell instead returns that cell's index to the
 * caller.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.LocalImageAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.UserSubmitContent;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ButtonsDialog;
import com.callalio.hzhomework.students.dialog.ScoreDialog;
import com.callalio.hzhomework.students.event.ProgressBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.AlbumActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.view.famousvideo.RecommendVideosActivity;
import com.callalio.hzhomework.students.view.homework.HomeworkVideoActivity;
import com.callalio.hzhomework.students.view.homework.ViewDocActivity;
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WritingAnswerSheetActivity extends BaseFragActivity
        implements View.OnClickListener {
    /**
     * Intent extra keys read by getBasicData; missing int extras fall back to 0 and missing
     * strings to null.
     */
    public final static String HOMEWORK_ID = "HOMEWORK_ID";
    public final static String HOMEWORK_NAME = "HOMEWORK_NAME";
    public final static String CLASS_ID = "CLASS_ID";
    public final static String REVIEW_TYPE = "REVIEW_TYPE";
    public final static String REVIEW_VALUE = "REVIEW_VALUE";
    /**
     * Directions for doResult; within this class only the fling listener calls it, always with
     * RIGHT.
     */
    private final int RIGHT = 0;
    private final int LEFT = 1;
    private int homeworkId;
    private String homeworkName;
    private int classId;
    private int reviewType;
    private String reviewValue;
    /**
     * Shared by the image adapter, checkValues and PostAnswerTask: uploaded photos first, then at
     * most one add-button entry at the end. getAnswerImg replaces the whole list, so the adapter
     * must be built after it has run.
     */
    private List<LocalImageBean> localImageBeanList = new ArrayList<>();
    private String userId;
    private RecyclerView rvAnswerImgs;
    /**
     * Captured once when the activity is constructed from a static field of
     * WritingQuesParseFragAty; PostAnswerTask reads its elapsed time as the submit duration, or 0
     * when it is null.
     */
    private StopwatchThread timerTools = WritingQuesParseFragAty.timerTools;
    private LocalImageAdapter imgGridViewAdapter;
    /**
     * Codes 0 to 2 are matched in onActivityResult, and 101 and 102 in onRequestPermissionsResult,
     * so the two groups must not be mixed up.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 0;
    private final int CROP_IMAGE_REQUEST_CODE = 1;
    private final int CHOOSE_IMGS_REQUEST_CODE = 2;
    /**
     * Caps the size of localImageBeanList, with the add-button entry counted as one of the 25
     * entries.
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;
    private final int CAMERA_REQUEST_CODE = 101;
    private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;
    /**
     * Set by takePhoto just before the camera opens, then read by scanImgFile and
     * skipToCropActivity once the camera returns.
     */
    private String mPhotoPath;
    private Context mContext;
    /**
     * Filled by checkValues only when it returns false, and shown in the submit dialog in place of
     * the normal confirmation.
     */
    private String errorMsg = "";
    private GestureDetector gestureDetector;
    /**
     * A fling closes the page only when it moves more than 200 px right and less than 100 px up or
     * down. Example: (100,500) to (350,560) gives dx 250 and dy 60, so it closes; ending at
     * (350,650) gives dy 150, so it is ignored.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // 向右滑动且纵向偏移较小时关闭页面
            if (dx > 200.0F && dy < 100.0F && dy > -100.0F) {
                doResult(RIGHT);
            }
            return true;
        }
    };

    /**
     * Called after a successful submit; removes this user's stored answers and answer images for
     * the homework on a separate thread so the database work stays off the UI thread.
     */
    private void cleanStudentAnswer() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                new StudentAnswerDao(mContext)
                        .deleteAnswers(Integer.valueOf(userId), homeworkId);
                new AnswerImgDao(mContext)
                        .deleteImages(Integer.valueOf(userId), homeworkId);
            }
        }.start();
    }

    /**
     * Inserts at size-1 so the add-button entry stays last; when that pushes the list past 25 the
     * last entry, the button, is dropped. Example: 24 photos plus the button is 25; adding one
     * gives 26, the button is removed and 25 photos remain.
     */
    private void addPhoto(String originPicPath, UploadImagesResult.DataEntity dataEntity) {
        LocalImageBean bean = new LocalImageBean(Integer.valueOf(userId), homeworkId, originPicPath, dataEntity);
        localImageBeanList.add(localImageBeanList.size() - 1, bean);
        new AnswerImgDao(mContext).saveImage(bean);
        if (localImageBeanList.size() > MAX_CHOOSED_IMAGES_COUNT) {
            localImageBeanList.remove(localImageBeanList.size() - 1);
        }
        imgGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * POSITION -1 tells the caller that the homework was submitted rather than that a question
     * cell was tapped; ProgressBean is posted on EventBus before finishing. Every caller in this
     * class passes null, so the toast branch is skipped.
     */
    private void finishHW(IntDataBean intDataBean) {
        if (intDataBean != null) {
            ToastUtil.showToast(mContext, intDataBean.getMessage(), Toast.LENGTH_LONG);
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new ProgressBean());
        finish();
    }

    /**
     * Runs two passes so that an unanswered choice question always wins over an unanswered
     * subjective one. Example: an empty subjective answer at index 0 and an empty choice answer at
     * index 3 yield the choice-question message. An empty quesList returns true.
     */
    private boolean checkValues() {
        for (QuesDetail questionDetail : WritingQuesParseFragAty.quesList) {
            //有未做的选择题
            if (AnswerUtils.isChoiceQues(questionDetail.getQuesTypeId())) {
                if (questionDetail.getQuesDoneAnswer() == null
                        || questionDetail.getQuesDoneAnswer().equals("")) {
                    errorMsg = "有选择题未完成，确定要交作业？";
                    return false;
                }
            }
        }
        // Reached only when every choice question has an answer.
        for (QuesDetail questionDetail : WritingQuesParseFragAty.quesList) {
            //有未做的主观题
            if (!AnswerUtils.isChoiceQues(questionDetail.getQuesTypeId())) {
                // A null answer always counts as unfinished. An empty typed answer counts as done
                // as long as the image list holds any photo.
                if (questionDetail.getQuesDoneAnswer() == null
                        || (questionDetail.getQuesDoneAnswer().equals("")
                        && (localImageBeanList.isEmpty() || localImageBeanList.get(0).isAddBtn()))) {
                    errorMsg = "有主观题未完成，确定要交作业？";
                    return false;
                }
            }
        }
        return true;
    }

    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    /**
     * Must run after getBasicData, because it adds the add-button entry to the loaded list and
     * hands that same list object to LocalImageAdapter. The question grid shares quesList
     * directly, so its cells reflect whatever answers that list holds.
     */
    private void findViewsAndSetListener() {
        gestureDetector = new GestureDetector(mContext, onGestureListener);
        LinearLayout llBack = findViewById(R.id.llBack);
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.answersheet));
        ((TextView) findViewById(R.id.tvTitle)).setText(builder.toString());
        ((TextView) findViewById(R.id.tvGreyTitle)).setText(homeworkName);
        Button btnSubmitHW = findViewById(R.id.btnSubmitHW);
        MyGridView gvAnswerSheet = findViewById(R.id.gvAnswerSheet);
        GridViewAdapter adapter = new GridViewAdapter(WritingQuesParseFragAty.quesList);
        gvAnswerSheet.setAdapter(adapter);
        rvAnswerImgs = findViewById(R.id.mRecyclerView);
        rvAnswerImgs.setVisibility(View.VISIBLE);
        rvAnswerImgs.setNestedScrollingEnabled(false);

        // Adds the button only while there are fewer than 25 entries; a restored list that already
        // holds 25 photos shows no button.
        if (localImageBeanList.isEmpty() || localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
            LocalImageBean addImgbean = new LocalImageBean();
            addImgbean.setAddBtn(true);
            localImageBeanList.add(addImgbean);
        }
        imgGridViewAdapter = new LocalImageAdapter(mContext, localImageBeanList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvAnswerImgs.setLayoutManager(manager);
        imgGridViewAdapter.setListener(new LocalImageAdapter.OnRemoveImgListener() {
            @Override
            public void onRemoveImg(int position) {
                removeImage(position);
            }
        });
        // The add button opens the album flow. A photo opens the pager with the paths of the first
        // n entries, where n is the number of photos. That works because the photos come before
        // the button. Example: 3 photos plus the button give 3 urls from indices 0 to 2, and the
        // tapped position is passed through unchanged.
        imgGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (localImageBeanList.get(position).isAddBtn()) {
                    skipToAlbumActivity();
                } else {
                    int questionImgCount = 0;
                    for (LocalImageBean bean : localImageBeanList) {
                        if (!bean.isAddBtn()) {
                            questionImgCount += 1;
                        }
                    }
                    String[] urls = new String[questionImgCount];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = localImageBeanList.get(i).getPath();
                    }
                    Intent intent = new Intent(mContext, ImagePaperActivity.class);
                    intent.putExtra("IMAGE_URLS", urls);
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        });
        rvAnswerImgs.setAdapter(imgGridViewAdapter);
        llBack.setOnClickListener(this);
        btnSubmitHW.setOnClickListener(this);
    }


    /**
     * Restores photos saved in earlier sessions; a null result becomes an empty list so later size
     * checks work.
     */
    private void getAnswerImg() {
        localImageBeanList = new AnswerImgDao(mContext).getImages(Integer.valueOf(userId), homeworkId);
        if (localImageBeanList == null) localImageBeanList = new ArrayList<>();
    }

    /**
     * userId comes from shared preferences as a string and is later turned into an int with
     * Integer.valueOf for the DAO calls and image beans.
     */
    private void getBasicData() {
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID, 0);
        homeworkName = getIntent().getStringExtra(HOMEWORK_NAME);
        classId = getIntent().getIntExtra(CLASS_ID, 0);
        reviewType = getIntent().getIntExtra(REVIEW_TYPE, 0);
        reviewValue = getIntent().getStringExtra(REVIEW_VALUE);
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        getAnswerImg();
    }

    /**
     * The offline branch must close the wait dialog that PostAnswerTask.onPreExecute opened. The
     * signed URL carries homework, class and student ids plus a current-millis value that differs
     * on each call. The request tag "post_homeworksubmit_request" lets the progress dialog's back
     * button and onStop cancel it.
     */
    private void postHomeworkAnswer(Map<String, String> para) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
            dismissProgressDialog();
            return;
        }
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> signParams = new HashMap<>();
        signParams.put("homeworkid", String.valueOf(homeworkId));
        signParams.put("classid", String.valueOf(classId));
        signParams.put("studentid", String.valueOf(userId));
        signParams.put("randomid", String.valueOf(System.currentTimeMillis()));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkSubmitUrl,
                signParams, null);
        HttpClient.postForm(mContext,
                url, para, new HttpCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissProgressDialog();
                        // A response that parses as StringDataBean counts as success. Every
                        // reviewType branch shows the same dialog; reviewType only changes that
                        // dialog through setReviewType and the buttons' actions. Otherwise the
                        // error toast is built from the response, with server_busy passed as the
                        // fallback text.
                        if (JsonUtil.parseJsonObject(json, StringDataBean.class) != null) {
                            cleanStudentAnswer();
                            switch (reviewType) {
                                case 4:
                                    showReviewVideoDialog();
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    showReviewVideoDialog();
                                    break;
                                default:
                                    showReviewVideoDialog();
                                    break;
                            }
                        } else {
                            ErrorToastHelper.showErrorToast(mContext, json,
                                    getString(R.string.server_busy));
                        }
                    }
                }, "post_homeworksubmit_request", true);
    }

    /**
     * Broadcasts a media-scan request for the new photo so that other apps can list it; it needs
     * mPhotoPath to already be set.
     */
    private void scanImgFile() {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(mPhotoPath);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
    }

    /**
     * The dialog cannot be cancelled by touch. Pressing back cancels requests tagged
     * "upload_picture_request" and closes the dialog.
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.uploading_picture)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /*提交作业成功之后显示视频或者文档*/
    private void showReviewVideoDialog() {
        // Every button ends in finishHW(null). The sure button first opens a video for reviewType
        // 1 or a document for 2 and 3; any other type just finishes. The activities are started
        // before finish, so they open on top of the caller.
        ButtonsDialog buttonsDialog = new ButtonsDialog();
        buttonsDialog.setReviewType(reviewType);
        buttonsDialog.setListener(new ButtonsDialog.ButtonClickListener() {
            @Override
            public void onViewFamousVideoBTNClick() {
                RecommendVideosActivity.jumptoMe(mContext, homeworkId);
                finishHW(null);
            }

            @Override
            public void onSureBTNClick() {
                switch (reviewType) {
                    case 1:
                        skipToVideoPlayer(reviewValue, 2);
                        break;
                    case 2:
                        skipToDocView(reviewValue);
                        break;
                    case 3:
                        skipToDocView(reviewValue);
                        break;
                }
                finishHW(null);
            }

            @Override
            public void onCancelBTNClick() {
                finishHW(null);
            }
        });
        buttonsDialog.setErrorMsg("提交成功！");
        buttonsDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /*提交前显示确认对话框*/
    private void showUploadAnswerDialog(String errorMsg) {
        // Confirming starts a fresh PostAnswerTask. The shown message is either the normal
        // confirmation or the warning that checkValues left in errorMsg.
        ScoreDialog scoreDialog = new ScoreDialog();
        scoreDialog.setListener(new ScoreDialog.HandScoreListener() {
            @Override
            public void handScore() {
                new PostAnswerTask().execute();
            }
        });
        scoreDialog.setErrorMsg(errorMsg);
        scoreDialog.show(getSupportFragmentManager().beginTransaction(), "handscoreTipFragment");
    }

    private void showUploadAnswerProgress() {
        // Same pattern as showProgressDialog, but back cancels the submit request tag instead.
        showWaitDialog(getString(R.string.submitting_homework)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /*跳转到相册选择图片 REQUEST_CODE CHOOSE_IMGS_REQUEST_CODE*/
    private void skipToAlbumActivity() {
        // When checkPermissions returns false, the album flow goes on only through
        // onRequestPermissionsResult with EXTERNAL_STORAGE_REQUEST_CODE.
        boolean hasPermissions = PermissionUtils.checkPermissions((Activity) mContext,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, EXTERNAL_STORAGE_REQUEST_CODE);
        if (hasPermissions) {
            chooseImgs();
        }
    }

    /*跳转到相机拍照页 REQUEST_CODE 101*/
    private void skipToCameraPage() {
        // Same pattern as the album path: it continues at once when permitted, otherwise through
        // onRequestPermissionsResult with CAMERA_REQUEST_CODE.
        boolean hasPermissions = PermissionUtils.checkPermissions((Activity) mContext,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, CAMERA_REQUEST_CODE);
        if (hasPermissions) {
            takePhoto();
        }
    }

    /*跳转到裁剪图片页 REQUEST_CODE CROP_IMAGE_REQUEST_CODE*/
    private void skipToCropActivity() {
        // Sends the raw camera path to the cropper; its result comes back under
        // CROP_IMAGE_REQUEST_CODE with an "imagepath" extra.
        Intent intent = new Intent(WritingAnswerSheetActivity.this,
                CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", mPhotoPath);
        intent.putExtra("REMOVE_IMAGE", true);
        intent.putExtra("FROM_WHERE", 1);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    private void skipToDocView(String url) {
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("DOC_TYPE", "REVIEW_DOC");
        startActivity(intent);
    }

    private void skipToVideoPlayer(String content, int type) {
        // The review value is expected to hold a numeric video id. Example: "57" gives 57, while
        // "abc" or null throws inside the try, so the id stays 0.
        int videoId = 0;
        try {
            videoId = Integer.valueOf(content);
        } catch (Exception e) {
            // 不是数字时视频ID保持为0
        }
        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_TYPE", type);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    private void startCamera(String originPicPath) {
        // The camera writes to the path it receives in "IMG_URI", which is the same path stored in
        // mPhotoPath.
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("IMG_URI", originPicPath);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    private void uploadImages(final String originPicPath) {
        // prepareUpload starts the upload. onStart shows the non-cancellable progress dialog, and
        // both outcomes close it. Only success adds the photo, together with the server's image
        // data, so a failed upload leaves the list unchanged.
        new ImageUploader(mContext, originPicPath, String.valueOf(homeworkId), userId, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(UploadImagesResult.DataEntity dataEntity) {
                dismissProgressDialog();
                addPhoto(originPicPath, dataEntity);
            }
        }).prepareUpload();
    }

    /*跳转到相册页选择图片*/
    public void chooseImgs() {
        // The limit counts the add-button entry too. Each entry's id is wrapped as "_id_", so ids
        // 5 and 9 give "_5__9_", followed by the add entry's own id.
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            StringBuilder builder = new StringBuilder();
            for (LocalImageBean localImageBean : localImageBeanList) {
                builder.append("_").append(localImageBean.getId()).append("_");
            }

            Intent intent = new Intent(mContext, AlbumActivity.class);
            intent.putExtra("CHOOSED_IMAGES", builder.toString());
            intent.putExtra("FROM_WHERE", 1);
            startActivityForResult(intent, CHOOSE_IMGS_REQUEST_CODE);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.max_choosed_images), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Every touch passes through the gesture detector before reaching child views, so a fling over
     * the grids can still close the page. The event is always passed on afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void doResult(int num) {
        switch (num) {
            // Both directions close the page with the same slide animation.
            case RIGHT:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case LEFT:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored. A finished camera shot is scanned and then
        // cropped; the crop and album results both carry "imagepath" and go straight to upload.
        // data is read without a null check on RESULT_OK.
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    scanImgFile();
                    skipToCropActivity();
                }
                break;
            case CROP_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String originPicPath = data.getStringExtra("imagepath");
                    uploadImages(originPicPath);
                }
                break;
            case CHOOSE_IMGS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String originPicPath = data.getStringExtra("imagepath");
                    uploadImages(originPicPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops taps that come too close together, which stops a double tap from
        // opening two submit dialogs.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.btnSubmitHW:
                // The submit dialog always appears; checkValues only decides which message it
                // shows.
                showUploadAnswerDialog(checkValues() ? getString(R.string.confirm_coomit_answer) : errorMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBasicData must run before findViewsAndSetListener, so the title and image list are
        // loaded before the views use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answersheet);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }

    @Override
    protected void onDestroy() {
        // Closes any wait dialog still showing so it does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the page; repeats from a held key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A continued flow needs every requested permission granted; any denial shows the denial
        // notice and stops there.
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    takePhoto();
                    break;
                case EXTERNAL_STORAGE_REQUEST_CODE:
                    chooseImgs();
                    break;
                default:
                    break;
            }
        } else {
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen cancels both a pending photo upload and a pending submit by their
        // request tags.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        // The gesture detector already saw this event in dispatchTouchEvent.
        return super.onTouchEvent(event);
    }

    public void removeImage(int position) {
        // The database row is deleted before the list entry. A button is appended again only when
        // the last entry is a photo, which happens when the list held 25 photos and no button.
        // Example: removing one of 25 photos leaves 24, and the button brings the list back to 25.
        new AnswerImgDao(mContext).deleteImage(localImageBeanList.get(position));
        localImageBeanList.remove(position);
        if (!localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
            LocalImageBean addImgbean = new LocalImageBean();
            addImgbean.setAddBtn(true);
            localImageBeanList.add(addImgbean);
        }
        imgGridViewAdapter.notifyDataSetChanged();
    }

    public void takePhoto() {
        // TakeImageUri supplies the target path through its callback. The path is stored before
        // the camera starts so the result handler can use it.
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            new TakeImageUri(mContext).setListener(new TakeImageUri.ImageUriCallback() {
                @Override
                public void onGetImgUri(String originPicPath) {
                    mPhotoPath = originPicPath;
                    startCamera(originPicPath);
                }
            }).requestImageUri();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.max_choosed_images));
        }
    }

    /**
     * Reads quesList directly and keeps no copy of its own, so notifying the adapter shows the
     * current answers. Cells are numbered from 1 by position, and tapping a cell returns that
     * position to the caller.
     */
    public class GridViewAdapter extends BaseAdapter {

        private List<QuesDetail> quesDetailList;

        public GridViewAdapter(List<QuesDetail> quesDetailList) {
            this.quesDetailList = quesDetailList;
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return quesDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
         * You can also create an entirely new View manually and return it, as long as the layout
         * parameters (<code>ViewGroup.LayoutParams</code>) match those of the parent View.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses the holder stored in its tag, so the inflate and view lookups
            // happen only for new cells.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_gridview_answersheet, null);
                holder.rlRecordDetailsItem = convertView
                        .findViewById(R.id.rlRecordDetailsItem);
                holder.tvQuesNumber = convertView.findViewById(R.id.tvRecordDetailsItemTitle);
                holder.ivRightOrNot = convertView.findViewById(R.id.btnRightOrNot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QuesDetail questionDetail = quesDetailList.get(position);
            holder.tvQuesNumber.setText(String.valueOf(position + 1));
            // Choice questions get colour backgrounds and subjective ones get drawables. A
            // subjective cell counts as entered only from its typed answer, while checkValues also
            // accepts a photo.
            if (AnswerUtils.isChoiceQues(questionDetail.getQuesTypeId())) {
                if (questionDetail.getQuesDoneAnswer() != null && !questionDetail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("已选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources()
                            .getColor(R.color.color_answered_card));
                } else {
                    holder.ivRightOrNot.setText("未选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources()
                            .getColor(R.color.color_not_answered_card));
                }
            } else {
                if (questionDetail.getQuesDoneAnswer() != null && !questionDetail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("主观题已输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.card_enter);
                } else {
                    holder.ivRightOrNot.setText("主观题未输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.card_no_enter);
                }
            }
            // Returns the 0-based index in POSITION and closes the sheet; finishHW uses -1 to mean
            // that the homework was submitted instead.
            holder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
            });
            return convertView;
        }

        /**
         * Caches the three views of a cell so getView does not look them up again on reuse.
         */
        private class ViewHolder {
            TextView tvQuesNumber;
            Button ivRightOrNot;
            RelativeLayout rlRecordDetailsItem;
        }
    }

    /*上传作业到服务器的AsyncTask*/
    private class PostAnswerTask extends
            AsyncTask<Void, Void, Boolean> {

        /**
         * Hold the JSON and the form map from doInBackground until onPostExecute, because the task
         * passes no value between them.
         */
        private String strJson;
        private Map<String, String> mapPost;

        @Override
        protected void onPreExecute() {
            showUploadAnswerProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            UserSubmitContent submit = new UserSubmitContent();
            List<UserSubmitContent.StudentAnswer> quesids = new ArrayList<>();
            for (int i = 0; i < WritingQuesParseFragAty.quesList.size(); i++) {
                QuesDetail questionDetail = WritingQuesParseFragAty.quesList.get(i);
                // Answers are numbered from 1 in quesList order, and the typed answer is passed
                // even when it is null.
                quesids.add(new UserSubmitContent.StudentAnswer(i + 1, questionDetail.getId(), questionDetail.getQuesDoneAnswer()));
            }
            submit.setStudentAnswers(quesids);
            List<UserSubmitContent.Image> images = new ArrayList<>();
            if (localImageBeanList != null) {
                // Each image is numbered i+1 from its list index. With the button always last, n
                // photos get the numbers 1 to n.
                for (int i = 0; i < localImageBeanList.size(); i++) {
                    LocalImageBean bean = localImageBeanList.get(i);
                    if (!bean.isAddBtn()) {
                        images.add(new UserSubmitContent.Image(i + 1,
                                bean.getImgWidth(), bean.getImgHeight(), bean.getImgKey()));
                    }
                }
            }
            submit.setImageList(images);
            submit.setDuration(timerTools != null ? timerTools.getElapsed() : 0);
            strJson = new Gson().toJson(submit);
            LogUtil.logDebug("para", strJson);

            // The whole JSON travels as a single "para" form field; doInBackground always returns
            // true.
            mapPost = new HashMap<>();
            mapPost.put("para", strJson);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            postHomeworkAnswer(mapPost);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
}
