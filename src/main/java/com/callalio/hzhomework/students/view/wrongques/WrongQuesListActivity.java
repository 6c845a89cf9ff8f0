/*
 * Shows the questions a student got wrong in one homework and opens the redo or explanation
 * screens from that list. Each resume requests the homework's wrong questions from the server. It
 * flattens sections, questions and composite sub-questions into QuesDetail objects held in two
 * public static lists. The original-error list is rendered as an HTML page inside MyQuesView. Page
 * scripts call back through the "Android" bridge to open the explanation screen, and the redo
 * button opens WrongQuesRedoActivity. Setup runs in onCreate, loading runs in onResume, onStop
 * cancels the tagged request, and onDestroy empties the shared lists.
 */
package com.callalio.hzhomework.students.view.wrongques;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetWrongQuesResult;
import com.callalio.hzhomework.students.bean.JsWrongQuesBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.ScoreBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.view.homework.QuesParseAndLookFragAty;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题列表界面
 */
public class WrongQuesListActivity extends BaseFragActivity implements View.OnClickListener {
    public static final String ID = "ID";
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String CLASS_ID = "CLASS_ID";

    /**
     * Public and static, so the contents outlive any one instance. Each successful load refills
     * this list in place, and onDestroy empties it. It holds every question or sub-question
     * flagged as originally wrong, in server order. A question's position here is the index the
     * HTML page reports back when it is tapped.
     */
    public static List<QuesDetail> mOriginalWrongQuesList = new ArrayList<>();   // 原始错题
    /**
     * Holds single questions that are still wrong, plus every sub-question of any composite
     * question that has at least one wrong sub-question.
     */
    public static List<QuesDetail> mRedoWrongQuesList = new ArrayList<>();       // 重做错题

    // 视图控件
    private LinearLayout llLoading;
    private LinearLayout llNoData;
    private RelativeLayout rlWrongQuesList;
    private MyQuesView mqvQuesBody;
    private Button btnWrongQuesRedo;

    private Context mContext;
    /**
     * Read from the ID extra and only forwarded, as "id", to the explanation screen.
     */
    private int id;
    /**
     * Read from the "from_which" extra, default 0, and forwarded unchanged to the explanation
     * screen.
     */
    private int fromWhich;
    private int homeworkId;
    private String homeworkName;
    private int subjectId;
    private int classId;
    /**
     * Answer image list from the last successful response. It stays null until a load succeeds and
     * is passed as a Serializable extra to the explanation screen.
     */
    private List<String> mImageList;
    /**
     * Counts only items whose isErrorQues is true, composite sub-questions included, and decides
     * the redo button's label or visibility.
     */
    private int mWrongQuesCount = 0;    // 作业中共有多少差错题

