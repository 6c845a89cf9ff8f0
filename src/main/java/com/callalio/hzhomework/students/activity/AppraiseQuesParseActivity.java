/*
 * Shows a classmate's answer images alongside a pager of subjective questions, one question at a
 * time, where the student enters a point for each. The question list and the overall star score
 * are public statics, shared with AppraisePaperActivity, which this screen opens after the last
 * question. Intent extras supply the ids, the image URLs, the question list and the starting
 * position. showQuestion then syncs the labels, the point box and the page counter with the pager.
 * An AppraiseDoneEvent resets the star score and closes the screen, and the exit dialog leads to a
 * GET on the exit URL.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImageListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult.DataEntity.QuestionEntity;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.dialog.ConfirmDialog;
import com.callalio.hzhomework.students.events.AppraiseDoneEvent;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ActivityEventRegistry;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseQuesParseActivity extends BaseFragActivity implements View.OnClickListener {

    private ActivityEventRegistry registry;
    TextView titleText;
    TextView pageIndexText;

    private ListView answerImagesList;
    private ImageView noAnswerImage;

    EditText pointInput;
    TextView orderText;
    TextView fullMarkText;
    ImageButton prevButton;
    ImageButton nextButton;

    /** 当前页 */
    int currentPosition = 0;
    /** 标记是否有评分 */
    boolean hasPoint = false;
    ViewPager pager;

    String answerPath;
    /**
     * Replaced from the intent in every onCreate and read directly by AppraisePaperActivity, so
     * all open screens share the latest instance.
     */
    public static List<QuestionEntity> sQuesList;
    private List<String> imageUrls = new ArrayList<String>();

    private int hwStudentId;
    private int homeworkId;
    int pFlag;

    /**
     * Overall rating shared with AppraisePaperActivity. It stays set across screens until onEvent
     * resets it to 0.
     */
    public static int starScore = 0;

    private Context context;
    private InputMethodManager inputManager;
    Handler handler = new ParseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_ques_parse);
        context = this;

        // Views must exist first, because loadIntentData writes to noAnswerImage, answerImagesList
        // and pager.
        initViews();
        registerEventHandler();

        loadIntentData();
    }

    private void initViews() {
        LinearLayout left = (LinearLayout) findViewById(R.id.back_LL);
        left.setOnClickListener(this);

        ImageView backIV = (ImageView) findViewById(R.id.back_IV);
        backIV.setBackgroundResource(R.drawable.btn_stop_appraise);

        titleText = (TextView) findViewById(R.id.title_TV);
        pageIndexText = (TextView) findViewById(R.id.title_bar_right_TV);
        pageIndexText.setVisibility(View.VISIBLE);

        answerImagesList = (ListView) findViewById(R.id.answer_imgs_LV);
        answerImagesList.setOnItemClickListener(new ParseItemClickListener(this));

        noAnswerImage = (ImageView) findViewById(R.id.no_answer_imgs_IV);
        orderText = (TextView) findViewById(R.id.ques_order_TV);
        fullMarkText = (TextView) findViewById(R.id.full_mark_TV);
        pointInput = (EditText) findViewById(R.id.ques_point_ET);
        pointInput.addTextChangedListener(new PointTextWatcher(this));

        pager = (ViewPager) findViewById(R.id.answer_parse_VP);
        prevButton = (ImageButton) findViewById(R.id.pre_ques_IBTN);
        prevButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.next_ques_IBTN);
        nextButton.setOnClickListener(this);
    }

    private void loadIntentData() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hwStudentId = getIntent().getIntExtra("HW_STUDENT_ID", 0);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        pFlag = getIntent().getIntExtra("P_FLAG", 0);

        answerPath = getIntent().getStringExtra("ANSWER_PATH");

        // 答案图片
        imageUrls = (List<String>) getIntent().getSerializableExtra("IMG_URL_LIST");
        // A null or empty extra shows the placeholder image and leaves the list without an
        // adapter, so it has no items to click.
        if (imageUrls == null || imageUrls.isEmpty()) {
            noAnswerImage.setVisibility(View.VISIBLE);
        } else {
            ImageListAdapter adapter = new ImageListAdapter(context, imageUrls);
            answerImagesList.setAdapter(adapter);
        }
        // 主观题列表
        sQuesList = (List<QuestionEntity>) getIntent().getSerializableExtra(
                "SUBJECTIVE_QUES_LIST");
        // The adapter and showQuestion both use sQuesList, so the extra must be present and
        // POSITION must be a valid index into it.
        QuesPagerAdapter pagerAdapter = new QuesPagerAdapter(this, getSupportFragmentManager(), sQuesList);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        int position = getIntent().getIntExtra("POSITION", 0);
        showQuestion(position);
    }

    private void showQuestion(int position) {
        // The page index and prev button are set from the position argument, not read back from
        // the pager.
        currentPosition = position;
        pager.setCurrentItem(position);

        // 显示/隐藏后退按钮
        prevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);

        QuestionEntity currentQuestion = sQuesList.get(position);
        orderText.setText(getString(R.string.doc_ques_number, currentQuestion.getOrderNumber()));
        fullMarkText.setText(getString(R.string.full_mark, currentQuestion.getScore()));
        // Calling setText also fires the PointTextWatcher attached to this box, as typed text
        // would. A scored question shows its saved point, and an unscored one clears both the box
        // and hasPoint.
        if (currentQuestion.isFinishEnterPoint()) {
            pointInput.setText(String.valueOf(currentQuestion.getPoint()));
        } else {
            hasPoint = false;
            // 评分框设为空
            pointInput.setText("");
        }
        // Shown as one-based over the adapter count: position 0 of 5 questions gives "1" and 5.
        pageIndexText.setText(getString(R.string.page_index_count, String.valueOf(position + 1),
                pager.getAdapter().getCount()));
    }

    public void onEvent(AppraiseDoneEvent event) {
        // Clears the shared rating so the next appraisal starts without stars.
        starScore = 0;
        finish();
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.pre_ques_IBTN:
                goPrevious();
                break;
            case R.id.next_ques_IBTN:
                goNext();
                break;
            case R.id.back_LL:
                confirmExit();
                break;
        }
    }

    private void goPrevious() {
        int currentItem = pager.getCurrentItem();
        if (currentItem > 0) {
            pager.setCurrentItem(currentItem - 1);
        }
    }

    private void goNext() {
        int currentItem = pager.getCurrentItem();
        // With 5 questions the last index is 4. From item 3 this moves to 4, and from item 4 it
        // opens the paper rating screen.
        if (currentItem < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(currentItem + 1);
        } else {
            // startActivity returns at once, so the pager is disabled only while the new screen is
            // being requested.
            pager.setEnabled(false);
            openAppraisePaper();
            pager.setEnabled(true);
        }
    }

    // 打开图片预览
    final void openImagePreview(int position) {
        // Only reachable through list items, and the list only has an adapter when imageUrls is
        // non-empty.
        int size = imageUrls.size();
        String[] allPaperImageUrls = imageUrls.toArray(new String[size]);
        Intent intent = new Intent(context, ImagePaperActivity.class);
        intent.putExtra("IMAGE_URLS", allPaperImageUrls);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    // 打开点评界面
    final void openAppraisePaper() {
        Intent intent = new Intent(context, AppraisePaperActivity.class);
        // Only the ids are passed; the questions and stars reach the next screen through the
        // static fields.
        intent.putExtra("HW_STUDENT_ID", hwStudentId);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    // 退出前提示
    private void confirmExit() {
        ConfirmDialog dialog = new ConfirmDialog(
                getString(R.string.exit_appraise_message),
                getString(R.string.clear_point_message));
        dialog.setOnConfirmListener(new ParseExitListener(this));
        dialog.show(getSupportFragmentManager().beginTransaction(), "");
    }

    // 退出互评
    final void exitAppraise() {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        // With no connection it only shows a toast and stays on this screen. Otherwise it sends a
        // GET carrying the two ids and no body.
        String urlTemplate = ApiUrls.EXIT_APPRAISE_URL;
        // 构建请求参数
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("hwstudentid", String.valueOf(hwStudentId));
        getParams.put("homeworkid", String.valueOf(homeworkId));

        String requestUrl = builder.buildUrl(urlTemplate, getParams, null);

        // 发送请求
        RequestSender.sendGet(context, requestUrl, new ParseExitCallback(this),
                "exit_appraise_request");
    }

    /**
     * Registers the handler only if AppraiseStudentListActivity has set its shared registry.
     */
    private void registerEventHandler() {
        registry = AppraiseStudentListActivity.refreshThread;
        if (registry != null) {
            registry.addHandler(handler);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press asks for confirmation instead of closing. Repeats from a held key
        // get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 按下时若有焦点则隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Both checks avoid passing a null token when nothing has focus or the focused view is
            // not attached.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Adds the handler again whenever the screen returns from being stopped, for example after
        // the paper screen closes.
        if (registry != null) {
            registry.addHandler(handler);
        }
    }

    // 点任意处隐藏键盘：获得当前得到焦点的View，判断落点位置是否在View内，不是则隐藏键盘。
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down it hides the keyboard when the tap lands outside the focused EditText,
        // then dispatches normally. Other actions go to the window first and fall back to
        // onTouchEvent when nothing handles them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Gives false for a null or non-EditText view, so the keyboard is only hidden when an EditText
     * has focus.
     */
    public boolean isOutsideEditText(View v, MotionEvent ev) {
        boolean isOutside = false;
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so the border counts as outside. For a box at left 100,
            // top 200 that is 300 wide and 50 high, a tap at x = 100 is outside, while x = 101, y
            // = 210 is inside.
            if (!((ev.getX() > left) && (ev.getX() < right) && (ev.getY() > top)
                    && (ev.getY() < bottom))) {
                isOutside = true;
            }
        }
        return isOutside;
    }
}
