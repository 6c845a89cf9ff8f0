/*
 * Runs a homework answer-sheet screen. It fetches the homework detail for the student, class and
 * homework named in the intent, then flattens its questions into one list. It restores saved
 * choice answers and attached photos from local databases, and lets the student attach answer
 * photos before handing in. Photos come from camera capture and cropping, or from the album
 * picker, and both paths end in uploadImage. On a successful upload the photo is stored and shown
 * in a grid backed by imageList, which keeps a trailing add-button placeholder while there is
 * room. Each network request carries a tag so that onStop can cancel it, and dialogs report user
 * choices back through listener objects built with this activity.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetHomeWrokDetailRequest;
import com.callalio.hzhomework.students.bean.HomeworkSubmitResult;
import com.callalio.hzhomework.students.bean.LocalImageBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.bean.UploadImagesResult;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.db.LocalImageDao;
import com.callalio.hzhomework.students.dialog.AnswerImageDialog;
import com.callalio.hzhomework.students.dialog.ExitConfirmDialog;
import com.callalio.hzhomework.students.dialog.HandScoreTipDialog;
import com.callalio.hzhomework.students.dialog.ReviewVideoDialog;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.CommonUtils;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.ImageUploadRequest;
import com.callalio.hzhomework.students.tools.ImageUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.event.HomeworkSubmittedEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer-sheet activity; it handles its own clicks through onClick and starts several child
 * activities whose results come back by request code in onActivityResult.
 */
