/*
 * Shows a homework answer sheet: a grid with each question's answered status, a grid of uploaded
 * answer photos, and a submit button. Photos come from the camera (then a crop screen) or the
 * album; each is uploaded, stored locally through AnswerImgDao, and added to mImageBeanList. That
 * list keeps an "add" placeholder as its last entry while fewer than MAX_CHOOSED_IMAGES_COUNT
 * photos are held, and several methods count on that order. Submitting checks the answers, shows a
 * confirmation dialog, builds a JSON payload on a background thread, and posts it to a signed URL.
 * After a successful post, local drafts are deleted and a dialog offers review material, then a
 * ProgressBean event is posted.
 */
package com.callalio.hzhomework.students.view.homework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.LocalImageAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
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
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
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
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Question and image lists come from the fragment arguments, so the fragment must be created
 * through newInstance before onCreate runs.
 */
public class AnswerSheetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared with GridViewAdapter and PostAnswerTask; each question's current answer is read from
     * getQuesDoneAnswer when the sheet is drawn, checked or submitted.
     */
    private List<QuesDetail> mQuesList;

    private GridViewAdapter mAnswerSheetAdapter;

    private LocalImageAdapter imgGridViewAdapter;

    private Context mContext;

    /**
     * Receives the index of a question tapped on the answer sheet; may stay null, and taps are
     * then ignored.
     */
    private OnOperateListener onOperateListener;

    private String userId;

    /**
     * Holds uploaded photos followed by an add-button placeholder while below the cap; the same
     * list is handed to LocalImageAdapter, so changes only need a notifyDataSetChanged.
     */
    private List<LocalImageBean> mImageBeanList;

    private static final String HOMEWORK_ID = "HOMEWORK_ID";
    private static final String CLASS_ID = "CLASS_ID";
    private static final String REVIEW_TYPE = "REVIEW_TYPE";
    private static final String REVIEW_VALUE = "REVIEW_VALUE";
    private static final String QUES_LIST = "QUES_LIST";
    private static final String LOCAL_IMAGE_BEAN_LIST = "LOCAL_IMAGE_BEAN_LIST";

    public AnswerSheetFragment() {
        // Required empty public constructor
    }

    /**
     * Packs everything into a Bundle so the data is restored with the fragment; both lists are
     * stored as Serializable, so the caller must pass list types that implement it.
     */
    public static AnswerSheetFragment newInstance(int homeworkId, int classId, int reviewType, String reviewValue, List<QuesDetail> quesList, List<LocalImageBean> imageBeenList) {
        Bundle bundle = new Bundle();
        bundle.putInt(HOMEWORK_ID, homeworkId);
        bundle.putInt(CLASS_ID, classId);
        bundle.putInt(REVIEW_TYPE, reviewType);
        bundle.putString(REVIEW_VALUE, reviewValue);
        bundle.putSerializable(QUES_LIST, (Serializable) quesList);
        bundle.putSerializable(LOCAL_IMAGE_BEAN_LIST, (Serializable) imageBeenList);

        AnswerSheetFragment fragment = new AnswerSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_answer_sheet, container, false);
        findViewsAndSetListener(view);
        return view;
    }

    /**
     * Binds the submit button, the answer-sheet grid and a three-column photo grid, and adds the
     * placeholder when needed.
     */
    private void findViewsAndSetListener(View view) {
        Button btnSubmit = view.findViewById(R.id.btn_submit_answer);
        btnSubmit.setOnClickListener(this);

        MyGridView gvAnswerSheet = view.findViewById(R.id.gv_answer_sheet);
        mAnswerSheetAdapter = new GridViewAdapter(mQuesList);
        gvAnswerSheet.setAdapter(mAnswerSheetAdapter);

        RecyclerView recyclerView = view.findViewById(R.id.rv_local_imgs);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);

        // Appends the add placeholder when the list is empty or below the cap and the last entry
        // is a real photo. Example: 3 photos become 4 entries with the placeholder last; 25 photos
        // get no placeholder, which leaves no way to add more.
        if (mImageBeanList.isEmpty() || (mImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT && !mImageBeanList.get(mImageBeanList.size() - 1).isAddBtn())) {
            LocalImageBean imageAddBean = new LocalImageBean();
            imageAddBean.setAddBtn(true);
            mImageBeanList.add(imageAddBean);
        }
        imgGridViewAdapter = new LocalImageAdapter(mContext, mImageBeanList);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgGridViewAdapter.setListener(new LocalImageAdapter.OnRemoveImgListener() {
            @Override
            public void onRemoveImg(int position) {
                removeImage(position);
            }
        });
        imgGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the placeholder opens the camera or album choice; a tap on a photo
                // opens the full-screen viewer at that position.
                if (mImageBeanList.get(position).isAddBtn()) {
                    showGetImgTypeDialog();
                } else {
                    int imgsCount = 0;
                    for (LocalImageBean imageBean : mImageBeanList) {
                        if (!imageBean.isAddBtn()) {
                            imgsCount++;
                        }
                    }
                    // Copies the first imgsCount paths, which are exactly the photos only because
                    // the placeholder is always last; the tapped position then indexes the same
                    // array.
                    String[] imgArray = new String[imgsCount];
                    for (int i = 0; i < imgArray.length; i++) {
                        imgArray[i] = mImageBeanList.get(i).getPath();
                    }
                    Intent intent = new Intent(mContext, ImagePaperActivity.class);
                    intent.putExtra("IMAGE_URLS", imgArray);
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(imgGridViewAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for intents, DAOs, toasts and dialogs used throughout; this is the attaching
        // Activity.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because findViewsAndSetListener needs both
        // lists.
        getBasicData();
        if (savedInstanceState != null) {
            // Restores the camera output path so the photo can still be scanned and cropped if the
            // fragment was recreated while the camera screen was open.
            mPhotoPath = savedInstanceState.getString("PHOTO_PATH");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_PATH", mPhotoPath);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickGuard judges too close to the previous one, so one press cannot
        // open two dialogs.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_submit_answer) {
            String strErrorMsg;
            // The dialog is shown either way; it only changes its message between the first
            // validation error and the ready message.
            boolean noErrors = checkValues();

            if (!noErrors) {
                strErrorMsg = mErrorMsg;
            } else {
                strErrorMsg = getString(R.string.validation_ready);
            }
            showUploadAnswerDialog(strErrorMsg);
        }
    }

    /**
     * Written by checkValues only when a check fails; read only when checkValues returned false,
     * so a stale value is never shown.
     */
    private String mErrorMsg = "";

    /**
     * Stops at the first unanswered question in list order, so the message refers to that
     * question. Choice questions need a non-empty answer; other questions pass with a text answer
     * or at least one uploaded photo.
     */
    private boolean checkValues() {
        boolean checkResult = true;
        for (QuesDetail quesDetail : mQuesList) {
            String quesDoneAnswer = quesDetail.getQuesDoneAnswer();
            if (AnswerUtils.isChoiceQues(quesDetail.getQuesTypeId())) {//选择题
                if (quesDoneAnswer == null || "".equals(quesDoneAnswer)) {
                    checkResult = false;
                    mErrorMsg = getString(R.string.validation_select);
                    break;
                }
            } else {//填空题、解答题
                // A size of 1 or less means only the placeholder or nothing is there. Example: one
                // photo plus the placeholder is 2 entries, so an empty written answer still
                // passes.
                if ((quesDoneAnswer == null || "".equals(quesDoneAnswer)) && mImageBeanList.size() <= 1) {
                    checkResult = false;
                    mErrorMsg = getString(R.string.validation_answer);
                    break;
                }
            }
        }
        return checkResult;
    }

    private void showUploadAnswerDialog(String strErrorMsg) {
        ScoreDialog scoreDialog = new ScoreDialog();
        scoreDialog.setListener(new ScoreDialog.HandScoreListener() {
            @Override
            public void handScore() {
                // Submission starts only when the dialog calls back; each run gets its own new
                // cached thread pool.
                new PostAnswerTask().executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
        scoreDialog.setErrorMsg(strErrorMsg);
        scoreDialog.show(getParentFragmentManager().beginTransaction(), null);
    }

    /**
     * Builds the submit payload off the main thread, then posts it from onPostExecute, which runs
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAnswerTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled by doInBackground and read by onPostExecute; it is set before true is returned,
         * so the post never gets null.
         */
        private Map<String, String> mapPost;

        @Override
        protected void onPreExecute() {
            showUploadAnswerProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            //发送做题记录
            UserSubmitContent content = new UserSubmitContent();
            List<UserSubmitContent.StudentAnswer> studentAnswerList = new ArrayList<>();
            // Answers are numbered from 1 by list position, so the order of mQuesList decides each
            // answer's sequence number.
            for (int studentAnswerId = 0; studentAnswerId < mQuesList.size(); studentAnswerId++) {
                QuesDetail quesDetail = mQuesList.get(studentAnswerId);
                // The regex escapes the plus so every literal "+" is replaced with "%2B" in the
                // form value. Example: "a+b" becomes "a%2Bb".
                String strAnswer = quesDetail.getQuesDoneAnswer().replaceAll("\\+", "%2B");
                UserSubmitContent.StudentAnswer studentAnswer = new UserSubmitContent.StudentAnswer(studentAnswerId + 1, quesDetail.getId(), strAnswer);
                studentAnswerList.add(studentAnswer);
            }
            content.setStudentAnswers(studentAnswerList);

            List<UserSubmitContent.Image> imageList = new ArrayList<>();
            if (mImageBeanList != null) {
                // The placeholder is skipped; sequence numbers are list position plus 1, so with
                // the placeholder last the photos are numbered 1 to n.
                for (int i = 0; i < mImageBeanList.size(); i++) {
                    LocalImageBean localImageBean = mImageBeanList.get(i);
                    if (!localImageBean.isAddBtn()) {
                        UserSubmitContent.Image image = new UserSubmitContent.Image(i + 1, localImageBean.getImgWidth(), localImageBean.getImgHeight(), localImageBean.getImgKey());
                        imageList.add(image);
                    }
                }
            }
            content.setImageList(imageList);

            // Time spent on the homework comes from the stopwatch held by QuesParseFragAty; 0 is
            // sent if there is none.
            int hwDuration = 0;
            StopwatchThread timerTools = QuesParseFragAty.timerTools;
            if (timerTools != null) {
                hwDuration = timerTools.getElapsed();
            }
            content.setDuration(hwDuration);
            Gson gson = new Gson();
            String jsonString = gson.toJson(content);
            LogUtil.logDebug("para", jsonString);

            // The whole payload goes as one JSON string in the "para" form field.
            mapPost = new HashMap<>();
            mapPost.put("para", jsonString);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            postHomeworkAnswer(mapPost);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Draws one cell per question with its number and a status label. The label tells choice
     * questions from other questions and answered from empty.
     */
    public class GridViewAdapter extends BaseAdapter {
        private List<QuesDetail> quesDetailList;

        public GridViewAdapter(List<QuesDetail> quesDetailList) {
            this.quesDetailList = quesDetailList;
        }

        @Override
        public int getCount() {
            return quesDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing reads items back through the adapter; getView reads the list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is given; otherwise it reuses the cached child
            // views from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_answersheet, null);
                holder.rlRecordDetailsItem = convertView.findViewById(R.id.rl_answersheet_item);
                holder.tvQuesNumber = convertView.findViewById(R.id.tv_answersheet_number);
                holder.ivRightOrNot = convertView.findViewById(R.id.iv_answersheet_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QuesDetail quesDetail = quesDetailList.get(position);
            // Numbers are shown from 1, while the click callback gets the 0-based position.
            holder.tvQuesNumber.setText(String.valueOf(position + 1));
            if (AnswerUtils.isChoiceQues(quesDetail.getQuesTypeId())) {//选择题
                if (quesDetail.getQuesDoneAnswer() != null && !quesDetail.getQuesDoneAnswer().equals("")) {//已选
                    holder.ivRightOrNot.setText("已选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    holder.ivRightOrNot.setText("未选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            } else {//主观题
                if (quesDetail.getQuesDoneAnswer() != null && !quesDetail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("主观题已输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.shape_bg_write_down);
                } else {
                    holder.ivRightOrNot.setText("主观题未输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.shape_bg_not_write);

                }
            }
            // A new listener is set on every bind so a recycled cell reports its current position,
            // not the one it was created for.
            holder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperateListener != null) {
                        onOperateListener.onSwitchQues(position);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the three child views so recycled cells skip findViewById.
         */
        private class ViewHolder {
            RelativeLayout rlRecordDetailsItem;
            TextView tvQuesNumber;
            Button ivRightOrNot;
        }
    }

    /**
     * The submit wait dialog can't be closed by touch; back cancels the request tagged
     * "post_homeworksubmit_request" and closes the dialog.
     */
    private void showUploadAnswerProgress() {
        showWaitDialog(getString(R.string.upload_answer)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /**
     * Missing integer arguments default to 0. userId must be a numeric string, since
     * cleanStudentAnswer and addPhoto parse it with Integer.parseInt.
     */
    private void getBasicData() {
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        homeworkId = getArguments().getInt(HOMEWORK_ID, 0);
        classId = getArguments().getInt(CLASS_ID, 0);
        reviewType = getArguments().getInt(REVIEW_TYPE, 0);
        reviewValue = getArguments().getString(REVIEW_VALUE);
        mQuesList = (List<QuesDetail>) getArguments().getSerializable(QUES_LIST);
        mImageBeanList = (List<LocalImageBean>) getArguments().getSerializable(LOCAL_IMAGE_BEAN_LIST);
    }

    private int homeworkId;
    private int classId;
    private int reviewType;
    private String reviewValue;

    /**
     * Without a network, it closes the wait dialog and returns, so no request is left open.
     */
    private void postHomeworkAnswer(Map<String, String> parms) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.warning_no_network), Toast.LENGTH_SHORT);
            dismissProgressDialog();
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("homeworkid", String.valueOf(homeworkId));
        queryParams.put("classid", String.valueOf(classId));
        queryParams.put("studentid", String.valueOf(userId));
        // The current time in milliseconds is added as randomid, so each submit URL's query
        // differs from earlier ones.
        queryParams.put("randomid", String.valueOf(System.currentTimeMillis()));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkSubmitUrl, queryParams, null);
        HttpClient.postForm(mContext, url, parms, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                boolean success = false;
                // Success means only that the response parses into a StringDataBean; any other
                // response is sent to ErrorToastHelper with the generic failure text.
                StringDataBean resultObject = JsonUtil.parseJsonObject(response, StringDataBean.class);
                if (resultObject != null) {
                    success = true;
                }
                if (success) {
                    // Local drafts are deleted only after a successful post, so a failed submit
                    // leaves them in place for another try.
                    cleanStudentAnswer();
                    showReviewVideoDialog();
                } else {
                    String strErrorMsg = getString(R.string.warning_post_failed);
                    ErrorToastHelper.showErrorToast(mContext, response, strErrorMsg);
                }
            }

            @Override
            public void onError(String error) {
                // Errors only close the dialog; no message is shown here.
                dismissProgressDialog();
            }
        }, "post_homeworksubmit_request", true);
    }

    /**
     * Offers the review material after submitting; each button path ends in finishHW, whatever the
     * review type.
     */
    private void showReviewVideoDialog() {
        ButtonsDialog buttonsDialog = ButtonsDialog.newInstance();
        buttonsDialog.setReviewType(reviewType);
        buttonsDialog.setListener(new ButtonsDialog.ButtonClickListener() {
            @Override
            public void onViewFamousVideoBTNClick() {
                RecommendVideosActivity.jumptoMe(mContext, homeworkId);
                finishHW();
            }

            @Override
            public void onSureBTNClick() {
                // 1: review video, 2 and 3: review document
                switch (reviewType) {
                    case 1:
                        skipToVideoPlayer(reviewValue);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(reviewValue);
                        break;
                    default:
                        break;
                }
                finishHW();
            }

            @Override
            public void onCancelBTNClick() {
                finishHW();
            }
        });
        buttonsDialog.setErrorMsg("提交成功！");
        buttonsDialog.show(getChildFragmentManager().beginTransaction(), null);
    }

    /**
     * Tells EventBus subscribers that the homework flow is done; the event carries no data.
     */
    private void finishHW() {
        EventBus.getDefault().post(new ProgressBean());
    }

    /**
     * Deletes the saved answers and then the saved images for this student and homework on a
     * separate thread, so database work stays off the main thread.
     */
    private void cleanStudentAnswer() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                StudentAnswerDao answerDao = new StudentAnswerDao(mContext);
                answerDao.deleteAnswers(Integer.parseInt(userId), homeworkId);
                AnswerImgDao imgDao = new AnswerImgDao(mContext);
                imgDao.deleteImages(Integer.parseInt(userId), homeworkId);
            }
        }.start();
    }

    /**
     * A reviewValue that is not a number leaves the video id at 0 instead of aborting the jump.
     */
    private void skipToVideoPlayer(String reviewValue) {
        int fvId = 0;
        try {
            fvId = Integer.parseInt(reviewValue);
        } catch (Exception e) {
        }

        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", fvId);
        intent.putExtra("VIDEO_TYPE", 2);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    private void skipToDocView(String reviewValue) {
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", reviewValue);
        intent.putExtra("DOC_TYPE", "REVIEW_DOC");
        startActivity(intent);
    }

    /**
     * Same pattern as the submit dialog, but back cancels the photo upload tagged
     * "upload_picture_request".
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.post_imgs)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                dismissProgressDialog();
                return false;
            }
        });
    }

    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    /**
     * Request codes 0, 1 and 2 route results from the camera, crop and album screens in
     * onActivityResult.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 0x0;

    private final int CROP_IMAGE_REQUEST_CODE = 0x1;

    private final int CHOOSE_IMGS_REQUEST_CODE = 0x2;

    /**
     * Upper bound on list entries; addPhoto drops the placeholder when adding a photo takes the
     * list past this size.
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;

    /**
     * File path the camera writes to; also read by scanImgFile and skipToCropActivity, and kept in
     * saved state.
     */
    private String mPhotoPath;


    /**
     * Sends the ids of the entries already in the list to the album screen, each wrapped in
     * underscores. Example: ids 7 and 9 give "_7__9_", followed by the placeholder's wrapped id.
     */
    public void chooseImages() {
        if (mImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            StringBuilder imgIDs = new StringBuilder();
            for (LocalImageBean imageBean : mImageBeanList) {
                imgIDs.append("_").append(imageBean.getId()).append("_");
            }
            Intent intent = new Intent(mContext, AlbumActivity.class);
            intent.putExtra("CHOOSED_IMAGES", imgIDs.toString());
            intent.putExtra("FROM_WHERE", 1);
            startActivityForResult(intent, CHOOSE_IMGS_REQUEST_CODE);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.warning_max_chosen_count), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Permission request codes; onRequestPermissionsResult uses them to pick which flow to resume.
     */
    private final int CAMERA_REQUEST_CODE = 101;
    private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Resumes the flow that asked for permission only when every requested permission was
        // granted; otherwise it shows the denial notice for those permissions.
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    takePhoto();
                    break;
                case EXTERNAL_STORAGE_REQUEST_CODE:
                    chooseImages();
                    break;
            }
        } else {
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }

    private void skipToCameraPage() {
        // When checkPermissions returns false, the camera is not started here; the
        // CAMERA_REQUEST_CODE case in onRequestPermissionsResult calls takePhoto after a grant.
        if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE)) {
            takePhoto();
        }
    }

    public void takePhoto() {
        if (mImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            new TakeImageUri(mContext).setListener(new TakeImageUri.ImageUriCallback() {
                @Override
                public void onGetImgUri(String imgUri) {
                    // The path is stored before the camera starts, because the result intent is
                    // not read for it; scanImgFile and the crop screen use this field.
                    mPhotoPath = imgUri;
                    startCamera(imgUri);
                }
            }).requestImageUri();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.warning_max_chosen_count));
        }
    }

    private void startCamera(String imgPath) {
        Intent takePhotoIntent = new Intent(mContext, CameraActivity.class);
        takePhotoIntent.putExtra("IMG_URI", imgPath);
        startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST_CODE);
    }

    private void skipToAlbumActivity() {
        if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE)) {
            chooseImages();
        }
    }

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
        }).show(getParentFragmentManager().beginTransaction(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK is ignored, so a canceled camera, crop or album screen
        // changes nothing.
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The new photo is scanned into the media store before it is cropped.
                    scanImgFile();
                    skipToCropActivity();
                }
                break;
            case CROP_IMAGE_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    // Crop and album results both return a path in "imagepath", and each path goes
                    // through the same upload.
                    String fileUrl = data.getStringExtra("imagepath");
                    uploadImages(fileUrl);
                }
                break;
            case CHOOSE_IMGS_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    String imagePath = data.getStringExtra("imagepath");
                    uploadImages(imagePath);
                }
                break;
        }
    }

    private void scanImgFile() {
        // Asks the media scanner to index the captured file at mPhotoPath.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPhotoPath))));
    }

    private void skipToCropActivity() {
        Intent intent = new Intent(mContext, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", mPhotoPath);
        intent.putExtra("REMOVE_IMAGE", true);//通知裁剪页面原始图片删除
        intent.putExtra("FROM_WHERE", 1);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    /**
     * The upload is tied to this homework and user; on success the local path and server data
     * become a new list entry.
     */
    private void uploadImages(String imgPath) {
        ImageUploader imageUploader = new ImageUploader(mContext, imgPath, String.valueOf(homeworkId), userId, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadImagesResult.DataEntity imageData) {
                dismissProgressDialog();
                addPhoto(imgPath, imageData);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        });
        imageUploader.prepareUpload();
    }

    private void addPhoto(String imgPath, UploadImagesResult.DataEntity imageData) {
        LocalImageBean imageBean = new LocalImageBean(Integer.parseInt(userId), homeworkId, imgPath, imageData);
        // Inserts just before the last entry, the placeholder, keeping it last. Example: 24 photos
        // plus placeholder is 25 entries; the insert makes 26, which is over the cap, so the
        // placeholder is removed, leaving 25 photos.
        mImageBeanList.add(mImageBeanList.size() - 1, imageBean);

        AnswerImgDao answerImgDao = new AnswerImgDao(mContext);
        // Saved locally so the photo is kept for later sessions until a successful submit deletes
        // it.
        answerImgDao.saveImage(imageBean);

        if (mImageBeanList.size() > MAX_CHOOSED_IMAGES_COUNT) {
            mImageBeanList.remove(mImageBeanList.size() - 1);
        }

        imgGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the entry from the local store first, then from the list.
     */
    public void removeImage(int position) {
        AnswerImgDao answerImgDao = new AnswerImgDao(mContext);
        LocalImageBean remoteImageBean = mImageBeanList.get(position);
        answerImgDao.deleteImage(remoteImageBean);

        mImageBeanList.remove(position);
        // Brings back the placeholder if a full list had dropped it. Example: 25 photos, one
        // removed, gives 24 photos and then the placeholder.
        if (!mImageBeanList.get(mImageBeanList.size() - 1).isAddBtn()) {
            LocalImageBean imageAddBean = new LocalImageBean();
            imageAddBean.setAddBtn(true);
            mImageBeanList.add(imageAddBean);
        }
        imgGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Closes any wait dialog still open so it does not outlive the fragment.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, the answer sheet is redrawn so each label matches the
        // current answers.
        if (isVisibleToUser && mAnswerSheetAdapter != null) {
            mAnswerSheetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Both tagged requests are canceled when the fragment stops, so their callbacks do not run
        // after it leaves the screen.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
        super.onStop();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public AnswerSheetFragment setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
        return this;
    }

    /**
     * onSwitchQues gets the 0-based index of the question tapped in the answer-sheet grid.
     */
    public interface OnOperateListener {
        void onSwitchQues(int quesIndex);

        void onSubmitAnswer(String strErrorMsg);
    }

}
