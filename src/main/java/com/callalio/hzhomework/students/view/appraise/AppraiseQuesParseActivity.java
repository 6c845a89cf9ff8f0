/*
 * Shows a student's answer images above a pager of subjective questions, and records the score a
 * grader types for each one. Entered scores are checked against each question's full mark and
 * written into the static subjectiveQuesList, which is read from the intent. The pager can be
 * moved with the buttons or by swiping, and going past the last question opens
 * AppraisePaperActivity with the student and homework ids. Leaving needs a confirmation, which
 * sends an exit request and posts a TimerBean. A countdown thread taken from
 * AppraiseStudentListActivity sends messages to this activity's handler.
 */
package com.callalio.hzhomework.students.view.appraise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImageGalleryAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.AppraiseTipDialog;
import com.callalio.hzhomework.students.dialog.TwoLineConfirmDialog;
import com.callalio.hzhomework.students.event.TimerBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.TimeCountdownThread;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.view.homework.AnswerParseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseQuesParseActivity extends BaseFragActivity implements View.OnClickListener{
    private int hwStudentId;
    private int homeworkId;
    private ViewPager vpAnswerParse;
    /**
     * Filled once in getBasicData. The gallery adapter is built with this same list before that
     * happens, so the images are added in place and the adapter is then only notified.
     */
    private List<String>                           imgUrlList            = new ArrayList<>();
    private ImageGalleryAdapter                    mAnswerImgAdapter;
    private EditText                               etQuesPoint;
    private TextView                               tvQuesOrder;
    private TextView                               tvFullMark;
    private ImageView                              ivNoAnswerImgs;
    private ImageButton                            ibtnPreQues;
    private ImageButton                            ibtnNextQues;
    /**
     * Read from the P_FLAG extra (default 0) and passed unchanged to every AnswerParseFragment.
     */
    private int                                    pFlag;
    private Context                                mContext;
    private RelativeLayout                         ques_grade_RL;
    private String                                 answerPath;
    /**
     * Holds the field text from just before the latest edit. It is restored when a new value goes
     * over the question's full mark.
     */
    private String                                 mLastPoint            = "";
    /**
     * Index of the question whose score the text watcher writes. setQuesInitView and
     * onPageSelected keep it in step with the pager.
     */
    private int                                    currentQuesIndex      = 0;
    private TextView                               tvPageIndex;
    private TextView                               tvTitle;
    /**
     * Public and static, and reset to 0 when a TimerBean event arrives.
     */
    public static int                              starCount;
    /**
     * Taken from AppraiseStudentListActivity instead of being created here, so it can be null.
     */
    private TimeCountdownThread countdownThread;
    /**
     * While false, the next onTextChanged call is ignored. It is cleared just before the field is
     * emptied in code, so that the reset does not mark a question as scored.
     */
    private boolean                                isSetPoint            = false;
    /**
     * Static and replaced from the intent in getBasicData. Each entry keeps the point and the
     * finished flag that the text watcher sets.
     */
    public static List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> subjectiveQuesList;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Built without an explicit Looper, so it uses the main looper the activity is created on.
     * Message 0 puts msg.obj's text in the title, and message 1 shows a non-cancelable tip dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvTitle.setText(msg.obj.toString());
                    break;
                case 1:
                    AppraiseTipDialog tipDialog = new AppraiseTipDialog(false, false);
                    tipDialog.show(getSupportFragmentManager().beginTransaction(), "countdownDialog");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The views must be found before getBasicData fills them, and the handler is attached to the
     * countdown before data loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_parse);
        mContext = this;
        findViewsAndSetListener();
        showCountDown();
        getBasicData();
    }

    /**
     * Gives the shared countdown thread this activity's handler again when the screen comes back,
     * so its messages reach this title and dialog once more.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (countdownThread!=null) {
            countdownThread.setHandler(handler);
        }
    }

    /**
     * Only finds views and sets up listeners. No question data exists yet, so the text watcher
     * must not fire before getBasicData sets subjectiveQuesList.
     */
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setBackgroundResource(R.drawable.select_back);
        tvTitle = findViewById(R.id.tv_title);
        tvPageIndex = findViewById(R.id.tv_page_index);
        tvPageIndex.setVisibility(View.VISIBLE);
        RecyclerView rvAnswerImgs = findViewById(R.id.rv_answer_imgs);
        rvAnswerImgs.setLayoutManager(new LinearLayoutManager(mContext));
        mAnswerImgAdapter = new ImageGalleryAdapter(mContext, imgUrlList);
        mAnswerImgAdapter.setOnItemClickListener(new ImageGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                skipToViewImgActivity(position);
            }
        });
        rvAnswerImgs.setAdapter(mAnswerImgAdapter);
        ivNoAnswerImgs = findViewById(R.id.iv_no_answer_imgs);
        tvQuesOrder = findViewById(R.id.tv_ques_order);
        tvFullMark = findViewById(R.id.tv_full_mark);
        etQuesPoint = findViewById(R.id.et_ques_point);
        ques_grade_RL = findViewById(R.id.ques_grade_RL);
        // Cleans up the typed score, then either stores it on the current question or rolls it
        // back. A setText call inside this watcher runs the watcher again with the new text.
        etQuesPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mLastPoint = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first change after the field was reset in code is not a user entry
                if (!isSetPoint) {
                    isSetPoint = true;
                    return;
                }
                // Keeps at most one decimal place. For example, with "3.25" the dot is at index 1
                // and 4-1-1=2>1, so the text is cut to "3.2" with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                        etQuesPoint.setText(s);
                        etQuesPoint.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etQuesPoint.setText(s);
                    etQuesPoint.setSelection(2);
                }

                // A leading zero followed by anything but a dot, such as "05", is cut back to "0".
                // The nested setText call then stores 0.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etQuesPoint.setText(s.subSequence(0, 1));
                        etQuesPoint.setSelection(1);
                        return;
                    }
                }
                // A parse failure, such as an empty field, leaves 0. Clearing the field by hand
                // therefore stores a point of 0 and marks the question finished.
                float endPoint = 0;
                try {
                    endPoint = Float.valueOf(etQuesPoint.getText().toString());
                } catch (Exception e) {

                }

                // Reads the value back from the field rather than from s. For a full mark of 5,
                // typing "6" restores the previous text and stores nothing new.
                if (endPoint > subjectiveQuesList.get(currentQuesIndex).getScore()) {
                    etQuesPoint.setText(mLastPoint);
                    etQuesPoint.setSelection(etQuesPoint.getText().length());
                } else {
                    subjectiveQuesList.get(currentQuesIndex).setPoint(endPoint);
                    subjectiveQuesList.get(currentQuesIndex).setFinishEnterPoint(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vpAnswerParse = findViewById(R.id.vp_answer_parse);
        ibtnPreQues = findViewById(R.id.ibtn_pre_ques);
        ibtnPreQues.setOnClickListener(this);
        ibtnNextQues = findViewById(R.id.ibtn_next_ques);
        ibtnNextQues.setOnClickListener(this);
    }

    /**
     * Reads the launch extras. The ids and P_FLAG default to 0 and POSITION defaults to the first
     * question.
     */
    private void getBasicData() {
        Intent intent = getIntent();
        hwStudentId = intent.getIntExtra("HW_STUDENT_ID", 0);
        homeworkId = intent.getIntExtra("HOMEWORK_ID", 0);
        pFlag = intent.getIntExtra("P_FLAG", 0);
        answerPath = intent.getStringExtra("ANSWER_PATH");
        List<String> list = (List<String>)intent.getSerializableExtra("IMG_URL_LIST");
        imgUrlList.addAll(list);
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            ivNoAnswerImgs.setVisibility(View.VISIBLE);
        } else {
            mAnswerImgAdapter.notifyDataSetChanged();
        }
        // The pager adapter gets this same list, so the page count always matches the questions
        // that scores are written to.
        subjectiveQuesList = (List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity>)getIntent().getSerializableExtra("SUBJECTIVE_QUES_LIST");
        AnswerParseAdapter fragmentAdapter = new AnswerParseAdapter(getSupportFragmentManager(), subjectiveQuesList);
        vpAnswerParse.setAdapter(fragmentAdapter);
        vpAnswerParse.addOnPageChangeListener(new AnswerPagerChangeListener());
        int position = getIntent().getIntExtra("POSITION", 0);
        setQuesInitView(position);
    }

    /**
     * Does the same header update as onPageSelected. When the pager is already on the requested
     * page, as with position 0, no page-change callback fires to do it.
     */
    private void setQuesInitView(int position) {
        currentQuesIndex = position;
        vpAnswerParse.setCurrentItem(position);
        ibtnPreQues.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        GetAppraiseHomeworkResult.DataEntity.QuestionEntity q = subjectiveQuesList.get(position);
        tvQuesOrder.setText(getString(R.string.question_order_name, q.getOrderNumber()));
        tvFullMark.setText(getString(R.string.ques_full_mark, q.getScore()));
        // A stored point is shown in float form, so 3 appears as "3.0". isSetPoint is left
        // unchanged, so the watcher may store the same value again.
        if (q.isFinishEnterPoint()) {
            etQuesPoint.setText(String.valueOf(q.getPoint()));
        } else {
            isSetPoint = false;
            etQuesPoint.setText("");
        }
        // Shows the page as position+1 over the question count, so index 0 of 4 gives page 1 of 4.
        tvPageIndex.setText(getString(R.string.page_index_and_ques_num, String.valueOf(position + 1), vpAnswerParse.getAdapter().getCount()));
    }

    /**
     * ClickGuard drops clicks that come too quickly after the last one, before any action is
     * taken.
     */
    @Override
    public void onClick(View view) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ibtn_pre_ques:
                moveToPreQues();
                break;
            case R.id.ibtn_next_ques:
                moveToNextQues();
                break;
            case R.id.ll_back:
                showExitAppraiseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * On confirm, the exit request is sent whatever its outcome, then the TimerBean is posted and
     * the screen closes.
     */
    private void showExitAppraiseDialog() {
        TwoLineConfirmDialog confirmDialog = new TwoLineConfirmDialog(getString(R.string.exit_appraise_tip), getString(R.string.forgive_current_work));
        confirmDialog.setListener(new TwoLineConfirmDialog.OnSureButtonListener() {
            @Override
            public void onSureButtonClick() {
                exitAppraise();
                // This reaches every registered TimerBean subscriber, including this class's
                // onEvent.
                EventBus.getDefault().post(new TimerBean());
                finish();
            }
        });
        confirmDialog.show(getSupportFragmentManager().beginTransaction(), "");
    }

    /**
     * If the list activity has no countdown thread, no title or tip messages ever reach this
     * screen.
     */
    private void showCountDown() {
        countdownThread = AppraiseStudentListActivity.countdownThread;
        if (countdownThread!=null)
        {
            countdownThread.setHandler(handler);
        }
    }


    /**
     * EventBus calls this by its onEvent naming rule when a TimerBean is posted to a registered
     * instance.
     */
    public void onEvent(TimerBean event) {
        starCount = 0;
        finish();
    }
    /**
     * On the last page, the button opens the paper scoring page instead of moving. The pager is
     * disabled only while that activity is being started.
     */
    private void moveToNextQues() {
        int index = vpAnswerParse.getCurrentItem();
        if (index < vpAnswerParse.getAdapter().getCount() - 1) {
            vpAnswerParse.setCurrentItem(index + 1);
        } else {
            vpAnswerParse.setEnabled(false);
            skipToPaperPointActivity();
            vpAnswerParse.setEnabled(true);
        }
    }

    /**
     * Does nothing on the first question. The button is also hidden there.
     */
    private void moveToPreQues() {
        int index = vpAnswerParse.getCurrentItem();
        if (index > 0) {
            vpAnswerParse.setCurrentItem(index - 1);
        }
    }

    /**
     * Only the first back-key press, with a repeat count of 0, is caught. It leads to the same
     * confirmation as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showExitAppraiseDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives the image viewer the full URL list as an array, along with the index that was tapped.
     */
    private void skipToViewImgActivity(int position) {
        int imgSize = imgUrlList.size();
        String[] urlArr = new String[imgSize];
        urlArr = imgUrlList.toArray(urlArr);
        Intent intent = new Intent(mContext, ImagePaperActivity.class);
        intent.putExtra("IMAGE_URLS", urlArr);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    /**
     * Sends only the student and homework ids, and swaps the default transition for the
     * right-slide animations.
     */
    private void skipToPaperPointActivity() {
        Intent intent = new Intent(mContext, AppraisePaperActivity.class);
        intent.putExtra("HW_STUDENT_ID", hwStudentId);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        startActivity(intent);
        overridePendingTransition(R.anim.select_right_in, R.anim.select_right_out);
    }

    /**
     * Makes one AnswerParseFragment per subjective question.
     */
    private class AnswerParseAdapter extends FragmentStatePagerAdapter {

        List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> subjectiveQuesList;

        public AnswerParseAdapter(FragmentManager fm, List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> subjectiveQuesList) {
            super(fm);
            this.subjectiveQuesList = subjectiveQuesList;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View child = (View) object;
            ((ViewPager) container).removeView(child);
        }

        @Override
        public int getCount() {
            return subjectiveQuesList.size();
        }

        /**
         * The grading bar's height is read when each fragment is created. It is 0 if that bar has
         * not been measured yet.
         */
        @Override
        public Fragment getItem(int position) {
            int bottomHeight = ques_grade_RL.getMeasuredHeight();
            return AnswerParseFragment.newInstance(subjectiveQuesList.get(position), pFlag, answerPath, bottomHeight);
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild every page on each data change instead
         * of reusing existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * flag is false only while the current scroll began with a drag. This tells a swipe that is
     * stuck on the last page apart from one that settles onto it.
     */
    private class AnswerPagerChangeListener implements ViewPager.OnPageChangeListener {
        private boolean flag;

        /**
         * On the last page, a drag sets flag to false and no settle follows, so the next idle
         * opens the paper page. A swipe from the page before the last goes through settling, which
         * sets flag to true, so just arriving on the last page opens nothing.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Swiping past the last question opens the paper score page
                    if (vpAnswerParse.getCurrentItem() == vpAnswerParse.getAdapter().getCount() - 1) {
                        if (!flag) {
                            ibtnNextQues.setEnabled(false);
                            skipToPaperPointActivity();
                            ibtnNextQues.setEnabled(true);
                        }
                    }
                    flag = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    flag = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    flag = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


        /**
         * currentQuesIndex is updated first, so the text watcher's writes go to the newly shown
         * question.
         */
        @Override
        public void onPageSelected(int position) {
            currentQuesIndex = position;
            ibtnPreQues.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
            GetAppraiseHomeworkResult.DataEntity.QuestionEntity q = subjectiveQuesList.get(position);
            tvQuesOrder.setText(getString(R.string.question_order_name, q.getOrderNumber()));
            tvFullMark.setText(getString(R.string.ques_full_mark, q.getScore()));
            if (q.isFinishEnterPoint()) {
                etQuesPoint.setText(String.valueOf(q.getPoint()));
            } else {
                // Cleared before the field is emptied, so the empty text does not store a 0 for an
                // unscored question.
                isSetPoint = false;
                etQuesPoint.setText("");
            }
            tvPageIndex.setText(getString(R.string.page_index_and_ques_num, String.valueOf(currentQuesIndex + 1), vpAnswerParse.getAdapter().getCount()));
        }
    }

    /**
     * Without a network connection, it only shows a toast and sends no request. Otherwise it sends
     * a signed GET with both ids, and the callbacks ignore the result.
     */
    private void exitAppraise() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_error_please_check), Toast.LENGTH_SHORT);
        } else {
            SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("hwstudentid", String.valueOf(hwStudentId));
            params.put("homeworkid", String.valueOf(homeworkId));
            String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.exitAppraiseUrl, params, null);
            HttpClient.get(mContext, url, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(String errorMsg) {

                }
            }, "exit_appraise_request");
        }
    }
}
