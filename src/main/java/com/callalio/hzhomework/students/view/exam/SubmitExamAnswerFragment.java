/*
 * A fragment that shows an answer sheet and a grid of uploaded answer photos for one homework or
 * exam. The answer sheet has one cell per question, marked answered or not. Photos come either
 * from the camera, through a permission check, an output URI, the camera and a crop step, or from
 * the album, through a permission check and the album picker. Each photo is then uploaded, and on
 * success it is appended to mImageBeanList and saved through AnswerImgDao. mImageBeanList is
 * shared with LocalImageAdapter and normally ends with an "add" placeholder item. The finish
 * button checks the answers and posts a TitleHolder event with either a submit prompt or the first
 * error found.
 */
package com.callalio.hzhomework.students.view.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.LocalImageAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
import com.callalio.hzhomework.students.event.TitleHolder;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.AlbumActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class SubmitExamAnswerFragment extends BaseFragment
        implements View.OnClickListener {
    
    /**
     * Argument keys written by newInstance and read back by getBasicData.
     */
    private static final String HOMEWORK_ID = "HOMEWORK_ID";
    private static final String QUES_LIST = "QUES_LIST";
    private static final String LOCAL_IMAGE_BEAN_LIST = "LOCAL_IMAGE_BEAN_LIST";

    /**
     * Request codes that route results in onActivityResult: camera, then crop; album, then upload.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 0;
    private final int CROP_IMAGE_REQUEST_CODE = 1;
    private final int CHOOSE_IMGS_REQUEST_CODE = 2;
    /**
     * Cap on the list size, which includes the add placeholder. The list can hold 24 photos plus
     * the placeholder, or 25 photos once addPhoto trims the placeholder away.
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;
    /**
     * Permission request codes that onRequestPermissionsResult uses to resume either the camera
     * flow or the album flow.
     */
    private final int CAMERA_REQUEST_CODE = 101;
    private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;

    private Context mContext;
    private OnOperateListener onOperateListener;
    private GridViewAdapter answersheetGridViewAdapter;
    private LocalImageAdapter imgGridViewAdapter;
    /**
     * Camera output URI string from TakeImageUri. It is reused by scanImgFile and passed to the
     * crop screen.
     */
    private String mPhotoPath;
    /**
     * Set by checkValues when it finds an unanswered question, then shown as the finish-button
     * message.
     */
    private String mErrorMsg = "";
    /**
     * Read from SharedPrefs. addPhoto parses it with Integer.valueOf, so a non-numeric or null
     * value throws there.
     */
    private String userId;
    private int homeworkId;
    private List<QuesDetail> mQuesList;
    private List<LocalImageBean> mImageBeanList;
    
    /**
     * Inserts the new photo just before the last item, which is expected to be the add
     * placeholder, and stores it in the database before trimming. Example: 24 photos plus the
     * placeholder give 25 items; the insert makes 26, which is more than 25, so the trailing
     * placeholder is removed and 25 photos remain.
     */
    private void addPhoto(String path, UploadImagesResult.DataEntity dataEntity) {
        LocalImageBean imgBean = new LocalImageBean(Integer.valueOf(userId), homeworkId, path, dataEntity);
        //先保存
        mImageBeanList.add(mImageBeanList.size() - 1, imgBean);
        new AnswerImgDao(mContext).saveImage(imgBean);
        if(mImageBeanList.size() > MAX_CHOOSED_IMAGES_COUNT) {
            mImageBeanList.remove(mImageBeanList.size() - 1);
        }
        imgGridViewAdapter.notifyDataSetChanged();
    }
    
    /**
     * Stops at the first unanswered question. A choice question needs a non-empty answer. Any
     * other question passes if it has a text answer or if at least one photo exists; size greater
     * than 1 is used because the add placeholder counts as one item. The error text therefore
     * depends on the type of the first question that fails.
     */
    private boolean checkValues() {
        boolean isFinish = true;
        for (QuesDetail quesDetail : mQuesList) {
            String quesDoneAnswer = quesDetail.getQuesDoneAnswer();
            if (AnswerUtils.isChoiceQues(quesDetail.getQuesTypeId())) {
                if (quesDoneAnswer == null || "".equals(quesDoneAnswer)) {
                    isFinish = false;
                    mErrorMsg = getString(R.string.exam_error_content);
                    break;
                }
            } else {
                if ((quesDoneAnswer == null || "".equals(quesDoneAnswer)) &&
                        mImageBeanList.size() <= 1) {
                    isFinish = false;
                    mErrorMsg = getString(R.string.error_subject_content);
                    break;
                }
            }
        }
        return isFinish;
    }
    
    private void findViewsAndSetListener(View view) {
        Button btnFinish = view.findViewById(R.id.btn_finish);
        MyGridView gvAnswerSheet = view.findViewById(R.id.gv_answersheet);
        answersheetGridViewAdapter = new GridViewAdapter(mQuesList);
        gvAnswerSheet.setAdapter(answersheetGridViewAdapter);

        RecyclerView rvImgGridView = view.findViewById(R.id.rv_image);
        rvImgGridView.setVisibility(View.VISIBLE);
        rvImgGridView.setNestedScrollingEnabled(false);
        // Adds the add placeholder when the list is empty, or when it is under the cap and does
        // not already end with one. Example: 3 photos from the arguments become 4 items. A list
        // with 25 photos gets no placeholder.
        if(mImageBeanList.isEmpty() || (mImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT &&
                !mImageBeanList.get(mImageBeanList.size() - 1).isAddBtn())) {
            LocalImageBean addImgBean = new LocalImageBean();
            addImgBean.setAddBtn(true);
            mImageBeanList.add(addImgBean);
        }
        imgGridViewAdapter = new LocalImageAdapter(mContext, mImageBeanList);
        rvImgGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgGridViewAdapter.setListener(new LocalImageAdapter.OnRemoveImgListener() {
            @Override
            public void onRemoveImg(int position) {
                removeImage(position);
            }
        });
        imgGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the placeholder opens the source picker. Tapping a photo opens the
                // full-screen viewer at that position.
                if (mImageBeanList.get(position).isAddBtn()) {
                    showGetImgTypeDialog();
                } else {
                    // Counts the real photos and takes the first count paths. This relies on the
                    // placeholder being the last item, so that those paths are exactly the photos.
                    int count = 0;
                    for (LocalImageBean imageBean : mImageBeanList) {
                        if (!imageBean.isAddBtn()) {
                            count++;
                        }
                    }
                    String[] urls = new String[count];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = mImageBeanList.get(i).getPath();
                    }
                    Intent intent = new Intent(mContext, ImagePaperActivity.class);
                    intent.putExtra("IMAGE_URLS", urls);
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        });


        rvImgGridView.setAdapter(imgGridViewAdapter);
        
        btnFinish.setOnClickListener(this);
    }
    
    //读取用户ID和传入的参数
    private void getBasicData() {
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        // Defaults to 0 when no homework id was passed in.
        homeworkId = getArguments().getInt(HOMEWORK_ID, 0);
        mQuesList = (List<QuesDetail>) getArguments().getSerializable(QUES_LIST);
        // This list is modified in place by the add and remove methods and by the adapter built on
        // it.
        mImageBeanList = (List<LocalImageBean>) getArguments().getSerializable(LOCAL_IMAGE_BEAN_LIST);
    }
    
    /**
     * Use this instead of the constructor so that getBasicData finds its arguments. Both lists
     * must be Serializable implementations, or the casts throw ClassCastException.
     */
    public static SubmitExamAnswerFragment newInstance(int homeworkId, List<QuesDetail> quesDetailList,
                                                       List<LocalImageBean> imageBeanList) {
        Bundle args = new Bundle();
        args.putInt(HOMEWORK_ID, homeworkId);
        args.putSerializable(QUES_LIST, (Serializable) quesDetailList);
        args.putSerializable(LOCAL_IMAGE_BEAN_LIST, (Serializable) imageBeanList);
        SubmitExamAnswerFragment fragment = new SubmitExamAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Broadcasts a media scan for the captured file, so the new photo becomes visible to media
     * queries such as the album picker.
     */
    private void scanImgFile() {
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(mPhotoPath))));
    }

    /**
     * Lets the user pick album or camera. Both paths go through a permission check before
     * starting.
     */
    private void showGetImgTypeDialog() {
        PhotoPickDialog.newInstance().setListener(new PhotoPickDialog.OnPhotoPickListener() {
            @Override
            public void onChooseImgs() {
                skipToAlbumActivity();
            }

            @Override
            public void onTakePhoto() {
                skipToCameraPage();
            }
        }).show(getParentFragmentManager().beginTransaction(), null);
    }
    
    private void showProgressDialog() {
        // Shown by the upload's onStart callback. It cannot be cancelled normally, but pressing
        // back cancels requests tagged "upload_picture_request" and closes it.
        showWaitDialog(getString(R.string.upload_images)).setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }
    
    private void showUploadAnswerDialog(String messageContent) {
        if (onOperateListener != null) {
            onOperateListener.onSubmitAnswer(messageContent);
        }
    }
    
    //跳转相册界面
    private void skipToAlbumActivity() {
        // When the permissions are already granted, the album opens at once. Otherwise the flow
        // resumes in onRequestPermissionsResult under EXTERNAL_STORAGE_REQUEST_CODE.
        if (PermissionUtils.checkPermissions(this, new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, EXTERNAL_STORAGE_REQUEST_CODE)) {
            chooseImgs();
        }
    }
    
    //跳转摄像头界面
    private void skipToCameraPage() {
        if (PermissionUtils.checkPermissions(this, new String[]{
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, CAMERA_REQUEST_CODE)) {
            takePhoto();
        }
    }
    
    /**
     * The crop screen's OK result carries the final file under "imagepath", which onActivityResult
     * then uploads.
     */
    private void skipToCropActivity() {
        Intent intent = new Intent(mContext, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", mPhotoPath);
        intent.putExtra("REMOVE_IMAGE", true);
        intent.putExtra("FROM_WHERE", 1);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }
    
    //摄像头
    private void startCamera(String uriStr) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("IMG_URI", uriStr);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }
    
    /**
     * Only onSuccess adds the photo to the list and the database. A failure just closes the
     * progress dialog and leaves the list unchanged.
     */
    private void uploadImages(final String imagePath) {
        new ImageUploader(mContext, imagePath, String.valueOf(homeworkId), userId,
                new ImageUploader.ImageUploadCallback() {
                    @Override
                    public void onFailure() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(UploadImagesResult.DataEntity data) {
                        dismissWaitDialog();
                        addPhoto(imagePath, data);
                    }
                }).prepareUpload();
    }
    
    //相册界面
    public void chooseImgs() {
        // Each id is wrapped in underscores, so ids 3 and 7 become "_3__7_". The placeholder's id
        // is included as well. The string goes to the album picker as the already chosen set.
        if (mImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            StringBuilder sb = new StringBuilder();
            for (LocalImageBean imgBean : mImageBeanList) {
                sb.append("_");
                sb.append(imgBean.getId());
                sb.append("_");
            }
            Intent intent = new Intent(mContext, AlbumActivity.class);
            intent.putExtra("CHOOSED_IMAGES", sb.toString());
            intent.putExtra("FROM_WHERE", 1);
            startActivityForResult(intent, CHOOSE_IMGS_REQUEST_CODE);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.choose_images_limit_warning), Toast.LENGTH_SHORT);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result in any branch is ignored, so a cancelled camera, crop or album screen
        // changes nothing. A camera photo is scanned and cropped before upload, while crop and
        // album results are uploaded directly.
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    scanImgFile();
                    skipToCropActivity();
                }
                break;
            }
            case CROP_IMAGE_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    uploadImages(data.getStringExtra("imagepath"));
                }
                break;
            }
            case CHOOSE_IMGS_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    uploadImages(data.getStringExtra("imagepath"));
                }
            }
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    
    @Override
    public void onClick(View view) {
        // Drops rapid repeated taps, so a double tap cannot post two events.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_finish:
                //提交检测
                String messageContent;
                // The message is the submit prompt when all questions pass, and otherwise the
                // error that checkValues stored.
                if (checkValues()) {
                    messageContent = getString(R.string.submit_anwser);
                } else {
                    messageContent = mErrorMsg;
                }
                EventBus.getDefault().post(new TitleHolder(messageContent));
                break;
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because building the views needs both
        // lists.
        getBasicData();
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // No view is created when there is no parent container.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_submit_exam_anser, container, false);
        
        findViewsAndSetListener(view);
        
        return view;
    }
    
    @Override
    public void onDestroy() {
        // Closes any open upload progress dialog so it does not outlive the fragment.
        dismissWaitDialog();
        super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // If any permission is denied, the flow stops with a denial message. When all are granted,
        // the flow that requested them is resumed by its request code.
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE: {
                    takePhoto();
                    break;
                }
                case EXTERNAL_STORAGE_REQUEST_CODE: {
                    chooseImgs();
                    break;
                }
            }
        } else {
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }
    
    @Override
    public void onStop() {
        // Cancels uploads still in flight when the fragment stops, so leaving the screen
        // mid-upload drops them.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        super.onStop();
    }
    
    /**
     * Deletes the database record before removing the item from the list. It then restores the
     * trailing placeholder if it is missing. Example: 25 photos with no placeholder, minus one,
     * become 24 photos plus the placeholder.
     */
    public void removeImage(int position) {
        new AnswerImgDao(mContext).deleteImage(mImageBeanList.get(position));
        mImageBeanList.remove(position);
        //添加最后一个添加按钮
        if (!mImageBeanList.get(mImageBeanList.size() - 1).isAddBtn()) {
            LocalImageBean addImgBean = new LocalImageBean();
            addImgBean.setAddBtn(true);
            mImageBeanList.add(addImgBean);
        }
        imgGridViewAdapter.notifyDataSetChanged();
    }
    
    public SubmitExamAnswerFragment setOnOperateListener(OnOperateListener listener) {
        onOperateListener = listener;
        return this;
    }
    
    /**
     * Refreshes the answered and unanswered marks each time the page becomes visible. The adapter
     * is null until the view has been created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (answersheetGridViewAdapter != null) {
                answersheetGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    //拍照
    public void takePhoto() {
        // The output URI is requested first and arrives in a callback. Only then is it stored in
        // mPhotoPath and the camera started, so onActivityResult can use that path.
        if (mImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
            new TakeImageUri(mContext).setListener(new TakeImageUri.ImageUriCallback() {
                @Override
                public void onGetImgUri(String uriStr) {
                    mPhotoPath = uriStr;
                    startCamera(uriStr);
                }
            }).requestImageUri();
        } else {
            ToastUtil.showToast(mContext, getString(R.string.choose_images_limit_warning));
        }
    }

    /**
     * Binds one cell per question, showing its 1-based number and a status label. Choice questions
     * show white text on a color background; other questions show black text on a drawable
     * background.
     */
    public class GridViewAdapter extends BaseAdapter {

        private List<QuesDetail> quesDetailList;

        public GridViewAdapter(List<QuesDetail> quesDetailList) {
            this.quesDetailList = quesDetailList;
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so getItem gives no question; cells read from quesDetailList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return quesDetailList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder = null;
            // Reuses recycled cells through the ViewHolder stored in the view's tag, and inflates
            // a new cell only when nothing is recycled.
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.item_gv_answersheet, null);
                holder = new ViewHolder();
                holder.rlRecordDetailsItem = view.findViewById(R.id.rl_item_record_details);
                holder.tvQuesNumber = view.findViewById(R.id.tv_ques_number);
                holder.ivRightOrNot = view.findViewById(R.id.iv_right_or_not);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            QuesDetail tempQuesDetail = quesDetailList.get(position);
            holder.tvQuesNumber.setText(String.valueOf(position + 1));
            if (AnswerUtils.isChoiceQues(tempQuesDetail.getQuesTypeId())) {
                if (tempQuesDetail.getQuesDoneAnswer() == null ||
                        tempQuesDetail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("未选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources().
                            getColor(R.color.choice_question_not_do));
                } else {
                    holder.ivRightOrNot.setText("已选");
                    holder.ivRightOrNot.setTextColor(Color.WHITE);
                    holder.ivRightOrNot.setBackgroundColor(getResources().
                            getColor(R.color.choice_question_have_done));
                }
            } else {
                if (tempQuesDetail.getQuesDoneAnswer() == null ||
                        tempQuesDetail.getQuesDoneAnswer().equals("")) {
                    holder.ivRightOrNot.setText("主观题未输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.blue_little_r_little_selector);
                } else {
                    holder.ivRightOrNot.setText("主观题已输入");
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.draw_checkbox_selected);
                }
            }
            // The click listener is reset on every bind, so a reused cell always reports its
            // current position to onSwitchQues.
            holder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOperateListener != null) {
                        onOperateListener.onSwitchQues(position);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            RelativeLayout rlRecordDetailsItem;
            TextView tvQuesNumber;
            Button ivRightOrNot;
        }
    }

    /**
     * onSwitchQues is called from answer-sheet cell taps. onSubmitAnswer receives the message
     * passed to showUploadAnswerDialog.
     */
    public interface OnOperateListener {

        public void onSwitchQues(int position);

        public void onSubmitAnswer(String errMessage);
    }
}
