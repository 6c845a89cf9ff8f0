/*
 * Drives the answer-sheet screen for a famous-school paper: a grid shows each question's answered
 * state, and a second grid holds answer photos uploaded to the server. It also handles collecting
 * the paper, downloading it to share through QQ or WeChat, and submitting all answers. Question
 * data comes from the static PaperQuesActivity.quesList, and photos live in the static
 * localImageBeanList, whose last entry is normally an "add" placeholder. Network calls are
 * asynchronous: LiveData observers and callbacks update the lists, adapters and title-bar tag
 * after the server replies. Every exit path returns RESULT_OK with a "POSITION" extra so the
 * caller knows how the sheet was left.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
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
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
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
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 名校试卷答题卡
 */
public class AnswerSheetActivity extends BaseFragActivity {
    //权限申请的requestcode
    private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;
    /**
     * Request codes passed to PermissionUtils.checkPermissions; onRequestPermissionsResult uses
     * them to resume taking a photo or choosing album images once every permission is granted.
     */
    private final int CAMERA_REQUEST_CODE = 101;
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String HOMEWORK_IMAGE = "HOMEWORK_IMAGE";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    /**
     * Static, so the photo list outlives this activity and PostAnswerTask reads it directly. It
     * holds uploaded or server images followed, while below the limit, by one entry whose
     * isAddBtn() is true; several methods assume that placeholder sits last.
     */
    public static List<LocalImageBean> localImageBeanList = new ArrayList<>();
    /**
     * Action codes for doResult; only RIGHT is produced by the fling listener below, and both
     * codes lead to the same exit.
     */
    private final int RIGHT = 0;
    private final int LEFT = 1;
    /**
     * Index of the image whose deletion is in flight; removeImage sets it and the delete-result
     * observer removes that entry when the server confirms.
     */
    private int deleteIndex = 0;
    /**
     * Server-side answer images passed in through the HOMEWORK_IMAGE extra; used only to seed an
     * empty localImageBeanList, and may be null.
     */
    private List<PaperDetailResult.DataBean.ImageJsonBean> imageJsonBeanList;
    private LocalImageAdapter imgGridViewAdapter;
    /**
     * Captured from PaperQuesActivity when this activity is constructed; PostAnswerTask reads its
     * elapsed time and sends 0 when it is null.
     */
    private StopwatchThread timerTools = PaperQuesActivity.timerTools;
    private GestureDetector gestureDetector;
    private GridBaseBinding paperAnswerSheetBinding;
    private String userId;
    private FamousPaperViewModel famousPaperViewModel;
    /**
     * Extra key used both to receive the initial collected state and to return the possibly
     * changed state to the caller.
     */
    public static final String PAPER_ISCOLLECT = "iscollect";
    private boolean isCollect = false;
    /**
     * Paper format picked in DownloadPaperFragment and sent as "showformat" in getPaperPath; it is
     * 1 until the user picks.
     */
    private int mShowFormat = 1;
    /**
     * Share target chosen in SharePlatformChooseDialog, stored before the download starts and read
     * by shareFile once the file arrives.
     */
    private int mSharePlatForm;
    /**
     * Whether the user may download papers; loaded from SharedPrefs at start and refreshed by
     * checkUserPermission when an ActivatedEvent arrives.
     */
    private boolean mHasPermission;
    private Context mContext;

    //答题卡题号列表的适配器
    public class GridViewAdapter extends BaseAdapter {
        /**
         * Shared reference to the question list, so answers typed on the question screen show here
         * without copying.
         */
        private List<QuesDetail> quesDetailList;

        public GridViewAdapter(List<QuesDetail> quesDetailList) {
            this.quesDetailList = quesDetailList;
        }

        private class ViewHolder {
            RelativeLayout rlRecordDetailsItem;
            TextView tvQuesNumber;
            Button ivRightOrNot;
        }

        @Override
        public int getCount() {
            return quesDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; getView reads entries straight from quesDetailList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Standard holder reuse: a new row is inflated and its views cached only when
            // convertView is null; a recycled row reuses the cached views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_paper_answer_record, null);
                viewHolder.rlRecordDetailsItem = view.findViewById(R.id.rl_record_details_item);
                viewHolder.tvQuesNumber = view.findViewById(R.id.tv_ques_number);
                viewHolder.ivRightOrNot = view.findViewById(R.id.iv_right_or_not);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            QuesDetail quesDetail = quesDetailList.get(position);
            // Labels are 1-based, so position 0 shows "1".
            viewHolder.tvQuesNumber.setText(String.valueOf(position + 1));

            //是选择题的时候
            if (AnswerUtils.isChoiceQues(quesDetail.getQuesTypeId())) {
                // A choice question counts as answered when quesDoneAnswer is non-null and
                // non-empty; null and "" both show the unselected label and color.
                if (quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().equals("")) {
                    viewHolder.ivRightOrNot.setText("未选");
                    viewHolder.ivRightOrNot.setTextColor(Color.WHITE);
                    viewHolder.ivRightOrNot.setBackgroundColor(getResources().getColor(R.color.answer_sheet_unselected));
                } else {
                    viewHolder.ivRightOrNot.setText("已选");
                    viewHolder.ivRightOrNot.setTextColor(Color.WHITE);
                    viewHolder.ivRightOrNot.setBackgroundColor(getResources().getColor(R.color.answer_sheet_selected));
                }
            } else {//主观题的时候，主观题的文本是保存在quesDoneAnswer这个变量。
                // Subjective questions use the same null-or-empty test but a black label on a
                // drawable background instead of a solid color.
                if (quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().equals("")) {
                    viewHolder.ivRightOrNot.setText("主观题未输入");
                    viewHolder.ivRightOrNot.setTextColor(Color.BLACK);
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.answer_sheet_subjective_undone);
                } else {
                    viewHolder.ivRightOrNot.setText("主观题已输入");
                    viewHolder.ivRightOrNot.setTextColor(Color.BLACK);
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.answer_sheet_subjective_done);
                }
            }

