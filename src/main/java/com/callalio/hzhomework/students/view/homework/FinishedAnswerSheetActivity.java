/*
 * Shows a student's finished homework. It reads the homework, class and student identifiers from
 * the launching Intent, builds the views, then requests the completed-homework detail with a
 * signed URL. From the response it fills in the grader, score and teacher remark, the answer
 * images, a per-question answer-sheet grid and optional preview and review material buttons.
 * Clicks on those buttons open a video player, which also sends a play-count update, or a document
 * viewer, while a grid cell opens one of two question-parsing screens chosen by a server flag.
 * Fields set in the response callback are read later by the click handlers, so they hold their
 * defaults until the response arrives.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImageListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetCompletedHomeworkDetailResult;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.StarRatingDialog;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves the back, preview, review and star views and dispatches on the view id.
 */
public class FinishedAnswerSheetActivity extends BaseFragActivity implements
		View.OnClickListener {

	private static final String TAG = FinishedAnswerSheetActivity.class
			.getSimpleName();
	private String homeworkname;
	/**
	 * Defaults to 0 when the extra is missing. It is sent in the detail request and passed to
	 * every screen opened from here.
	 */
	private int homeworkid;
    private int classId;
	/**
	 * A value of 1 hides the record details and shows a "view answer" label for non-choice
	 * questions. A value of 2 shows the record details, and any other value leaves the layout
	 * defaults.
	 */
	private int fromWhich;
	private String studentId;
    private ImageView ivPreviewDoc;
    /**
     * Stays 0 until a response arrives, and onClick ignores type 0, so an early tap on the preview
     * button opens nothing.
     */
    private int previewType;
    private TextView teachermsgcontentTV;
	private ImageView studentstarIV;
    private String bodyDocURL;
    private String parseDocURL;
	private TextView studentscoreTV;
    private TextView nostudenthomeworkinfoTV;
	private ImageView ivReviewDoc;
    private int reviewType;
	private MyGridView answersheetGV;
    private TextView homeworknameTv;
    private LinearLayout llLoadingHomework;
    private TextView correctauthorTV;
    private GridViewAdapter answersheetGridViewAdapter;
	/**
	 * A value of 2 routes grid taps to SelfQuesBodyParseActivity with the document URLs, and any
	 * other value routes them to QuesParseAndLookFragAty.
	 */
	private int pFlag;
    /**
     * The four star counts from the response are handed to StarRatingDialog in the order A, B, C,
     * D.
     */
    private int startA;
    private int startB;
    private int startC;
    private int startD;
    private String previewValue;
    private String reviewValue;
    private List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> quesList;
    /**
     * The list is handed to mAnswerImgAdapter when the adapter is built; the response callback
     * appends to it and then notifies the adapter.
     */
    private List<String> answerImgList = new ArrayList<>();
    private ImageListAdapter mAnswerImgAdapter;
    /**
     * Forwarded only to QuesParseAndLookFragAty.
     */
    private boolean isfromgradeorclass = false;

    private Context mContext;

	/**
	 * Must run after getBasicData, because it sets the title text from homeworkname, which may
	 * still be null here and is then filled in from the response.
	 */
	private void findViewsAndSetListener() {
		LinearLayout backLl = findViewById(R.id.finish_layout);
		backLl.setOnClickListener(this);

        TextView centerTV = findViewById(R.id.center_tv);
		centerTV.setText(getString(R.string.app_homework_detail));

        ivPreviewDoc = findViewById(R.id.iv_preview_doc);
        ivPreviewDoc.setOnClickListener(this);
		ivReviewDoc = findViewById(R.id.iv_review_doc);
        ivReviewDoc.setOnClickListener(this);
        homeworknameTv = findViewById(R.id.homework_name);
        correctauthorTV = findViewById(R.id.correctauthor_tv);
		studentscoreTV = findViewById(R.id.studentscore_tv);
		studentstarIV = findViewById(R.id.studentstar_iv);
		teachermsgcontentTV = findViewById(R.id.teachermsgcontent_tv);
        LinearLayout recordDetailsLL = findViewById(R.id.recorddetails_ll);
        llLoadingHomework = findViewById(R.id.ll_loading_homework);
        nostudenthomeworkinfoTV = findViewById(R.id.nostudenthomeworkinfo_tv);
		answersheetGV = findViewById(R.id.answersheet_gv);
        RecyclerView rvAnswerImg = findViewById(R.id.rv_img);
        rvAnswerImg.setNestedScrollingEnabled(false);
        mAnswerImgAdapter = new ImageListAdapter(mContext,answerImgList);
        // Answer images are laid out three per row.
        rvAnswerImg.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvAnswerImg.setAdapter(mAnswerImgAdapter);

		// Read here rather than in getBasicData, under the lowercase key "from_which". A missing
		// extra gives 0, which matches neither case below.
		fromWhich = getIntent().getIntExtra("from_which", 0);
        homeworknameTv.setText(homeworkname);
		switch (fromWhich) {
            case 1:
                recordDetailsLL.setVisibility(View.GONE);
                break;
		case 2:
            recordDetailsLL.setVisibility(View.VISIBLE);
            break;
		}
	}

	/**
	 * A missing int extra becomes 0 and a missing string becomes null. A null studentId is still
	 * put into the request parameters.
	 */
	private void getBasicData() {
        Intent it = getIntent();
        homeworkname = it.getStringExtra("HOMEWORK_NAME");
        homeworkid = it.getIntExtra("HOMEWORK_ID", 0);
        classId = it.getIntExtra("CLASS_ID", 0);
        isfromgradeorclass = it.getBooleanExtra("isfromgradeorclass", false);
        studentId = it.getStringExtra("STUDENT_ID");
    }

	/**
	 * Without a network the method only shows a toast: no loading indicator appears and no request
	 * is sent.
	 */
	private void loadData(){
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
            return;
        }
        // The loading view is shown and the empty message hidden before the request; both
        // callbacks hide the loading view again.
        llLoadingHomework.setVisibility(View.VISIBLE);
        nostudenthomeworkinfoTV.setVisibility(View.GONE);
		volleyHandle();
	}

    private void skipToDocView(String data,String flag){
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", data);
        intent.putExtra("DOC_TYPE", flag);
        startActivity(intent);
    }

    /**
     * The document value is taken as a numeric video id. For example, "123" gives 123, while
     * non-numeric text such as "abc" is caught and leaves the id at 0, which is still used for the
     * video screen and the play-count update.
     */
    private void skipToVideoPlayer(String url,int videoType){
        int videoId = 0;
        try {
            videoId = Integer.valueOf(url);
        } catch (Exception e){
        }
        Intent it = new Intent(mContext, HomeworkVideoActivity.class);
        // Passes the homework id under CLOSE_ID and marks the screen as question viewing with
        // IS_QUES 1 and not homework answering.
        it.putExtra("IS_QUES", 1);
        it.putExtra("CLOSE_ID", homeworkid);
        it.putExtra("VIDEO_ID", videoId);
        it.putExtra("VIDEO_TYPE", videoType);
        it.putExtra("IS_DO_HOMEWORK",false);
        startActivity(it);
        updatePlayTimes(videoId);
    }

    /**
     * Sends the play-count update and ignores it: both callbacks are empty. The request tag
     * matches the one cancelled in onStop.
     */
    private void updatePlayTimes(int videoId) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
            return;
        }
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> urlParammap = new HashMap<>();
        urlParammap.put("videoid", String.valueOf(videoId));
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl,urlParammap,null);
        HttpClient.get(mContext,url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {

            }
        },"UPDATE_PLAY_TIMES_REQUEST");
    }

	/**
	 * Builds a signed GET request from the student and homework ids, then parses the JSON result
	 * into GetCompletedHomeworkDetailResult.
	 */
	private void volleyHandle() {
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> urlParammap = new HashMap<>();
        urlParammap.put("studentid", studentId);
        urlParammap.put("homeworkid", String.valueOf(homeworkid));
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.completedHomeworkUrl,urlParammap,null);
        HttpClient.get(mContext,url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                llLoadingHomework.setVisibility(View.GONE);
                GetCompletedHomeworkDetailResult completedHomeworkDetailResult =
                        JsonUtil.parseJsonObject(result, GetCompletedHomeworkDetailResult.class);
                // A result that fails to parse counts as no data and shows the empty message
                // instead.
                if(completedHomeworkDetailResult != null) {
                    GetCompletedHomeworkDetailResult.DataEntity data = completedHomeworkDetailResult.getData();
                    // The server's homework name is used only when the Intent did not supply one.
                    if(homeworkname == null){
                        homeworkname = data.getTRHomeWorkName();
                        homeworknameTv.setText(homeworkname);
                    }
                    bodyDocURL = data.getPathContent();
                    parseDocURL = data.getPathAnswer();
                    List<GetCompletedHomeworkDetailResult.DataEntity.PreviewBean> previewBeanList = data.getPreview();
                    // Only the first preview entry is used. Doc type 1 shows the video icon, 2 the
                    // PPT icon and 3 the document icon; any other type, such as 4, hides the
                    // button, but previewType is still stored, and onClick does nothing for it.
                    if(previewBeanList != null && !previewBeanList.isEmpty()){
                        ivPreviewDoc.setVisibility(View.VISIBLE);
                        GetCompletedHomeworkDetailResult.DataEntity.PreviewBean previewBeanData = previewBeanList.get(0);
                        previewType = previewBeanData.getDocType();
                        previewValue = previewBeanData.getDocValue();
                        switch (previewType){
                            case 1:
                                ivPreviewDoc.setImageResource(R.drawable.ic_preview_video);
                                break;
                            case 2:
                                ivPreviewDoc.setImageResource(R.drawable.ic_preview_ppt);
                                break;
                            case 3:
                                ivPreviewDoc.setImageResource(R.drawable.ic_preview_doc);
                                break;
                            default:
                                ivPreviewDoc.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        ivPreviewDoc.setVisibility(View.GONE);
                    }
                    List<GetCompletedHomeworkDetailResult.DataEntity.ReviewBean> reviewBeanList = data.getReview();
                    // Mirrors the preview handling. When the review list is absent or empty, there
                    // is no else branch, so the button keeps the visibility set by the layout.
                    if(reviewBeanList != null && !reviewBeanList.isEmpty()){
                        ivReviewDoc.setVisibility(View.VISIBLE);
                        GetCompletedHomeworkDetailResult.DataEntity.ReviewBean reviewData = reviewBeanList.get(0);
                        reviewType = reviewData.getDocType();
                        reviewValue = reviewData.getDocValue();
                        switch (reviewType){
                            case 1:
                                ivReviewDoc.setImageResource(R.drawable.ic_preview_video);
                                break;
                            case 2:
                                ivReviewDoc.setImageResource(R.drawable.ic_preview_ppt);
                                break;
                            case 3:
                                ivReviewDoc.setImageResource(R.drawable.ic_preview_doc);
                                break;
                            default:
                                ivReviewDoc.setVisibility(View.GONE);
                        }
                    }
                    quesList = data.getQues();
                    // Appends rather than replaces. loadData runs once from onCreate, so the list
                    // is filled once per activity instance.
                    answerImgList.addAll(data.getImgAnwers());
                    pFlag = data.getPFlag();
                    startA = data.getStart().getA();
                    startB = data.getStart().getB();
                    startC = data.getStart().getC();
                    startD = data.getStart().getD();
                    String correctAuthor = data.getAppraiseName();
                    double totalScore = data.getTotalPoint();
                    String teacherMsg = data.getTeaRemark();

                    // A fresh grid adapter is built over the response's question list on each
                    // successful response.
                    answersheetGridViewAdapter = new GridViewAdapter(quesList);
                    answersheetGV.setAdapter(answersheetGridViewAdapter);
                    mAnswerImgAdapter.notifyDataSetChanged();
                    correctauthorTV.setText(getString(R.string.correctauthor_info,correctAuthor));
                    studentscoreTV.setText(getString(R.string.total_xscore_des,totalScore));
                    // Each newline in the teacher's remark becomes two spaces before the remark is
                    // put into the formatted string.
                    teachermsgcontentTV.setText(getString(R.string.teacher_msg_content,teacherMsg.replace("\n","  ")));
                    // The star listener is attached only here, so tapping the star before a
                    // successful response does nothing.
                    studentstarIV.setOnClickListener(FinishedAnswerSheetActivity.this);
                }else {
					nostudenthomeworkinfoTV.setVisibility(View.VISIBLE);
				}
            }

            @Override
            public void onError(String error) {
                llLoadingHomework.setVisibility(View.GONE);
                nostudenthomeworkinfoTV.setVisibility(View.VISIBLE);
            }
        },"get_completedhomework_request");
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, so one double tap cannot start two screens or open two
		// dialogs.
		if (ClickGuard.isRapidClick()) {
			return;
		}
        switch (v.getId()){
            case R.id.finish_layout:
                finish();
                break;
            case R.id.iv_preview_doc:
                // Types 2 and 3 both go to the document viewer. Type 1 goes to the video player
                // with video type 1 for preview and 2 for review.
                switch (previewType){
                    case 1:
                        skipToVideoPlayer(previewValue,1);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(previewValue,"PREVIEW_DOC");
                        break;
                }
                break;
            case R.id.iv_review_doc:
                switch (reviewType){
                    case 1:
                        skipToVideoPlayer(reviewValue,2);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(reviewValue,"REVIEW_DOC");
                        break;
                }
                break;
            case R.id.studentstar_iv:
                // The dialog is shown through a new fragment transaction with no tag.
                StarRatingDialog dialog = StarRatingDialog.newInstance(startA,startB,startC,startD);
                dialog.show(getSupportFragmentManager().beginTransaction(),null);
                break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Intent data is read first, then the views are bound using it, and only then is the
		// request issued.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answersheet);
        mContext = this;
		getBasicData();
		findViewsAndSetListener();
		loadData();
	}

	@Override
	protected void onStop() {
		// Cancels pending requests by the same tags they were issued with, so responses do not
		// arrive for a stopped screen.
		XyApplication.getInstance().cancelRequests((Object) "get_completedhomework_request");
        XyApplication.getInstance().cancelRequests((Object) "UPDATE_PLAY_TIMES_REQUEST");
		super.onStop();
	}

	/**
	 * Shows one cell per question. getItem returns null, so the click code works from the position
	 * and the captured list instead.
	 */
	private class GridViewAdapter extends BaseAdapter {

        private List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> quesList;

        public GridViewAdapter(List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> quesList) {
            this.quesList = quesList;
        }

        @Override
		public int getCount() {
            return quesList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Inflates and caches the child views only for a new cell; a recycled cell reuses its
			// ViewHolder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(mContext, R.layout.item_of_answersheet_gv, null);
                holder.rlRecordDetailsItem = view.findViewById(R.id.rl_record_details_item);
				holder.tvQuesNumber = view.findViewById(R.id.tv_ques_number);
				holder.ivRightOrNot = view.findViewById(R.id.iv_right_or_not);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			GetCompletedHomeworkDetailResult.DataEntity.QuesEntity quesData = quesList.get(position);
			holder.tvQuesNumber.setText(String.valueOf(quesData.getOrderNumber()));
			final int backId = quesData.getStatus();
			switch (fromWhich) {
            case 1:
                // Choice questions show a status icon: 0 right, 1 wrong, 2 not done. Any other
                // status sets nothing, so the cell keeps whatever background it had before.
                if(quesData.isChooseQues()){
                    if(backId == 0) {
                        holder.ivRightOrNot.setBackgroundResource(R.drawable.history_select_answer_right);
                    } else if(backId == 1) {
                        holder.ivRightOrNot.setBackgroundResource(R.drawable.select_answer_wrong);
                    }else if(backId == 2) {
                        holder.ivRightOrNot.setBackgroundResource(R.drawable.no_done);
                    }
                } else {
                    // Non-choice questions show a black "view answer" label on a rectangle
                    // background instead of a status icon.
                    holder.ivRightOrNot.setText(getString(R.string.view_answer));
                    holder.ivRightOrNot.setTextColor(Color.BLACK);
                    holder.ivRightOrNot.setBackgroundResource(R.drawable.ll_rect_bg_code);
                }
                break;
			case 2:
				// Mode 2 shows the status icon for every question, with no choice or non-choice
				// split.
				if(backId == 0) {
					holder.ivRightOrNot.setBackgroundResource(R.drawable.history_select_answer_right);
				} else if(backId == 1) {
					holder.ivRightOrNot.setBackgroundResource(R.drawable.select_answer_wrong);
				}else if(backId == 2) {
					holder.ivRightOrNot.setBackgroundResource(R.drawable.no_done);
				}
				break;
			}

            // The listener is replaced on every bind, so a recycled cell opens the question for
            // its current position.
            holder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (quesList != null) {
                        // Both screens receive the zero-based grid position to pick the question.
                        // Only the pFlag 2 screen gets the body and answer document URLs, and only
                        // the other one gets the student id and the homework name.
                        if(pFlag == 2){
                            Intent it = new Intent(mContext, SelfQuesBodyParseActivity.class);
                            it.putExtra("HOMEWORK_ID", homeworkid);
                            it.putExtra("CLASS_ID", classId);
                            it.putExtra("FROM_WHICH", fromWhich);
                            it.putExtra("QUES_POSITION",position);
                            it.putExtra("BODY_DOC_URL", bodyDocURL);
                            it.putExtra("PARSE_DOC_URL", parseDocURL);
                            startActivity(it);
                        } else {
                            Intent it = new Intent(mContext, QuesParseAndLookFragAty.class);
                            it.putExtra("from_which", fromWhich);
                            it.putExtra("position", position);
                            it.putExtra("homeworkname",homeworkname);
                            it.putExtra("homeworkid", homeworkid);
                            it.putExtra("studentid", studentId);
                            it.putExtra("CLASS_ID", classId);
                            it.putExtra("isfromgradeorclass",isfromgradeorclass);
                            startActivity(it);
                        }
					}
				}
			});
			return view;
		}

		/**
		 * Caches the clickable cell, the question number and ivRightOrNot, a Button that shows
		 * either a status background or the "view answer" text.
		 */
		private class ViewHolder {

            RelativeLayout rlRecordDetailsItem;
			TextView tvQuesNumber;
			Button ivRightOrNot;

		}
	}
}
