/*
 * Shows the result sheet of one finished paper. Launch extras supply the paper id, title, type id
 * and purchase flag. Every resume asks FamousPaperViewModel for the answer record and the favorite
 * state, and its observers fill in the score arc, time used, per-question status grid and answer
 * images. The favorite icon's tag string ("collect" or "uncollect") is the state that the click
 * handler and the toggle observer share. Download runs as a chain of steps: cached VIP flag, quota
 * request, format fragment, QQ/WeChat choice, path request, FileDownloader into the temp
 * directory, then a share of the saved file.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImageListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetPaperDownloadStateResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.AnswerRecordResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.SharePlatformChooseDialog;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ShareUtil;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;
import com.callalio.hzhomework.students.view.famousvideo.RecommendVideosActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.viewhelper.MyGridView;
import com.callalio.hzhomework.students.viewhelper.SemicircleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 名校已完成作业答题卡界面
 */

public class FinishedPaperSheetActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Extra key read into mIsBuy; only the six-argument jumpToMe writes it, so the other overload
     * leaves mIsBuy false.
     */
    public static final String IS_BUY = "IS_BUY";
    public static final String TYPE_ID = "TYPE_ID";
    private static final String TAG = "FinishedPaperSheetActivity";
    private Context mContext;
    private long mOriginalPaperId;
    private TextView paperTitleTV;
    private MyGridView answersheetGV;
    private SemicircleView semicircleView;
    private ImageView favoriteIV;
    private GridViewAdapter answersheetGridViewAdapter;
    /**
     * Mirrors favoriteIV's tag after every server answer and is passed on to PaperQuesActivity; it
     * starts false until loadCollectedState replies.
     */
    private boolean isCollect = false;
    private double scoreRate = 0d;
    private int answerTimes = 0;
    private List<String> answerImgList = new ArrayList<>();
    private List<AnswerRecordResult.DataBean.StudentAnswerJsonBean> quesList = new ArrayList<>();
    private TextView tvDoneTime;
    private FamousPaperViewModel famousPaperViewModel;
    private ImageListAdapter mAnswerImgAdapter;
    /**
     * Platform picked in SharePlatformChooseDialog; it is read only later, in shareFile, after the
     * download has finished.
     */
    private int mSharePlatForm;
    /**
     * Sent as "showformat" in getPaperPath; stays 1 unless DownloadPaperFragment reports another
     * choice.
     */
    private int mShowFormat = 1;
    private int mTypeId;
    private boolean mIsBuy;
    /**
     * Gate for the download icon: seeded from the cached "VIP_PERMISSION" flag in getBasicData and
     * replaced whenever checkUserPermission gets data.
     */
    private boolean mHasPermission;
    private String paperTitle;

    /**
     * Neither overload writes isCollect into the intent; the favorite state always comes from the
     * server in loadData.
     */
    public static void jumpToMe(Context context, long orginalPaperId, String paperTitle, boolean isCollect, int typeId) {
        Intent intent = new Intent(context, FinishedPaperSheetActivity.class);
        intent.putExtra("orginalpaperid", orginalPaperId);
        intent.putExtra("papertitle", paperTitle);
        intent.putExtra(TYPE_ID, typeId);
        context.startActivity(intent);
    }

    public static void jumpToMe(Context context, long orginalPaperId, String paperTitle, boolean isCollect, int typeId, boolean isBuy) {
        Intent intent = new Intent(context, FinishedPaperSheetActivity.class);
        intent.putExtra("orginalpaperid", orginalPaperId);
        intent.putExtra("papertitle", paperTitle);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(IS_BUY, isBuy);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_sheet);
        mContext = this;
        // Must run before findViewsAndSetListener, which writes paperTitle into the title view and
        // registers observers that read mOriginalPaperId, mTypeId and mIsBuy.
        getBasicData();
        findViewsAndSetListener();
    }

    /**
     * Re-runs the permission query when an ActivatedEvent is delivered, so mHasPermission and its
     * cached copy follow the new state.
     */
    public void onEvent(ActivatedEvent event) {
        checkUserPermission();
    }

    /**
     * 查询用户是否具有VIP权限
     */
    private void checkUserPermission() {
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance()
                .create(PermissionApi.class)
                .getPermissionByUser(map)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult bean) {
                        // A null response or null data list leaves both mHasPermission and the
                        // cached flag unchanged.
                        if (bean != null && bean.getData() != null) {
                            mHasPermission = false;
                            for (GetPermissionResult.DataBean data : bean.getData()) {
                                // Permission is granted only by an entry whose product type is 2
                                // and whose flag is the string "1"; the first such entry ends the
                                // scan.
                                if (data.getProductType() == 2 && data.getFlag() != null && data.getFlag().equals("1")) {
                                    mHasPermission = true;
                                    break;
                                }
                            }
                            // Stored so that getBasicData can seed mHasPermission on the next
                            // launch before any query answers.
                            SharedPrefs.putBoolean("VIP_PERMISSION", mHasPermission);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means a return from PaperQuesActivity refreshes the record and
        // the favorite state.
        loadData();
    }

    private void getBasicData() {
        // A missing extra gives id 0, which is still sent to the server as "0".
        mOriginalPaperId = getIntent().getLongExtra("orginalpaperid", 0);
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
        mIsBuy = getIntent().getBooleanExtra(IS_BUY, false);
        paperTitle = getIntent().getStringExtra("papertitle");
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);
    }

    //初始化界面
    private void findViewsAndSetListener() {
        findViewById(R.id.answersheet_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText(getString(R.string.famoussheettitle_tv));
        paperTitleTV = findViewById(R.id.tv_paper_title);
        semicircleView = findViewById(R.id.semicircleview_ques_number);
        tvDoneTime = findViewById(R.id.tv_done_time);
        findViewById(R.id.btn_error_question_again).setOnClickListener(this);

        Button btnVideoLearn = findViewById(R.id.btn_video_learn);
        btnVideoLearn.setOnClickListener(this);
        // The video button is hidden when the VIDEO bit is set in the stored switch mask; see
        // isCloseSwitch.
        if (isCloseSwitch(BuildConfigUtil.SwitchFlag.VIDEO)) {
            btnVideoLearn.setVisibility(View.GONE);
        } else {
            btnVideoLearn.setVisibility(View.VISIBLE);
        }

        answersheetGV = findViewById(R.id.answersheet_gv);//答题情况

        RecyclerView answerImgRecyclerView = findViewById(R.id.rv_answer_image);
        // Turned off so this grid does not run its own nested scrolling and moves with the
        // surrounding page instead.
        answerImgRecyclerView.setNestedScrollingEnabled(false);
        mAnswerImgAdapter = new ImageListAdapter(mContext, answerImgList);
        answerImgRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        answerImgRecyclerView.setAdapter(mAnswerImgAdapter);

        paperTitleTV.setText(paperTitle);

        // The ViewModel is scoped to this activity, and each observer below is bound to the
        // activity's lifecycle.
        famousPaperViewModel = ViewModelProviders.of(this).get(FamousPaperViewModel.class);
        famousPaperViewModel.getAnswerRecord().observe(this, bean -> {
            // Closes the dialog opened by showProgressDialog in loadData, even when the response
            // is rejected below.
            dismissWaitDialog();
            // Only code 1200 is accepted; any other code, or a null bean, leaves the previous
            // screen content as it was.
            if (bean == null || bean.getCode() != 1200) {
                return;
            }

            AnswerRecordResult.DataBean data = bean.getData();
            // A title from the intent wins; the server title is used only when the launcher passed
            // none.
            if (paperTitle == null) {
                paperTitle = data.getTitle();
                paperTitleTV.setText(paperTitle);//试卷标题
            }
            // The field is replaced by reference, and the redo-wrong-questions click reads this
            // new list.
            quesList = data.getStudentAnswerJson();
            answerImgList.clear();
            // Clearing and refilling the same list object matters because mAnswerImgAdapter holds
            // this instance, so notifyDataSetChanged below sees the new images.
            answerImgList.addAll(data.getImageJson());
            scoreRate = data.getTotalScoreRate();
            semicircleView.setProgress((float) scoreRate);

            answerTimes = data.getAnswerQueTime();
            // answerTimes is in seconds, as formatTime takes them. For example, 95 shows "01:35".
            tvDoneTime.setText("答题用时:" + AnswerUtils.formatTime(answerTimes));

            // A fresh adapter is built on each load rather than updating the old one, because the
            // adapter keeps its own reference to the list.
            answersheetGridViewAdapter = new GridViewAdapter(quesList);
            answersheetGV.setAdapter(answersheetGridViewAdapter);

            mAnswerImgAdapter.notifyDataSetChanged();

        });

        ImageView downloadIV = findViewById(R.id.iv_paper_download);
        downloadIV.setVisibility(View.VISIBLE);
        downloadIV.setOnClickListener(this);
        favoriteIV = findViewById(R.id.iv_paper_favorite);
        favoriteIV.setVisibility(View.VISIBLE);
        // isCollect is still false here, so the icon first shows "uncollect" until
        // getCollectedState answers.
        favoriteIV.setTag(isCollect ? "collect" : "uncollect");
        favoriteIV.setOnClickListener(this);
        favoriteIV.setImageResource(isCollect ? R.drawable.paper_collect : R.drawable.paper_uncollect);

        //收藏或取消收藏接口
        famousPaperViewModel.getAddOrCancelResult().observe(this, bean -> {
            // Re-enabled whatever the outcome, so a failed request does not lock the icon.
            favoriteIV.setEnabled(true);
            if (bean != null && bean.getCode() == 1200 && bean.isData()) {
                // The tag still holds the state from before the request: "collect" means a cancel
                // was sent, so the cancel toast is shown.
                if (favoriteIV.getTag().toString().equals("collect")) {
                    ToastUtil.showToast(mContext, "取消收藏成功");
                } else {
                    ToastUtil.showToast(mContext, "收藏成功");
                }
                // Flips the tag first; isCollect and the drawable are then derived from the new
                // tag, keeping all three in step.
                favoriteIV.setTag(favoriteIV.getTag().toString().equals("collect") ? "uncollect" : "collect");
                isCollect = favoriteIV.getTag().toString().equals("collect");
                favoriteIV.setImageResource(isCollect ? R.drawable.paper_collect : R.drawable.paper_uncollect);
            }
        });
        //查询用户是否收藏该试卷
        famousPaperViewModel.getCollectedState().observe(this, bean -> {
            // Both observers close the wait dialog, so whichever response arrives first closes it.
            dismissWaitDialog();
            if (bean != null && bean.getCode() == 1200) {
                isCollect = bean.isData();
                favoriteIV.setTag(isCollect ? "collect" : "uncollect");
                favoriteIV.setImageResource(isCollect ? R.drawable.paper_collect : R.drawable.paper_uncollect);
            }
        });
    }

    /**
     * Bitmask test on the stored switch code. For example, with SWITCH_CODE 5 (binary 101) a flag
     * value of 4 gives 5 & 4 = 4, so the switch is closed, while a flag value of 2 gives 0, so it
     * is open.
     */
    private boolean isCloseSwitch(BuildConfigUtil.SwitchFlag flag) {
        int switch_code = SharedPrefs.getInt("SWITCH_CODE");
        return (switch_code & flag.getValue()) == flag.getValue();
    }

    /**
     * 数据加载
     */
    private void loadData() {
        // Offline it only shows a toast and opens no dialog; the next resume tries again.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_internet_tips), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();

        // The sign is generated before "sign" is put into the map, so it covers only
        // orginalpaperid and timestamp.
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));//获取做题记录接口
        famousPaperViewModel.loadAnswerRecord(map);

        // This request carries no timestamp, so its sign covers the paper id alone.
        Map<String, String> _tempMap = new HashMap<>();
        _tempMap.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        _tempMap.put("sign", SignUtil.generateSign(_tempMap));
        // 查询用户是否收藏该试卷
        famousPaperViewModel.loadCollectedState(_tempMap);

    }

    @Override
    public void onClick(View v) {
        // The rapid-click guard applies to every button here, including back.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.answersheet_back:
                finish();
                break;
            case R.id.iv_paper_download://获取下载剩余次数
                // mHasPermission may still be the cached value if the permission query has not
                // answered yet.
                if (mHasPermission) {
                    getDownloadState();
                } else {
                    showBuyVipDialog();
                }
                break;
            case R.id.iv_paper_favorite://收藏
                // The action is 0 (cancel) when the icon is currently tagged "collect", otherwise
                // 1 (add).
                AddOrCancelModel model = new AddOrCancelModel();
                model.setPaperid(String.valueOf(mOriginalPaperId));
                model.setAction(v.getTag().toString().equals("collect") ? 0 : 1);
                Map fieldMap = ObjectFieldMap.toFieldMap(model);
                // The TreeMap sorts the model's fields by key before they are turned into JSON, so
                // the "para" string, and the sign computed from it, gets a fixed key order.
                TreeMap treeMap_json = new TreeMap(fieldMap);
                String json = JsonUtil.mapToJson(treeMap_json.entrySet());
                Map<String, String> map_json = new HashMap<>();
                map_json.put("para", json);
                Map<String, String> map_sign = new HashMap<>();
                map_sign.put("sign", SignUtil.generateSign(map_json));
                // Only the sign map and the model go to the ViewModel; the "para" map exists just
                // to compute the sign.
                famousPaperViewModel.addOrCancelPaper(map_sign, model);
                break;
            case R.id.btn_error_question_again:
                // The first question with a status below 6 opens PaperQuesActivity at position -1
                // and returns. The toast appears only when every status is 6 or higher, or when
                // the list is empty.
                for (AnswerRecordResult.DataBean.StudentAnswerJsonBean guest : quesList) {
                    if (guest.getAnswerStatu() < 6) {
                        PaperQuesActivity.jumpToMe(mContext, mOriginalPaperId, paperTitle, -1, isCollect, mTypeId, mIsBuy);
                        return;
                    }
                }
                ToastUtil.showToast(mContext, "该作业没有错题");
                break;
            case R.id.btn_video_learn:
                RecommendVideosActivity.jumptoMe(mContext, mOriginalPaperId);
                break;
            default:
                break;
        }
    }

    /**
     * 答题卡题号网格的适配器，点击题号进入对应题目
     */
    private class GridViewAdapter extends BaseAdapter {

        /**
         * Shadows the activity's field and keeps the list given at construction, which is the list
         * from that load.
         */
        private List<AnswerRecordResult.DataBean.StudentAnswerJsonBean> quesList;

        public GridViewAdapter(List<AnswerRecordResult.DataBean.StudentAnswerJsonBean> quesList) {
            this.quesList = quesList;
        }

        @Override
        public int getCount() {
            return quesList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from quesList in getView, so no caller relies on getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard view-holder reuse: inflate and cache child views once, then fetch them from
            // the tag on recycled rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.answersheet_ques_item, null);
                viewHolder.rlRecordDetailsItem = convertView.findViewById(R.id.rl_answer_sheet_record_details_item);
                viewHolder.tvQuesNumber = convertView.findViewById(R.id.tv_answer_sheet_record_details_ques_number);
                viewHolder.ivRightOrNot = convertView.findViewById(R.id.iv_answer_sheet_record_details_right_or_not);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //得到题目的item，根据题目的正确与否，显示不同的item样式（对、错和没做）
            AnswerRecordResult.DataBean.StudentAnswerJsonBean data = quesList.get(position);
            // Numbers are 1-based for display: position 0 shows "1".
            viewHolder.tvQuesNumber.setText(String.valueOf(position + 1));
            // Statuses 3 to 5 share the "right" drawable. A value outside 1 to 6 only clears the
            // button text.
            viewHolder.ivRightOrNot.setText("");
            switch (data.getAnswerStatu()) {
                case 1:
                    viewHolder.ivRightOrNot.setText(getString(R.string.unfinished));
                    viewHolder.ivRightOrNot.setTextColor(Color.BLACK);
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.bg_corner_red_hollow);
                    break;
                case 2:
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.not_done);
                    break;
                case 3:
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.right);
                    break;
                case 4:
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.right);
                    break;
                case 5:
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.right);
                    break;
                case 6:
                    viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.wrong_rect);
                    break;
            }

            // A new listener is set on every bind; it captures this row's position, which becomes
            // the question index in PaperQuesActivity.
            viewHolder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quesList != null) {
                        PaperQuesActivity.jumpToMe(mContext, mOriginalPaperId, paperTitle, position, isCollect, mTypeId, mIsBuy);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            RelativeLayout rlRecordDetailsItem;
            TextView tvQuesNumber;
            Button ivRightOrNot;
        }

    }

    /**
     * Asks how many downloads remain for this paper and type. A remaining count of 0 or less leads
     * to the limit dialog; otherwise the format picker opens. A null response shows the
     * load-failed toast.
     */
    private void getDownloadState() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("paperid", String.valueOf(mOriginalPaperId));
        map.put("typeid", String.valueOf(mTypeId));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(FamousPaperApi.class)
                .getPaperDownloadState(map)
                .enqueue(new BaseCallback<GetPaperDownloadStateResult>() {
                    @Override
                    public void onSuccess(GetPaperDownloadStateResult bean) {
                        dismissWaitDialog();
                        if (bean != null && bean.getData() != null) {
                            GetPaperDownloadStateResult.DataBean data = bean.getData();
                            if (data.getCanBuyNum() <= 0) {
                                showOverNumDialog(data.getHasBuyNum());
                            } else {
                                showPrintDialog();
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.loadfailed));
                        }
                    }
                });
    }

    /**
     * 提示用户已经达到最大下载量
     *
     * @param hasBuyNum 最大下载量
     */
    private void showOverNumDialog(int hasBuyNum) {
        // hasBuyNum is formatted into the download_reach_limit string resource.
        MessageDialog.show(this, getString(R.string.text_prompt),
                getString(R.string.download_reach_limit, hasBuyNum),
                getString(R.string.known));
    }

    /**
     * 显示提交打印任务的确认框
     */
    private void showPrintDialog() {
        // The fragment's callback stores the chosen format before sendToComputer, because
        // getPaperPath sends mShowFormat later.
        DownloadPaperFragment.newInstance()
                .setOnBtnClickListener(showFormat -> {
                    mShowFormat = showFormat;
                    sendToComputer();
                })
                .show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * 下载打印文件至电脑端
     */
    private void sendToComputer() {
        // At least one of QQ or WeChat must be installed, since sharing goes through one of them.
        if (!ShareUtil.isQQInstalled(mContext) && !ShareUtil.isWeChatInstalled(mContext)) {
            showErrorMessage("请先安装QQ或微信");
            return;
        }
        showGradeChooseDialog();
    }

    /**
     * 显示分享方式选择框
     */
    private void showGradeChooseDialog() {
        SharePlatformChooseDialog dialog = new SharePlatformChooseDialog(mContext);
        // The choice is saved, and getPaperPath is started only after a platform is picked.
        dialog.setPlatformListener(platform -> {
            mSharePlatForm = platform;
            getPaperPath();
        });
        dialog.showDialog();
    }

    /**
     * 获取试卷路径
     */
    private void getPaperPath() {
        // This dialog cannot be cancelled and stays up through the whole download; completed or
        // error in downloadDocFile closes it. Back finishes the activity.
        showWaitDialog().setCancelable(false).setOnBackClickListener(() -> {
            finish();
            return false;
        });
        Map<String, String> map = new HashMap<>();
        map.put("paperid", String.valueOf(mOriginalPaperId));
        map.put("showformat", String.valueOf(mShowFormat));
        map.put("typeid", String.valueOf(mTypeId));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));

        RetrofitClient.getInstance()
                .create(FamousPaperApi.class)
                .getPaperPath(map)
                .enqueue(new BaseCallback<StringDataBean>() {
                    @Override
                    public void onSuccess(StringDataBean data) {
                        if (data != null && data.getData() != null) {
                            String docPath = data.getData();
                            downloadDocFile(docPath);
                        } else {
                            // On an empty path the dialog is closed here, because no download will
                            // follow to close it.
                            dismissWaitDialog();
                            ToastUtil.showToast(mContext, getString(R.string.loadfailed));
                        }
                    }
                });
    }

    /**
     * 通过链接下载文件
     *
     * @param filePath 文件路径
     */
    private void downloadDocFile(String filePath) {
        // The extension keeps the dot, so "x/paper.docx" gives ".docx". With no "." in the last
        // path segment, the extension is empty.
        int indexOfPoint = filePath.lastIndexOf(".");

        // The dot must come after the last slash to count. For "a.b/paper", lastIndexOf(".") is 1
        // and lastIndexOf("/") is 3, so the extension is "".
        String extension = indexOfPoint > filePath.lastIndexOf("/") ? filePath.substring(indexOfPoint) : "";
        // Saved under the temp directory and named after the paper title with "/" replaced by "_";
        // a null title becomes the text "null" through String.valueOf.
        File file = new File(ServerUrls.StorageDirs.getTempFileDir(mContext),
                String.valueOf(paperTitle).replace("/", "_") + extension);
        // Any earlier copy with the same name is removed first, so the download writes a fresh
        // file.
        if (file.exists()) {
            //若文件已经存在，则需要先删除
            file.delete();
        }

        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(filePath);

        downloadTask.setPath(file.getAbsolutePath());
        // A failed download is retried up to three times before error is called.
        downloadTask.setAutoRetryTimes(3);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            // Shares the same File object that was set as the download path.
            @Override
            protected void completed(BaseDownloadTask task) {
                FinishedPaperSheetActivity.this.dismissWaitDialog();
                shareFile(file);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                FinishedPaperSheetActivity.this.dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.download_failed));
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });

        downloadTask.start();
    }

    /**
     * 发送下载的文件至电脑端
     *
     * @param file 下载的文件
     */
    private void shareFile(File file) {
        // Uses the platform stored by showGradeChooseDialog to send the saved file.
        ShareUtil.shareFile(FinishedPaperSheetActivity.this,
                file.getAbsolutePath(),
                mSharePlatForm);
    }

    /**
     * Non-cancellable wait dialog; pressing back finishes the activity instead of only closing the
     * dialog.
     */
    private void showProgressDialog() {
        showWaitDialog()
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        finish();
                        return false;
                    }
                });
    }

    /**
     * The confirm button opens the self-study pay page in H5WebActivity; cancel only closes the
     * dialog.
     */
    private void showBuyVipDialog() {
        MessageDialog.show(this,
                getString(R.string.text_prompt),
                getString(R.string.has_not_vip_tips),
                getString(R.string.go_buy_vip),
                getString(R.string.text_cancel))
                .setOnOkButtonClickListener((dialog, v) -> {
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl,
                            getString(R.string.cpy_buy_vip));
                    return false;
                });
    }
}
