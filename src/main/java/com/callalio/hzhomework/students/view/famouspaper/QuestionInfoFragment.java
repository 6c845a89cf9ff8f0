/*
 * Shows one question of a paper inside a pager, and lets the student either answer it or view it
 * marked after review. newInstance packs the question, the paper id, a submitted flag and a source
 * tag into arguments. onCreate unpacks them, and onCreateView builds the views, with getQuesView
 * choosing among single-choice, multiple-choice and free-text layouts. Before submission, taps and
 * typing write into the shared QuesDetail and then either save locally through StudentAnswerDao or
 * go out through FamousPaperViewModel, whose observer can ask the host to move to the next
 * question. Audio and video buttons start playback, and onDestroy detaches and destroys each web
 * view the fragment created.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ErrorQuestionDialog;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.homework.HomeworkVideoActivity;
import com.callalio.hzhomework.students.view.homework.QuesVideoListActivity;
import com.callalio.hzhomework.students.view.homework.VideoPlayerActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host wires the two listener setters below; both callbacks are optional, and with no switch
 * listener a successful submit only shows the server message.
 */
public class QuestionInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once from the arguments and never changed here; true selects the marked, non-clickable
     * review layouts and the parse section, false selects the tappable answering layouts.
     */
    private boolean submitStatus;//真题库批阅后状态，true为已批阅状态，false为未提交状态
    private FamousPaperViewModel famousPaperViewModel;
    private Context mContext;
    /**
     * Taken from the activity in onCreateView and used to inflate option rows, the fill-in box and
     * the confirm button with a null parent before they are added by hand.
     */
    private LayoutInflater mInflater;
    private QuesDetail quesDetail;
    private String paperId;
    /**
     * Set by the host and may stay null, so its one call site in setUserVisibleHint checks it
     * first.
     */
    private OnSubjectQuesListener onSubjectQuesListener;//viewpager滑动时是否是主观题监听
    /**
     * Set by the host; when null, the submit observer falls back to a toast.
     */
    private OnSwitchQuesListener onSwitchQuesListener;//提交选择题后自动切换下一题监听
    /**
     * Filled in findViewsAndSetListener from the bracketed id list; its length picks between the
     * list screen and the single video screen.
     */
    private String[] videoArray;
    /**
     * Compared with "paper" to decide whether the student's own answer is shown; the review and
     * free-text paths call equals on it, so it must not be null there.
     */
    private String from_where;
    /**
     * Read from SharedPrefs when the fragment is created; insertStudentAnswer parses it as an int.
     */
    private String studentId;
    /**
     * Bundle keys shared by newInstance and getBasicData; changing a key on one side only loses
     * that value.
     */
    private static final String QUES_DETAIL = "QUES_DETAIL";
    private static final String PAPER_ID = "Paper_ID";
    private static final String SUBMIT_STATUS = "SUBMIT_STATUS";
    private static final String FROM_WHERE = "FROM_WHERE";
    private TextView tvQuesNumber;
    private RelativeLayout quesContentLayout;
    private LinearLayout llAdditionalOptions;
    private LinearLayout quesOptionsLayout;
    private Button btnPlayAudio;
    /**
     * A new player is created on every play; after a stop or error the field is set back to null.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * True from the moment loading starts until completion, error or a second tap; it decides
     * whether the audio button starts or stops playback.
     */
    private boolean isPlaying = false;
    private Button btnOptionA;
    private Button btnOptionB;
    private Button btnOptionC;
    private Button btnOptionD;
    private Button btnOptionE;
    private Button btnOptionF;
    private Button btnOptionG;
    private LinearLayout quesParselayout;
    private TextView tvStudentAnswer;
    private Button btnCorrectError;
    private Button btnParseVideo;
    private TextView tvQuesAnswer;
    private WebView wvStudentAnswer;
    private TextView nickTipTV;
    private LinearLayout llStudentAnswer;//查看已批阅状态，显示学生答案布局
    private LinearLayout objectiveanswerLayout;//批阅后选择题答案布局
    private MyQuesView quesAnswerWebv;//填空、解答答案布局
    /**
     * Every option button added for this question, including the fixed A to D fallback buttons;
     * SingleClickListener resets every button here except the tapped one.
     */
    private List<Button> btnList = new ArrayList<>();
    private MyQuesView quesParseWebv;
    private MyQuesView quesBodyWebv;
    /**
     * Option web views are kept here only so destroyQuesView can destroy them.
     */
    private List<MyQuesView> optionViewList = new ArrayList<>();


    /**
     * All inputs go into the arguments bundle, so the framework can recreate the fragment and
     * rebuild it from the same values; QuesDetail must be Serializable for putSerializable.
     */
    public static QuestionInfoFragment newInstance(QuesDetail quesDetail, String paperId, boolean submitStatus, String from_where) {
        QuestionInfoFragment fragment = new QuestionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(QUES_DETAIL, quesDetail);
        bundle.putString(PAPER_ID, paperId);
        bundle.putBoolean(SUBMIT_STATUS, submitStatus);
        bundle.putString(FROM_WHERE, from_where);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the context for toasts and the DAO, and as the source of the application context given
     * to each web view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * getBasicData runs here, before onCreateView, because building the views reads quesDetail,
     * submitStatus and from_where.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    /**
     * Inflates the page without attaching it, then binds views; mInflater must be set before
     * findViewsAndSetListener, because getQuesView inflates option rows through it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paper_question_detail, container, false);
        mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        findViewsAndSetListener(view);
        return view;
    }

    /**
     * Routes clicks from the views that registered this fragment as their listener, by view id;
     * any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_audio:
                playOrPauseAudio();
                break;
            case R.id.btn_video://点击题目视频按钮
                playQuesVideo();
                break;
            case R.id.btn_correct_error:
                showCorrectErrorDialog();
                break;
            case R.id.btn_play://点击解答视频按钮
                playVideo();
                break;
        }
    }

    /**
     * The dialog is created with the question id and shown through a new transaction of the parent
     * fragment manager, with no tag.
     */
    private void showCorrectErrorDialog() {
        ErrorQuestionDialog dialog = ErrorQuestionDialog.newInstance(quesDetail.getId());
        dialog.show(getParentFragmentManager().beginTransaction(), null);
    }

    /**
     * 播放或暂停音频
     */
    private void playOrPauseAudio() {

        // Start path: refuses to start without network, shows the loading animation, then prepares
        // the stream asynchronously; the else branch stops whatever is loading or playing.
        if (!isPlaying) {
            if (!CommonUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.app_no_network), Toast.LENGTH_SHORT);
                return;
            }
            showLoadAudioAnim();
            isPlaying = true;
            String audioUrl = quesDetail.getAudioPath();
            mediaPlayer = new MediaPlayer();
            // When playback ends on its own, the player is released and the icon reset, so the
            // next tap starts a fresh player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    isPlaying = false;
                    btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio);
                }
            });
            try {
                mediaPlayer.setDataSource(audioUrl);
                // prepareAsync returns at once; playback and the playing animation begin later in
                // onPrepared, which replaces the loading animation.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio);
                isPlaying = false;
                ToastUtil.showToast(mContext, getString(R.string.audio_url_error), Toast.LENGTH_SHORT);
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    showPlayAudioAnim();
                    mediaPlayer.start();
                }
            });

            // Restores the idle icon and flag, stops and releases the player, and shows a playback
            // error toast.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int i, int i1) {
                    btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio);
                    isPlaying = false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    ToastUtil.showToast(mContext, getString(R.string.audio_play_error), Toast.LENGTH_SHORT);
                    return false;
                }
            });

        } else {
            // A tap while loading or playing stops and releases the player and returns the button
            // to its idle icon.
            isPlaying = false;
            btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放题目视频
     */
    private void playQuesVideo() {
        // Nothing happens when no video ids were parsed for the question.
        if (videoArray != null && videoArray.length > 0) {
            // Example: ids "[12,34]" split into two entries and open the list screen, keyed by
            // homework id and question id; "[12]" gives one entry and plays video 12 directly.
            if (videoArray.length > 1) {//播放列表
                Intent intent = new Intent(mContext, QuesVideoListActivity.class);
                intent.putExtra("HOMEWOK_ID", quesDetail.getHomeWorkID());
                intent.putExtra("QUES_ID", quesDetail.getId());
                startActivity(intent);
            } else {// 播放第一个视频
                Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
                int videoId = 0;
                // A first id that Integer.valueOf rejects, such as " 12" with a leading space,
                // leaves videoId at 0.
                try {
                    videoId = Integer.valueOf(videoArray[0]);
                } catch (Exception e) {

                }
                intent.putExtra("VIDEO_ID", videoId);
                intent.putExtra("VIDEO_TYPE", 0);
                intent.putExtra("CLOSE_ID", quesDetail.getHomeWorkID());
                startActivity(intent);
            }
        }
    }

    /**
     * 播放解答视频
     */
    private void playVideo() {
        // Any running audio is stopped and released first, so it does not keep playing behind the
        // video player.
        if (isPlaying) {
            isPlaying = false;
            if (btnPlayAudio != null)
                btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.app_no_network), Toast.LENGTH_SHORT);
            return;
        }
        // The solution video path is handed unchanged to the shared player screen.
        startVideoActivity(quesDetail.getVideoPath());
    }

    /**
     * 初始化数据
     */
    private void getBasicData() {
        // Relies on the arguments set by newInstance; a fragment created without them gets null
        // from getArguments, and this line throws.
        quesDetail = (QuesDetail) getArguments().getSerializable(QUES_DETAIL);
        paperId = getArguments().getString(PAPER_ID);
        submitStatus = getArguments().getBoolean(SUBMIT_STATUS);
        // The student id comes from shared preferences, not from the arguments.
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
        from_where = getArguments().getString(FROM_WHERE);
    }

    /**
     * 查找布局视图并设置监听
     */
    private void findViewsAndSetListener(View view) {
        //视频播放按钮
        Button btn_video = view.findViewById(R.id.btn_video);
        // Both header buttons route through onClick; the video button's visibility is decided just
        // below from the question's video ids.
        btn_video.setOnClickListener(this);
        btnCorrectError = view.findViewById(R.id.btn_correct_error);
        btnCorrectError.setOnClickListener(this);
        //视频显示判断
        String videoStr = quesDetail.getVideoIds();
        if (videoStr != null) {
            // Brackets are removed and the text is split on commas. Example: "[5, 7]" gives "5"
            // and " 7", and the button shows; "[]" gives one empty string, and the button is
            // hidden. Only the first entry is tested.
            videoArray = videoStr.replace("[", "").replace("]", "").split("\\,");
            if (videoArray != null && videoArray.length > 0) {
                if (videoArray[0].trim().equals("")) {
                    btn_video.setVisibility(View.GONE);
                } else {
                    btn_video.setVisibility(View.VISIBLE);
                }
            } else {
                btn_video.setVisibility(View.GONE);
            }
        } else {
            btn_video.setVisibility(View.GONE);
        }

        final TextView tvQuesType = view.findViewById(R.id.tv_ques_type);
        tvQuesType.setText(quesDetail.getQuesType());
        tvQuesNumber = view.findViewById(R.id.tv_ques_number);
        // The question body is rendered in a MyQuesView built on the application context and added
        // to the layout by hand.
        quesBodyWebv = new MyQuesView(mContext.getApplicationContext());
        //选择题额外选项布局
        llAdditionalOptions = view.findViewById(R.id.ll_additional_options);
        btnOptionA = view.findViewById(R.id.btn_option_a);
        btnOptionB = view.findViewById(R.id.btn_option_b);
        btnOptionC = view.findViewById(R.id.btn_option_c);
        btnOptionD = view.findViewById(R.id.btn_option_d);
        btnOptionE = view.findViewById(R.id.btn_option_e);
        btnOptionF = view.findViewById(R.id.btn_option_f);
        btnOptionG = view.findViewById(R.id.btn_option_g);

        quesContentLayout = view.findViewById(R.id.rl_ques_content);
        quesContentLayout.addView(quesBodyWebv);
        quesOptionsLayout = view.findViewById(R.id.ll_ques_options_list);
        // The options container is emptied here, and getQuesView appends rows to it later; the
        // number and body are filled next, once the views they write to are bound.
        quesOptionsLayout.removeAllViews();

        //布局加载
        setChildQuesNumber();
        setQuesBody();

        //选择题提交结果，成功后自动切换下一题
        if (famousPaperViewModel == null) {
        // The view model and its observer are created once per fragment instance, with the
        // fragment itself as lifecycle owner, so a rebuilt view does not add a second observer.
        famousPaperViewModel = ViewModelProviders.of(this).get(FamousPaperViewModel.class);
        famousPaperViewModel.getSubmitObjectiveResult().observe(this, new Observer<IntDataBean>() {
            @Override
            public void onChanged(IntDataBean intDataBean) {
                // Code 1200 with data 1 advances to the next question, or shows the message when
                // no switch listener is set; code 1200 with any other data does nothing, and any
                // other code shows the message.
                if (intDataBean != null && intDataBean.getCode() == 1200) {
                    if (intDataBean.getData() == 1) {
                        if (onSwitchQuesListener != null) {//自动切换下一题
                            onSwitchQuesListener.onSwitchQues();
                        } else {
                            ToastUtil.showToast(mContext, intDataBean.getMessage());
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, intDataBean.getMessage());
                }
            }
        });
        }

        //解析布局
        quesParselayout = view.findViewById(R.id.ll_ques_parse);
        // The parse section is visible only in the review state.
        quesParselayout.setVisibility(submitStatus ? View.VISIBLE : View.GONE);
        // In review, the student's answer goes into a plain WebView rather than a MyQuesView, and
        // is later loaded with raw HTML.
        wvStudentAnswer = new WebView(mContext.getApplicationContext());
        llStudentAnswer = view.findViewById(R.id.ll_student_answer);
        llStudentAnswer.addView(wvStudentAnswer);
        LinearLayout ll_answer = view.findViewById(R.id.ll_ques_answer);
        quesAnswerWebv = new MyQuesView(mContext.getApplicationContext());
        ll_answer.addView(quesAnswerWebv);
        btnParseVideo = view.findViewById(R.id.btn_parse_video);
        // The parse video button checks the network itself, then opens the parse video URL in the
        // same player screen as the solution video.
        btnParseVideo.setOnClickListener(v -> {
            if (!CommonUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.app_no_network), Toast.LENGTH_SHORT);
                return;
            }
            startVideoActivity(quesDetail.getParseVideoURL());
        });

        quesParseWebv = new MyQuesView(mContext.getApplicationContext());
        // The correct-error button is shown or hidden only once the parse page finishes loading,
        // so in review it appears after the parse content.
        quesParseWebv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                btnCorrectError.setVisibility(submitStatus ? View.VISIBLE : View.GONE);
            }
        });
        LinearLayout llQuesParse = view.findViewById(R.id.ll_ques_parse_body);
        llQuesParse.addView(quesParseWebv);
        nickTipTV = view.findViewById(R.id.player_nick_name);
        quesOptionsLayout = view.findViewById(R.id.ll_ques_options_list);
        objectiveanswerLayout = view.findViewById(R.id.ll_multi_choice_answer);
        tvQuesAnswer = view.findViewById(R.id.tv_ques_answer);
        tvStudentAnswer = view.findViewById(R.id.tv_student_answer);
        // setQuesParse and then getQuesView run last, because they use the parse, answer and label
        // views bound just above.
        setQuesParse();

        //根据不同题型加载题目布局
        getQuesView();
    }

    /**
     * 自动获取题目布局
     */
    public void getQuesView() {

        // Guards direct calls; the branch taken sets up either the answering layout or the review
        // layout for this question's type.
        if (quesDetail == null) return;

        // Three branches: single choice, multiple choice, and every other type handled as free
        // text.
        if (quesDetail.isSingleChoice())//单选题
        {
            // The key is normalized through AnswerUtils.formatAnswer and written back into the
            // shared QuesDetail before setAnswerParse and the option rows read it.
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            if (submitStatus) {
                if (from_where.equals("paper")) {
                    nickTipTV.setText("我的答案：");
                } else {
                    nickTipTV.setVisibility(View.INVISIBLE);
                }
                setAnswerParse();
            }
            setSingleChoiceOptions();
        } else if (quesDetail.isMultipleChoice())//多选题
        {
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            // Options come first, then the confirm button, so the button sits after the last
            // option row; addSureButton adds nothing in review.
            setMultipleChoiceOptions();
            addSureButton();
            if (submitStatus) {
                if (from_where.equals("paper")) {
                    nickTipTV.setText("我的答案：");
                } else {
                    nickTipTV.setVisibility(View.INVISIBLE);
                }
                setAnswerParse();
            }
        } else//填空、问答题
        {
            // Answering free text: an edit box is added only when WritingUtils reports no writing
            // pad; otherwise the option area stays empty.
            if (!submitStatus) {
                if (!WritingUtils.isWritingPad()) {
                    // The box is prefilled with the answer already held in QuesDetail.
                    LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.paper_ques_fill_answer, null);
                    EditText et_answer = layout.findViewById(R.id.et_studentAnswer);
                    et_answer.setText(quesDetail.getQuesDoneAnswer());
                    et_answer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        // Every edit stores the whole text in QuesDetail and writes it to the
                        // local answer table; nothing is sent to the server from this box.
                        @Override
                        public void afterTextChanged(Editable editable) {
                            String studentAnswer = editable.toString();
                            LogUtil.logDebug("studentAnswer", studentAnswer);
                            quesDetail.setQuesDoneAnswer(studentAnswer);
                            insertStudentAnswer(studentAnswer);
                        }
                    });

                    quesOptionsLayout.addView(layout);
                }
            } else {
                if (from_where.equals("paper")) {
                    // For "paper", a non-blank student answer is shown with the mathquill.css
                    // asset stylesheet prepended, and a blank one shows the fallback text; only
                    // the non-blank case makes the container visible.
                    if (quesDetail.getStudentAnswer() != null && !quesDetail.getStudentAnswer().trim().equals("")) {
                        llStudentAnswer.setVisibility(View.VISIBLE);
                        wvStudentAnswer.loadDataWithBaseURL(null, "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />" + "我的答案：" + quesDetail.getStudentAnswer(), "text/html", "utf-8", null);
                    } else {
                        wvStudentAnswer.loadDataWithBaseURL(null, "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />" + "我的答案：" + '\n' + "没有录入答案", "text/html", "utf-8", null);
                    }
                } else {
                    wvStudentAnswer.setVisibility(View.GONE);
                }
                // The marker is removed and a label added. Example: "【答案】x=2" becomes "正确答案：x=2".
                // The key must be non-null here.
                String quesAnswer = quesDetail.getQuesAnswer();
                quesAnswer = quesAnswer.replace("【答案】", "");
                quesAnswer = "正确答案：" + quesAnswer;
                quesAnswerWebv.setText(quesAnswer);
                // Free-text review hides the choice answer row and shows the web answer view, the
                // reverse of setAnswerParse.
                objectiveanswerLayout.setVisibility(View.GONE);
                quesAnswerWebv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 设置解析数据
     */
    private void setQuesParse() {
        // The parse video button appears only for a non-null, non-empty URL.
        if (quesDetail.getParseVideoURL() == null || quesDetail.getParseVideoURL().equals("")) {
            btnParseVideo.setVisibility(View.GONE);
        } else {
            btnParseVideo.setVisibility(View.VISIBLE);
        }
        String quesParse = quesDetail.getQuesParse();
        // Example: "【解析】see figure" becomes "解析：see figure"; the parse text must be non-null for
        // replace.
        quesParse = "解析：" + quesParse.replace("【解析】", "");
        quesParseWebv.setText(quesParse);
    }

    /**
     * 设置子题序号
     */
    private void setChildQuesNumber() {
        //子题显示序号，主题不显示
        if (quesDetail.getParentId() != 0) {
            // A non-zero parent id marks a sub-question, which gets its number through the
            // ques_num string; a top-level question shows a single space.
            tvQuesNumber.setText(getString(R.string.ques_num, String.valueOf(quesDetail.getQuesNumber())));
        } else {
            tvQuesNumber.setText(" ");
        }
    }

    /**
     * 设置题目题干布局
     */
    private void setQuesBody() {
        String quesBody = quesDetail.getQuesBody();
        // A missing or empty body hides the whole body container instead of showing a blank web
        // view.
        if (quesBody == null || quesDetail.getQuesBody().equals("")) {
            quesContentLayout.setVisibility(View.GONE);
        } else {
            quesContentLayout.setVisibility(View.VISIBLE);
            quesBodyWebv.setText(quesBody);
        }
    }

    /**
     * 设置单选题选项内容
     */
    private void setSingleChoiceOptions() {
        // Each non-blank option from A to G gets its own row, in letter order; blank options are
        // skipped, so the shown letters can have gaps, for example A, B, D.
        String quesOptionA = quesDetail.getOptionA();
        String quesOptionB = quesDetail.getOptionB();
        String quesOptionC = quesDetail.getOptionC();
        String quesOptionD = quesDetail.getOptionD();
        String quesOptionE = quesDetail.getOptionE();
        String quesOptionF = quesDetail.getOptionF();
        String quesOptionG = quesDetail.getOptionG();
        if (quesOptionA != null && !quesOptionA.trim().equals("")) {
            setSingleSelectionView("A", quesOptionA);
        }
        if (quesOptionB != null && !quesOptionB.trim().equals("")) {
            setSingleSelectionView("B", quesOptionB);
        }
        if (quesOptionC != null && !quesOptionC.trim().equals("")) {
            setSingleSelectionView("C", quesOptionC);
        }
        if (quesOptionD != null && !quesOptionD.trim().equals("")) {
            setSingleSelectionView("D", quesOptionD);
        }
        if (quesOptionE != null && !quesOptionE.trim().equals("")) {
            setSingleSelectionView("E", quesOptionE);
        }
        if (quesOptionF != null && !quesOptionF.trim().equals("")) {
            setSingleSelectionView("F", quesOptionF);
        }
        if (quesOptionG != null && !quesOptionG.trim().equals("")) {
            setSingleSelectionView("G", quesOptionG);
        }

        //无选项时额外添加选项ABCD
        if (!submitStatus && (quesOptionA == null || quesOptionA.trim().equals("")) && (quesOptionB == null || quesOptionB.trim().equals("")) && (quesOptionC == null || quesOptionC.trim().equals("")) && (quesOptionD == null || quesOptionD.trim().equals(""))) {
            // Fallback when A to D are all blank and the question is still being answered: the
            // fixed buttons from the layout are shown and E to G hidden.
            llAdditionalOptions.setVisibility(View.VISIBLE);

            // Preselects from the saved answer; this also sets backgrounds for E to G, even though
            // they are hidden just after.
            setSingleNoOptionDefaultCheck();
            // Each fallback button submits the text it displays, so the button label is the answer
            // value.
            btnOptionA.setOnClickListener(new SingleClickListener(btnOptionA, btnOptionA.getText().toString()));
            btnOptionB.setOnClickListener(new SingleClickListener(btnOptionB, btnOptionB.getText().toString()));
            btnOptionC.setOnClickListener(new SingleClickListener(btnOptionC, btnOptionC.getText().toString()));
            btnOptionD.setOnClickListener(new SingleClickListener(btnOptionD, btnOptionD.getText().toString()));

            btnOptionE.setVisibility(View.GONE);
            btnOptionF.setVisibility(View.GONE);
            btnOptionG.setVisibility(View.GONE);

            // Added to btnList so that tapping one clears the others.
            btnList.add(btnOptionA);
            btnList.add(btnOptionB);
            btnList.add(btnOptionC);
            btnList.add(btnOptionD);
        }
    }

    /**
     * 设置单选题选项
     *
     * @param strCode 选项字母
     * @param strText 选项内容
     */
    private void setSingleSelectionView(String strCode, String strText) {
        if (!submitStatus) {//未提交
            //单选选项
            RelativeLayout optionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_answer_option, null);
            // Answering row: the button shows selected when the saved answer contains its letter;
            // getQuesDoneAnswer must not be null.
            Button btnOption = optionLayout.findViewById(R.id.btn_option);
            btnOption.setText(strCode);
            if (quesDetail.getQuesDoneAnswer().contains(strCode)) {
                btnOption.setBackgroundResource(R.drawable.radio_button_selected);
            } else {
                btnOption.setBackgroundResource(R.drawable.radio_button_normal);
            }
            LinearLayout ll_optionBody = optionLayout.findViewById(R.id.ll_option_body);
            MyQuesView tvOptionContent = new MyQuesView(mContext.getApplicationContext());
            tvOptionContent.setText(strText);
            ll_optionBody.addView(tvOptionContent);
            optionViewList.add(tvOptionContent);
            optionLayout.setTag(strCode);
            // Both the whole row and the letter button select the option, each with its own
            // listener bound to the same button.
            optionLayout.setOnClickListener(new SingleClickListener(btnOption, strCode));
            btnOption.setOnClickListener(new SingleClickListener(btnOption, strCode));
            btnList.add(btnOption);
            quesOptionsLayout.addView(optionLayout);
        } else {//已批阅
            // Review row, with no click listener; its button is marked by comparing the student
            // answer with the key.
            RelativeLayout optionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_answer_option_end, null);
            Button btnOption = optionLayout.findViewById(R.id.btn_option);
            btnOption.setText(strCode);
            LinearLayout ll_optionBody = optionLayout.findViewById(R.id.ll_option_body);
            MyQuesView tvOptionContent = new MyQuesView(mContext.getApplicationContext());
            tvOptionContent.setText(strText);
            ll_optionBody.addView(tvOptionContent);
            optionViewList.add(tvOptionContent);
            optionLayout.setTag(strCode);
            // Both sides are upper-cased and trimmed, so "b" counts as choosing B. A chosen letter
            // in the key is marked right, a chosen letter outside it error, and an unchosen letter
            // in the key right. Example: student "B" with key "C" marks B error and C right.
            if (quesDetail.getStudentAnswer() != null && quesDetail.getStudentAnswer().toUpperCase().trim().contains(strCode)) {
                if (quesDetail.getQuesAnswer() != null && quesDetail.getQuesAnswer().toUpperCase().trim().contains(strCode)) {
                    btnOption.setBackgroundResource(R.drawable.radio_button_right);
                } else {
                    btnOption.setBackgroundResource(R.drawable.radio_button_error);
                }
            } else {
                // This branch strips the "【答案】" marker and "&nbsp;" before the contains test,
                // because the raw answer text may carry them.
                if (quesDetail.getQuesAnswer().replace("【答案】", "").replace("&nbsp;", "").toUpperCase().trim().contains(strCode)) {
                    btnOption.setBackgroundResource(R.drawable.radio_button_right);
                }
            }
            quesOptionsLayout.addView(optionLayout);
        }
    }

    /**
     * 设置单选题选项未提交时默认选中状态
     */
    private void setSingleNoOptionDefaultCheck() {
        // A letter shows selected if the saved answer contains it; with a saved answer of "B",
        // only B is selected.
        if (quesDetail.getQuesDoneAnswer().contains("A")) {
            btnOptionA.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionA.setBackgroundResource(R.drawable.radio_button_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("B")) {
            btnOptionB.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionB.setBackgroundResource(R.drawable.radio_button_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("C")) {
            btnOptionC.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionC.setBackgroundResource(R.drawable.radio_button_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("D")) {
            btnOptionD.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionD.setBackgroundResource(R.drawable.radio_button_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("E")) {
            btnOptionE.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionE.setBackgroundResource(R.drawable.radio_button_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("F")) {
            btnOptionF.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionF.setBackgroundResource(R.drawable.radio_button_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("G")) {
            btnOptionG.setBackgroundResource(R.drawable.radio_button_selected);
        } else {
            btnOptionG.setBackgroundResource(R.drawable.radio_button_normal);
        }
    }

    /**
     * 设置正确答案解析
     */
    private void setAnswerParse() {
        // Both answers lose their spaces and are upper-cased before AnswerUtils.sortAnswer, so " a
        // c" and "AC" both reach it as "AC"; a null student answer counts as empty.
        String quesAnswer = AnswerUtils.sortAnswer(quesDetail.getQuesAnswer().replace(" ", "").toUpperCase());
        String studentAnswer = AnswerUtils.sortAnswer((quesDetail.getStudentAnswer() == null ? "" : quesDetail.getStudentAnswer()).replace(" ", "").toUpperCase());
        // Equal after this normalizing keeps the normal text color; anything else, including an
        // empty student answer, turns the student answer red.
        if (quesAnswer.equals(studentAnswer)) {
            tvStudentAnswer.setTextColor(mContext.getResources().getColor(R.color.app_textColor));
        } else {
            tvStudentAnswer.setTextColor(mContext.getResources().getColor(R.color.app_markRed));
        }
        // The displayed key is formatted separately from the compared key and padded with one
        // space on each side.
        tvQuesAnswer.setText(" " + AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()) + " ");
        // Only "paper" shows the student's letters; other sources hide that text.
        if (from_where.equals("paper")) {
            tvStudentAnswer.setText(quesDetail.getStudentAnswer());
        } else {
            tvStudentAnswer.setVisibility(View.GONE);
        }
        // Choice review shows the letter answer row and hides the web answer view.
        objectiveanswerLayout.setVisibility(View.VISIBLE);
        quesAnswerWebv.setVisibility(View.GONE);
    }

    /**
     * 设置多选题选项内容
     */
    private void setMultipleChoiceOptions() {

        // Same option scan as the single-choice case, but each row uses checkboxes and toggling
        // instead of submitting at once.
        String quesOptionA = quesDetail.getOptionA();
        String quesOptionB = quesDetail.getOptionB();
        String quesOptionC = quesDetail.getOptionC();
        String quesOptionD = quesDetail.getOptionD();
        String quesOptionE = quesDetail.getOptionE();
        String quesOptionF = quesDetail.getOptionF();
        String quesOptionG = quesDetail.getOptionG();
        if (quesOptionA != null && !quesOptionA.trim().equals("")) {
            setMultiChoiceView("A", quesOptionA);
        }
        if (quesOptionB != null && !quesOptionB.trim().equals("")) {
            setMultiChoiceView("B", quesOptionB);
        }
        if (quesOptionC != null && !quesOptionC.trim().equals("")) {
            setMultiChoiceView("C", quesOptionC);
        }
        if (quesOptionD != null && !quesOptionD.trim().equals("")) {
            setMultiChoiceView("D", quesOptionD);
        }
        if (quesOptionE != null && !quesOptionE.trim().equals("")) {
            setMultiChoiceView("E", quesOptionE);
        }
        if (quesOptionF != null && !quesOptionF.trim().equals("")) {
            setMultiChoiceView("F", quesOptionF);
        }
        if (quesOptionG != null && !quesOptionG.trim().equals("")) {
            setMultiChoiceView("G", quesOptionG);
        }

        //无选项时额外添加选项ABCD
        if (!submitStatus && (quesOptionA == null || quesOptionA.trim().equals("")) && (quesOptionB == null || quesOptionB.trim().equals("")) && (quesOptionC == null || quesOptionC.trim().equals("")) && (quesOptionD == null || quesOptionD.trim().equals(""))) {
            // Same fallback as single choice, but with toggle listeners and checkbox drawables.
            llAdditionalOptions.setVisibility(View.VISIBLE);

            setMultiNoOptionDefaultCheck();
            btnOptionA.setOnClickListener(new MultiClickListener(btnOptionA, btnOptionA.getText().toString()));
            btnOptionB.setOnClickListener(new MultiClickListener(btnOptionB, btnOptionB.getText().toString()));
            btnOptionC.setOnClickListener(new MultiClickListener(btnOptionC, btnOptionC.getText().toString()));
            btnOptionD.setOnClickListener(new MultiClickListener(btnOptionD, btnOptionD.getText().toString()));

            btnOptionE.setVisibility(View.GONE);
            btnOptionF.setVisibility(View.GONE);
            btnOptionG.setVisibility(View.GONE);

            btnList.add(btnOptionA);
            btnList.add(btnOptionB);
            btnList.add(btnOptionC);
            btnList.add(btnOptionD);

        }
    }

    /**
     * 设置多选题选项
     */
    private void setMultiChoiceView(String strCode, String strText) {
        // Answering row: the checkbox shows selected when the saved answer contains the letter;
        // tapping either the row or the button toggles it.
        if (!submitStatus) {//未提交
            RelativeLayout optionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_answer_option, null);
            Button btnOption = optionLayout.findViewById(R.id.btn_option);
            btnOption.setText(strCode);
            if (quesDetail.getQuesDoneAnswer().contains(strCode)) {
                btnOption.setBackgroundResource(R.drawable.ic_checkbox_selected);
            } else {
                btnOption.setBackgroundResource(R.drawable.ic_checkbox_normal);
            }
            LinearLayout ll_optionBody = optionLayout.findViewById(R.id.ll_option_body);
            MyQuesView tvOptionContent = new MyQuesView(mContext.getApplicationContext());
            tvOptionContent.setText(strText);
            ll_optionBody.addView(tvOptionContent);
            optionViewList.add(tvOptionContent);
            optionLayout.setTag(strCode);
            optionLayout.setOnClickListener(new MultiClickListener(btnOption, strCode));
            btnOption.setOnClickListener(new MultiClickListener(btnOption, strCode));
            btnList.add(btnOption);
            quesOptionsLayout.addView(optionLayout);
        } else {//已批阅
            RelativeLayout optionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_answer_option_end, null);
            Button btnOption = optionLayout.findViewById(R.id.btn_option);
            btnOption.setText(strCode);
            // Default unchecked background, so options neither chosen nor in the key still show an
            // empty box.
            btnOption.setBackgroundResource(R.drawable.ic_checkbox_normal);
            LinearLayout ll_optionBody = optionLayout.findViewById(R.id.ll_option_body);
            MyQuesView tvOptionContent = new MyQuesView(mContext.getApplicationContext());
            tvOptionContent.setText(strText);
            ll_optionBody.addView(tvOptionContent);
            optionViewList.add(tvOptionContent);
            optionLayout.setTag(strCode);
            // Same marking rules as the single-choice review: chosen and in the key is right,
            // chosen and not in the key is error, unchosen but in the key is right.
            if (quesDetail.getStudentAnswer() != null && quesDetail.getStudentAnswer().toUpperCase().trim().contains(strCode)) {
                if (quesDetail.getQuesAnswer() != null && quesDetail.getQuesAnswer().toUpperCase().trim().contains(strCode)) {
                    btnOption.setBackgroundResource(R.drawable.ic_checkbox_right);
                } else {
                    btnOption.setBackgroundResource(R.drawable.ic_checkbox_error);
                }
            } else {
                if (quesDetail.getQuesAnswer().replace("【答案】", "").replace("&nbsp;", "").toUpperCase().trim().contains(strCode)) {
                    btnOption.setBackgroundResource(R.drawable.ic_checkbox_right);
                }
            }
            quesOptionsLayout.addView(optionLayout);
        }
    }

    /**
     * 设置多选选项未提交时默认选中状态
     */
    private void setMultiNoOptionDefaultCheck() {
        if (quesDetail.getQuesDoneAnswer().contains("A")) {
            btnOptionA.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionA.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("B")) {
            btnOptionB.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionB.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("C")) {
            btnOptionC.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionC.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("D")) {
            btnOptionD.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionD.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("E")) {
            btnOptionE.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionE.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("F")) {
            btnOptionF.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionF.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
        if (quesDetail.getQuesDoneAnswer().contains("G")) {
            btnOptionG.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            btnOptionG.setBackgroundResource(R.drawable.ic_checkbox_normal);
        }
    }

    /**
     * 增加多选题提交按钮
     */
    private void addSureButton() {
        // Multiple-choice answers reach the server only through this button; toggling an option
        // only saves it locally.
        if (!submitStatus) {
            LinearLayout multi_option_sure = (LinearLayout) mInflater.inflate(R.layout.item_multi_option_sure, null);
            Button btn_sure = multi_option_sure.findViewById(R.id.btn_sure);
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitObjectiveQues();
                }
            });
            quesOptionsLayout.addView(multi_option_sure);
        }
    }

    /**
     * Single-choice tap handler bound to one button and the letter it stands for.
     */
    private class SingleClickListener implements View.OnClickListener {
        private Button btnSelect;
        private String strChoose;

        public SingleClickListener(Button button, String string) {
            btnSelect = button;
            strChoose = string;
        }

        @Override
        public void onClick(View v) {
            // Ignored in review. The letter replaces the whole saved answer and is submitted at
            // once, before the buttons are repainted; it is not written to the local answer table.
            if (!submitStatus) {
                quesDetail.setQuesDoneAnswer(strChoose);
                submitObjectiveQues();
                // Every other button in btnList is reset, then the tapped one is marked, so
                // exactly one button in the list shows selected.
                for (Button btn : btnList) {
                    if (btn != btnSelect) {
                        btn.setBackgroundResource(R.drawable.radio_button_normal);
                    }
                }
                btnSelect.setBackgroundResource(R.drawable.radio_button_selected);
            }
        }
    }

    /**
     * 多选题点击事件
     */
    private class MultiClickListener implements View.OnClickListener {
        private Button btnSelect;
        private String strChoose;

        public MultiClickListener(Button button, String string) {
            btnSelect = button;
            strChoose = string;
        }

        @Override
        public void onClick(View v) {
            // Ignored in review. A letter not in the saved answer is appended and passed through
            // AnswerUtils.sortAnswer; a letter already present is removed. Example: with "C"
            // saved, tapping A gives "CA" before sortAnswer, and tapping C again on "AC" leaves
            // "A".
            if (!submitStatus) {
                if (!quesDetail.getQuesDoneAnswer().contains(strChoose)) {
                    String strAnswer = quesDetail.getQuesDoneAnswer() + strChoose;
                    strAnswer = AnswerUtils.sortAnswer(strAnswer);
                    quesDetail.setQuesDoneAnswer(strAnswer);
                    // Each toggle is saved locally right away; nothing is sent until the confirm
                    // button is tapped.
                    insertStudentAnswer(strAnswer);
                    btnSelect.setBackgroundResource(R.drawable.ic_checkbox_selected);
                } else {
                    String strAnswer = quesDetail.getQuesDoneAnswer().replace(strChoose, "");
                    quesDetail.setQuesDoneAnswer(strAnswer);
                    insertStudentAnswer(strAnswer);
                    btnSelect.setBackgroundResource(R.drawable.ic_checkbox_normal);
                }
            }
        }
    }

    /**
     * 插入已填写的学生答案数据库
     */
    private void insertStudentAnswer(String studentAnswer) {
        // Builds one row keyed by student, paper and question; studentId and paperId must be
        // numeric strings, or the parse throws NumberFormatException.
        StudentAnswerBean answerBean = new StudentAnswerBean();
        answerBean.setStudentId(Integer.valueOf(studentId));
        answerBean.setHomeworkId(Long.valueOf(paperId));
        answerBean.setQuesId(quesDetail.getId());
        answerBean.setStudentAnswer(studentAnswer);
        new StudentAnswerDao(mContext).saveAnswer(answerBean);
    }

    /**
     * 提交选择题
     */
    private void submitObjectiveQues() {
        // Without network, only a toast is shown and the answer is not queued.
        if (CommonUtil.isNetworkConnected(mContext)) {
            Map<String, String> params = new HashMap<>();
            params.put("orginalpaperid", String.valueOf(paperId));
            params.put("questionid", String.valueOf(quesDetail.getId()));
            params.put("anwser", quesDetail.getQuesDoneAnswer());
            // The sign is generated from the three request values first and only then added under
            // "sign", so it never covers itself.
            String sign = SignUtil.generateSign(params);
            params.put("sign", sign);
            // The server result comes back through the getSubmitObjectiveResult observer set up in
            // findViewsAndSetListener.
            famousPaperViewModel.submitObjective(params);
        } else {
            ToastUtil.showToast(mContext, getString(R.string.app_no_network), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示音频播放动画
     */
    private void showPlayAudioAnim() {
        // Switches the background to the playing animation; the cast requires that drawable to be
        // an animation list.
        btnPlayAudio.setBackgroundResource(R.drawable.animation_play_audio);
        AnimationDrawable animationDrawable = (AnimationDrawable) btnPlayAudio.getBackground();
        animationDrawable.start();
    }

    /**
     * 显示音频加载动画
     */
    private void showLoadAudioAnim() {
        // The loading animation stays until onPrepared or a reset replaces the background.
        btnPlayAudio.setBackgroundResource(R.drawable.animation_audio_loading);
        AnimationDrawable animationLoading = (AnimationDrawable) btnPlayAudio.getBackground();
        animationLoading.start();
    }


    /**
     * Shared path to VideoPlayerActivity for both the solution video and the parse video; the path
     * goes under VIDEO_PATH.
     */
    private void startVideoActivity(String videoPath) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("VIDEO_PATH", videoPath);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, tells the host whether this is a subjective question,
        // meaning neither single nor multiple choice.
        if (isVisibleToUser) {
            if (onSubjectQuesListener != null)
                onSubjectQuesListener.isSubjcetQues(!quesDetail.isSingleChoice() && !quesDetail.isMultipleChoice());
        }
    }

    /**
     * Must be set before the page becomes visible, since the flag is reported only from
     * setUserVisibleHint.
     */
    public void setOnSubjectQuesListener(OnSubjectQuesListener onSubjectQuesListener) {
        this.onSubjectQuesListener = onSubjectQuesListener;
    }

    /**
     * Without it, a successful choice submit shows the server message instead of switching
     * questions.
     */
    public void setOnSwitchQuesListener(OnSwitchQuesListener onSwitchQuesListener) {
        this.onSwitchQuesListener = onSwitchQuesListener;
    }

    /**
     * Receives true for a free-text question each time its page becomes visible.
     */
    public interface OnSubjectQuesListener {
        public void isSubjcetQues(boolean b);
    }

    //用于选择题确定按钮触发自动切换到下一题
    public interface OnSwitchQuesListener {
        /**
         * Called when a single-choice tap or the multiple-choice confirm comes back with code 1200
         * and data 1.
         */
        public void onSwitchQues();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The web views are torn down before the superclass finishes destroying the fragment.
        destroyQuesView();
        super.onDestroy();
    }

    /**
     * 销毁webview，防止内存泄漏
     */
    private void destroyQuesView() {
        // Each web view is detached from its parent, emptied and destroyed; only the body view's
        // field is nulled here.
        if (quesBodyWebv != null) {
            ViewParent parent = quesBodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesBodyWebv);
            }
            quesBodyWebv.removeAllViews();
            quesBodyWebv.destroy();
            quesBodyWebv = null;
        }
        // Option views are destroyed, but the list keeps its references to them.
        for (MyQuesView quesView : optionViewList) {
            if (quesView != null) {
                ViewParent parent = quesView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(quesView);
                }
                quesView.removeAllViews();
                quesView.destroy();
            }
        }

        // The student-answer view is a plain WebView and the other two are MyQuesView; all three
        // go through the same helper.
        destroyWebView(wvStudentAnswer);
        destroyWebView(quesAnswerWebv);
        destroyWebView(quesParseWebv);

        // Only a hint to the runtime to collect garbage; the runtime may ignore it.
        System.gc();
    }

    /**
     * Null-safe teardown: detach from the parent, remove child views, then destroy.
     */
    private void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
