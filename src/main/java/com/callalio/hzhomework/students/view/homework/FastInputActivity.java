/*
 * Runs the answer-sheet screen for one homework: it reads the homework and class ids from the
 * launching intent, fetches the answer card, and splits its questions into choice questions
 * grouped under paragraph headers and subjective questions kept apart. Choice answers and answer
 * images saved locally are restored from the database before the lists are shown, and each choice
 * tap is written back at once. A photo taken with the camera goes through crop, then upload, and
 * into the image grid and database; a photo picked from the album skips the crop. Submitting
 * builds a JSON payload off the main thread from every question's answer, the uploaded image keys
 * and the stopwatch time, then posts it. On success it clears the local store and shows a
 * follow-up dialog that closes the screen. The question lists, the image list with its trailing
 * "+" entry, the timer and the preview/review values are shared state: network callbacks fill
 * them, and the views and the submit path read them afterwards.
 */
package com.callalio.hzhomework.students.view.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ParagraphAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetHomeAnswerCardResult;
import com.callalio.hzhomework.students.bean.UserSubmitContent;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ButtonsDialog;
import com.callalio.hzhomework.students.dialog.ErrorDialog;
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
import com.callalio.hzhomework.students.dialog.ScoreDialog;
import com.callalio.hzhomework.students.dialog.WarningDialog;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 答题卡页面：作答选择题并上传答案图片。
 */

public class FastInputActivity extends BaseFragActivity implements View.OnClickListener {
    private static final String TAG = "AnswerSheetActivity";

    /**
     * The camera is started with the literal request code 0 in startCamera, which is why its
     * result arrives under this constant in onActivityResult.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 0;  //拍照的请求代码
    private final int CROP_IMAGE_REQUEST_CODE = 1;  //裁剪图片的请求代码
    private final int CHOOSE_IMGS_REQUEST_CODE = 2; //相册选取图片的请求代码

    /**
     * Cap on the image grid. showQuesView, removeImage and addPhoto append the "+" entry only
     * while the list size is below this value. Example: with 23 images plus "+", adding a photo
     * removes "+" (23), appends the image (24) and re-adds "+" (25). The next photo leaves 25
     * images and no "+".
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;//答案图片的最大数量

    /**
     * Stays 0 when the launching intent carries no HOMEWORK_ID extra; classId likewise falls back
     * to 0.
     */
    private int homeworkId = 0;             //作业ID
    private int classId;                    //班级ID
    /**
     * Comes from shared preferences as a string, but every database call parses it with
     * Integer.valueOf, so it must hold a decimal number.
     */
    private String studentId;               //学生ID

    /**
     * Stays 0 when the answer card returns no review material; postHomeworkAnswer and the
     * follow-up dialog read it only after submission.
     */
    private int reviewType = 0;             //回顾的讲义类型:1视频；2ｐｄｆ文档；3图片
    private String reviewValue;             //回顾的讲义值

    /**
     * Filled from the first preview entry in showReviewVideo and read again when the preview icon
     * is tapped.
     */
    private int previewType;                //预习的讲义类型:1视频；2ｐｄｆ文档；3图片
    private String previewValue;            //预习的讲义值

    private Button btnHand;
    private ImageView ivPreviewDoc;
    private LinearLayout llLoadingHomework;

    private ImageListViewAdapter imgGridViewAdapter;

    private RelativeLayout rlContainer;
    private Context mContext;
    private String mPhotoPath;
    /**
     * Every question in server order, choice and subjective alike. checkValues scans it, and
     * PostAnswerTask numbers the submitted answers from 1 in this order.
     */
    private List<GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean> mQuesDetailList = new ArrayList<>();
    /**
     * Flat list for the choice recycler: header entries, each followed by its section's
     * choice-question entries. Headers of sections with no choice questions are dropped by
     * setQuesInfo.
     */
    private List<GetHomeAnswerCardResult.DataBean.ParagBean> mSectionBeanList = new ArrayList<>();
    /**
     * Holds only subjective questions; showQuesView uses it only to decide which layout to
     * inflate.
     */
    private List<GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean> mSubjectiveList = new ArrayList<>();

    /**
     * The single shared "+" placeholder. addPhoto removes it with List.remove(Object), and
     * removeImage re-adds this same instance, so the list never holds a second "+" object.
     */
    private LocalImageBean localImageBeanAdd = new LocalImageBean();
    private GridView gvAnswerImgs;

    /**
     * Uploaded images in display order, optionally followed by the "+" entry. getAnswerImg
     * replaces the whole list with the database contents.
     */
    private List<LocalImageBean> localImageBeanList = new ArrayList<>();    //用户选择的图片的本地路径列表
    /**
     * Permission request codes. skipToCameraPage and skipToAlbumActivity pass them, and
     * onRequestPermissionsResult routes on them to resume the matching action.
     */
    private final int CAMERA_REQUEST_CODE = 101;
    private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: getBasicData must fill the ids before the request reads them,
        // and the views must be bound before the request's callbacks hide llLoadingHomework,
        // disable btnHand or inflate into rlContainer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_input);

        mContext = this;

        getBasicData();

        findViewsAndSetListener();

        volleyGetHomeworkInfoHandle();//获取作业信息

