/*
 * Shows how one paper's questions spread across knowledge points, lets the user add or cancel the
 * paper as a favourite, and runs a download-and-share flow for the paper document. onCreate reads
 * the intent extras into fields, builds the list adapter and the LiveData observers on
 * FamousPaperViewModel, then sends signed load requests whose answers arrive through those
 * observers. The download path runs getDownloadState, showPrintDialog, sendToComputer,
 * showGradeChooseDialog, getPaperPath, downloadDocFile and then shareFile. Each step starts from
 * the previous step's callback and leaves its choice in mShowFormat or mSharePlatForm. The
 * favourite state is held both in isCollect and in the right icon's tag, and the observers keep
 * the two in step.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetPaperDownloadStateResult;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.PaperAnalysisResult;
import com.callalio.hzhomework.students.binding.PaperAnalysisBinding;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.SharePlatformChooseDialog;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ShareUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class PaperAnalysisActivity extends BaseFragActivity implements ActivationListener {
    /**
     * 跳转携带参数
     */
    public static final String TYPE_ID = "TYPE_ID";
    public static final String IS_BUY = "IS_BUY";
    /**
     * 显示格式
     */
    public static final int SHOW_FORMAT_MERGE = 1;
    public static final int SHOW_FORMAT_SPLIT = 2;

    private Context mContext;


    private PaperAnalysisBinding activityFamouspaperAnalysisBinding;
    private BaseQuickAdapter<PaperAnalysisResult.DataBean, BaseViewHolder> paperAnalysisAdapter;
    private FamousPaperViewModel famousPaperViewModel;
    /**
     * Stays 0 when the extra is missing, and is still sent as the paper id in every request.
     */
    private long mOriginalPaperId = 0;//试卷ID
    private String paperTitle;//试卷标题
    /**
     * Mirrors the right icon's tag ("collect" or "uncollect"). Both the collected-state observer
     * and the add/cancel observer update it, and it is passed on to PaperQuesActivity.
     */
    private boolean isCollect;//是否收藏
    private int mShowFormat = SHOW_FORMAT_MERGE;
    /**
     * Set by the platform dialog before getPaperPath runs, and read only after the download
     * completes, in shareFile.
     */
    private int mSharePlatForm;
    private int mTypeId;
    private List<PaperAnalysisResult.DataBean> analysisList = new ArrayList<>();
    /**
     * Sum of every row's count; each row's percentage is divided by it. Because it is a double,
     * the division in convert keeps fractions.
     */
    private double totalCount = 0;
    private boolean mIsBuy;
    /**
     * Starts from the cached "VIP_PERMISSION" flag and is refreshed only by checkUserPermission.
     * It decides whether the download button checks the download state or offers a purchase.
     */
    private boolean mHasPermission;

    private int nowStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews reads the fields that initData fills (title, isCollect,
        // from_Where), and loadData uses the view model that initViews creates.
        super.onCreate(savedInstanceState);
        activityFamouspaperAnalysisBinding = DataBindingUtil.setContentView(this, R.layout.activity_famouspaper_analysis);
        initData();
        initViews();
        loadData();
    }

    /**
     * A value of 1 shows the title-bar button; any other value leaves it hidden.
     */
    private int from_Where = 0;
    private int courseId, nodeId;
    private String nodeName;

    /**
     * Puts no IS_BUY extra and no course or node extras, so the target reads false, 0 and null for
     * them.
     */
    public static void jumpToMe(Context context, long orginalpaperid, String papertitle, boolean iscollect, int nowstatus, int from_where, int typeId) {
        Intent intent = new Intent(context, PaperAnalysisActivity.class);
        intent.putExtra("orginalpaperid", orginalpaperid);
        intent.putExtra("papertitle", papertitle);
        intent.putExtra("iscollect", iscollect);
        intent.putExtra("nowstatus", nowstatus);
        intent.putExtra("from_Where", from_where);
        intent.putExtra(TYPE_ID, typeId);
        context.startActivity(intent);
    }

    /**
     * Same extras as the first overload, plus IS_BUY, which is forwarded to PaperQuesActivity.
     */
    public static void jumpToMe(Context context, long orginalpaperid, String papertitle, boolean iscollect, int nowstatus, int from_where, int typeId, boolean isBuy) {
        Intent intent = new Intent(context, PaperAnalysisActivity.class);
        intent.putExtra("orginalpaperid", orginalpaperid);
        intent.putExtra("papertitle", papertitle);
        intent.putExtra("iscollect", iscollect);
        intent.putExtra("nowstatus", nowstatus);
        intent.putExtra("from_Where", from_where);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(IS_BUY, isBuy);
        context.startActivity(intent);
    }

    /**
     * Adds the course and node extras that the sync button hands back to SyncPaperListActivity.
     * IS_BUY is not put here, so mIsBuy reads false.
     */
    public static void jumpToMe(Context context, long orginalpaperid, String papertitle, int courseId, int nodeId, String nodeName, boolean iscollect, int nowstatus, int from_where, int typeId) {
        Intent intent = new Intent(context, PaperAnalysisActivity.class);
        intent.putExtra("orginalpaperid", orginalpaperid);
        intent.putExtra("papertitle", papertitle);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("NODE_ID", nodeId);
        intent.putExtra("NODE_NAME", nodeName);
        intent.putExtra("iscollect", iscollect);
        intent.putExtra("nowstatus", nowstatus);
        intent.putExtra("from_Where", from_where);
        intent.putExtra(TYPE_ID, typeId);
        context.startActivity(intent);
    }

    /**
     * The keys must match the ones jumpToMe writes. A missing extra falls back to 0, false or
     * null.
     */
    public void initData() {
        mContext = this;
        mOriginalPaperId = getIntent().getLongExtra("orginalpaperid", 0);
        paperTitle = getIntent().getStringExtra("papertitle");
        isCollect = getIntent().getBooleanExtra("iscollect", false);
        nowStatus = getIntent().getIntExtra("nowstatus", 0);
        from_Where = getIntent().getIntExtra("from_Where", 0);
        courseId = getIntent().getIntExtra("COURSE_ID", 0);
        nodeId = getIntent().getIntExtra("NODE_ID", 0);
        nodeName = getIntent().getStringExtra("NODE_NAME");
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
        mIsBuy = getIntent().getBooleanExtra(IS_BUY, false);
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);
    }

    public void initViews() {
        activityFamouspaperAnalysisBinding.titleBar.label.setText("知识点");
        activityFamouspaperAnalysisBinding.statusText.setText(paperTitle);
        activityFamouspaperAnalysisBinding.titleBar.leftIcon.setVisibility(View.VISIBLE);
        activityFamouspaperAnalysisBinding.titleBar.rightIcon.setVisibility(View.VISIBLE);
        // The collect click reads this tag, not isCollect, to choose between adding and
        // cancelling, so the tag must be set before any click can happen.
        activityFamouspaperAnalysisBinding.titleBar.rightIcon.setTag(isCollect ? "collect" : "uncollect");
        activityFamouspaperAnalysisBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.ic_selected_star_black : R.drawable.ic_unselected_star);
        paperAnalysisAdapter = new BaseQuickAdapter<PaperAnalysisResult.DataBean, BaseViewHolder>(R.layout.listitem_paper_analysis, analysisList) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(@NotNull BaseViewHolder helper, PaperAnalysisResult.DataBean item) {
                TextView knowledgeNameTextView = helper.getView(R.id.knowledgeName_Text);
                TextView percentText = helper.getView(R.id.percent_Text);

                knowledgeNameTextView.setText(item.getRankName());
                // totalCount is 0 when the list is empty or every count is zero; the "--%" branch
                // keeps the division from running in that case. Example: counts 3 and 1 give a
                // total of 4, so the first row shows 100*3/4 = "75.00%".
                if (totalCount != 0) {
                    double percent = 100 * item.getCount() / totalCount;
                    percentText.setText(String.format("%.2f", percent) + "%");
                } else {
                    percentText.setText("--%");
                }

            }
        };
        activityFamouspaperAnalysisBinding.recyclerView.setAdapter(paperAnalysisAdapter);
        activityFamouspaperAnalysisBinding.recyclerView.setLayoutManager(new WrapLinearLayoutManager(mContext));

        if (from_Where == 1) {
            activityFamouspaperAnalysisBinding.titleBar.button.setVisibility(View.VISIBLE);
        }

        //得到ViewModel便于观察数据并更新视图
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // Each result replaces the list and sums totalCount again from zero, so loading again does
        // not double the counts.
        famousPaperViewModel.getPaperAnalysis().observe(this, paperAnalysisResult -> {
            dismissWaitDialog();
            analysisList.clear();
            totalCount = 0;
            if (paperAnalysisResult != null && paperAnalysisResult.getData() != null && paperAnalysisResult.getData().size() > 0) {
                analysisList.addAll(paperAnalysisResult.getData());
                for (PaperAnalysisResult.DataBean bean : analysisList) {
                    totalCount += bean.getCount();
                }
            } else {
                // With no data, the empty view shows only its text; its image is hidden.
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
                ImageView emptyImage = emptyView.findViewById(R.id.emptyView_Image);
                emptyImage.setImageResource(R.drawable.ic_empty);
                emptyImage.setVisibility(View.GONE);
                TextView emptyText = emptyView.findViewById(R.id.emptyView_Text);
                emptyText.setText("该试卷没有知识点！");
                emptyText.setVisibility(View.VISIBLE);
                paperAnalysisAdapter.setEmptyView(emptyView);

            }
            // Runs in both branches, so a result that empties the list also refreshes the rows.
            paperAnalysisAdapter.notifyDataSetChanged();
        });

        famousPaperViewModel.getCollectedState().observe(this, likeResult -> {
            // Only a result with code 1200 updates the state. Any other result leaves the icon and
            // isCollect unchanged.
            if (likeResult != null && likeResult.getCode() == 1200) {
                isCollect = likeResult.isData();
                activityFamouspaperAnalysisBinding.titleBar.rightIcon.setTag(isCollect ? "collect" : "uncollect");
                activityFamouspaperAnalysisBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.ic_selected_star_black : R.drawable.ic_unselected_star);
            }
        });

        famousPaperViewModel.getAddOrCancelResult().observe(this, addOrCancelResult -> {
            // The icon is re-enabled whenever a result arrives, whether the request succeeded or
            // not.
            activityFamouspaperAnalysisBinding.titleBar.rightIcon.setEnabled(true);
            if (addOrCancelResult != null && addOrCancelResult.getCode() == 1200 && addOrCancelResult.isData()) {
                // The tag still holds the state from before the toggle, so "collect" here means
                // the request just cancelled the favourite.
                if (activityFamouspaperAnalysisBinding.titleBar.rightIcon.getTag().toString().equals("collect")) {
                    ToastUtil.showToast(mContext, "取消收藏成功");
                } else {
                    ToastUtil.showToast(mContext, "收藏成功");
                }
                // Flip the tag, then take isCollect from the new tag. Example: "uncollect" plus a
                // successful result becomes "collect", so isCollect turns true and the filled star
                // is shown.
                activityFamouspaperAnalysisBinding.titleBar.rightIcon.setTag(activityFamouspaperAnalysisBinding.titleBar.rightIcon.getTag().toString().equals("collect") ? "uncollect" : "collect");
                isCollect = activityFamouspaperAnalysisBinding.titleBar.rightIcon.getTag().toString().equals("collect");
                activityFamouspaperAnalysisBinding.titleBar.rightIcon.setImageResource(isCollect ? R.drawable.ic_selected_star_black : R.drawable.ic_unselected_star);
            }
        });

        //监听事件
        activityFamouspaperAnalysisBinding.setClickHandler(v -> {
            switch (v.getId()) {
                case R.id.tips_Text:
                    // Opens the question view of the same paper with the current favourite state
                    // and mIsBuy, and closes this screen.
                    PaperQuesActivity.jumpToMe(mContext, mOriginalPaperId, paperTitle, 0, isCollect, mTypeId, mIsBuy);
                    finish();
                    break;
            }
        });
        activityFamouspaperAnalysisBinding.titleBar.setClickListener(v -> {
            switch (v.getId()) {
                case R.id.backImage:
                    finish();
                    break;
                case R.id.download_button: {
                    // mHasPermission may still be the cached value if checkUserPermission has not
                    // run yet.
                    if (mHasPermission) {
                        //判断是否还能下载试卷
                        getDownloadState();
                    } else {
                        showBuyVipDialog();
                    }
                    break;
                }
                case R.id.sync_button: {
                    Intent intent = new Intent(mContext, SyncPaperListActivity.class);
                    // REORDER_TO_FRONT brings an existing SyncPaperListActivity forward instead of
                    // stacking a new one; this screen then finishes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("COURSE_ID", courseId);
                    intent.putExtra("NODE_ID", nodeId);
                    intent.putExtra("NODE_NAME", nodeName);
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.collect_button: {
                    AddOrCancelModel cancelModel = new AddOrCancelModel();
                    cancelModel.setPaperid(String.valueOf(mOriginalPaperId));
                    // Reads the clicked view's tag. A tag other than "collect" gives action 1
                    // (add); "collect" gives 0 (cancel).
                    cancelModel.setAction(!v.getTag().toString().equals("collect") ? 1 : 0);
                    // TreeMap orders the model's fields by key, so the JSON placed in "para"
                    // always lists its keys in ascending order before it is signed.
                    Map<String, String> treeMap = new TreeMap<>(ObjectFieldMap.toFieldMap(cancelModel));
                    Map<String, String> params = new HashMap<>();
                    params.put("para", JsonUtil.mapToJson(treeMap.entrySet()));
                    Map<String, String> api = new HashMap<>();
                    // Only the sign goes into the map handed on; the model itself is passed
                    // separately.
                    api.put("sign", SignUtil.generateSign(params));
                    famousPaperViewModel.addOrCancelPaper(api, cancelModel);
                    break;
                }
                default:
                    break;
            }
        });
    }

    /**
     * Asks the server for the user's products. Permission is true only if some entry has product
     * type 2 and flag "1". A null result or null data leaves both the field and the cache
     * unchanged. Otherwise the outcome is cached in SharedPrefs, where initData reads it on the
     * next start.
     */
    private void checkUserPermission() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSign(params));

        RetrofitClient.getInstance().create(PermissionApi.class)
                .getPermissionByUser(params)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // Cleared before the scan, so losing a product is recorded as well as
                        // gaining one.
                        mHasPermission = false;
                        for (GetPermissionResult.DataBean bean : result.getData()) {
                            if (bean.getProductType() == 2 && bean.getFlag() != null && bean.getFlag().equals("1")) {
                                mHasPermission = true;
                                break;
                            }
                        }
                        SharedPrefs.putBoolean("VIP_PERMISSION", mHasPermission);
                    }
                });
    }

    /**
     * An activation event triggers a fresh permission check.
     */
    public void onEvent(ActivatedEvent event) {
        checkUserPermission();
    }

    private void showBuyVipDialog() {
        MessageDialog.show(this, getString(R.string.hint),
                getString(R.string.no_permission_to_download),
                getString(R.string.try_to_buy), getString(R.string.cancel))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl, getString(R.string.hz_self_study));
                    return false;
                });
    }

    /**
     * hasNum fills the format argument of the per_pay_only_download_5 message.
     */
    private void showOverNumDialog(int hasNum) {
        MessageDialog.show(this, getString(R.string.hint),
                getString(R.string.per_pay_only_download_5, hasNum),
                getString(R.string.confirm));
    }

    /**
     * The wait dialog is dismissed when the answer arrives. If canBuyNum is 0 or less, the limit
     * dialog shows hasBuyNum; otherwise the format dialog opens. Example: canBuyNum 0 shows the
     * limit dialog, and canBuyNum 2 opens the format dialog.
     */
    private void getDownloadState() {
        showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("paperid", String.valueOf(mOriginalPaperId));
        params.put("typeid", String.valueOf(mTypeId));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign is computed from paperid, typeid and timestamp before the sign entry is added,
        // so it never covers itself.
        params.put("sign", SignUtil.generateSign(params));

        RetrofitClient.getInstance().create(FamousPaperApi.class)
                .getPaperDownloadState(params)
                .enqueue(new BaseCallback<GetPaperDownloadStateResult>() {
                    @Override
                    public void onSuccess(GetPaperDownloadStateResult result) {
                        dismissWaitDialog();
                        if (result != null && result.getData() != null) {
                            GetPaperDownloadStateResult.DataBean bean = result.getData();
                            if (bean.getCanBuyNum() <= 0) {
                                showOverNumDialog(bean.getHasBuyNum());
                            } else {
                                showPrintDialog();
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.default_data_exception));
                        }
                    }
                });
    }

    private void sendToComputer() {
        // Sharing goes out through QQ or WeChat, so at least one of them must be installed before
        // the platform is chosen.
        if (ShareUtil.isQQInstalled(mContext) || ShareUtil.isWeChatInstalled(mContext)) {
            showGradeChooseDialog();
        } else {
            showErrorMessage("请先安装QQ或微信");
        }
    }

    private void getPaperPath() {
        // This dialog stays open through the whole download. It is closed here on a null result,
        // or later by the download listener.
        showProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("paperid", String.valueOf(mOriginalPaperId));
        params.put("showformat", String.valueOf(mShowFormat));
        params.put("typeid", String.valueOf(mTypeId));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSign(params));

        RetrofitClient.getInstance().create(FamousPaperApi.class)
                .getPaperPath(params)
                .enqueue(new BaseCallback<StringDataBean>() {
                    @Override
                    public void onSuccess(StringDataBean result) {
                        if (result == null || result.getData() == null) {
                            dismissWaitDialog();
                            ToastUtil.showToast(mContext, getString(R.string.default_data_exception));
                            return;
                        }
                        String url = result.getData();
                        downloadDocFile(url);
                    }
                });
    }

    private void downloadDocFile(String url) {
        // The suffix keeps the dot and starts at the last dot in the URL, so "…/x.docx" gives
        // ".docx". With no dot in the last path segment, the suffix is empty.
        String suffix = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.substring(url.lastIndexOf(".")) : "";
        // Replacing "/" with "_" keeps the title from forming sub-directories; String.valueOf
        // turns a null title into "null". Example: title "A/B" with suffix ".pdf" gives "A_B.pdf"
        // in the temp directory.
        File file = new File(ServerUrls.StorageDirs.getTempFileDir(mContext), String.valueOf(paperTitle).replace("/", "_") + suffix);
        // Any earlier file with the same name is deleted, so the download writes a new file.
        if (file.exists()) {
            file.delete();
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(file.getAbsolutePath());
        // A failed download is retried 3 times before error is called.
        task.setAutoRetryTimes(3);
        task.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Success closes the progress dialog and hands the saved file to the platform
                // chosen earlier.
                dismissWaitDialog();
                shareFile(file);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // After the retries run out, the dialog closes and a toast reports the failure;
                // nothing is shared.
                dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.document_download_error));
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
        task.start();
    }

    private void shareFile(File file) {
        // mSharePlatForm holds the platform picked in showGradeChooseDialog.
        ShareUtil.shareFile(this, file.getAbsolutePath(), mSharePlatForm);
    }

    /**
     * Opens the share-platform chooser. The chosen platform is stored, and then the paper path is
     * requested.
     */
    private void showGradeChooseDialog() {
        SharePlatformChooseDialog chooseDialog = new SharePlatformChooseDialog(mContext);
        chooseDialog.setPlatformListener(sharePlatForm -> {
            mSharePlatForm = sharePlatForm;
            getPaperPath();
        });
        chooseDialog.showDialog();
    }

    private void showPrintDialog() {
        DownloadPaperFragment.newInstance()
                .setOnBtnClickListener(showFormat -> {
                    mShowFormat = showFormat;
                    sendToComputer();
                })
                .show(getSupportFragmentManager().beginTransaction(), null);
    }

    public void loadData() {
        // With no network, a toast is shown and nothing is requested, so the list and favourite
        // icon keep their initial state.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orginalpaperid", String.valueOf(mOriginalPaperId));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The same signed parameter map serves both the collected-state request and the analysis
        // request.
        params.put("sign", SignUtil.generateSign(params));
        famousPaperViewModel.loadCollectedState(params);
        famousPaperViewModel.loadPaperAnalysis(params);
    }

    private void showProgressDialog() {
        // The wait dialog cannot be cancelled; pressing back while it is shown closes the whole
        // activity.
        showWaitDialog().setCancelable(false)
                .setOnBackClickListener(() -> {
                    finish();
                    return false;
                });
    }
}