            // Tapping a question returns its 0-based index as POSITION, plus the current collected
            // flag, so the caller can jump to that question.
            viewHolder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    intent.putExtra(PAPER_ISCOLLECT, isCollect);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                }
            });
            return view;
        }
    }

    private LocalImageBean localImageBean;
    //返回数据的请求码
    private final int TAKE_PHOTO_REQUEST_CODE = 0;
    /**
     * Request codes for the camera, crop and album activities, dispatched in onActivityResult.
     */
    private final int CROP_IMAGE_REQUEST_CODE = 1;
    private final int CHOOSE_IMGS_REQUEST_CODE = 2;
    /**
     * The limit counts entries in localImageBeanList, so the add placeholder occupies one slot
     * while it is present.
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;//最多选择的照片数量
    /**
     * Path of the photo being taken; saved in onSaveInstanceState and restored in onCreate so
     * scanning and cropping still find it if the activity is recreated while the camera is open.
     */
    private String mPhotoPath;
    private String homeworkName;
    private long mOriginalPaperId;
    private int mTypeId;

    /**
     * Called after ImageUploader has stored the file; registers the returned image key with the
     * paper on the server, and only then adds the image to the grid.
     */
    private void addPhoto(String imgPath, UploadImagesResult.DataEntity result) {
        //更新缓存
        localImageBean = new LocalImageBean(Integer.valueOf(userId), mOriginalPaperId, imgPath, result);
        // Integer.valueOf requires userId to be a numeric string here, or it throws
        // NumberFormatException.
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        map.put("key", result.getImgKey());
        // The sign is computed over the two fields already in the map, so it must be added last.
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(FamousPaperApi.class).uploadPaperImage(map)
                .enqueue(new BaseCallback<IntDataBean>() {
                    @Override
                    public void onSuccess(IntDataBean bean) {
                        dismissWaitDialog();
                        if (bean != null) {
                            //更新数据
                            localImageBeanList.add(localImageBeanList.size() - 1, localImageBean);
                            // With 24 images plus the placeholder (25 entries), inserting gives
                            // 26, so the trailing placeholder is dropped, leaving 25 images and no
                            // add button.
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

    //向服务器查询购买vip的状态并更新
    private void checkUserPermission() {
        // Only a timestamp and its sign are sent; the server identifies the user from the request
        // itself.
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(map).enqueue(new BaseCallback<GetPermissionResult>() {
            @Override
            public void onSuccess(GetPermissionResult result) {
                // A null result or null data leaves both mHasPermission and the stored preference
                // unchanged.
                if (result == null || result.getData() == null) {
                    return;
                }
                // Reset first, so the flag ends true only when some entry has product type 2 with
                // flag "1"; an empty list ends false.
                mHasPermission = false;
                for (GetPermissionResult.DataBean bean : result.getData()) {
                    if (bean.getProductType() == 2 && bean.getFlag() != null && bean.getFlag().equals("1")) {
                        mHasPermission = true;
                        break;
                    }
                }
                // Persisted so that getBasicData picks up the same permission next time this
                // screen opens.
                SharedPrefs.putBoolean("VIP_PERMISSION", mHasPermission);
            }
        });
    }

    /**
     * Deletes this user's locally saved answers and answer images for this paper on a new
     * background thread, so database work stays off the UI thread; called only after a confirmed
     * submission.
     */
    private void cleanStudentAnswer() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
                studentAnswerDao.deleteAnswers(Integer.valueOf(userId), mOriginalPaperId);
                AnswerImgDao answerImgDao = new AnswerImgDao(mContext);
                answerImgDao.deleteImages(Integer.valueOf(userId), mOriginalPaperId);
            }
        }.start();
    }


    /**
     * Downloads the paper file into the temp directory under the paper's name and shares it once
     * complete; getPaperPath shows the wait dialog that the completed and error callbacks close.
     */
    private void downloadDocFile(String url) {
        // Takes the suffix from the last '.', dot included. For example, "a.docx" gives ".docx".
        // With no '.' in the last path segment, the suffix is empty.
        int extensionLocation = url.lastIndexOf(".");
        String suffix = extensionLocation > url.lastIndexOf("/") ? url.substring(extensionLocation) : "";
        // Slashes in the name become underscores so the name stays a single path segment; a null
        // homeworkName becomes "null" through String.valueOf.
        final File mPrintFile = new File(ServerUrls.StorageDirs.getTempFileDir(mContext), String.valueOf(homeworkName).replace("/", "_") + suffix);
        // Deleting the old copy makes sure the share sends the fresh download instead of a stale
        // file under the same name.
        if (mPrintFile.exists()) {
            //删除之前下载好的文件，防止发送失败
            mPrintFile.delete();
        }
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
        downloadTask.setPath(mPrintFile.getAbsolutePath());
        // FileDownloader retries up to 3 times before calling error.
        downloadTask.setAutoRetryTimes(3);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            // Runs when the file is fully written; sharing happens only here, so a failed download
            // never reaches shareFile.
            @Override
            protected void completed(BaseDownloadTask task) {
                dismissWaitDialog();
                shareFile(mPrintFile);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.download_paper_error));
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
        downloadTask.start();
    }

    //初始化各种监听和视图
    private void findViewsAndSetListener() {
        // Built here with onGestureListener; dispatchTouchEvent feeds it every touch event.
        gestureDetector = new GestureDetector(mContext, onGestureListener);
        paperAnswerSheetBinding.titleBar.label.setText(getString(R.string.answer_sheet_title));
        paperAnswerSheetBinding.titleText.setText(homeworkName);

        //登陆到答题卡页面的时候，设置gridview
        GridViewAdapter gridViewAdapter = new GridViewAdapter(PaperQuesActivity.quesList);
        paperAnswerSheetBinding.gridView.setAdapter(gridViewAdapter);
        // The photo grid is shown only when at least one question is not a choice question; a
        // paper with only choice questions hides it.
        boolean hasSubjectQues = false;
        for (QuesDetail detail : PaperQuesActivity.quesList) {
            if (!AnswerUtils.isChoiceQues(detail.getQuesTypeId())) {
                hasSubjectQues = true;
                break;
            }
        }
        paperAnswerSheetBinding.recyclerView.setVisibility(hasSubjectQues ? View.VISIBLE : View.GONE);
        paperAnswerSheetBinding.recyclerView.setNestedScrollingEnabled(false);
        //登陆到答题卡页面的时候，设置图片
        imgGridViewAdapter = new LocalImageAdapter(mContext, localImageBeanList);
        // Photos are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        paperAnswerSheetBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter's remove action goes through removeImage, which asks the server to delete
        // first; the list changes only when the server confirms.
        imgGridViewAdapter.setListener(new LocalImageAdapter.OnRemoveImgListener() {
            @Override
            public void onRemoveImg(int position) {
                removeImage(position);
            }
        });
        imgGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The placeholder opens the camera-or-album picker; any other entry opens the
                // full-screen viewer.
                if (localImageBeanList.get(position).isAddBtn()) {
                    //上传按钮
                    showGetImgTypeDialog();
                } else if (position < localImageBeanList.size()) {
                    //查看大图
                    int count = 0;
                    // Counts the real images, skipping the placeholder.
                    for (LocalImageBean bean : localImageBeanList) {
                        if (!bean.isAddBtn()) {
                            count++;
                        }
                    }
                    // Builds the viewer list from the first count entries, relying on the
                    // placeholder being last. Server images give getImgKey, which getAnswerImg
                    // filled with the URL, and local images give their file path.
                    String[] urls = new String[count];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = localImageBeanList.get(i).isFromNet() ? localImageBeanList.get(i).getImgKey() : localImageBeanList.get(i).getPath();
                    }
                    Intent intent = new Intent(mContext, ImagePaperActivity.class);
                    intent.putExtra("IMAGE_URLS", urls);
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        });
        paperAnswerSheetBinding.recyclerView.setAdapter(imgGridViewAdapter);
        // The ViewModel delivers delete and collect results through LiveData observers bound to
        // this activity's lifecycle.
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // Every reply closes the wait dialog; the list changes only for code 1200.
        famousPaperViewModel.getDeleteImageResult().observe(this, data -> {
            dismissWaitDialog();
            if (data != null &&data.getCode() == 1200) {
                //更新缓存
                String path = localImageBeanList.get(deleteIndex).getPath();
                boolean isFromNet = localImageBeanList.get(deleteIndex).isFromNet();
                localImageBeanList.remove(deleteIndex);
                // A locally captured image is also removed from the MediaStore by matching its
                // file path in the DATA column; failures are only printed.
                if (!isFromNet) {//不是服务器的图片需要从相册删除
                    try {
                        File file = new File(path);
                        ContentResolver resolver = mContext.getContentResolver();
                        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Restores the add placeholder after a deletion when the list ends with a real
                // image, for example after deleting one of 25 images.
                if (!localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
                    LocalImageBean localImageBean = new LocalImageBean();
                    localImageBean.setAddBtn(true);
                    localImageBeanList.add(localImageBean);
                }
                imgGridViewAdapter.notifyDataSetChanged();
            }
        });
        // The right icon's tag, "collect" or "uncollect", is the source of truth for the collected
        // state; the click and the result observer both read it.
        paperAnswerSheetBinding.titleBar.leftIcon.setVisibility(View.VISIBLE);
        paperAnswerSheetBinding.titleBar.rightIcon.setVisibility(View.VISIBLE);
        paperAnswerSheetBinding.titleBar.rightIcon.setTag(isCollect ? "collect" : "uncollect");
        paperAnswerSheetBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.paper_collect : R.drawable.paper_uncollect);

        // Re-enables the icon on every reply; the tag, the icon and isCollect flip only when code
        // is 1200 and data is true.
        famousPaperViewModel.getAddOrCancelResult().observe(this, data -> {
            paperAnswerSheetBinding.titleBar.rightIcon.setEnabled(true);
            if (data != null && data.getCode() == 1200 && data.isData()) {
                // The tag still holds the state from before the request, so "collect" here means
                // the paper was just uncollected.
                if (paperAnswerSheetBinding.titleBar.rightIcon.getTag().toString().equals("collect")) {
                    ToastUtil.showToast(mContext, "取消收藏成功");
                } else {
                    ToastUtil.showToast(mContext, "收藏成功");
                }
                // Flips the tag first, then derives isCollect from the new tag so the two cannot
                // disagree.
                paperAnswerSheetBinding.titleBar.rightIcon.setTag(paperAnswerSheetBinding.titleBar.rightIcon.getTag().toString().equals("collect") ? "uncollect" : "collect");
                isCollect = paperAnswerSheetBinding.titleBar.rightIcon.getTag().toString().equals("collect");
                paperAnswerSheetBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.paper_collect : R.drawable.paper_uncollect);
            }
        });
        // ClickGuard drops rapid repeat taps before any branch runs.
        paperAnswerSheetBinding.titleBar.setClickListener(v -> {
            if (ClickGuard.isRapidClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.backImage:
                    Intent intent = new Intent();
                    // POSITION 10000 marks leaving without choosing a question; the back key and
                    // swipe send the same value.
                    intent.putExtra("POSITION", 10000);
                    intent.putExtra(PAPER_ISCOLLECT, isCollect);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                    break;
                case R.id.collect_button:
                    AddOrCancelModel addOrCancelModel = new AddOrCancelModel();
                    addOrCancelModel.setPaperid(String.valueOf(mOriginalPaperId));
                    // Action 0 removes the collection when the tag says "collect", otherwise 1
                    // adds it.
                    addOrCancelModel.setAction(v.getTag().toString().equals("collect") ? 0 : 1);

                    // The model's fields go into a TreeMap so the JSON keys are in sorted order,
                    // and the sign is computed over that JSON under the "para" key; only the sign
                    // map is passed on, with the model itself.
                    Map<String, String> fieldInfoMap1 = ObjectFieldMap.toFieldMap(addOrCancelModel);
                    Set<Map.Entry<String, String>> setParam = new TreeMap<>(fieldInfoMap1).entrySet();
                    String json = JsonUtil.mapToJson(setParam);
                    Map<String, String> mapParam = new HashMap<>();
                    mapParam.put("para", json);
                    Map<String, String> mapSign = new HashMap<>();
                    mapSign.put("sign", SignUtil.generateSign(mapParam));
                    famousPaperViewModel.addOrCancelPaper(mapSign, addOrCancelModel);
                    break;
                // Users without permission get the buy-VIP dialog; others go on to check the
                // download quota.
                case R.id.download_button:
                    if (mHasPermission) {
                        getDownloadState();
                    } else {
                        showBuyVipDialog();
                    }
                    break;
            }
        });
        // Click handler for the layout's own buttons; the upload button opens the confirmation
        // dialog that leads to submission.
        paperAnswerSheetBinding.setClickListener(view -> {
            if (ClickGuard.isRapidClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.tvUpload:
                    showUploadAnswerDialog(getString(R.string.upload_info_message));
                    break;
            }
        });
    }

    /**
     * Returns POSITION -1, the value used after a successful submission, without the collected
     * flag.
     */
    private void finishHW() {
        Intent intent = new Intent();
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fills the photo list from the server images only when it is empty, so images already in the
     * static list from an earlier visit are kept.
     */
    private void getAnswerImg() {
        // Server images store the key in path and the URL in imgKey; removeImage and the viewer
        // read them back in the same way.
        if (localImageBeanList.isEmpty() && imageJsonBeanList != null && !imageJsonBeanList.isEmpty()) {
            for (PaperDetailResult.DataBean.ImageJsonBean imageJsonBean : imageJsonBeanList) {
                LocalImageBean bean = new LocalImageBean();
                bean.setPath(imageJsonBean.getKey());
                bean.setImgKey(imageJsonBean.getUrl());
                bean.setFromNet(true);
                localImageBeanList.add(bean);
            }
        }
        // Parsed as empty OR (below 25 AND last is not the placeholder): an empty list gets a
        // placeholder, and a list of 25 real images gets none.
        if (localImageBeanList.isEmpty() || localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT && !localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
            LocalImageBean localImageBean = new LocalImageBean();
            localImageBean.setAddBtn(true);
            localImageBeanList.add(localImageBean);
        }
    }

    /**
     * Reads the launch extras and stored preferences; onCreate must call it before
     * findViewsAndSetListener, which uses homeworkName, isCollect and the photo list.
     */
    private void getBasicData() {
        // The paper id defaults to 0 when the extra is missing.
        mOriginalPaperId = getIntent().getLongExtra(HOMEWORK_ID, 0);
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
        homeworkName = getIntent().getStringExtra(HOMEWORK_NAME);
        // The extra must be an ArrayList or the cast throws; a missing extra gives null, which
        // getAnswerImg allows.
        imageJsonBeanList = (ArrayList<PaperDetailResult.DataBean.ImageJsonBean>) getIntent().getSerializableExtra(HOMEWORK_IMAGE);
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        isCollect = getIntent().getBooleanExtra(PAPER_ISCOLLECT, false);
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);
        getAnswerImg();
    }

    //向服务器查询试卷的下载状态
    private void getDownloadState() {
        // The wait dialog is closed in onSuccess on both branches.
        showWaitDialog();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("paperid", String.valueOf(mOriginalPaperId));
        mapParam.put("typeid", String.valueOf(mTypeId));
        mapParam.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mapParam.put("sign", SignUtil.generateSign(mapParam));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperDownloadState(mapParam).enqueue(new BaseCallback<GetPaperDownloadStateResult>() {
            @Override
            public void onSuccess(GetPaperDownloadStateResult result) {
                dismissWaitDialog();
                if (result != null && result.getData() != null) {
                    GetPaperDownloadStateResult.DataBean data = result.getData();
                    // A remaining quota of zero or less shows how many papers are already bought;
                    // any positive quota goes on to the format picker.
                    if (data.getCanBuyNum() <= 0) {
                        showOverNumDialog(data.getHasBuyNum());
                    } else {
                        showPrintDialog();
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.get_data_error));
                }
            }
        });
    }

    //向服务器获取试卷文件地址并下载
    private void getPaperPath() {
        // The dialog cannot be cancelled, and pressing back while it is up finishes the whole
        // activity.
        showWaitDialog().setCancelable(false).setOnBackClickListener(() -> {
            finish();
            return false;
        });
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("paperid", String.valueOf(mOriginalPaperId));
        // The format chosen in showPrintDialog is sent so the server returns the matching file.
        mapParam.put("showformat", String.valueOf(mShowFormat));
        mapParam.put("typeid", String.valueOf(mTypeId));
        mapParam.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mapParam.put("sign", SignUtil.generateSign(mapParam));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperPath(mapParam).enqueue(new BaseCallback<StringDataBean>() {
            @Override
            public void onSuccess(StringDataBean bean) {
                if (bean != null && bean.getData() != null) {
                    String docPath = bean.getData();
                    // The wait dialog stays open through the download; downloadDocFile's callbacks
                    // close it.
                    downloadDocFile(docPath);
                } else {
                    dismissWaitDialog();
                    ToastUtil.showToast(mContext, getString(R.string.get_data_error));
                }
            }
        });
    }

    /**
     * Runs on the main thread from PostAnswerTask.onPostExecute; signParamMap goes into the signed
     * URL and postParamMap forms the request body.
     */
    private void postHomeworkAnswer(Map postParamMap, Map signParamMap, boolean isEmpty) {
        // Both early exits close the progress dialog opened in onPreExecute, so no dialog is left
        // on screen.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            dismissWaitDialog();
            return;
        }
        // isEmpty is true only when every answer was null or empty and no real image exists.
        if (isEmpty) {
            ToastUtil.showToast(mContext, "你还没有提交任何答案或图片，不允许空提交");
            dismissWaitDialog();
            return;
        }
        String urlWithSign = new SignedUrlBuilder().buildSignedUrl(ServerUrls.ApiUrls.submitPaperUrl, signParamMap, null);
        // The request tag "post_submitpaper_request" is what the progress dialog's back button
        // cancels.
        HttpClient.post(mContext, urlWithSign, postParamMap, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                dismissWaitDialog();
                IntDataBean bean = JsonUtil.parseJsonObject(t, IntDataBean.class);
                // Success needs code 1200 and data 1; every other reply shows the server's error
                // or the default submit error.
                if (bean != null && bean.getCode() == 1200) {
                    if (bean.getData() == 1) {
                        ToastUtil.showToast(mContext, "提交成功");
                        finishHW();
                        // Opens the finished-paper screen for the same paper, type and collected
                        // state after this sheet has set its result.
                        FinishedPaperSheetActivity.jumpToMe(mContext, mOriginalPaperId, homeworkName, isCollect,mTypeId);
                        // Runs only when the code is 1200 and data is 1.
                        cleanStudentAnswer();
                    } else {
                        ErrorToastHelper.showErrorToast(mContext, t, getString(R.string.submit_homework_error));
                    }
                } else {
                    ErrorToastHelper.showErrorToast(mContext, t, getString(R.string.submit_homework_error));
                }
            }

            @Override
            public void onError(String errorNo) {
                dismissWaitDialog();
            }
        }, "post_submitpaper_request");
    }

    /**
     * Asks the media scanner to index the new photo so it appears in the gallery and MediaStore.
     */
    private void scanImgFile() {
        Uri localUri = Uri.fromFile(new File(mPhotoPath));
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        sendBroadcast(scanIntent);
    }

    /**
     * Sharing needs QQ or WeChat installed; if neither is, the user is told to install one and
     * nothing is downloaded.
     */
    private void sendToComputer() {
        if (ShareUtil.isQQInstalled(mContext) || ShareUtil.isWeChatInstalled(mContext)) {
            showGradeChooseDialog();
        } else {
            showErrorMessage("请先安装QQ或微信");
        }
    }

    //分享下载好的试卷文件
    private void shareFile(File file) {
        // Passes the stored platform so the file goes to the target picked before the download
        // started.
        ShareUtil.shareFile(this, file.getAbsolutePath(), mSharePlatForm);
    }

    /**
     * On OK, opens the self-study payment page in H5WebActivity.
     */
    private void showBuyVipDialog() {
        MessageDialog.show(this, getString(2131820919), getString(2131821004), getString(2131821003), getString(2131820693))
                .setOnOkButtonClickListener((dialog, v) -> {
                    // Opens the payment page URL in H5WebActivity; the VIP state is refreshed
                    // later through checkUserPermission.
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl, getString(2131821618));
                    return false;
                });
    }

    /**
     * Offers taking a photo or choosing from the album; both paths check permissions first.
     */
    private void showGetImgTypeDialog() {
        PhotoPickDialog.newInstance().setListener(new PhotoPickDialog.OnPhotoPickListener() {
            @Override
            public void onTakePhoto() {
                skipToCameraPage();
            }

            @Override
            public void onChooseImgs() {
                skipToAlbumActivity();
            }
        }).show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Picking a platform stores it and starts fetching the paper path, which leads to the download
     * and share.
     */
    private void showGradeChooseDialog() {
        SharePlatformChooseDialog dialog = new SharePlatformChooseDialog(mContext);
        // The chosen share type is saved before getPaperPath runs, since shareFile reads it only
        // after the download ends.
        dialog.setPlatformListener(shareType -> {
            mSharePlatForm = shareType;
            getPaperPath();
        });
        dialog.showDialog();
    }

    /**
     * Wait dialog for image deletion; back only closes the dialog, and the delete request keeps
     * running.
     */
    private void showLoadProgressDialog() {
        showWaitDialog().setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                dismissWaitDialog();
                return false;
            }
        });
    }

    /**
     * The bought count is formatted into the over-quota message.
     */
    private void showOverNumDialog(int htbLow) {
        MessageDialog.show(this, getString(R.string.hint), getString(R.string.over_num_msg, htbLow), getString(R.string.sure));
    }

    /**
     * The fragment reports the chosen format, which is stored and then passed through the QQ or
     * WeChat check.
     */
    private void showPrintDialog() {
        DownloadPaperFragment.newInstance().setOnBtnClickListener(new DownloadPaperFragment.OnBtnClickListener() {
            @Override
            public void onBtnClick(int showFormat) {
                mShowFormat = showFormat;
                sendToComputer();
            }
        }).show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Upload progress dialog; back cancels requests tagged "upload_picture_request" and closes the
     * dialog.
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.uploading_image)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /**
     * Confirming in ScoreDialog starts a new PostAnswerTask; the given message is shown in the
     * dialog.
     */
    private void showUploadAnswerDialog(String errorMsg) {
        ScoreDialog scoreDialog = new ScoreDialog();
        scoreDialog.setListener(new ScoreDialog.HandScoreListener() {
            @Override
            public void handScore() {
                //提交作业
                new PostAnswerTask().execute();
            }
        });
        scoreDialog.setErrorMsg(errorMsg);
        scoreDialog.show(getSupportFragmentManager().beginTransaction(), "handscoreTipFragment");
    }

    /**
     * Submission progress dialog; back cancels the submit request by its tag and closes the
     * dialog.
     */
    private void showUploadAnswerProgress() {
        showWaitDialog(getString(R.string.is_uploading_answer)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "post_submitpaper_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /**
     * Album picking needs both storage permissions; when they are not yet granted,
     * onRequestPermissionsResult calls chooseImgs after the grant.
     */
    private void skipToAlbumActivity() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.checkPermissions((Activity) mContext, permissions, EXTERNAL_STORAGE_REQUEST_CODE)) {
            chooseImgs();
        }
    }

    /**
     * The camera path needs camera and storage permissions; takePhoto runs now or after the grant
     * in onRequestPermissionsResult.
     */
    private void skipToCameraPage() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.checkPermissions((Activity) mContext, permissions, CAMERA_REQUEST_CODE)) {
            takePhoto();
        }
    }

    /**
     * Sends the captured photo to the crop screen; its result comes back under
     * CROP_IMAGE_REQUEST_CODE and is uploaded.
     */
    private void skipToCropActivity() {
        Intent intent = new Intent(AnswerSheetActivity.this, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", mPhotoPath);
        // The same extra values are sent to the crop screen each time; AlbumActivity gets the same
        // FROM_WHERE value 2.
        intent.putExtra("REMOVE_IMAGE", true);
        intent.putExtra("FROM_WHERE", 2);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    /**
     * CameraActivity receives the target URI from TakeImageUri and returns under
     * TAKE_PHOTO_REQUEST_CODE.
     */
    private void startCamera(String uri) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("IMG_URI", uri);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * Uploads one image file, then, on success, links it to the paper through addPhoto; the
     * progress dialog opened in onStart is closed by addPhoto's reply or by onFailure.
     */
    private void uploadImages(final String imgPath) {
        ImageUploader imageUploader = new ImageUploader(mContext, imgPath, String.valueOf(mOriginalPaperId), userId, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadImagesResult.DataEntity result) {
                addPhoto(imgPath, result);
            }

            @Override
            public void onFailure() {
                dismissWaitDialog();
            }
        });
        imageUploader.prepareUpload();
    }

    /**
     * Public because onRequestPermissionsResult also calls it after storage permission is granted.
     */
    public void chooseImgs() {
        // The size includes the placeholder, so 24 images plus it (25 entries) still allow
        // picking.
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            StringBuilder stringBuilder = new StringBuilder();
            // Each id is wrapped as "_id_" and joined, so ids 3 and 12 give "_3__3_12__12_"...
            // more exactly "_3__12_", which lets AlbumActivity match ids without partial-number
            // hits.
            for (LocalImageBean bean : localImageBeanList) {
                stringBuilder.append("_").append(bean.getId()).append("_");
            }
            Intent intent = new Intent(mContext, AlbumActivity.class);
            intent.putExtra("CHOOSED_IMAGES", stringBuilder.toString());
            intent.putExtra("FROM_WHERE", 2);
            startActivityForResult(intent, CHOOSE_IMGS_REQUEST_CODE);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.max_imgs_count), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Every touch goes to the gesture detector before the views get it, so a fling is seen even
     * when it starts over a grid.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A swipe counts only when it moves more than 200 px right and less than 100 px vertically,
     * for example x from 50 to 300 with 40 px vertical drift.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            if (x > 200 && (y < 100 && y > -100)) {
                doResult(RIGHT);
            }
            return true;
        }
    };

    //左滑右滑的方法
    public void doResult(int action) {
        // Both actions return POSITION 10000 with the collected flag and play the same exit
        // animation.
        switch (action) {
            case LEFT:
                Intent leftSlideIntent = new Intent();
                leftSlideIntent.putExtra("POSITION", 10000);
                leftSlideIntent.putExtra(PAPER_ISCOLLECT, isCollect);
                setResult(RESULT_OK, leftSlideIntent);
                finish();
                overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                break;
            case RIGHT:
                Intent rightSlideIntent = new Intent();
                rightSlideIntent.putExtra("POSITION", 10000);
                rightSlideIntent.putExtra(PAPER_ISCOLLECT, isCollect);
                setResult(RESULT_OK, rightSlideIntent);
                finish();
                overridePendingTransition(R.anim.paper_sheet_back_in, R.anim.paper_sheet_back_out);
                break;
            default:
                break;
        }
    }

    /**
     * Results are matched by request code; a canceled camera or picker result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                // A canceled camera result returns early, so no scan or crop starts for a photo
                // that was not taken.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The photo at mPhotoPath is indexed first, then cropped; the crop result is what
                // gets uploaded.
                scanImgFile();
                skipToCropActivity();
                break;
            // Album and crop results both return the path in "imagepath" and go straight to
            // upload.
            case CHOOSE_IMGS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    uploadImages(data.getStringExtra("imagepath"));
                }
                break;
            case CROP_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    uploadImages(data.getStringExtra("imagepath"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the binding must exist and mContext be set before getBasicData and
     * findViewsAndSetListener, which use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paperAnswerSheetBinding = DataBindingUtil.setContentView(this, R.layout.activity_paper_answer_sheet);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        // Restores the pending photo path so a returning camera result can still be scanned and
        // cropped.
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString("PHOTO_PATH");
        }
    }

    /**
     * Keeps mPhotoPath across recreation for the camera round trip.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_PATH", mPhotoPath);
    }

    /**
     * Handler for ActivatedEvent; re-queries the server permission so a later download check sees
     * the new state.
     */
    public void onEvent(ActivatedEvent evt) {
        checkUserPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, so holding the key does not finish twice; it
        // returns POSITION 10000 and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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

    /**
     * When any permission is refused, the denial is shown and the photo or album action is not
     * resumed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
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

    /**
     * Cancels outstanding upload and submit requests under their tags before the activity stops.
     */
    @Override
    protected void onStop() {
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

    /**
     * Asks the server to delete the image at position; the delete-result observer changes the list
     * only when the reply arrives.
     */
    public void removeImage(final int position) {
        // Positions at or past the end, such as a stale index after a list change, are ignored.
        if (position >= localImageBeanList.size()) {
            return;
        }
        // Stored before the network check, so the observer uses this index for the next confirmed
        // delete.
        deleteIndex = position;
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        LocalImageBean bean = localImageBeanList.get(position);
        boolean isFromNet = bean.isFromNet();
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        // Picks the field holding the image key: path for server images (see getAnswerImg) and
        // imgKey for uploaded ones.
        map.put("key", isFromNet ? bean.getPath() : bean.getImgKey());
        map.put("sign", SignUtil.generateSign(map));
        famousPaperViewModel.deleteImage(map);
        showLoadProgressDialog();
    }

    /**
     * Public because onRequestPermissionsResult calls it after camera permission is granted; the
     * same 25-entry limit as chooseImgs applies.
     */
    public void takePhoto() {
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            TakeImageUri imageUri = new TakeImageUri(mContext);
            imageUri.setListener(new TakeImageUri.ImageUriCallback() {
                @Override
                public void onGetImgUri(String uri) {
                    // The URI is stored before the camera starts so the result handler can scan
                    // and crop that file.
                    mPhotoPath = uri;
                    startCamera(uri);
                }
            });
            imageUri.requestImageUri();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.max_imgs_count));
        }
    }

    /**
     * Builds the submission payload off the UI thread and then posts it from onPostExecute on the
     * main thread.
     */
    private class PostAnswerTask extends AsyncTask<Void, Void, Boolean> {
        private Map<String, String> mapGet;
        private Map<String, String> mapPost;
        /**
         * Starts true and is cleared by any non-empty answer or any real image; postHomeworkAnswer
         * refuses to submit while it stays true.
         */
        private boolean isEmpty = true;

        @Override
        protected void onPreExecute() {
            showUploadAnswerProgress();
        }

        /**
         * The payload is built from the shared question list and static photo list, with a short
         * random delay before returning.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            SubmitPaperModel submitPaperModel = new SubmitPaperModel();
            submitPaperModel.setOrginalPaperId(mOriginalPaperId);
            List<Integer> ids = new ArrayList<>();
            List<String> answers = new ArrayList<>();
            // ids and answers are filled in the same loop, so index i of both lists refers to the
            // same question; a null answer is kept as null.
            for (QuesDetail detail : PaperQuesActivity.quesList) {
                ids.add(detail.getId());
                answers.add(detail.getQuesDoneAnswer());
                if (detail.getQuesDoneAnswer() != null && !detail.getQuesDoneAnswer().equals("")) {
                    isEmpty = false;
                }
            }
            // Recreates the static list when null so the loop below cannot fail.
            if (AnswerSheetActivity.localImageBeanList == null) {
                AnswerSheetActivity.localImageBeanList = new ArrayList<>();
            }
            for (LocalImageBean imgBean : AnswerSheetActivity.localImageBeanList) {
                if (!imgBean.isAddBtn()) {
                    isEmpty = false;
                }
            }
            submitPaperModel.setQuestionIds(ids);
            submitPaperModel.setAnwsers(answers);
            // Elapsed time from the question screen's stopwatch, or 0 when no stopwatch was
            // shared.
            submitPaperModel.setTime(timerTools != null ? timerTools.getElapsed() : 0);

            Gson gson = new Gson();
            String json = gson.toJson(submitPaperModel);
            // mapGet is signed into the URL and mapPost, holding the JSON, is the request body.
            mapGet = new HashMap<>();
            mapGet.put("orginalpaperid", String.valueOf(mOriginalPaperId));
            mapGet.put("timespan", String.valueOf(System.currentTimeMillis()));
            mapPost = new HashMap<>();
            mapPost.put("submitinfo", json);
            // Sleeps a random time below 2000 ms before the request is sent.
            SystemClock.sleep((int) (Math.random() * 2000));
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the main thread with the maps built in doInBackground; the network and empty
            // checks happen there.
            postHomeworkAnswer(mapPost, mapGet, isEmpty);
        }
    }
}
