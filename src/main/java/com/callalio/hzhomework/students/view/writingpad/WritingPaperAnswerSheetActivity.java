/*
 * Shows a paper's answer sheet: a grid of the questions in WritingPaperQuesActivity.quesList
 * marked as answered or not, and a three-column grid of handwritten-answer images kept in the
 * static localImageBeanList, which normally ends with an add-button placeholder. New images come
 * from the album, or from the camera through cropping, and are uploaded with ImageUploader and
 * then registered with the paper. Title-bar actions toggle the collect state, or run the
 * paper-sharing chain: download state, format menu, platform choice, paper URL, file download and
 * share. Submitting builds the answer JSON in PostAnswerTask and posts it, and leaving returns a
 * POSITION result to the caller.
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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.LocalImageAdapter;
import com.callalio.hzhomework.students.binding.GridBaseBinding;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetPaperDownloadStateResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.PaperDetailResult;
import com.callalio.hzhomework.students.bean.famouspaper.SubmitPaperModel;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ScoreDialog;
import com.callalio.hzhomework.students.dialog.SharePlatformChooseDialog;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ShareUtil;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.view.common.AlbumActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.view.famouspaper.DownloadPaperFragment;
import com.callalio.hzhomework.students.view.famouspaper.FinishedPaperSheetActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WritingPaperAnswerSheetActivity extends BaseFragActivity {

    /**
     * Intent extra keys read in getBasicData; PAPER_ISCOLLECT is also written into every result
     * intent, so the caller receives the collect state as it stands when the sheet closes.
     */
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String HOMEWORK_IMAGE = "HOMEWORK_IMAGE";
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    public static final String PAPER_ISCOLLECT = "iscollect";
    public static final String TYPE_ID = "TYPE_ID";
    /**
     * Static, so the list outlives this activity and is shared with any later instance;
     * getAnswerImg seeds it from the server only while it is empty, and addPhoto inserts new
     * images just before the trailing add-button entry.
     */
    public static List<LocalImageBean> localImageBeanList = new ArrayList<>();
    /**
     * Swipe directions understood by doResult; onFling passes 0, which is RIGHT.
     */
    private final int RIGHT = 0, LEFT = 1;
    /**
     * Request codes that onActivityResult uses to tell the camera, crop and album results apart.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 0;
    private final int CROP_IMAGE_REQUEST_CODE = 1;
    private final int CHOOSE_IMGS_REQUEST_CODE = 2;
    /**
     * Cap on list entries, with the add-button placeholder counted; once 25 real images are
     * present the placeholder is dropped.
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;

    /**
     * Index of the image whose delete request is in flight, written by removeImage and read by the
     * delete observer; only one pending delete is tracked at a time.
     */
    private int deleteIndex = 0;
    /**
     * Permission request codes routed by onRequestPermissionsResult back to takePhoto or
     * chooseImgs.
     */
    private final int CAMERA_REQUEST_CODE = 101;
    private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;
    /**
     * Copied from WritingPaperQuesActivity's static field when the activity is built; it may be
     * null, in which case PostAnswerTask submits a time of 0.
     */
    private StopwatchThread timerTools = WritingPaperQuesActivity.timerTools;
    private Context mContext;
    private LocalImageBean localImageBean;
    private GestureDetector gestureDetector;
    private LocalImageAdapter imgGridViewAdapter;
    private boolean isCollect = false;
    /**
     * Platform chosen in SharePlatformChooseDialog; it must be set before the download finishes,
     * because shareFile reads it then.
     */
    private int mSharePlatForm;
    // 分享的展示格式
    private int mShowFormat = 1;
    private String homeworkName;
    private String mPhotoPath;
    /**
     * Paper id from HOMEWORK_ID, 0 when the extra is missing; every request in this class sends
     * it.
     */
    private long mOriginalPaperId;
    private List<PaperDetailResult.DataBean.ImageJsonBean> imageJsonBeanList;
    private String userId;
    private int mTypeId;
    /**
     * Starts from the value cached under "VIP_PERMISSION" and is replaced when checkUserPermission
     * gets a server answer; it gates the download/share button.
     */
    private boolean mHasPermission;
    private GridBaseBinding paperAnswerSheetBinding;
    private FamousPaperViewModel famousPaperViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getBasicData has to run before findViewsAndSetListener, because the adapters bind to the
        // seeded image list and to homeworkName.
        paperAnswerSheetBinding = DataBindingUtil.setContentView(this, R.layout.activity_paper_answer_sheet);
        mContext = this;

        getBasicData();

        findViewsAndSetListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On a full grant, the action that asked for permission is retried; any denial shows the
        // denied-permission notice instead.
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    takePhoto();
                    break;
                case EXTERNAL_STORAGE_REQUEST_CODE:
                    chooseImgs();
                    break;
            }
        } else {
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }

    private void addPhoto(String imgPath, UploadImagesResult.DataEntity imagesEntity) {
        // userId must hold a decimal number string, otherwise Integer.valueOf throws here.
        localImageBean = new LocalImageBean(Integer.valueOf(userId), mOriginalPaperId, imgPath, imagesEntity);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        parameter.put("key", String.valueOf(imagesEntity.getImgKey()));
        // The sign is computed over the map before it is added, so it covers only orginalpaperid
        // and key.
        parameter.put("sign", SignUtil.generateSign(parameter));

        RetrofitClient.getInstance().create(FamousPaperApi.class)
                .uploadPaperImage(parameter)
                .enqueue(new BaseCallback<IntDataBean>() {
                    @Override
                    public void onSuccess(IntDataBean result) {
                        // Closes the upload dialog that ImageUploader's onStart opened through
                        // showProgressDialog.
                        dismissWaitDialog();
                        if (result != null) {
                            // Inserting at size-1 keeps the add button last: [img, img, add]
                            // becomes [img, img, new, add].
                            localImageBeanList.add(localImageBeanList.size() - 1, localImageBean);
                            // With 24 images plus the add button, the insert gives 26 entries, so
                            // the trailing add button is removed and 25 images remain.
                            if (localImageBeanList.size() > MAX_CHOOSED_IMAGES_COUNT) {
                                localImageBeanList.remove(localImageBeanList.size() - 1);
                            }
                            imgGridViewAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.upload_image_error));
                        }
                    }
                });
    }

    /**
     * 从服务器获取权限信息
     */
    private void checkUserPermission() {

        Map<String, String> parameter = new HashMap<>();
        // The timestamp is part of the signed map, so each request carries a fresh sign.
        parameter.put("timestamp", String.valueOf(System.currentTimeMillis()));
        parameter.put("sign", SignUtil.generateSign(parameter));

        RetrofitClient.getInstance().create(PermissionApi.class)
                .getPermissionByUser(parameter)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }

                        // Reset before the scan so an earlier true does not persist; only an entry
                        // with product type 2 and flag "1" grants permission.
                        mHasPermission = false;
                        for (GetPermissionResult.DataBean dataBean : result.getData()) {
                            if (dataBean.getProductType() == 2 && dataBean.getFlag() != null && dataBean.getFlag().equals("1")) {
                                mHasPermission = true;
                                break;
                            }
                        }
                        // Persisted so that the next getBasicData starts from this result.
                        SharedPrefs.putBoolean("VIP_PERMISSION", Boolean.valueOf(mHasPermission));
                    }
                });
    }

    /**
     * 清除答案
     */
    private void cleanStudentAnswer() {
        // The DAO deletes run on a plain background thread, keyed by user and paper, and nothing
        // waits for them to finish.
        new Thread() {

            @Override
            public void run() {

                super.run();
                // 同时清除答案及拍照图片缓存
                new StudentAnswerDao(mContext).deleteAnswers(Integer.valueOf(userId), mOriginalPaperId);
                new AnswerImgDao(mContext).deleteImages(Integer.valueOf(userId), mOriginalPaperId);

            }
        }.start();
    }

    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    /**
     * 下载文件到本地
     *
     * @param downloadUrl 下载URL
     */
    private void downloadDocFile(final String downloadUrl) {

        // The extension keeps its dot, so ".../paper.docx" gives ".docx". With no dot in the last
        // path segment, the extension is empty.
        String fileExt = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/") ? downloadUrl.substring(downloadUrl.lastIndexOf(".")) : "";
        // The file is named after the homework, with any slash replaced; a null name becomes
        // "null".
        final File file = new File(ServerUrls.StorageDirs.getTempFileDir(mContext), String.valueOf(homeworkName).replace("/", "_") + fileExt);
        // A previous download under the same name is removed first, so each share sends the
        // freshly downloaded file.
        if (file.exists()) {
            file.delete();
        }
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(downloadUrl);
        baseDownloadTask.setPath(file.getAbsolutePath());
        // The downloader retries up to 3 times before calling error.
        baseDownloadTask.setAutoRetryTimes(3);
        baseDownloadTask.setListener(new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int i, int i1) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int i, int i1) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {

                // The wait dialog was opened by getPaperPath and kept open through the download;
                // it closes here before sharing.
                dismissWaitDialog();

                shareFile(file);
            }

            @Override
            protected void paused(BaseDownloadTask task, int i, int i1) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {

                // Download failure ends the chain with a toast, and nothing is shared.
                dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.download_paper_error));
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
        baseDownloadTask.start();
    }

    /**
     * 组件操作(方便维护)
     */
    private void findViewsAndSetListener() {

        // Fed from dispatchTouchEvent, so a horizontal fling anywhere on the screen closes the
        // sheet.
        gestureDetector = new GestureDetector(mContext, onGestureListener);
        // 设置活动标题
        paperAnswerSheetBinding.titleBar.label.setText(getString(R.string.answer_sheet_title));
        // 设置答题卡名称
        String name = homeworkName;
        paperAnswerSheetBinding.titleText.setText(name);
        // 设置宫格
        GridViewAdapter gridViewAdapter = new GridViewAdapter(WritingPaperQuesActivity.quesList);
        paperAnswerSheetBinding.gridView.setAdapter(gridViewAdapter);

        paperAnswerSheetBinding.recyclerView.setVisibility(View.VISIBLE);
        paperAnswerSheetBinding.recyclerView.setNestedScrollingEnabled(false);

        // The adapter wraps the static list directly, so every add or remove on it has to be
        // followed by notifyDataSetChanged.
        imgGridViewAdapter = new LocalImageAdapter(mContext, localImageBeanList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        paperAnswerSheetBinding.recyclerView.setLayoutManager(manager);
        imgGridViewAdapter.setListener(new LocalImageAdapter.OnRemoveImgListener() {
            @Override
            public void onRemoveImg(int position) {
                removeImage(position);
            }
        });
        imgGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                // Tapping the add-button entry starts the album flow, asking for storage
                // permission first when needed.
                if (localImageBeanList.get(position).isAddBtn()) {//添加手写答案
                    skipToAlbumActivity();
                } else if (position < localImageBeanList.size()) {//预览图片
                    // The preview array takes the first count entries; because the add button sits
                    // last, these are the real images. Network entries pass imgKey, which holds
                    // their URL, and local entries pass their file path.
                    int count = 0;
                    for (LocalImageBean bean : localImageBeanList) {
                        if (!bean.isAddBtn()) {
                            count++;
                        }
                    }
                    String[] list = new String[count];
                    for (int i = 0; i < list.length; i++) {
                        list[i] = localImageBeanList.get(i).isFromNet() ? localImageBeanList.get(i).getImgKey() : localImageBeanList.get(i).getPath();
                    }
                    Intent intent = new Intent(mContext, ImagePaperActivity.class);
                    intent.putExtra("IMAGE_URLS", list);
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        });
        paperAnswerSheetBinding.recyclerView.setAdapter(imgGridViewAdapter);

        // Scoped to this activity, so the observers below are tied to its lifecycle.
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // 删除图片观察
        famousPaperViewModel.getDeleteImageResult().observe(this, statusBean -> {
            dismissWaitDialog();
            // 删除数据
            if (statusBean != null && statusBean.getCode() == 1200) {
                String path = localImageBeanList.get(deleteIndex).getPath();
                boolean isFromNet = localImageBeanList.get(deleteIndex).isFromNet();
                localImageBeanList.remove(deleteIndex);
                if (!isFromNet) {
                    // 删除媒体库中的本地图片记录
                    try {
                        File file = new File(path);
                        // Removes the MediaStore rows whose _data column matches the path; the
                        // file on disk is not deleted by this call.
                        mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 保证至少有一张addButton图片
                if (!localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
                    LocalImageBean localImageBean = new LocalImageBean();
                    localImageBean.setAddBtn(true);
                    localImageBeanList.add(localImageBean);
                }
                imgGridViewAdapter.notifyDataSetChanged();
            }
        });

        // 收藏/取消收藏
        paperAnswerSheetBinding.titleBar.leftIcon.setVisibility(View.VISIBLE);
        paperAnswerSheetBinding.titleBar.rightIcon.setVisibility(View.VISIBLE);
        // The tag holds the current collect state, "collect" meaning collected; the click handler
        // and the result observer both read it.
        paperAnswerSheetBinding.titleBar.rightIcon.setTag(isCollect ? "collect" : "uncollect");
        paperAnswerSheetBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.writing_paper_collect : R.drawable.writing_paper_uncollect);
        famousPaperViewModel.getAddOrCancelResult().observe(this, result -> {
            // Enabled again whatever the outcome, so a failed request still allows another try.
            paperAnswerSheetBinding.titleBar.rightIcon.setEnabled(true);
            // 收藏或取消收藏的结果
            if (result != null && result.getCode() == 1200 && result.isData()) {
                // The tag is read before it is flipped, so "collect" here means the request just
                // cancelled the collection.
                if (paperAnswerSheetBinding.titleBar.rightIcon.getTag().toString().equals("collect")) {
                    ToastUtil.showToast(mContext, "取消收藏成功");
                } else {
                    ToastUtil.showToast(mContext, "收藏成功");
                }
                // The tag is flipped first, and isCollect and the icon are then derived from the
                // new tag.
                paperAnswerSheetBinding.titleBar.rightIcon.setTag(paperAnswerSheetBinding.titleBar.rightIcon.getTag().toString().equals("collect") ? "uncollect" : "collect");

                isCollect = paperAnswerSheetBinding.titleBar.rightIcon.getTag().toString().equals("collect");
                paperAnswerSheetBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.writing_paper_collect : R.drawable.writing_paper_uncollect);
            }
        });
        // 统一实现点击事件
        paperAnswerSheetBinding.titleBar.setClickListener(v -> {

            // Drops clicks that ClickGuard treats as too close together.
            if (ClickGuard.isRapidClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.backImage:
                    // Same result as hardware back and the swipe: POSITION 10000 together with the
                    // collect state.
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", 10000);
                    intent.putExtra(PAPER_ISCOLLECT, isCollect);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                    break;
                case R.id.download_button:// 分享到微信或QQ
                    // Without permission the buy dialog is shown instead of the download chain.
                    if (mHasPermission) {
                        getDownloadState();
                    } else {
                        showBuyVipDialog();
                    }
                    break;
                case R.id.collect_button:
                    AddOrCancelModel addOrCancelModel = new AddOrCancelModel();
                    addOrCancelModel.setPaperid(String.valueOf(mOriginalPaperId));
                    // Action 0 when the tag says collected, which cancels, and 1 otherwise, which
                    // adds.
                    addOrCancelModel.setAction(v.getTag().toString().equals("collect") ? 0 : 1);
                    Map addOrCancelMap = ObjectFieldMap.toFieldMap(addOrCancelModel);
                    // The model's fields are sorted by key through TreeMap before JSON encoding,
                    // so the signed "para" string has a stable order; only the sign header and the
                    // model are handed to the view model.
                    String addOrCancelString = JsonUtil.mapToJson(new TreeMap<String, Object>(addOrCancelMap).entrySet());
                    Map<String, String> addOrCancelPara = new HashMap<>();
                    addOrCancelPara.put("para", addOrCancelString);
                    Map<String, String> addOrCancelHeader = new HashMap<>();
                    addOrCancelHeader.put("sign", SignUtil.generateSign(addOrCancelPara));
                    famousPaperViewModel.addOrCancelPaper(addOrCancelHeader, addOrCancelModel);
                    break;
                default:
                    // do nothing
            }

        });
        // 提交按钮
        paperAnswerSheetBinding.setClickListener(v -> {

            if (ClickGuard.isRapidClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.tvUpload:
                    // The confirm dialog starts PostAnswerTask when the user accepts.
                    showUploadAnswerDialog(getString(R.string.upload_info_message));
                    break;
                default:
                    // do nothing
            }
        });
    }

    /**
     * 提交或返回时，结束当前活动
     */
    private void finishHW() {

        Intent intent = new Intent();
        // POSITION -1 is the value returned after a successful submit, unlike 10000 on back and
        // the question index on a grid tap.
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取图片列表
     */
    private void getAnswerImg() {
        // 有图片才取网络地址初始化到本地
        if (localImageBeanList.isEmpty()) {
            if (imageJsonBeanList != null && !imageJsonBeanList.isEmpty()) {
                for (PaperDetailResult.DataBean.ImageJsonBean bean : imageJsonBeanList) {
                    LocalImageBean localImageBean = new LocalImageBean();
                    // Server images store the key in path and the URL in imgKey; removeImage and
                    // the preview rely on this layout for entries where isFromNet is true.
                    localImageBean.setPath(bean.getKey());
                    localImageBean.setImgKey(bean.getUrl());
                    localImageBean.setFromNet(true);
                    localImageBeanList.add(localImageBean);
                }
            }
        }
        // 列表达到25张时不添加按钮
        if (!localImageBeanList.isEmpty()) {
            // With 25 or more entries no add button is appended.
            if (localImageBeanList.size() >= MAX_CHOOSED_IMAGES_COUNT) {
                return;
            }
            // 最后一张不是添加按钮，则添加按钮
            if (!localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
                LocalImageBean localImageBean = new LocalImageBean();
                localImageBean.setAddBtn(true);
                localImageBeanList.add(localImageBean);
                return;
            }
            return;
        }
        // 列表没有图片，添加按钮
        LocalImageBean localImageBean = new LocalImageBean();
        localImageBean.setAddBtn(true);
        localImageBeanList.add(localImageBean);
    }

    /**
     * 获取基础数据
     */
    private void getBasicData() {

        // Defaults to 0 when the extra is missing.
        mOriginalPaperId = getIntent().getLongExtra(HOMEWORK_ID, 0);
        homeworkName = getIntent().getStringExtra(HOMEWORK_NAME);
        // Null when the extra is absent, and getAnswerImg then adds only the add button.
        imageJsonBeanList = (ArrayList<PaperDetailResult.DataBean.ImageJsonBean>) getIntent().getSerializableExtra(HOMEWORK_IMAGE);
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        isCollect = getIntent().getBooleanExtra(PAPER_ISCOLLECT, false);
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);

        // Seeds localImageBeanList before any view binds to it.
        getAnswerImg();
    }

    /**
     * 获取是否能够下载试卷
     */
    private void getDownloadState() {
        showWaitDialog();

        Map<String, String> parameter = new HashMap<>();
        parameter.put("paperid", String.valueOf(mOriginalPaperId));
        parameter.put("typeid", String.valueOf(mTypeId));
        parameter.put("timestamp", String.valueOf(System.currentTimeMillis()));
        parameter.put("sign", SignUtil.generateSign(parameter));

        RetrofitClient.getInstance().create(FamousPaperApi.class)
                .getPaperDownloadState(parameter)
                .enqueue(new BaseCallback<GetPaperDownloadStateResult>() {
                    @Override
                    public void onSuccess(GetPaperDownloadStateResult result) {
                        dismissWaitDialog();
                        if (result != null && result.getData() != null) {
                            GetPaperDownloadStateResult.DataBean downloadState = result.getData();
                            // With no purchases left (canBuyNum 0 or less), the already bought
                            // count is shown; otherwise the format menu opens.
                            if (downloadState.getCanBuyNum() <= 0) {
                                showOverNumDialog(downloadState.getHasBuyNum());
                            } else {
                                showPrintDialog();
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.get_data_error));
                        }
                    }
                });
    }

    /**
     * 获取下载试卷地址
     */
    private void getPaperPath() {
        // The dialog cannot be cancelled, and pressing back while it shows finishes the whole
        // activity.
        showWaitDialog().setCancelable(false).setOnBackClickListener(() -> {
            finish();
            return false;
        });

        Map<String, String> parameter = new HashMap<>();
        parameter.put("paperid", String.valueOf(mOriginalPaperId));
        // mShowFormat is the format picked in showPrintDialog, 1 if none was picked.
        parameter.put("showformat", String.valueOf(mShowFormat));
        parameter.put("typeid", String.valueOf(mTypeId));
        parameter.put("timestamp", String.valueOf(System.currentTimeMillis()));
        parameter.put("sign", SignUtil.generateSign(parameter));

        RetrofitClient.getInstance().create(FamousPaperApi.class)
                .getPaperPath(parameter)
                .enqueue(new BaseCallback<StringDataBean>() {
                    @Override
                    public void onSuccess(StringDataBean result) {
                        // On success the wait dialog stays open until downloadDocFile completes or
                        // fails.
                        if (result != null && result.getData() != null) {
                            String url = result.getData();
                            downloadDocFile(url);
                        } else {
                            dismissWaitDialog();
                            ToastUtil.showToast(mContext, getString(R.string.get_data_error));
                        }
                    }
                });
    }

    /**
     * 上传答案
     *
     * @param postParams post参数
     * @param getParams  get参数
     * @param isEmpty    判断答案是否为空
     */
    private void postHomeworkAnswer(Map postParams, Map getParams, boolean isEmpty) {
        // The network check runs before the empty check, and each failure closes the submit dialog
        // opened in PostAnswerTask.onPreExecute.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            dismissProgressDialog();
            return;
        }
        if (isEmpty) {
            ToastUtil.showToast(mContext, "你还没有提交任何答案或图片，不允许空提交");
            dismissProgressDialog();
            return;
        }

        // The query parameters are signed into the URL, and postParams travel as the request body.
        String url = new SignedUrlBuilder().buildSignedUrl(ServerUrls.ApiUrls.submitPaperUrl,
                getParams, null);
        // The tag lets the back handler in showUploadAnswerProgress cancel this request.
        HttpClient.post(mContext, url, postParams, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                // 拿到标准的IntDataBean类型的json数据，如果返回值为1，代表提交成功
                IntDataBean result = JsonUtil.parseJsonObject(response, IntDataBean.class);

                // A code of 1200 means the server accepted the request, and data equal to 1 means
                // the submit succeeded. Local answers and images are cleared only then.
                if (result != null && result.getCode() == 1200) { // 请求成功
                    if (result.getData() == 1) {
                        ToastUtil.showToast(mContext, "提交成功");
                        // Order: the result is set and the sheet finishes, then the finished-paper
                        // sheet is opened, then the local answer and image caches are cleared in
                        // the background.
                        finishHW();
                        // 跳转到已完成试卷的答题卡
                        FinishedPaperSheetActivity.jumpToMe(mContext, mOriginalPaperId, homeworkName, isCollect, mTypeId);
                        cleanStudentAnswer();
                    } else {
                        String defaultMsg = getString(R.string.submit_homework_error);
                        ErrorToastHelper.showErrorToast(mContext, response, defaultMsg);
                    }
                } else { // 提交失败
                    String defaultMsg = getString(R.string.submit_homework_error);
                    ErrorToastHelper.showErrorToast(mContext, response, defaultMsg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Only the dialog is closed here; no message is shown for this error.
                dismissProgressDialog();
            }
        }, "post_submitpaper_request");
    }

    private void scanImgFile() {

        // Asks the media scanner to index the new photo before it goes to cropping.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPhotoPath))));
    }

    /**
     * 发送到电脑
     */
    private void sendToComputer() {

        // Either of the two messaging apps checked by ShareUtil is enough to continue to the
        // platform dialog.
        if (ShareUtil.isQQInstalled(mContext) || ShareUtil.isWeChatInstalled(mContext)) {
            showGradeChooseDialog();
        } else {
            showErrorMessage("请先安装QQ或微信");
        }
    }

    /**
     * 分享文件
     *
     * @param file 本地文件
     */
    private void shareFile(File file) {

        ShareUtil.shareFile(this, file.getAbsolutePath(), mSharePlatForm);
    }

    private void showBuyVipDialog() {
        // Title, message and button texts come from raw resource IDs; the OK button opens the pay
        // page in H5WebActivity.
        MessageDialog.show(this, getString(2131820919), getString(2131821004), getString(2131821003), getString(2131820693))
                .setOnOkButtonClickListener((dialog1, v) -> {
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl, getString(2131821618));
                    return false;
                });
    }

    /**
     * 选择分享平台
     */
    private void showGradeChooseDialog() {

        SharePlatformChooseDialog dialog = new SharePlatformChooseDialog(mContext);
        dialog.setPlatformListener(platform -> {
            mSharePlatForm = platform;
            // Choosing a platform continues the chain with getPaperPath, and mSharePlatForm is
            // stored first so shareFile can read it.
            getPaperPath();
        });
        dialog.showDialog();
    }

    /**
     * 显示加载中的对话框，删除时使用
     */
    private void showLoadProgressDialog() {
        // Back only closes the dialog; the delete request keeps running, and its observer still
        // updates the list.
        showWaitDialog().setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                dismissWaitDialog();
                return false;
            }
        });
    }

    private void showOverNumDialog(int hasBuyNum) {
        // hasBuyNum is formatted into the over_num_msg string.
        MessageDialog.show(this, getString(R.string.hint), getString(R.string.over_num_msg, hasBuyNum), getString(R.string.sure));
    }

    /**
     * 显示下载试卷底部菜单弹窗
     */
    private void showPrintDialog() {

        DownloadPaperFragment.newInstance().setOnBtnClickListener(showFormat -> {
            // The chosen format is stored for getPaperPath, and the app check comes next.
            mShowFormat = showFormat;
            sendToComputer();
        }).show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * 显示正在上传的对话框
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.uploading_image))
                .setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                // Back cancels the requests tagged "upload_picture_request" while the dialog stays
                // non-cancelable.
                XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                return false;
            }
        });
    }

    private void showUploadAnswerDialog(String errorMsg) {
        ScoreDialog handScoreTipFragment = new ScoreDialog();
        handScoreTipFragment.setListener(new ScoreDialog.HandScoreListener() {
            @Override
            public void handScore() {
                // Runs after the user confirms; onPreExecute shows the submit dialog before the
                // background work starts.
                new PostAnswerTask().execute();
            }
        });
        handScoreTipFragment.setErrorMsg(errorMsg);
        handScoreTipFragment.show(getSupportFragmentManager().beginTransaction(), "handscoreTipFragment");
    }

    /**
     * 显示正在提交的对话框
     */
    private void showUploadAnswerProgress() {
        showWaitDialog(getString(R.string.is_uploading_answer))
                .setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                // Cancels the submit request by its tag and closes the dialog.
                XyApplication.getInstance().cancelRequests((Object) "post_submitpaper_request");
                dismissWaitDialog();
                return false;
            }
        });

    }

    private void skipToAlbumActivity() {

        // When this returns false the permission is requested instead, and a grant comes back
        // through onRequestPermissionsResult, which then calls chooseImgs.
        if (PermissionUtils.checkPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE)) {
            chooseImgs();
        }
    }

    private void skipToCameraPage() {

        // The camera path needs CAMERA as well as both storage permissions; a grant resumes in
        // takePhoto.
        if (PermissionUtils.checkPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE)) {
            takePhoto();
        }
    }

    private void skipToCropActivity() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // mPhotoPath was set by takePhoto before the camera opened.
        intent.putExtra("IMAGE_PATH", mPhotoPath);  // 要剪切的图片的路径
        intent.putExtra("REMOVE_IMAGE", true);// 标记为要删除原文件
        intent.putExtra("FROM_WHERE", 2);// 来源页面
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    private void startCamera(String imgUri) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("IMG_URI", imgUri);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    private void uploadImages(final String imgPath) {
        // onStart opens the upload dialog, onFailure closes it, and onSuccess hands the server
        // entity to addPhoto, which registers the image and closes the dialog.
        new ImageUploader(mContext, imgPath, String.valueOf(mOriginalPaperId), userId,
                new ImageUploader.ImageUploadCallback() {
                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(UploadImagesResult.DataEntity entity) {
                        addPhoto(imgPath, entity);
                    }
                }).prepareUpload();
    }

    public void chooseImgs() {
        // The size includes the add-button entry, so 24 images plus the button gives 25 and is
        // still allowed.
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            StringBuilder builder = new StringBuilder();
            for (LocalImageBean bean : localImageBeanList) {
                // Every entry's id is wrapped in underscores, so ids 3 and 7 give "_3__7_"; the
                // add-button entry's id is included as well.
                builder.append("_").append(bean.getId()).append("_");
            }
            Intent intent = new Intent(mContext, AlbumActivity.class);
            intent.putExtra("CHOOSED_IMAGES", builder.toString());
            intent.putExtra("FROM_WHERE", 2);
            startActivityForResult(intent, CHOOSE_IMGS_REQUEST_CODE);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.max_imgs_count), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 左右拖动手势操作
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event reaches the detector before normal dispatch, so swipes register even over
        // child views; the detector's return value is ignored.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public  void doResult(int action){
        Intent intent;
        switch (action) {
            // RIGHT and LEFT both return POSITION 10000 with the collect state and play the same
            // closing animation.
            case RIGHT:
                intent = new Intent();
                intent.putExtra("POSITION", 10000);
                intent.putExtra(PAPER_ISCOLLECT, isCollect);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                break;
            case LEFT:
                intent = new Intent();
                intent.putExtra("POSITION", 10000);
                intent.putExtra(PAPER_ISCOLLECT, isCollect);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                break;
            default:
                break;
        }
    }

    private GestureDetector.OnGestureListener onGestureListener= new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            // A rightward fling of more than 200 px with less than 100 px of vertical drift closes
            // the sheet; dx 250 and dy 40 qualify, dx 250 and dy 120 do not.
            if (x > 200 && y < 100 && y > -100) {
                doResult(0);
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The gesture detector already saw this event in dispatchTouchEvent.
        return super.onTouchEvent(event);
    }


    /**
     * 处理照相、裁剪、选图时返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case CROP_IMAGE_REQUEST_CODE:// 裁剪图片
                if (resultCode == RESULT_OK) {
                    // The crop and album results both carry the path in the "imagepath" extra and
                    // go through the same upload.
                    String imgPath = data.getStringExtra("imagepath");
                    uploadImages(imgPath);
                }
                break;
            case CHOOSE_IMGS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String imagePath = data.getStringExtra("imagepath");
                    uploadImages(imagePath);
                }
                break;
            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A captured photo is indexed first and then sent to cropping; the crop result
                    // comes back under CROP_IMAGE_REQUEST_CODE.
                    scanImgFile();
                    skipToCropActivity();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 收到激活事件后重新获取用户权限
     */
    public void onEvent(ActivatedEvent event) {
        // Asks the server for the user's permission again after an activation, updating
        // mHasPermission and the cached flag.
        checkUserPermission();
    }

    /**
     * 系统返回按钮点击功能及实现
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press is handled, so holding the key does not finish twice.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("POSITION", 10000);
            intent.putExtra(PAPER_ISCOLLECT, isCollect);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {

        // Pending requests are cancelled by tag when the activity stops.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
        super.onStop();
    }

    /**
     * 删除所选图片
     */
    public void removeImage(final int deleteIndex) {
        // Ignores indexes past the end of the list, such as a stale position.
        if (deleteIndex >= localImageBeanList.size()) {
            return;
        }
        // Stored before the network check, and read later by the delete observer.
        this.deleteIndex = deleteIndex;

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        final LocalImageBean localImageBean = localImageBeanList.get(deleteIndex);
        boolean isFromNet = localImageBean.isFromNet();

        Map<String, String> parameter = new HashMap<>();
        parameter.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        // Server entries send path, which holds their key, and local entries send imgKey.
        parameter.put("key", isFromNet ? localImageBean.getPath() : localImageBean.getImgKey());
        parameter.put("sign", SignUtil.generateSign(parameter));

        // The result arrives through getDeleteImageResult, observed in findViewsAndSetListener.
        famousPaperViewModel.deleteImage(parameter);

        showLoadProgressDialog();
    }

    /**
     * 拍照功能实现
     */
    public void takePhoto() {

        // Same size rule as chooseImgs, with the add-button entry counted.
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {

            new TakeImageUri(mContext).setListener(new TakeImageUri.ImageUriCallback() {
                @Override
                public void onGetImgUri(String imgUri) {
                    // Stored so that scanImgFile and skipToCropActivity can use the same path
                    // after the camera returns.
                    mPhotoPath = imgUri;
                    startCamera(imgUri);
                }
            }).requestImageUri();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.max_imgs_count));
        }
    }

    /**
     * <pre>
     *      已布置试卷答案列表适配器
     * </pre>
     */
    public class GridViewAdapter extends BaseAdapter {

        /**
         * The list object shared with WritingPaperQuesActivity.quesList.
         */
        private List<QuesDetail> quesDetailList;

        public GridViewAdapter(List<QuesDetail> quesDetailList) {

            this.quesDetailList = quesDetailList;
        }

        @Override
        public int getCount() {

            return quesDetailList.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_paper_answer_record, null);
                holder.rlRecordDetailsItem = convertView.findViewById(R.id.rl_record_details_item);
                holder.tvQuesNumber = convertView.findViewById(R.id.tv_quesnumber);
                holder.ivRightOrNot = convertView.findViewById(R.id.iv_rightornot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QuesDetail detail = quesDetailList.get(position);
            // Questions are numbered from 1 by their position in the list.
            holder.tvQuesNumber.setText(String.valueOf(position + 1));

            // Both branches treat an answer as present when it is non-null and non-empty; choice
            // questions show selected or not selected, and others show entered or not entered.
            if (AnswerUtils.isChoiceQues(detail.getQuesTypeId())) {// 客观题，显示是否已选
                if (detail.getQuesDoneAnswer() != null && !detail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("已选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources().getColor(R.color.answer_sheet_selected));
                } else {
                    holder.ivRightOrNot.setText("未选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources().getColor(R.color.answer_sheet_unselected));
                }
            } else {// 主观题，显示是否输入答案
                if (detail.getQuesDoneAnswer() != null && !detail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("主观题已输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.answer_sheet_subjective_done);
                } else {
                    holder.ivRightOrNot.setText("主观题未输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.answer_sheet_subjective_undone);
                }
            }

            holder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Tapping a cell returns its zero-based index as POSITION, together with the
                    // collect state.
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    intent.putExtra(PAPER_ISCOLLECT, isCollect);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                }
            });

            return convertView;
        }

        private class ViewHolder {

            RelativeLayout rlRecordDetailsItem;
            TextView tvQuesNumber;
            Button ivRightOrNot;
        }
    }

    /**
     * <pre>
     *      上传答案AsyncTask
     * </pre>
     */
    private class PostAnswerTask extends AsyncTask<Void, Void, Boolean> {

        private Map<String, String> mapPost;
        private Map<String, String> mapGet;
        /**
         * Starts true, and becomes false once any question has a non-empty answer or any entry is
         * a real image.
         */
        private boolean isEmpty = true;

        @Override
        protected Boolean doInBackground(Void... params) {

            SubmitPaperModel submitPaperModel = new SubmitPaperModel();
            submitPaperModel.setOrginalPaperId(mOriginalPaperId);
            List<Integer> questionids = new ArrayList<>();
            List<String> anwsers = new ArrayList<>();
            // questionids and anwsers are filled in step, so index i of each refers to the same
            // question, null answers included.
            for (QuesDetail detail : WritingPaperQuesActivity.quesList) {
                questionids.add(detail.getId());
                anwsers.add(detail.getQuesDoneAnswer());
                if (detail.getQuesDoneAnswer() != null && !detail.getQuesDoneAnswer().equals("")) {
                    isEmpty = false;
                }
            }
            // Guards the static list before it is scanned.
            if (localImageBeanList == null) {
                localImageBeanList = new ArrayList<>();
            }
            for (LocalImageBean bean : localImageBeanList) {
                if (!bean.isAddBtn()) {
                    isEmpty = false;
                }

            }
            submitPaperModel.setQuestionIds(questionids);
            submitPaperModel.setAnwsers(anwsers);
            if (timerTools != null) {
                // Elapsed time from the stopwatch shared with the question screen, or 0 without
                // one.
                submitPaperModel.setTime(timerTools.getElapsed());
            } else {
                submitPaperModel.setTime(0);
            }
            String para = new Gson().toJson(submitPaperModel);

            mapGet = new HashMap<>();
            mapGet.put("orginalpaperid", String.valueOf(mOriginalPaperId));
            // A timestamp is added to the query parameters, which are signed into the URL later.
            mapGet.put("timespan", String.valueOf(System.currentTimeMillis()));

            mapPost = new HashMap<>();
            mapPost.put("submitinfo", para);

            // Waits a random time between 0 and just under 2000 ms before the post.
            SystemClock.sleep((int) (Math.random() * 2000));

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Runs on the main thread with the maps built in doInBackground; postHomeworkAnswer
            // refuses to send when isEmpty is still true.
            postHomeworkAnswer(mapPost, mapGet, isEmpty);
        }

        @Override
        protected void onPreExecute() {

            showUploadAnswerProgress();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

}