        showWarningDialog();//显示警告信息
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The flag defaults to false, so the warning shows on first launch. The checkbox state the
     * dialog reports is stored under the same key, so checking it suppresses the dialog on later
     * launches.
     */
    private void showWarningDialog() {
        boolean isNotShow = SharedPrefs.getBooleanWithDefault("NOT_SHOW_WARNING_DIALOG", false);
        if (!isNotShow) {
            WarningDialog.Companion.newInstance()
                    .setListener(isChecked -> SharedPrefs.putBoolean("NOT_SHOW_WARNING_DIALOG", isChecked))
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open wait dialog and stops the stopwatch thread before the activity goes
        // away.
        dismissProgressDialog();//关闭dialog

        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // These tags must match the strings passed to HttpClient at each call site below; a
        // request tagged differently would not be cancelled here.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
        XyApplication.getInstance().cancelRequests((Object) "GET_HOME_ANSWER_CARD_REQUEST");
        XyApplication.getInstance().cancelRequests((Object) "UPDATE_PLAY_TIMES_REQUEST");
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs only after a permission request made by skipToCameraPage or skipToAlbumActivity.
        // When every permission is granted, the action that asked for it runs; when any is
        // refused, the denial message is shown instead.
        if (PermissionUtils.isAllGranted(grantResults)) {//权限通过
            switch (requestCode) {
                case CAMERA_REQUEST_CODE://拍照
                    takePhoto();
                    break;
                case EXTERNAL_STORAGE_REQUEST_CODE://选取图片
                    chooseImgs();
                    break;
                default:
                    break;
            }
        } else {//拒绝权限
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }

    //初始化UI组件
    private void findViewsAndSetListener() {
        // Both this close area and the hardware back key route through showExitDialog, so the page
        // never closes without confirmation.
        LinearLayout llAnswerSheetBack = findViewById(R.id.ll_answersheet_closepage);
        TextView tvQuestion = findViewById(R.id.tv_title_nav_center);
        ivPreviewDoc = findViewById(R.id.iv_answersheet_previewdoc);
        btnHand = findViewById(R.id.btn_answersheet_hand);
        llLoadingHomework = findViewById(R.id.ll_answersheet_loading);

        rlContainer = findViewById(R.id.rl_answersheet_container);

        llAnswerSheetBack.setOnClickListener(this);
        tvQuestion.setText(getString(R.string.answer_sheet_title));
        ivPreviewDoc.setOnClickListener(this);
        btnHand.setOnClickListener(this);
    }

    //获取基本的数据
    private void getBasicData() {
        Intent intent = getIntent();

        // Missing extras fall back to 0 for both ids; the values are sent to the server as-is.
        homeworkId = intent.getIntExtra("HOMEWORK_ID", 0);
        classId = intent.getIntExtra("CLASS_ID", 0);
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    /**
     * Inflates exactly one layout: the section list when any choice question exists, else the
     * subjective list, else the empty view. Example: 3 choice plus 2 subjective questions picks
     * the section list; 0 choice plus 2 subjective picks the subjective list. The later
     * findViewById lookups may return null depending on which layout was inflated, hence the null
     * checks. Runs once, after setQuesInfo and getStudentAnswer have filled the lists.
     */
    private void showQuesView() {
        if (!mSectionBeanList.isEmpty()) {
            getLayoutInflater().inflate(R.layout.fragment_sectionlist, rlContainer);
        } else if (!mSubjectiveList.isEmpty()) {
            getLayoutInflater().inflate(R.layout.fragment_subjectivelist, rlContainer);
        } else {
            getLayoutInflater().inflate(R.layout.fragment_null, rlContainer);
        }

        RecyclerView rvQuesList = findViewById(R.id.rv_sectionlist_sectionlist);
        if (rvQuesList != null) {
            rvQuesList.setLayoutManager(new LinearLayoutManager(mContext));

            // The adapter receives mSectionBeanList itself, so answers written into its items show
            // up on the next rebind without copying.
            final ParagraphAdapter mAdapter = new ParagraphAdapter(R.layout.item_choicelist_content,
                    R.layout.item_choicelist_section, mSectionBeanList);

            mAdapter.setChoiceListener(new ParagraphAdapter.OnChoiceListener() {
                @Override
                public void onChoiceClick(GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean item, String choice, int position) {
                    String answer;
                    // A single-choice tap replaces the answer outright. A multi-choice tap toggles
                    // the letter: "AC" tapped on "C" becomes "A", while "C" tapped on "A" becomes
                    // "CA", which is then passed through AnswerUtils.sortAnswer before storing.
                    if (item.isSingleChoice()) {//单选
                        item.setQuesDoneAnswer(choice);
                        answer = choice;
                    } else {//多选
                        if (item.getQuesDoneAnswer().contains(choice)) {//用户已经选了
                            answer = item.getQuesDoneAnswer().replace(choice, "");
                        } else {//用户未选
                            answer = AnswerUtils.sortAnswer(item.getQuesDoneAnswer() + choice);
                        }
                        item.setQuesDoneAnswer(answer);
                    }

                    // Each tap is persisted immediately, so reopening the screen before submitting
                    // restores the answer through getStudentAnswer.
                    insertStudentAnswer(item, answer);

                    // Only the tapped row is rebound, not the whole list.
                    mAdapter.notifyItemChanged(position);
                }
            });

            rvQuesList.setAdapter(mAdapter);
        }

        // Null when the inflated layout has no image grid, as with the empty view; the image setup
        // below is skipped in that case.
        gvAnswerImgs = findViewById(R.id.gv_answersheet_answerimgs);

        if (gvAnswerImgs != null) {

            // getAnswerImg has just replaced the list with the database contents, so the "+" entry
            // lands after any restored images, and only while the cap is not reached.
            if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
                localImageBeanAdd.setAddBtn(true);
                localImageBeanList.add(localImageBeanAdd);
            }

            imgGridViewAdapter = new ImageListViewAdapter();
            gvAnswerImgs.setAdapter(imgGridViewAdapter);

            //给GrideView点击事件
            gvAnswerImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping "+" opens the camera/album chooser; tapping an image opens the
                    // full-screen viewer.
                    if (localImageBeanList.get(position).isAddBtn()) {//点击的是＋
                        showGetImgTypeDialog();
                    } else {//点击的是图片
                        String[] urls;
                        //末尾的＋按钮不算作图片
                        if (localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
                            urls = new String[localImageBeanList.size() - 1];
                        } else {
                            urls = new String[localImageBeanList.size()];
                        }

                        for (int i = 0; i < urls.length; i++) {
                            String iPath = "";
                            // If reading a path throws, that slot is left as an empty string
                            // rather than aborting the viewer launch.
                            try {
                                iPath = localImageBeanList.get(i).getPath();
                            } catch (Exception e) {
                            }
                            urls[i] = iPath;
                        }

                        Intent imagePaperActv = new Intent(mContext, ImagePaperActivity.class);
                        imagePaperActv.putExtra("IMAGE_URLS", urls);
                        imagePaperActv.putExtra("POSITION", position);
                        startActivity(imagePaperActv);
                    }
                }
            });
        }
    }

    //移除图片
    public void removeImage(int position) {
        // Deletes the database record before dropping the list entry, so both stay in step. The
        // "+" entry is restored if the list is below the cap and its last entry is not already
        // "+". Example: 25 images with no "+", delete one, leaves 24, and "+" is appended. The
        // position comes from the row's delete button in getView.
        new AnswerImgDao(mContext).deleteImage(localImageBeanList.get(position));

        localImageBeanList.remove(position);

        if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
            if (!localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
                localImageBeanList.add(localImageBeanList.size(), localImageBeanAdd);
            }
        }

        imgGridViewAdapter.notifyDataSetChanged();
    }

    //用于显示学生选择的图片的适配器
    private class ImageListViewAdapter extends BaseAdapter {

        /**
         * The adapter reads the localImageBeanList field on every call, so a list replaced by
         * getAnswerImg is picked up on the next notify.
         */
        public int getCount() {
            return localImageBeanList.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the bean; callers in this screen read
            // localImageBeanList directly instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag, and rebinds every
         * child on each call because a recycled row may previously have shown the "+" entry or a
         * different image.
         */
        public View getView(final int position, final View view, ViewGroup arg2) {
            View convertView;

            LogUtil.logDebug("AnswersheetAty", "*******   " + position);

            ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                convertView = View.inflate(FastInputActivity.this.mContext, R.layout.grd_item, null);
                holder.ivDocument = convertView.findViewById(R.id.imgitem_doc);
                holder.ivAdd = convertView.findViewById(R.id.imgitem_add);
                holder.ivDelete = convertView.findViewById(R.id.imgitem_delete);
                convertView.setTag(holder);
            } else {
                convertView = view;
                holder = (ViewHolder) convertView.getTag();
            }

            LocalImageBean imageBean = localImageBeanList.get(position);
            // Image rows show the thumbnail and the delete badge and hide the add icon; the "+"
            // row does the reverse.
            if (!imageBean.isAddBtn()) {
                try {
                    holder.ivDocument.setVisibility(View.VISIBLE);
                    holder.ivAdd.setVisibility(View.GONE);
                    // The path is the local file passed to addPhoto, so the thumbnail loads from
                    // disk, not from the server.
                    File file = new File(imageBean.getPath());
                    Glide.with(mContext)
                            .asBitmap()
                            .load(file)
                            .placeholder(android.R.drawable.ic_menu_rotate)
                            .error(android.R.drawable.ic_delete)
                            .into(holder.ivDocument);

                    holder.ivDelete.setVisibility(View.VISIBLE);

                    // The delete listener is set again on each bind, so a recycled row removes its
                    // current position rather than the one it was first built for.
                    holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeImage(position);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.ivDocument.setVisibility(View.GONE);
                holder.ivAdd.setVisibility(View.VISIBLE);
                holder.ivAdd.setImageResource(R.drawable.add_img_selector);
                holder.ivDelete.setVisibility(View.GONE);
            }

            return convertView;
        }

        //图片列表项的控件
        public final class ViewHolder {
            private ImageView ivDocument;
            private ImageView ivAdd;
            private ImageView ivDelete;
        }
    }

    //显示退出页面对话框
    private void showExitDialog() {
        // The page closes only if the user confirms in the dialog. Locally saved answers and
        // images are not cleared on this path, so they reappear the next time the homework is
        // opened.
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setErrorMsg(getString(R.string.exit_page_content));
        errorDialog.setExitPageListener(new ErrorDialog.ExitPageListener() {
            @Override
            public void exitPage() {
                finish();
            }
        });
        errorDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }


    /**
     * Returns false on the first unanswered question and leaves the matching warning in errorMsg.
     * All choice questions are checked before any subjective one, so when both kinds are missing
     * the choice-question warning wins.
     */
    private boolean checkValues() {
        for (GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean q : mQuesDetailList) {
            // A choice question counts as unanswered when its answer is null or the empty string.
            if (q.isChoiceQues() && (q.getQuesDoneAnswer() == null || q.getQuesDoneAnswer().equals(""))) {
                errorMsg = "有选择题未完成，确定要交作业？";
                return false;
            }
        }

        for (GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean q : mQuesDetailList) {
            // A subjective question counts as unanswered when its answer is null, or when it is
            // empty and the list holds no answer image (the "+" entry does not count), so empty
            // text is accepted as long as at least one answer image was added.
            if (!q.isChoiceQues() && (q.getQuesDoneAnswer() == null || (q.getQuesDoneAnswer().equals("") && !hasAnswerImage()))) {
                errorMsg = "有主观题未完成，确定要交作业？";
                return false;
            }
        }

        return true;
    }

    private boolean hasAnswerImage() {
        // True as soon as any entry other than the "+" placeholder is found; an empty list, or one
        // holding only "+", gives false.
        for (LocalImageBean imageBean : localImageBeanList) {
            if (!imageBean.isAddBtn()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Written only by checkValues and read by onClick right after checkValues returns false.
     */
    private String errorMsg = "";

    //显示确定交作业的对话框
    private void showUploadAnswerDialog(String errorMsg) {
        // The dialog shows either the plain confirmation text or the warning from checkValues.
        // Confirming always starts PostAnswerTask, even when questions are unanswered.
        ScoreDialog hwScoreDialog = new ScoreDialog();
        hwScoreDialog.setErrorMsg(errorMsg);
        hwScoreDialog.setListener(new ScoreDialog.HandScoreListener() {
            @Override
            public void handScore() {
                // The task runs on a newly created cached thread pool instead of the default
                // AsyncTask executor.
                new PostAnswerTask().executeOnExecutor(Executors.newCachedThreadPool());
            }
        });

        hwScoreDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    //选择照片
    private void showGetImgTypeDialog() {
        // Both choices go through a permission check before the camera or album opens.
        PhotoPickDialog.newInstance()
                .setListener(new PhotoPickDialog.OnPhotoPickListener() {
                    @Override
                    public void onTakePhoto() {
                        skipToCameraPage();
                    }

                    @Override
                    public void onChooseImgs() {
                        skipToAlbumActivity();
                    }
                })
                .show(getSupportFragmentManager().beginTransaction(), null);
    }

    //显示提交答案的进度对话框
    private void showUploadAnswerProgress() {
        // Pressing back while the submission is in flight cancels the tagged submit request and
        // closes the wait dialog.
        showWaitDialog(getString(R.string.uploanswer_proressmsg)).setCancelable(false).setOnBackClickListener(() -> {
            XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
            dismissWaitDialog();
            return false;
        });
    }

    //显示进度对话框
    private void showProgressDialog() {
        // Used while an answer image uploads. Pressing back cancels the upload request by its tag
        // and closes the dialog.
        showWaitDialog(getString(R.string.loading_dialog_msg))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        //取消图片上传请求
                        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    //关闭进度对话框
    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    //显示回顾视频的按钮
    private void showReviewVideo(GetHomeAnswerCardResult.DataBean dataBean) {
        //预习视频
        List<GetHomeAnswerCardResult.DataBean.PreviewBean> previewBeanList = dataBean.getPreview();
        // Only the first entry of each list is used. A preview of type 1, 2 or 3 sets the matching
        // icon and also opens the material right away, because skipToVideoPlayer and skipToDocView
        // are called here as well as from the icon tap. Any other type hides the icon. Review
        // material is only stored here, for the dialog shown after a successful submission.
        if (previewBeanList != null && !previewBeanList.isEmpty()) {
            ivPreviewDoc.setVisibility(View.VISIBLE);
            GetHomeAnswerCardResult.DataBean.PreviewBean bean = previewBeanList.get(0);
            previewType = bean.getDocType();
            previewValue = bean.getDocValue();
            switch (previewType) {
                case 1://视频
                    ivPreviewDoc.setImageResource(R.drawable.homeworkpreview_video);
                    // For video this also sends the play-count update through skipToVideoPlayer.
                    skipToVideoPlayer(previewValue, 1);
                    break;
                case 2://pdf
                    ivPreviewDoc.setImageResource(R.drawable.homeworkpreview_pdf);
                    skipToDocView(previewValue, "PREVIEW_DOC");
                    break;
                case 3://图片
                    ivPreviewDoc.setImageResource(R.drawable.homeworkpreview_image);
                    skipToDocView(previewValue, "PREVIEW_DOC");
                    break;
                default:
                    ivPreviewDoc.setVisibility(View.GONE);
                    break;
            }
        } else {
            ivPreviewDoc.setVisibility(View.GONE);
        }

        //回顾视频
        List<GetHomeAnswerCardResult.DataBean.ReviewBean> reviewBeanList = dataBean.getReview();
        if (reviewBeanList != null && !reviewBeanList.isEmpty()) {
            GetHomeAnswerCardResult.DataBean.ReviewBean bean = reviewBeanList.get(0);
            reviewType = bean.getDocType();
            reviewValue = bean.getDocValue();
        }
    }

    //显示查看回顾视频的对话框
    private void showReviewVideoDialog() {
        // Shown after a successful submission. Every button ends in finishHW, so the screen always
        // closes. The confirm button first opens the review material for types 1 to 3; for any
        // other type it only finishes.
        ButtonsDialog reviewVideoDialog = new ButtonsDialog();
        reviewVideoDialog.setReviewType(reviewType);
        reviewVideoDialog.setListener(new ButtonsDialog.ButtonClickListener() {
            @Override
            public void onSureBTNClick() {
                switch (reviewType) {
                    case 1://回顾视频
                        skipToVideoPlayer(reviewValue, 2);
                        break;
                    case 2://回顾资料
                    case 3://回顾图片
                        skipToDocView(reviewValue, "REVIEW_DOC");
                        break;
                    default:
                        break;
                }
                finishHW(null);
            }

            @Override
            public void onViewFamousVideoBTNClick() {
                // Opens the recommended-videos page for this homework before finishing.
                RecommendVideosActivity.jumptoMe(mContext, homeworkId);

                finishHW(null);
            }

            @Override
            public void onCancelBTNClick() {
                finishHW(null);
            }
        });
        reviewVideoDialog.setErrorMsg("提交成功！");

        reviewVideoDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    //跳转到相册页
    private void skipToAlbumActivity() {
        // When checkPermissions returns false, the album is not opened here. It opens from
        // onRequestPermissionsResult under EXTERNAL_STORAGE_REQUEST_CODE once everything is
        // granted.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (PermissionUtils.checkPermissions((Activity) mContext, permissions, EXTERNAL_STORAGE_REQUEST_CODE)) {
            chooseImgs();
        }
    }

    //跳转到照相机页
    private void skipToCameraPage() {
        // The camera route also asks for storage access, because the shot is written to a file
        // path. When checkPermissions returns false, takePhoto runs later from
        // onRequestPermissionsResult.
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (PermissionUtils.checkPermissions((Activity) mContext, permissions, CAMERA_REQUEST_CODE)) {
            takePhoto();
        }
    }

    //跳到裁剪页
    private void skipToCropActivity() {
        // Hands the crop screen the path stored by takePhoto. The cropped result comes back under
        // CROP_IMAGE_REQUEST_CODE with an "imagepath" extra.
        Intent intent = new Intent(mContext, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", mPhotoPath);
        intent.putExtra("REMOVE_IMAGE", true);
        intent.putExtra("FROM_WHERE", 1);//来自答题卡
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    //跳转到文档查看页
    private void skipToDocView(String url, String docType) {
        // The docType string tells the viewer whether the material is preview or review material;
        // both PDF and image types go through this screen.
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("DOC_TYPE", docType);
        startActivity(intent);
    }

    //跳转到视频播放页
    private void skipToVideoPlayer(String docValue, int videoType) {
        // A non-numeric value falls back to id 0. Example: "12" gives 12, "abc" gives 0. The
        // play-count update is sent before the player opens, for preview (type 1) and review (type
        // 2) alike.
        int videoId;
        try {
            videoId = Integer.valueOf(docValue);
        } catch (Exception e) {
            videoId = 0;
        }

        updatePlayTimes(videoId);

        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event goes to the exit dialog; auto-repeats fall through to the
        // default handling. Returning true stops the default back action from closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //从数据库获取已保存的答案图片
    private void getAnswerImg() {

        // Replaces the list field with whatever the database holds for this student and homework;
        // a null result becomes an empty list.
        List<LocalImageBean> localImageBeanList1 = new AnswerImgDao(mContext).getImages(Integer.valueOf(studentId), homeworkId);

        if (localImageBeanList1 == null) {
            localImageBeanList = new ArrayList<>();
        } else {
            localImageBeanList = localImageBeanList1;
        }
    }

    //从数据库获取学生答案
    private void getStudentAnswer() {
        // Copies saved answers into the choice entries of mSectionBeanList by question id;
        // subjective questions get nothing from here. Each entry is compared against every saved
        // answer. It then reloads the images, so it must run after setQuesInfo and before
        // showQuesView, which appends "+" and binds the grid.
        List<StudentAnswerBean> answerList = new StudentAnswerDao(mContext).getAnswers(Integer.valueOf(studentId), homeworkId);
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        for (GetHomeAnswerCardResult.DataBean.ParagBean q : mSectionBeanList) {
            if (!q.isHeader) {
                for (StudentAnswerBean answer : answerList) {
                    if (q.t.getQid() == answer.getQuesId() && q.t.isChoiceQues()) {
                        q.t.setQuesDoneAnswer(answer.getStudentAnswer());
                    }
                }
            }
        }
        getAnswerImg();
    }

    //新增学生回答
    private void insertStudentAnswer(GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean item, String answer) {
        // The record is keyed by student, homework and question id and saved on the calling
        // thread, which for choice taps is the main thread.
        StudentAnswerBean bean = new StudentAnswerBean();
        bean.setStudentId(Integer.valueOf(studentId));
        bean.setHomeworkId(homeworkId);
        bean.setQuesId(item.getQid());
        bean.setStudentAnswer(answer);
        new StudentAnswerDao(mContext).saveAnswer(bean);
    }

    //删除学生答案
    private void cleanStudentAnswer() {
        // Runs on a plain background thread after a successful submission and removes both the
        // saved answers and the saved images for this homework.
        new Thread() {
            @Override
            public void run() {
                super.run();
                new StudentAnswerDao(mContext).deleteAnswers(Integer.valueOf(studentId), homeworkId);
                new AnswerImgDao(mContext).deleteImages(Integer.valueOf(studentId), homeworkId);
            }
        }.start();
    }

    //经过服务器验证后，通知界面加载刚刚上传成功的图片
    private void addPhoto(String imgUrl, UploadImagesResult.DataEntity entity) {
        // Called after an upload succeeds, with the local file path and the server's data entry.
        // The "+" entry is taken out first so the new image goes before it, then re-added while
        // below the cap. Example: 2 images plus "+" becomes 3 images plus "+".
        LocalImageBean localImageBean = new LocalImageBean(Integer.parseInt(studentId), homeworkId, imgUrl, entity);

        localImageBeanList.remove(localImageBeanAdd);
        localImageBeanList.add(localImageBean);

        new AnswerImgDao(mContext).saveImage(localImageBean);


        if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
            localImageBeanList.add(localImageBeanAdd);
        }

        //没有适配器则创建，否则刷新适配器
        if (imgGridViewAdapter == null) {
            // Creates the adapter only when showQuesView did not already create one.
            imgGridViewAdapter = new ImageListViewAdapter();
            gvAnswerImgs.setAdapter(imgGridViewAdapter);
        } else {
            imgGridViewAdapter.notifyDataSetChanged();
        }
    }

    //请求答题卡信息
    private void volleyGetHomeworkInfoHandle() {
        //构建必要的参数
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        // On success the order is: start the stopwatch, split the questions, restore saved answers
        // and images, build the views, then set up preview and review material. Either a parse
        // failure or a network error shows the empty view and disables the submit button.
        Map<String, String> params = new HashMap<>();
        params.put("studentid", studentId);
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("classid", String.valueOf(classId));
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeAnswerCardUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                llLoadingHomework.setVisibility(View.GONE);

                GetHomeAnswerCardResult result = JsonUtil.parseJsonObject(response, GetHomeAnswerCardResult.class);

                // A null result, null data or a null paragraph list is treated as a parse failure.
                if (result == null || result.getData() == null
                        || result.getData().getParag() == null) {//解析出错
                    getLayoutInflater().inflate(R.layout.fragment_null, rlContainer);
                    btnHand.setEnabled(false);
                    ToastUtil.showToast(mContext, getString(R.string.parsejson_failed), Toast.LENGTH_SHORT);
                } else {
                    //启动计时器
                    startTimer();

                    List<GetHomeAnswerCardResult.DataBean.ParagBean> questionInfo = result.getData().getParag();
                    setQuesInfo(questionInfo);

                    getStudentAnswer();

                    showQuesView();

                    GetHomeAnswerCardResult.DataBean dataBean = result.getData();
                    showReviewVideo(dataBean);
                }
            }

            @Override
            public void onError(String error) {
                llLoadingHomework.setVisibility(View.GONE);
                getLayoutInflater().inflate(R.layout.fragment_null, rlContainer);
                btnHand.setEnabled(false);
            }
        }, "GET_HOME_ANSWER_CARD_REQUEST");
    }

    //整理题目列表：选择题按段落分组，主观题单独存放
    private void setQuesInfo(List<GetHomeAnswerCardResult.DataBean.ParagBean> list) {
        // For each section, a header entry is added first, then one entry per choice question;
        // subjective questions go to their own list, and every question is appended to
        // mQuesDetailList. Example: a section with 2 choice and 1 subjective question adds a
        // header and 2 entries. A section with only subjective questions adds a header that the
        // check below removes. The method only appends, so a second call would duplicate
        // everything.
        for (GetHomeAnswerCardResult.DataBean.ParagBean section : list) {
            mSectionBeanList.add(new GetHomeAnswerCardResult.DataBean.ParagBean(true, section.getContent()));
            for (GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean q : section.getQuelist()) {
                if (q.isChoiceQues()) {
                    mSectionBeanList.add(new GetHomeAnswerCardResult.DataBean.ParagBean(q));
                } else {
                    mSubjectiveList.add(q);
                }

                mQuesDetailList.add(q);
            }

            //去掉没有选择题的段落标题
            int last = mSectionBeanList.size() - 1;
            // The last entry is a header only when this section added no choice-question entry.
            if (mSectionBeanList.get(last).isHeader) {
                mSectionBeanList.remove(last);
            }
        }
    }

    //完成作业任务
    private void finishHW(IntDataBean bean) {
        // Every caller in this screen passes null, so no toast appears. The result carries
        // POSITION -1, and a ProgressBean is posted on EventBus before the activity finishes.
        if (bean != null) {
            ToastUtil.showToast(mContext, bean.getMessage(), Toast.LENGTH_LONG);
        }

        Intent intent = new Intent();
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);

        //通知其它页面作业已提交
        EventBus.getDefault().post(new ProgressBean());

        finish();
    }


    /**
     * Reset by startTimer and stopTimer; PostAnswerTask reads it from its background thread.
     */
    private StopwatchThread timerTools = null;

    //启动计时器
    private void startTimer() {
        // Stops any running stopwatch before creating a new one, so at most one thread counts at a
        // time.
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();
        timerTools.start();
    }

    //停止计时器
    private void stopTimer() {
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
    }

    //组装提交内容并提交答案
    private class PostAnswerTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * onPreExecute shows the progress dialog on the main thread, doInBackground builds the
         * JSON, and onPostExecute sends it from the main thread. strJson and mapPost carry the
         * payload across these steps.
         */
        private String strJson;
        private Map<String, String> mapPost;

        @Override
        protected void onPreExecute() {
            showUploadAnswerProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            UserSubmitContent userSubmitContent = new UserSubmitContent();

            List<UserSubmitContent.StudentAnswer> answerList = new ArrayList<>();
            // Answers are numbered from 1 in mQuesDetailList order. Example: the third question
            // gets 3, whatever its type or paragraph.
            for (int i = 0; i < mQuesDetailList.size(); i++) {
                GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean ques = mQuesDetailList.get(i);
                UserSubmitContent.StudentAnswer answer = new UserSubmitContent.StudentAnswer(
                        (i + 1), ques.getQid(), ques.getQuesDoneAnswer());

                answerList.add(answer);
            }
            userSubmitContent.setStudentAnswers(answerList);

            List<UserSubmitContent.Image> imgList = new ArrayList<>();
            if (localImageBeanList != null) {
                // Image numbers follow the list index plus 1. Because "+" is always last, the
                // images are numbered 1 upward with no gaps.
                for (int i = 0; i < localImageBeanList.size(); i++) {
                    LocalImageBean imageBean = localImageBeanList.get(i);
                    if (!imageBean.isAddBtn()) {
                        UserSubmitContent.Image image = new UserSubmitContent.Image((i + 1),
                                imageBean.getImgWidth(), imageBean.getImgHeight(), imageBean.getImgKey());

                        imgList.add(image);
                    }
                }
            }
            userSubmitContent.setImageList(imgList);

            // Sent as 0 if the stopwatch never started, as happens when the card failed to load.
            int duration = 0;
            if (timerTools != null) {
                duration = timerTools.getElapsed();
            }

            userSubmitContent.setDuration(duration);

            Gson gson = new Gson();
            strJson = gson.toJson(userSubmitContent);

            LogUtil.logDebug("para", strJson);

            mapPost = new HashMap<>();
            // The whole JSON travels as the single form field "para".
            mapPost.put("para", strJson);

            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The Boolean result is always true and is not checked.
            postHomeworkAnswer(mapPost);
        }
    }

    //提交作业
    private void postHomeworkAnswer(Map map) {
        // With no network, a toast is shown, the dialog closes and nothing is sent, so locally
        // saved answers stay available for another try. A body that parses clears the local store
        // and shows the follow-up dialog. A body that does not parse shows an error toast and
        // keeps the local data. A network error only closes the dialog.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.poor_network),
                    Toast.LENGTH_SHORT);

            dismissProgressDialog();//关闭dialog

            return;
        }

        //构建参数
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> headParams = new HashMap<>();
        headParams.put("homeworkid", String.valueOf(homeworkId));
        headParams.put("classid", String.valueOf(classId));
        headParams.put("studentid", String.valueOf(studentId));
        // The current time in milliseconds is added so that each submit URL differs from the last.
        headParams.put("randomid", String.valueOf(System.currentTimeMillis()));//增加随机数作为参数
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkSubmitUrl, headParams, null);

        HttpClient.postForm(mContext, url, map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();//关闭dialog

                StringDataBean result = JsonUtil.parseJsonObject(response,
                        StringDataBean.class);
                // Only whether the body parses into StringDataBean is checked here; its fields are
                // not inspected.
                if (result == null) {
                    String errorMsg = getString(R.string.post_answer_failure);
                    ErrorToastHelper.showErrorToast(mContext, response, errorMsg);
                } else {
                    cleanStudentAnswer();//清除学生答案

                    switch (reviewType) {
                        case 1://视频
                        case 2://pdf
                        case 3://图片
                            showReviewVideoDialog();
                            break;
                        default:
                            showReviewVideoDialog();
                            break;
                    }
                }

            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();//关闭dialog
            }
        }, "post_homeworksubmit_request", true);
    }

    //更新视频播放次数
    private void updatePlayTimes(int videoId) {
        // Sent and not awaited: both callbacks are empty, so the result never affects the screen.
        // When offline, a toast is shown and nothing is sent.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.poor_network),
                    Toast.LENGTH_SHORT);
            return;
        }

        //构建参数
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> headParams = new HashMap<>();
        headParams.put("videoid", String.valueOf(videoId));
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, headParams, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        }, "UPDATE_PLAY_TIMES_REQUEST");
    }

    //上传图片
    private void uploadImages(final String path) {
        // 开始异步上传文件
        new ImageUploader(mContext, path, String.valueOf(homeworkId), studentId, new ImageUploader.ImageUploadCallback() {
            // prepareUpload starts the upload. The wait dialog shows on start and closes on
            // success or failure. On success the local path and the server's entry go to addPhoto;
            // on failure nothing is added.
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadImagesResult.DataEntity entity) {
                dismissProgressDialog();
                addPhoto(path, entity);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        }).prepareUpload();
    }


    //其它操作方法（拍照，选择图片等）

    //跳转到相册选择图片
    public void chooseImgs() {

        // Proceeds while the list size, counting a trailing "+", is at most the cap. The ids of
        // already uploaded images are joined as "_id_" pieces. Example: ids 4 and 9 give "_4__9_".
        // The album's result comes back under CHOOSE_IMGS_REQUEST_CODE.
        if (localImageBeanList == null) {
            localImageBeanList = new ArrayList<>();
        }

        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {

            StringBuilder checkedImages = new StringBuilder();

            for (LocalImageBean imageBean : localImageBeanList) {
                if (!imageBean.isAddBtn()) {
                    checkedImages.append("_").append(imageBean.getId()).append("_");
                }
            }
            // 启动相册页
            Intent intentToAlbum = new Intent(mContext, AlbumActivity.class);

            intentToAlbum.putExtra("CHOOSED_IMAGES", checkedImages.toString());
            intentToAlbum.putExtra("FROM_WHERE", 1);//来自答题卡
            startActivityForResult(intentToAlbum, CHOOSE_IMGS_REQUEST_CODE);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.beyond_image_max_count), Toast.LENGTH_SHORT);
        }
    }


    //打开拍照页面
    public void takePhoto() {
        // TakeImageUri reports a file path through a callback. The path is stored in mPhotoPath
        // before the camera opens, because the media scan and crop steps read it from that field
        // later.
        if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            new TakeImageUri(mContext)
                    .setListener(new TakeImageUri.ImageUriCallback() {
                        @Override
                        public void onGetImgUri(String imagePath) {
                            mPhotoPath = imagePath;
                            startCamera(mPhotoPath);
                        }
                    }).requestImageUri();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.beyond_image_max_count));
        }
    }

    //启动照相机
    private void startCamera(String imguri) {
        // Request code 0 equals TAKE_PHOTO_REQUEST_CODE, which routes the camera result to the
        // scan-and-crop step.
        Intent it = new Intent(mContext, CameraActivity.class);
        it.putExtra("IMG_URI", imguri);
        startActivityForResult(it, 0);
    }


    //事件与回调

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is first handed to onTouchEvent and then dispatched normally; the return
        // value of onTouchEvent is ignored.
        onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // A click that ClickGuard reports as too soon after the previous one is dropped for every
        // button.
        if (ClickGuard.isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            // Tapping the preview icon reopens the stored preview material using the same type
            // rules as showReviewVideo.
            case R.id.iv_answersheet_previewdoc://预习
                switch (previewType) {
                    case 1://视频
                        skipToVideoPlayer(previewValue, 1);
                        break;
                    case 2://pdf
                    case 3://图片
                        skipToDocView(previewValue, "PREVIEW_DOC");
                        break;
                    default:
                        break;

                }
                break;
            //点击“提交作业”
            case R.id.btn_answersheet_hand:

                // Submitting does nothing until the answer card has loaded some questions.
                if (mQuesDetailList == null || mQuesDetailList.isEmpty()) {
                    return;
                }

                // True means checkValues found nothing missing, so the plain confirmation text is
                // shown.
                boolean errStr = checkValues();
                showUploadAnswerDialog(errStr ? getString(R.string.sure_post_answer) : errorMsg);

                break;
            case R.id.ll_answersheet_closepage://关闭页面
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera success triggers a media scan and then the crop screen; crop or album success
        // uploads the returned path. Results other than RESULT_OK are ignored.
        switch (requestCode) {

            case TAKE_PHOTO_REQUEST_CODE://拍照的请求代码
                if (resultCode == RESULT_OK) {
                    scanImgFile();

                    //跳转到裁剪
                    skipToCropActivity();
                }
                break;
            //裁剪图片的请求代码
            case CROP_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    uploadImages(data.getStringExtra("imagepath"));//上传图片
                }
                break;
            //接收选中的图片，并上传
            case CHOOSE_IMGS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {//选择了图片
                    String imagePath = data.getStringExtra("imagepath");
                    uploadImages(imagePath);//上传图片
                }

                break;
            default:
                break;

        }
    }

    //通知媒体库扫描刚刚拍到的照片
    private void scanImgFile() {
        // Broadcasts a media-scanner request for the photo at mPhotoPath, so the new file becomes
        // visible to the gallery.
        final String SCAN_ACTION = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
        File file = new File(mPhotoPath);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(SCAN_ACTION, uri);
        sendBroadcast(intent);
    }
}