public class OnlineSubmitActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Request code for the system camera capture; its result leads on to cropping, not straight to
     * upload.
     */
    private final int TYPE_NORMAL = 0;
    /**
     * Request code for the crop screen, whose result carries the final image path under
     * "imagepath".
     */
    private final int TYPE_CAMERA = 1;
    /**
     * Request code for the album picker, whose result also carries "imagepath".
     */
    private final int TYPE_ALBUM = 2;
    /**
     * Cap on grid entries, with the add-button placeholder counted as one entry; addUploadedImage
     * and deleteImage both compare list sizes against it.
     */
    private final int MAX_IMAGE_COUNT = 9;
    private final int REQUEST_ALBUM_AFTER_GUIDE = 4;
    private final int REQUEST_HAND_GUIDE = 5;
    String studentId;
    Context context;
    /**
     * Flattened question list filled by parseQuestions: each child question is its own entry, and
     * a parent that has children gets no entry of its own.
     */
    List<QuesDetail> questions = new ArrayList<QuesDetail>();
    List<QuesDetail> pendingQuestions = new ArrayList<QuesDetail>();
    List<QuesDetail> doneQuestions = new ArrayList<QuesDetail>();
    /**
     * Grid data: saved or uploaded images plus, while fewer than nine entries exist, the
     * addButtonImage placeholder kept as the last entry.
     */
    List<LocalImageBean> imageList = new ArrayList<LocalImageBean>();
    ListView listView;
    SheetAdapter sheetAdapter;
    GridView gridView;
    ImageGridAdapter imageAdapter;
    LinearLayout loadingLayout;
    RelativeLayout containerLayout;
    Button handButton;
    RelativeLayout playVideoLayout;
    ProgressDialog progressDialog;
    /**
     * One shared placeholder instance; imageList.remove(addButtonImage) and the isAddBtn checks
     * rely on this entry standing for the add button.
     */
    LocalImageBean addButtonImage = new LocalImageBean();
    int ignored;
    int homeworkId;
    int classId;
    int videoId;
    /**
     * Set by allQuestionsAnswered just before it returns false, and read by onClick to build the
     * confirm-submit message.
     */
    private String warningMessage = "";
    /**
     * Path of the photo file being captured, set by createImageUri and read later by scanMediaFile
     * and openCropActivity after the camera returns.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the views must exist before listeners are set, and the intent
        // extras and student id must be loaded before fetchHomeworkDetail builds its query.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinesubmit);
        context = this;
        initViews();
        loadIntentExtras();
        fetchHomeworkDetail();
    }

    private void loadIntentExtras() {
        // Missing extras fall back to 0, and that value is still sent to the server.
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        // The student id is kept as a string; later calls to Integer.valueOf on it throw if it is
        // null or not numeric.
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    private void initViews() {
        findViewById(R.id.back_LL).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_TV)).setText(getString(R.string.answersheet_title));
        playVideoLayout = (RelativeLayout) findViewById(R.id.play_video_RL);
        playVideoLayout.setOnClickListener(this);
        handButton = (Button) findViewById(R.id.hand_BTN);
        handButton.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_homework_LL);
        containerLayout = (RelativeLayout) findViewById(R.id.container_RL);
    }

    private void fetchHomeworkDetail() {
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", studentId);
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("classid", String.valueOf(classId));
        // The query parameters go into the URL of a GET request; the tag lets onStop cancel the
        // request if the screen stops before the reply arrives.
        String url = builder.buildUrl(ApiUrls.GET_HOMEWORK_DETAIL, params, null);
        // The reply is handled by a HomeworkDetailListener that is given this activity.
        RequestSender.sendGetRequest(context, url, new HomeworkDetailListener(this), "get_homework_detail_request");
    }

    final void showReviewVideoDialog() {
        ReviewVideoDialog reviewVideoDialog = new ReviewVideoDialog();
        reviewVideoDialog.setListener(new ReviewVideoListener(this));
        reviewVideoDialog.setMessage(getString(R.string.show_review_video));
        reviewVideoDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void finishWithResult(HomeworkSubmitResult result) {
        // With a null result the screen still closes and the event is still posted; only the toast
        // is skipped.
        if (result != null) {
            ToastUtil.show(context, result.getMessage(), 1);
        }
        Intent intent = new Intent();
        // POSITION -1 goes back to the caller with RESULT_OK; the EventBus post also tells any
        // other registered subscribers that the homework was handed in.
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new HomeworkSubmittedEvent());
        finish();
    }

    private void playVideo(int videoId, int videoType) {
        Intent intent = new Intent(context, HomeworkVideoActivity.class);
        // IS_QUES 0 and IS_DO_HOMEWORK true mark the video as tied to the whole homework, with the
        // homework id passed as CLOSE_ID.
        intent.putExtra("IS_QUES", 0);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    final void showAnswerImageDialog() {
        AnswerImageDialog dialog = new AnswerImageDialog();
        dialog.show(getSupportFragmentManager().beginTransaction(), "QUES_ANSWER_IMG");
        // The listener is attached after show() is called, so it is in place before the user can
        // tap anything in the dialog.
        dialog.setListener(new AnswerImageListener(this));
    }

    /**
     * Fills this.questions in server order, appending to whatever is already there; a null list
     * leaves it unchanged.
     */
    private void parseQuestions(List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> questions) {
        if (questions == null)
            return;
        for (GetHomeWrokDetailRequest.DataEntity.QuestionEntity question : questions) {
            // A HasChildQues of 0 marks a stand-alone question; any other value is treated as a
            // parent whose children are added in its place.
            if (question.getHasChildQues() == 0) {
                QuesDetail quesDetail = new QuesDetail();
                quesDetail.setId(question.getQuesID());
                quesDetail.setQuesType(question.getQuesType());
                quesDetail.setQuesTypeId(question.getQuesTypeID());
                // Body, answer and option getters are called without null checks, so a question
                // missing any of them throws here; the bracketed markers are stripped from body
                // and answer text.
                quesDetail.setQuesBody(question.getQuesBody().replace("【题文】", ""));
                quesDetail.setQuesAnswer(question.getQuesAnswer().replace("【答案】", ""));
                quesDetail.setQuesParse(question.getQuesParse());
                // Each option A to G is copied only when present, with every "<br/>" removed, so a
                // missing option stays unset on QuesDetail.
                if (question.getOption().getA() != null)
                    quesDetail.setOptionA(question.getOption().getA().replace("<br/>", ""));
                if (question.getOption().getB() != null)
                    quesDetail.setOptionB(question.getOption().getB().replace("<br/>", ""));
                if (question.getOption().getC() != null)
                    quesDetail.setOptionC(question.getOption().getC().replace("<br/>", ""));
                if (question.getOption().getD() != null)
                    quesDetail.setOptionD(question.getOption().getD().replace("<br/>", ""));
                if (question.getOption().getE() != null)
                    quesDetail.setOptionE(question.getOption().getE().replace("<br/>", ""));
                if (question.getOption().getF() != null)
                    quesDetail.setOptionF(question.getOption().getF().replace("<br/>", ""));
                if (question.getOption().getG() != null)
                    quesDetail.setOptionG(question.getOption().getG().replace("<br/>", ""));
                // A null answer from the server becomes an empty string, so later code does not
                // see null for the server-side answer.
                quesDetail.setStudentAnswer(question.getUAnswer() == null ? "" : question.getUAnswer());
                quesDetail.setOrderNumber(question.getOrderNumber());
                quesDetail.setPoint((float) question.getPoint());
                quesDetail.setScore((float) question.getScore());
                quesDetail.setVideoPath(question.getVideoPath());
                quesDetail.setAudioPath(question.getAudioPath());
                // Only a value of exactly 1 marks a question as difficult.
                quesDetail.setIsDifficult(question.getIsDifficult() == 1);
                this.questions.add(quesDetail);
            } else {
                List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> childQues = question.getChildQues();
                // A parent with a null or empty child list adds nothing at all, not even itself.
                if (childQues == null || childQues.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < childQues.size(); i++) {
                    GetHomeWrokDetailRequest.DataEntity.QuestionEntity ques = childQues.get(i);
                    QuesDetail quesDetail = new QuesDetail();
                    quesDetail.setId(ques.getQuesID());
                    quesDetail.setQuesType(ques.getQuesType());
                    quesDetail.setQuesTypeId(ques.getQuesTypeID());
                    quesDetail.setQuesBody(ques.getQuesBody().replace("【题文】", ""));
                    quesDetail.setQuesAnswer(ques.getQuesAnswer().replace("【答案】", ""));
                    quesDetail.setQuesParse(ques.getQuesParse());
                    if (ques.getOption().getA() != null)
                        quesDetail.setOptionA(ques.getOption().getA().replace("<br/>", ""));
                    if (ques.getOption().getB() != null)
                        quesDetail.setOptionB(ques.getOption().getB().replace("<br/>", ""));
                    if (ques.getOption().getC() != null)
                        quesDetail.setOptionC(ques.getOption().getC().replace("<br/>", ""));
                    if (ques.getOption().getD() != null)
                        quesDetail.setOptionD(ques.getOption().getD().replace("<br/>", ""));
                    if (ques.getOption().getE() != null)
                        quesDetail.setOptionE(ques.getOption().getE().replace("<br/>", ""));
                    if (ques.getOption().getF() != null)
                        quesDetail.setOptionF(ques.getOption().getF().replace("<br/>", ""));
                    if (ques.getOption().getG() != null)
                        quesDetail.setOptionG(ques.getOption().getG().replace("<br/>", ""));
                    quesDetail.setStudentAnswer(ques.getUAnswer() == null ? "" : ques.getUAnswer());
                    quesDetail.setOrderNumber(ques.getOrderNumber());
                    quesDetail.setPoint((float) ques.getPoint());
                    quesDetail.setScore((float) ques.getScore());
                    quesDetail.setVideoPath(ques.getVideoPath());
                    quesDetail.setAudioPath(ques.getAudioPath());
                    quesDetail.setIsDifficult(ques.getIsDifficult() == 1);
                    // Children keep the parent's id and raw body, so they can be grouped under it;
                    // the body is not stripped of its marker here.
                    quesDetail.setParentId(question.getQuesID());
                    quesDetail.setParentQuesBody(question.getQuesBody());
                    // Numbering is 1-based within each parent: a parent with three children gives
                    // child numbers 1, 2 and 3.
                    quesDetail.setQuesNumber(i + 1);
                    this.questions.add(quesDetail);
                }
            }
        }
    }

    /**
     * Must run after parseQuestions, since it writes restored answers onto the parsed QuesDetail
     * objects; it then reloads the image grid data.
     */
    final void loadStudentAnswers() {
        StudentAnswerDao dao = new StudentAnswerDao(context);
        // Loads this student's locally saved answers for this homework.
        List<StudentAnswerBean> answerList = dao.queryAnswers(Integer.valueOf(studentId), homeworkId);
        for (QuesDetail ques : questions) {
            for (StudentAnswerBean answer : answerList) {
                // Only single- and multiple-choice questions get a restored answer; if several
                // saved rows share a question id, the last one in the list wins.
                if (ques.getId() == answer.getQuesId() && (ques.isSingleChoice() || ques.isMultipleChoice())) {
                    ques.setQuesDoneAnswer(answer.getStudentAnswer());
                }
            }
        }
        loadLocalImages();
    }

    private void loadLocalImages() {
        LocalImageDao dao = new LocalImageDao(context);
        // Replaces imageList with a new list from the database, so any placeholder or unsaved
        // entry in the old list is dropped.
        imageList = dao.queryImages(Integer.valueOf(studentId), homeworkId);
    }

    /**
     * The position indexes imageList directly, placeholder included; the database row is deleted
     * before the in-memory entry.
     */
    public void deleteImage(int position) {
        LocalImageDao dao = new LocalImageDao(context);
        LocalImageBean image = imageList.get(position);
        dao.delete(image);
        imageList.remove(position);
        // The placeholder returns only when a full grid drops to eight entries. Example: nine real
        // images, delete one, eight remain with a real image at index 7, so the placeholder is
        // appended to make nine. With eight images plus the placeholder, deleting an image leaves
        // the placeholder at index 7, so nothing is added.
        if (imageList.size() == MAX_IMAGE_COUNT - 1 && !imageList.get(MAX_IMAGE_COUNT - 2).isAddBtn())
            imageList.add(imageList.size(), addButtonImage);
        imageAdapter.notifyDataSetChanged();
    }

    public void openHandAnswerGuide() {
        Intent intent = new Intent(this, HandAnswerGuideActivity.class);
        // A RESULT_OK from the guide screen opens the camera in onActivityResult.
        startActivityForResult(intent, REQUEST_HAND_GUIDE);
    }

    public void openCamera() {
        // The limit check counts every entry, including the placeholder, so it passes while the
        // list holds nine entries or fewer.
        if (imageList.size() <= MAX_IMAGE_COUNT) {
            Uri imageUri = createImageUri();
            // A null URI means the capture folder did not exist and could not be created.
            if (imageUri == null) {
                ToastUtil.show(context, getString(R.string.read_sdcard_error), 1);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The camera writes the full-size photo to imageUri; the path is already held in
                // imagePath for the steps that follow.
                startActivityForResult(intent, TYPE_NORMAL);
            }
        } else
            ToastUtil.show(context, getString(R.string.max_count_is_nine), 0);
    }

    public void openAlbum() {
        if (imageList.size() <= MAX_IMAGE_COUNT) {// 提前做判断
            StringBuilder images = new StringBuilder();
            // Ids of the images already chosen, with the placeholder skipped, are passed so the
            // album can mark them; each id is wrapped in underscores, so ids 12 and 15 give
            // "_12__15_".
            for (LocalImageBean image : imageList) {
                if (!image.isAddBtn())
                    images.append("_").append(image.getId()).append("_");
            }
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("CHOOSED_IMAGES", images.toString());
            startActivityForResult(intent, TYPE_ALBUM);
        } else {
            ToastUtil.show(context, getString(R.string.max_count_is_nine), 0);
        }
    }

    @Nullable
    private Uri createImageUri() {
        Uri imageUri = null;
        String filePathDir = AppConstants.CAMERA_IMAGE_DIR;
        File fileDir = new File(filePathDir);
        if (!fileDir.exists()) {
            if (fileDir.mkdirs()) {
                imagePath = filePathDir + generateImageFileName();
                File fileTime = new File(imagePath);
                imageUri = Uri.fromFile(fileTime);
            }
        } else {
            imagePath = filePathDir + generateImageFileName();
            File fileTime = new File(imagePath);
            imageUri = Uri.fromFile(fileTime);
        }
        return imageUri;
    }

    private String generateImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted literal gives names of the form IMG_ followed by the date and the time to the
        // second; two captures in the same second get the same file name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * The params map is given both to the URL builder and as the POST body.
     */
    private void submitHomework(Map params, String questionsArray) {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.net_notconnect), 0);
            // The progress dialog is closed here because no response will come back to close it.
            dismissProgressDialog();
        } else {
            String url = new RequestBuilder().buildUrl(ApiUrls.SUBMIT_HOMEWORK, null, params);
            // The tag lets onStop cancel the submission if the screen stops first.
            RequestSender.sendPostRequest(context, url, params, new SubmitListener(this), "post_homeworksubmit_request");
        }
    }

    final void saveAnswersInBackground() {
        // Saving runs on a separate thread given this activity, off the UI thread.
        SaveAnswersThread thread = new SaveAnswersThread(this);
        thread.start();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so the confirm dialogs are not
        // stacked.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_LL:
                confirmExit();
                break;
            case R.id.play_video_RL:
                // Video type 1 is always passed together with the homework-level videoId.
                playVideo(videoId, 1);
                break;
            case R.id.hand_BTN:
                // Nothing happens until questions exist, for example while the detail is still
                // loading or if it parsed to an empty list.
                if (questions != null && !questions.isEmpty()) {
                    String message = "";
                    // allQuestionsAnswered has to run first, since it sets warningMessage when it
                    // returns false.
                    if (allQuestionsAnswered()) {
                        message = getString(R.string.upload_info_message);
                    } else {
                        message = warningMessage;
                    }
                    showConfirmSubmitDialog(message);
                }
                break;
            default:
                break;
        }
    }

    private boolean allQuestionsAnswered() {
        // All choice questions are checked before any subjective one, so when both kinds are
        // unfinished the choice-question warning is the one shown.
        for (QuesDetail question : questions) {
            if (CommonUtils.isChoiceType(question.getQuesTypeId())
                    && (question.getQuesDoneAnswer() == null || question.getQuesDoneAnswer().equals(""))) {
                warningMessage = "有选择题未完成，确定要交作业？";
                return false;
            }
        }
        for (QuesDetail question : questions) {
            if (CommonUtils.isChoiceType(question.getQuesTypeId()))
                continue;
            // A subjective question counts as done with a text answer or any uploaded image. The
            // placeholder entry does not count as an image. A null answer counts as
            // unfinished even when images exist.
            if (question.getQuesDoneAnswer() == null || (question.getQuesDoneAnswer().equals("")
                    && !hasRealImage())) {
                warningMessage = "有主观题未完成，确定要交作业？";
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any entry is not the add-button placeholder, so an empty grid or one
     * holding only the placeholder returns false.
     */
    private boolean hasRealImage() {
        for (LocalImageBean image : imageList) {
            if (!image.isAddBtn())
                return true;
        }
        return false;
    }

    private void showConfirmSubmitDialog(String message) {
        // The hand-in confirmation dialog; the user's choice is handled by ConfirmSubmitListener.
        HandScoreTipDialog dialog = new HandScoreTipDialog();
        dialog.setMessage(message);
        dialog.setListener(new ConfirmSubmitListener(this));
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void confirmExit() {
        ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog();
        exitConfirmDialog.setMessage(getString(R.string.sure_to_exit));
        // Both the back arrow and the hardware back key come here, so leaving always asks first.
        exitConfirmDialog.setListener(new ExitListener(this));
        exitConfirmDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Copies the chosen photo into the upload folder under its own file name, processes the copy
     * in place and returns a one-element list, so the original photo is left untouched.
     */
    private List<File> prepareImageFile(String pathName) {
        List<File> files = new ArrayList<File>();
        File dir = new File(AppConstants.UPLOAD_IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the part after the last slash is kept, so two sources with the same file name share
        // one copy, and the later copy overwrites the earlier.
        String scaledPath = AppConstants.UPLOAD_IMAGE_DIR + pathName.substring(pathName.lastIndexOf("/") + 1);
        File scaledFile = new File(scaledPath);
        if (!scaledFile.exists()) {
            try {
                scaledFile.createNewFile();
            } catch (IOException e) {
                // A failure to create the file is only printed; the copy and processing are still
                // attempted.
                e.printStackTrace();
            }
        }
        FileUtils.copyFile(pathName, scaledPath);
        ImageUtils.processImage(scaledPath, this);
        files.add(new File(scaledPath));
        return files;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera flow: the capture returns under TYPE_NORMAL and leads to scanning and cropping,
        // then the crop result under TYPE_CAMERA leads to upload. The album result goes straight
        // to upload, and results other than RESULT_OK are ignored.
        switch (requestCode) {
            case TYPE_NORMAL:
                if (resultCode == RESULT_OK) {
                    // 创建File广播通知图库刷新
                    scanMediaFile();
                    // Cropping reads imagePath, the file the camera has just written.
                    openCropActivity();
                }
                break;
            case TYPE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // For an OK result, data must carry the "imagepath" extra, since
                    // getStringExtra is called on it directly.
                    String path = data.getStringExtra("imagepath");
                    uploadImage(path);
                }
                break;
            case TYPE_ALBUM:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("imagepath");
                    uploadImage(path);
                }
                break;
            case REQUEST_ALBUM_AFTER_GUIDE:
                if (resultCode == RESULT_OK) {
                    openAlbum();
                }
                break;
            case REQUEST_HAND_GUIDE:
                if (resultCode == RESULT_OK) {
                    // The camera opens only after the hand-answer guide returns RESULT_OK.
                    openCamera();
                }
                break;
            default:
                break;
        }
    }

    private void openCropActivity() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen gets the path of the full-size capture and returns its output through
        // the TYPE_CAMERA result.
        intent.putExtra("IMAGE_PATH", imagePath);
        startActivityForResult(intent, TYPE_CAMERA);
    }

    private void scanMediaFile() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Builds a file URI from imagePath so the media scanner indexes the new photo.
        Uri uri = Uri.fromFile(new File(imagePath));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * The placeholder is taken out first so the new image is appended after the existing ones. It
     * is put back only while entries number fewer than nine: seven images plus the placeholder
     * become eight images plus the placeholder, while eight images plus the placeholder become
     * nine images and no placeholder.
     */
    private void addUploadedImage(String imagePath, UploadImagesResult.DataEntity remoteImage) {
        LocalImageBean localImage = new LocalImageBean(Integer.valueOf(studentId), homeworkId, imagePath, remoteImage);
        imageList.remove(addButtonImage);
        imageList.add(localImage);
        LocalImageDao localImageDao = new LocalImageDao(context);
        // The image is stored locally, so loadLocalImages brings it back when the screen is opened
        // again.
        localImageDao.insert(localImage);
        if (imageList.size() < MAX_IMAGE_COUNT)
            imageList.add(addButtonImage);
        // The grid adapter is created on the first upload if it does not exist yet; after that the
        // existing adapter is told to refresh.
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(this);
            gridView.setAdapter(imageAdapter);
        } else
            imageAdapter.notifyDataSetChanged();
    }

    private void uploadImage(String imagePath) {
        // When offline, the method returns before any file is copied or any progress dialog is
        // shown.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.net_notconnect), 0);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        List<File> files = prepareImageFile(imagePath);
        // A processed file that is too large is reported and not sent; the copy in the upload
        // folder stays.
        if (files != null && files.size() > 0 && ImageUtils.isTooLarge(files.get(0))) {
            ToastUtil.show(context, getString(R.string.img_is_large));
        } else {
            showUploadingImageDialog();
            String urlString = ApiUrls.UPLOAD_IMAGES;
            ImageUploadRequest request = new ImageUploadRequest(urlString, files, params,
                    new UploadSuccessListener(this, imagePath), new UploadErrorListener(this));
            // Each attempt times out after 30 seconds, with one retry and a backoff multiplier of
            // 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // The request is queued under a tag that onStop cancels, and the result goes to the
            // success or error listener given this activity.
            XyApplication.getInstance().addToRequestQueue(request, "upload_picture_request");
        }
    }

    /**
     * Builds one saved-answer row keyed by student, homework and question id, holding the given
     * answer text.
     */
    private void saveAnswer(QuesDetail question, String answer) {
        StudentAnswerDao answerDao = new StudentAnswerDao(context);
        StudentAnswerBean answerBean = new StudentAnswerBean();
        answerBean.setStudentId(Integer.valueOf(studentId));
        answerBean.setHomeworkId(homeworkId);
        answerBean.setQuesId(question.getId());
        answerBean.setStudentAnswer(answer);
        answerDao.save(answerBean);
    }

    final void showSubmittingDialog() {
        // Any dialog already on screen is closed first, so the field refers to only one visible
        // dialog.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.is_uploading_answer));
        // The dialog is not cancelable, so the user cannot dismiss it while the answers are
        // submitting.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showUploadingImageDialog() {
        // Unlike showSubmittingDialog, this one does not close an earlier dialog first and
        // replaces the field directly.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.uploading_image));
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel this dialog, but a touch outside cannot; a cancel is handled by
        // UploadCancelListener.
        progressDialog.setOnCancelListener(new UploadCancelListener(this));
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        // The field is cleared only when the dialog was showing; a dialog that is not showing
        // stays referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is caught; key repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is also given to this activity's onTouchEvent before normal dispatch to the
        // views, and the default dispatch result is returned.
        onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels any pending image upload, submission and detail fetch by
        // their tags.
        XyApplication.getInstance().cancelPendingRequests("upload_picture_request");
        XyApplication.getInstance().cancelPendingRequests("post_homeworksubmit_request");
        XyApplication.getInstance().cancelPendingRequests("get_homework_detail_request");
    }
}