    /**
     * 查找界面控件并设置监听器
     */
    @SuppressLint("AddJavascriptInterface")
    private void findViewsAndSetListener() {
        ((TextView) findViewById(R.id.basetitle_title_tv)).setText(getString(R.string.wrong_ques_list_title));
        ((LinearLayout) findViewById(R.id.basetitle_back_rl)).setOnClickListener(this);
        llLoading = findViewById(R.id.wrong_ques_loading_ll);
        llNoData = findViewById(R.id.wrong_ques_no_data_ll);
        rlWrongQuesList = findViewById(R.id.rl_wrong_ques_list);
        mqvQuesBody = findViewById(R.id.mqv_ques_body);
        // Page scripts reach WebAppInterface's @JavascriptInterface methods through the object
        // named "Android". This registration happens in onCreate, before onResume loads any HTML.
        mqvQuesBody.addJavascriptInterface(new WebAppInterface(mContext), "Android");
        btnWrongQuesRedo = findViewById(R.id.wrong_ques_redo_btn);
        btnWrongQuesRedo.setOnClickListener(this);
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        // Missing int extras fall back to 0 and a missing name stays null. A homework id of 0 is
        // still sent to the server unchanged.
        id = getIntent().getIntExtra(ID, 0);
        fromWhich = getIntent().getIntExtra("from_which", 0);
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID, 0);
        homeworkName = getIntent().getStringExtra(HOMEWORK_NAME);
        subjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
        classId = getIntent().getIntExtra(CLASS_ID, 0);
    }

    /**
     * 获取错题信息
     */
    private void getWrongQues() {
        // 网络检测
        if (!CommonUtil.isNetworkConnected(mContext)) {
            // When offline, no request is sent: the loading view is hidden and the no-data view is
            // shown instead.
            ToastUtil.showToast(mContext, getString(R.string.pub_no_network));
            llLoading.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("homeworkid", String.valueOf(homeworkId));
        // The only query parameter is the homework id, passed as a string. The third argument is
        // null.
        String signedUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.errorReworkUrl, params, null);
        // The tag given as the last argument is the same string onStop passes to cancelRequests.
        HttpClient.get(mContext, signedUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                // Any transport error simply swaps the loading view for the no-data view, with no
                // toast.
                llLoading.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data) {
                llLoading.setVisibility(View.GONE);
                // A null result, from unparsable data, falls through to the generic request-error
                // toast.
                GetWrongQuesResult getWrongQuesResult = JsonUtil.parseJsonObject(data, GetWrongQuesResult.class);
                if (getWrongQuesResult != null) {
                    // If the response parses but has no data or no sections, the server's own
                    // message is toasted and the no-data view is shown.
                    if (getWrongQuesResult.getData() != null && getWrongQuesResult.getData().getSections() != null) {
                        rlWrongQuesList.setVisibility(View.VISIBLE);
                        mImageList = getWrongQuesResult.getData().getImgAnwers();
                        List<GetWrongQuesResult.DataBean.SectionsBean> sectionsBeanList = getWrongQuesResult.getData().getSections();
                        // This must run before showWrongQuesList, because the page is built from
                        // mOriginalWrongQuesList and the button from mWrongQuesCount, which this
                        // call fills.
                        setWrongQues(sectionsBeanList);
                        showWrongQuesList();
                    } else {
                        ToastUtil.showToast(getWrongQuesResult.getMessage());
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.request_error));
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }, "ERROR_REWORK_REQUEST");
    }

    /**
     * 获取错题
     */
    private void getWrongQuesPrepare() {
        // Runs on every resume, so the view state is reset to loading before each request.
        llLoading.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        rlWrongQuesList.setVisibility(View.GONE);

        // 获取错题
        getWrongQues();
    }

    /**
     * 设置错题
     */
    private void setWrongQues(List<GetWrongQuesResult.DataBean.SectionsBean> sections) {
        // The count and both lists are reset before refilling. Clearing in place keeps the same
        // list objects, so any holder of a reference to them sees the new contents. A null list is
        // recreated.
        mWrongQuesCount = 0;
        if (mOriginalWrongQuesList == null) {
            mOriginalWrongQuesList = new ArrayList<>();
        } else {
            mOriginalWrongQuesList.clear();
        }

        if (mRedoWrongQuesList == null) {
            mRedoWrongQuesList = new ArrayList<>();
        } else {
            mRedoWrongQuesList.clear();
        }

        for (GetWrongQuesResult.DataBean.SectionsBean sectionsBean : sections) {
            List<GetWrongQuesResult.DataBean.SectionsBean.QuestionsBean> quesList = sectionsBean.getQuestions();
            for (GetWrongQuesResult.DataBean.SectionsBean.QuestionsBean bean : quesList) {
                List<GetWrongQuesResult.DataBean.SectionsBean.QuestionsBean.ChildBean> childList = bean.getChild();
                // A question with a non-empty child list is treated as composite and only its
                // children become QuesDetail items. Otherwise the question itself becomes one
                // item.
                if (childList != null && !childList.isEmpty()) {    // 综合题
                    // This flag becomes true as soon as any child has isErrorQues. For children
                    // [right, wrong, right], the second child sets it, and all three children then
                    // go into the redo list.
                    boolean isAllCorrect = false;   // 综合题下有子题答错时的标志
                    for (GetWrongQuesResult.DataBean.SectionsBean.QuestionsBean.ChildBean childBean : childList) {
                        if (childBean.isErrorQues()) {
                            isAllCorrect = true;
                            break;
                        }
                    }
                    // Sub-question numbers restart at 1 for each composite question. The third
                    // child gets 3 and the count goes back to 1 for the next composite.
                    int quesNumber = 1;
                    for (GetWrongQuesResult.DataBean.SectionsBean.QuestionsBean.ChildBean childBean : childList) {
                        QuesDetail quesDetail = new QuesDetail();
                        quesDetail.setId(childBean.getQuesId());   // 综合题子题id
                        quesDetail.setQuesType(childBean.getQuesTypeName());    // 综合题子题类型名称
                        quesDetail.setQuesTypeId(childBean.getQuesTypeId());    // 综合题子题类型id
                        // The marker text is stripped from the body, and U+3000 ideographic spaces
                        // become &nbsp; so they keep their width in the HTML page. The answer and
                        // explanation get the same space replacement.
                        String quesBody = childBean.getQuesBody().replace("【题文】", "");   // 综合题子题题文
                        quesBody = quesBody.replace("\u3000", "&nbsp;");
                        quesDetail.setQuesBody(quesBody);
                        String quesAnswer = childBean.getQuesAnswer().replace("【答案】", "");   // 综合题子题答案
                        quesAnswer = quesAnswer.replace("\u3000", "&nbsp;");
                        quesDetail.setQuesAnswer(quesAnswer);
                        String quesParse = childBean.getQuesParse();    // 综合题子题解析
                        quesParse = quesParse.replace("\u3000", "&nbsp;");
                        quesDetail.setQuesParse(quesParse);
                        // 综合题子题的选项（如果有）
                        if (childBean.getOption().getA() != null) {
                            quesDetail.setOptionA(childBean.getOption().getA().replace("<br/>", ""));
                        }
                        if (childBean.getOption().getB() != null) {
                            quesDetail.setOptionB(childBean.getOption().getB().replace("<br/>", ""));
                        }
                        if (childBean.getOption().getC() != null) {
                            quesDetail.setOptionC(childBean.getOption().getC().replace("<br/>", ""));
                        }
                        if (childBean.getOption().getD() != null) {
                            quesDetail.setOptionD(childBean.getOption().getD().replace("<br/>", ""));
                        }
                        if (childBean.getOption().getE() != null) {
                            quesDetail.setOptionE(childBean.getOption().getE().replace("<br/>", ""));
                        }
                        if (childBean.getOption().getF() != null) {
                            quesDetail.setOptionF(childBean.getOption().getF().replace("<br/>", ""));
                        }
                        if (childBean.getOption().getG() != null) {
                            quesDetail.setOptionG(childBean.getOption().getG().replace("<br/>", ""));
                        }
                        // A null student answer is stored as an empty string.
                        String studentAnswer = "";
                        if (childBean.getUserAnswer() != null) {
                            studentAnswer = childBean.getUserAnswer();  // 综合题子题学生的作答
                        }
                        quesDetail.setStudentAnswer(studentAnswer);
                        quesDetail.setOrderNumber(childBean.getOrderNumber());  // 综合题子题序号
                        quesDetail.setPoint(childBean.getPoint());  // 综合题子题考点
                        quesDetail.setScore(childBean.getScore());  // 综合题子题满分
                        quesDetail.setVideoPath(childBean.getVideoPath());  // 题目讲解视频路径
                        quesDetail.setAudioPath(childBean.getAudioPath());  // 题目讲解音频路径
                        quesDetail.setIsDifficult(childBean.isIsDifficult());   // 是否是难题
                        // The parent's id, body and type name are copied onto each child so a
                        // child can be shown with its shared stem.
                        quesDetail.setParentId(bean.getQuesId());
                        quesDetail.setParentQuesBody(bean.getQuesBody());
                        quesDetail.setParentQuesType(bean.getQuesTypeName());
                        quesDetail.setOrderNumber(childBean.getOrderNumber());
                        quesDetail.setQuesNumber(quesNumber);    // 综合题子题题号
                        quesNumber++;
                        // Membership in the original list depends only on isOriginalError. A child
                        // wrong at first but later corrected stays in this list and is rendered as
                        // done.
                        if (childBean.isOriginalError()) {
                            mOriginalWrongQuesList.add(quesDetail);
                        }
                        // isErrorQues, the current error state, is separate from the
                        // original-error flag and alone feeds the wrong-question count.
                        quesDetail.setErrorQues(childBean.isErrorQues());
                        if (quesDetail.isErrorQues()) {
                            mWrongQuesCount++;
                        }
                        // 重做错题
                        if (isAllCorrect) {
                            mRedoWrongQuesList.add(quesDetail);
                        }
                    }
                } else {
                    // A single question gets the same field conversion as a sub-question, but no
                    // parent fields and no question number.
                    QuesDetail quesDetail = new QuesDetail();

                    quesDetail.setId(bean.getQuesId());
                    quesDetail.setQuesType(bean.getQuesTypeName());
                    quesDetail.setQuesTypeId(bean.getQuesTypeId());
                    String quesBody = bean.getQuesBody().replace("【题文】", "");
                    quesBody = quesBody.replace("\u3000", "&nbsp;");
                    quesDetail.setQuesBody(quesBody);
                    String quesAnswer = bean.getQuesAnswer().replace("【答案】", "");
                    quesAnswer = quesAnswer.replace("\u3000", "&nbsp;");
                    quesDetail.setQuesAnswer(quesAnswer);
                    String quesParse = bean.getQuesParse();
                    quesParse = quesParse.replace("\u3000", "&nbsp;");
                    quesDetail.setQuesParse(quesParse);
                    quesDetail.setOrderNumber(bean.getOrderNumber());
                    if (bean.getOption().getA() != null) {
                        quesDetail.setOptionA(bean.getOption().getA().replace("<br/>", ""));
                    }
                    if (bean.getOption().getB() != null) {
                        quesDetail.setOptionB(bean.getOption().getB().replace("<br/>", ""));
                    }
                    if (bean.getOption().getC() != null) {
                        quesDetail.setOptionC(bean.getOption().getC().replace("<br/>", ""));
                    }
                    if (bean.getOption().getD() != null) {
                        quesDetail.setOptionD(bean.getOption().getD().replace("<br/>", ""));
                    }
                    if (bean.getOption().getE() != null) {
                        quesDetail.setOptionE(bean.getOption().getE().replace("<br/>", ""));
                    }
                    if (bean.getOption().getF() != null) {
                        quesDetail.setOptionF(bean.getOption().getF().replace("<br/>", ""));
                    }
                    if (bean.getOption().getG() != null) {
                        quesDetail.setOptionG(bean.getOption().getG().replace("<br/>", ""));
                    }
                    String studentAnswer = "";
                    if (bean.getUserAnswer() != null) {
                        studentAnswer = bean.getUserAnswer();
                    }
                    quesDetail.setStudentAnswer(studentAnswer);
                    quesDetail.setOrderNumber(bean.getOrderNumber());
                    quesDetail.setPoint(bean.getPoint());
                    quesDetail.setScore(bean.getScore());
                    quesDetail.setVideoPath(bean.getVideoPath());
                    quesDetail.setAudioPath(bean.getAudioPath());
                    quesDetail.setIsDifficult(bean.isIsDifficult());
                    if (bean.isOriginalError()) {
                        mOriginalWrongQuesList.add(quesDetail);
                    }
                    // Unlike composite children, a single question joins the redo list only when
                    // it is itself still wrong. For example, a single question that was originally
                    // wrong but is now correct goes into the original list only.
                    quesDetail.setErrorQues(bean.isErrorQues());
                    if (quesDetail.isErrorQues()) {
                        mWrongQuesCount++;
                        // 重做错题
                        mRedoWrongQuesList.add(quesDetail);
                    }
                }
            }
        }
    }

    /**
     * 显示或隐藏重做按钮
     */
    private void showOrHideRedoButton() {
        // A positive count is formatted into the button text, so 3 becomes a label carrying "3". A
        // zero count hides the button. Neither branch makes the button visible.
        if (mWrongQuesCount > 0) {
            btnWrongQuesRedo.setText(getString(R.string.wrong_ques_redo_btn_text_with_count, String.valueOf(mWrongQuesCount)));
        } else {
            btnWrongQuesRedo.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错题列表
     */
    private void showWrongQuesList() {
        // Builds a complete HTML document with the jqmath stylesheet and scripts, jQuery and the
        // page's own deferred script and stylesheet, all loaded from the app's asset folder.
        StringBuilder htmlText = new StringBuilder();

        htmlText.append("<html>");
        htmlText.append("<head>");
        htmlText.append("<meta charset=\"UTF-8\">");
        htmlText.append("<style type='text/css'> u{color: darkblue} </style>");
        htmlText.append("<link rel='stylesheet' href='file:///android_asset/jqmath/jqmath-0.4.3.css'>");
        htmlText.append("<link rel=\"stylesheet\" href=\"file:///android_asset/ques/wrong_ques_list.css\" type=\"text/css\" />");
        htmlText.append("<script src='file:///android_asset/jqmath/jquery-1.4.3.min.js'></script>");
        htmlText.append("<script src='file:///android_asset/jqmath/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>");
        htmlText.append("<script src=\"file:///android_asset/ques/wrong_ques_list.js\" type=\"text/javascript\" defer=\"true\"></script>");
        htmlText.append("<style>img{max-width:100% !important;}</style>");
        htmlText.append("</head>");
        htmlText.append("<body style=\"word-wrap:break-word; font-family:Arial;background:#f5f5f5;margin:0;padding:0\">");

        // The index matches each item's position in mOriginalWrongQuesList. The third item's div
        // calls on_wrong_ques_click('2').
        int quesIndex = 0;
        for (QuesDetail quesDetail : mOriginalWrongQuesList) {
            String quesBody = quesDetail.getQuesBody().trim();
            // For choice questions the options are appended under the body. A, B and C are always
            // added, D only when non-blank after trimming, and E to G never. Body "1+1=?" with
            // four options gives "1+1=?<br />A.1<br />B.2<br />C.3<br />D.4". An empty body gets
            // no leading break.
            if (quesDetail.isChoiceQues()) {
                if (!quesBody.equals("")) {
                    quesBody = quesBody + "<br />";
                }
                quesBody = quesBody + "A." + quesDetail.getOptionA() + "<br />B." + quesDetail.getOptionB()
                        + "<br />C." + quesDetail.getOptionC();
                if (!quesDetail.getOptionD().trim().equals("")) {
                    quesBody = quesBody + "<br />D." + quesDetail.getOptionD();
                }
            }

            String functionName = String.format("on_wrong_ques_click('%d')", quesIndex);
            quesIndex++;
            // Each question's wrapper div uses the question id as its element id and carries the
            // click handler with its list index.
            htmlText.append("<div id=\"").append(quesDetail.getId()).append("\" onclick=\"").append(functionName).append("\">");
            htmlText.append("<div class=\"WOverflowDiv\">").append(quesBody).append("</div><p class=\"WQP\"></p>");
            // The status block's id is NotDoF while the item is still wrong and IsDoF otherwise,
            // with the matching label text from string resources.
            htmlText.append("<div id=").append(quesDetail.isErrorQues() ? "\"NotDoF\"" : "\"IsDoF\"")
                    .append("><a>").append(quesDetail.isErrorQues() ? getString(R.string.wrong_ques_not_done) :
                    getString(R.string.wrong_ques_done)).append("</a></div><br /><p></p>");
            htmlText.append("</div>");
        }

        htmlText.append("</body></html>");
        String fullHtmlText = htmlText.toString();

        // The finished page is handed to MyQuesView. The redo button is updated only after a
        // successful load, never on the error paths.
        mqvQuesBody.setFullHtmlText(fullHtmlText);
        // 显示或隐藏重做按钮
        showOrHideRedoButton();
    }

    /**
     * 跳转到错题重做界面
     */
    private void skipToRedoPage() {
        // Only the homework, subject and class ids and the homework name go in the extras. No
        // question list is passed.
        Intent intent = new Intent(mContext, WrongQuesRedoActivity.class);
        intent.putExtra(HOMEWORK_ID, homeworkId);
        intent.putExtra(HOMEWORK_NAME, homeworkName);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(CLASS_ID, classId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.basetitle_back_rl:
                WrongQuesListActivity.this.finish();
                break;
            case R.id.wrong_ques_redo_btn:
                // 防重复点击
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                skipToRedoPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate only reads extras and wires views. The first load happens in onResume, which
        // runs after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_ques_list);
        // This must be set before findViewsAndSetListener, because the JavaScript bridge is built
        // with this context.
        mContext = this;
        // 获取基本数据
        getBasicData();
        // 查找界面控件并设置监听器
        findViewsAndSetListener();
    }

    @Override
    protected void onDestroy() {
        // The shared static lists are emptied when this screen is destroyed, so any code reading
        // them afterwards sees them empty.
        if (mOriginalWrongQuesList != null) {
            mOriginalWrongQuesList.clear();
        }
        if (mRedoWrongQuesList != null) {
            mRedoWrongQuesList.clear();
        }
        super.onDestroy();
    }

    /**
     * 关闭此界面
     */
    public void onEvent(ScoreBean scoreBean) {
        // Closes the screen on any ScoreBean, whatever its content.
        this.finish();
    }

    @Override
    protected void onResume() {
        // The list reloads on every resume, including a return from the redo or explanation
        // screens, so it reflects the latest server state.
        super.onResume();
        // 获取错题
        getWrongQuesPrepare();
    }

    @Override
    protected void onStop() {
        // Cancels requests carrying the same tag used in getWrongQues.
        XyApplication.getInstance().cancelRequests((Object) "ERROR_REWORK_REQUEST");
        super.onStop();
    }

    /**
     * 与js交互的接口
     */
    class WebAppInterface {
        /**
         * Holds the context passed at construction, the activity in this file, and uses it to
         * start the explanation screen.
         */
        Context mContext;

        /**
         * 构造函数
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * 打开错题解析界面
         */
        @JavascriptInterface
        public void clickBtn(String result) {
            // The page sends a JSON string, and only its question index is used. As a
            // @JavascriptInterface method, this runs on a WebView background thread rather than
            // the main thread.
            JsWrongQuesBean jsWrongQuesBean = JsonUtil.parseJsonObject(result, JsWrongQuesBean.class);
            int quesIndex = jsWrongQuesBean.getQuesIndex();

            Intent intent = new Intent(mContext, QuesParseAndLookFragAty.class);
            // The tapped question's position in mOriginalWrongQuesList is sent as QUES_INDEX,
            // together with the homework identity and the answer image list from the last load.
            intent.putExtra("from_which", fromWhich);
            intent.putExtra("id", id);
            intent.putExtra("homeworkid", homeworkId);
            intent.putExtra("homeworkname", homeworkName);
            intent.putExtra("QUES_INDEX", quesIndex);
            intent.putExtra("IMAGE_LIST", (Serializable) mImageList);
            startActivity(intent);
        }
    }
}
