/*
 * Shows a paged list of the student's notification messages and routes taps on homework notices
 * through a permission check to the matching homework screen. getMessageList loads the list 20
 * rows at a time, and pageIndex is shared between pull-to-refresh, load-more and the request; a
 * refresh replaces the rows and a load-more appends them. A tap on a category-11 row stores its
 * homework and class IDs, and checkUserPermission asks the server for the user's products. Only
 * when access is found does judgeHomeWorkStatus fetch the status that decides which activity opens
 * or which toast shows. A long press asks for confirmation, deletes the message on the server and
 * then removes it from the list. onStop cancels each request tag used here.
 */
package com.callalio.hzhomework.students.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.GetMessageListBean;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.JudgeHomeworkStatusBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.SureCancelDialog;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.homework.DoHomeworkTranslateActivity;
import com.callalio.hzhomework.students.view.homework.FinishedAnswerSheetActivity;
import com.callalio.hzhomework.students.view.homework.SelfHWSubmitActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 作业通知消息列表页
 */

public class HomeworkMessageFragment extends BaseFragment {
    //判断作业的状态
    private final int NOT_SUBMIT = 0;//未提交
    /**
     * Values of the status field returned by the status request. The switch in judgeHomeWorkStatus
     * compares against them, and NOT_CORRECT and ALREADY_FINISHED are also passed on as the
     * from_which extra.
     */
    private final int NOT_CORRECT = 1;//未批改
    private final int ALREADY_FINISHED = 2;//已完成
    private final int NOT_START = 3;//未开始
    private final int ALREADY_CLOSED = 4;//已关闭
    private final int ANSWER_NOT_OPEN = 5;//未公开答案
    //支付状态
    private final int NORMAL_PAY = 0;//正常

    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private TextView tvNoMessage;
    private ListView lvMessageList;
    private LinearLayout llLoadingMessage;
    private MessageListViewAdapter messageListViewAdapter;
    //列表数据
    private List<GetMessageListBean.DataEntity> messageList = new ArrayList<>();
    /**
     * One-based page number sent as pageindex. A load-more raises it before the request and lowers
     * it again if the request cannot be made or fails. Example: after page 2 loads, a pull up sets
     * 3, and an error sets it back to 2.
     */
    private int pageIndex = 1;
    /**
     * Stored user ID from the login, read once in onCreate and sent as studentid with the list,
     * status and delete requests.
     */
    private String studentId;
    /**
     * The row click sets these right before the permission check. The status request copies them
     * when it is sent, so its response keeps the ids it asked about.
     */
    private int homeworkId;
    private int classId;

    public static HomeworkMessageFragment newInstance() {
        return new HomeworkMessageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for network checks, toasts, intents and row inflation. It is set here before
        // onCreate and onCreateView run.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_message, container, false);
        findViewsAndSetListener(view);
        // The first page is requested every time the view is created, starting again from page 1.
        pageIndex = 1;
        // With isClear set to true, the response replaces whatever rows the list held before.
        getMessageList(true);
        return view;
    }

    /**
     * 获取基本数据存入实体中
     */
    private void getBasicData() {
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    /**
     * 找到控件，并设置了监听器
     *
     * @param view FragmentView
     */
    private void findViewsAndSetListener(View view) {
        llLoadingMessage = view.findViewById(R.id.ll_loading_message);
        // The loading panel stays up until the first list response or error hides it.
        llLoadingMessage.setVisibility(View.VISIBLE);
        tvNoMessage = view.findViewById(R.id.tv_no_message);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                tvNoMessage.setVisibility(View.GONE);
                pageIndex = 1;
                getMessageList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getMessageList(false);
            }
        });
        lvMessageList = view.findViewById(R.id.lv_message_list);
        // The adapter gets this same list object, so the clear, addAll and remove calls on
        // messageList are what it shows after notifyDataSetChanged.
        messageListViewAdapter = new MessageListViewAdapter(messageList);
        lvMessageList.setAdapter(messageListViewAdapter);
    }

    /**
     * 关闭刷新动画
     */
    private void finishRefresh() {
        // Both calls are made because the same callbacks end either a pull-to-refresh or a
        // load-more without knowing which one started them.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 获取作业消息通知列表
     *
     * @param isClear 页码是否为1
     */
    private void getMessageList(final boolean isClear) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT);
            finishRefresh();
            // Undoes the increment made in onLoadMore so the next pull asks for the same page
            // again. A refresh has already set the index to 1.
            if (!isClear) {
                pageIndex--;
            }
            return;
        }
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> basicParams = new HashMap<>();
        basicParams.put("studentid", studentId);
        basicParams.put("pageindex", String.valueOf(pageIndex));
        // Pages are fixed at 20 rows, and a load-more asks for the next pageindex with the same
        // size.
        basicParams.put("pagesize", "20");
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.messageListUrl, basicParams, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String base) {
                finishRefresh();
                llLoadingMessage.setVisibility(View.GONE);
                GetMessageListBean getMessageListBean = JsonUtil.parseJsonObject(base, GetMessageListBean.class);
                if (getMessageListBean != null && getMessageListBean.getData() != null) {
                    // The old rows are cleared only when a first-page response arrives, so they
                    // stay on screen while the refresh is in flight.
                    if (isClear) {
                        messageList.clear();
                    }
                    List<GetMessageListBean.DataEntity> data = getMessageListBean.getData();
                    messageList.addAll(data);
                    // Whether the list or the empty text shows depends on the whole list after
                    // appending, so an empty later page leaves the earlier rows visible.
                    if (!messageList.isEmpty()) {
                        lvMessageList.setVisibility(View.VISIBLE);
                        tvNoMessage.setVisibility(View.GONE);
                        messageListViewAdapter.notifyDataSetChanged();
                    } else {
                        lvMessageList.setVisibility(View.GONE);
                        tvNoMessage.setVisibility(View.VISIBLE);
                    }
                } else if (isClear) {
                    lvMessageList.setVisibility(View.GONE);
                    tvNoMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                finishRefresh();
                // A failed load-more gives back its page number, and a failed first page hides the
                // list entirely.
                if (!isClear) {
                    pageIndex--;
                }
                llLoadingMessage.setVisibility(View.GONE);
                if (isClear) {
                    lvMessageList.setVisibility(View.GONE);
                    tvNoMessage.setVisibility(View.VISIBLE);
                }
            }
        }, "get_message_list_request");
    }

    /**
     * 判断学生作业的状态
     */
    private void judgeHomeWorkStatus() {
        // Unlike deleteMessage, this request shows no wait dialog. The one shown by
        // checkUserPermission is closed before this method runs.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT);
            return;
        }
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> basicParams = new HashMap<>();
        basicParams.put("studentid", studentId);
        final int requestHomeworkId = homeworkId;
        final int requestClassId = classId;
        basicParams.put("homeworkid", String.valueOf(requestHomeworkId));
        basicParams.put("classid", String.valueOf(requestClassId));
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.judgeHomeworkStatusUrl, basicParams, null);
        HttpClient.get(mContext, url, new HttpCallback() {

            @Override
            public void onSuccess(String base) {
                dismissProgressDialog();
                JudgeHomeworkStatusBean mJudgeHomeworkStatus = JsonUtil.parseJsonObject(base, JudgeHomeworkStatusBean.class);
                if (mJudgeHomeworkStatus != null && mJudgeHomeworkStatus.getData() != null) {
                    // pFlag is used only when the homework is not yet submitted, to pick which
                    // answering screen opens.
                    int status = mJudgeHomeworkStatus.getData().getStatus();
                    int pFlag = mJudgeHomeworkStatus.getData().getPFlag();
                    // Each status either opens a screen with the IDs the request was sent with or
                    // shows a toast. A status outside 0 to 5 does nothing.
                    switch (status) {
                        case NOT_SUBMIT:
                            skipToQuesActivity(requestHomeworkId, pFlag, requestClassId);
                            break;
                        case NOT_START:
                            ToastUtil.showToast(mContext, getString(R.string.not_start), Toast.LENGTH_SHORT);
                            break;
                        case NOT_CORRECT:
                            skipToFinishedActivity(NOT_CORRECT, requestHomeworkId, requestClassId);
                            break;
                        case ALREADY_CLOSED:
                            ToastUtil.showToast(mContext, getString(R.string.already_closed), Toast.LENGTH_SHORT);
                            break;
                        case ALREADY_FINISHED:
                            skipToFinishedActivity(ALREADY_FINISHED, requestHomeworkId, requestClassId);
                            break;
                        case ANSWER_NOT_OPEN:
                            // The message joins two strings with a line break, and the second is
                            // filled with the answer opening date from the response.
                            ToastUtil.showToast(mContext, getString(R.string.have_not_reach_the_opening_date) +
                                    "\n" + getString(R.string.hw_start_time, mJudgeHomeworkStatus.getData().getOpenAnsDate()));
                            break;
                        default:
                            break;
                    }
                } else {
                    // A body that cannot be parsed or has no data gets a generic retry toast,
                    // while onError below only closes the dialog.
                    ToastUtil.showToast(mContext, getString(R.string.data_exception_try_again), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
            }
        }, "judge_homework_status_request");
    }

    /**
     * 跳转到已完成试卷响应界面页
     *
     * @param which      1:未批改  2:已完成
     * @param homeworkId 作业ID
     * @param classId    班级ID
     */
    private void skipToFinishedActivity(int which, int homeworkId, int classId) {
        // The from_which extra carries 1 for NOT_CORRECT or 2 for ALREADY_FINISHED. Unlike
        // skipToQuesActivity, this intent also carries the student ID.
        Intent intent = new Intent(mContext, FinishedAnswerSheetActivity.class);
        intent.putExtra("from_which", which);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("STUDENT_ID", studentId);
        intent.putExtra("CLASS_ID", classId);
        startActivity(intent);
    }

    /**
     * 跳转到答卷页面
     *
     * @param homeworkId 作业ID
     * @param pFlag      作业类型
     */
    private void skipToQuesActivity(int homeworkId, int pFlag, int classId) {
        Intent intent;
        // A pFlag of 2 opens SelfHWSubmitActivity, and any other value opens
        // DoHomeworkTranslateActivity.
        if (pFlag == 2) {
            intent = new Intent(mContext, SelfHWSubmitActivity.class);
        } else {
            intent = new Intent(mContext, DoHomeworkTranslateActivity.class);
        }
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("CLASS_ID", classId);
        startActivity(intent);
    }

    /**
     * 删除消息通知弹窗
     *
     * @param messageBean 消息实体
     */
    private void showDeleteNoticeDialog(final GetMessageListBean.DataEntity messageBean) {
        SureCancelDialog sureCancelDialog = new SureCancelDialog();
        sureCancelDialog.setListener(new SureCancelDialog.OnConfirmListener() {
            @Override
            public void onSureButtonClick() {
                // Deletion starts only from the confirm button. This is the only listener set, so
                // cancelling the dialog leaves the message in place.
                deleteMessage(messageBean);
            }
        });
        sureCancelDialog.show(getFragmentManager().beginTransaction(), null);
    }

    /**
     * 根据messageId删除对应的消息
     *
     * @param messageBean 消息实体
     */
    private void deleteMessage(final GetMessageListBean.DataEntity messageBean) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT);
            return;
        }
        // The wait dialog stays up until the delete response or error closes it, or until the back
        // key cancels the request.
        showProgressDialog(getString(R.string.delete_ing));
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> basicParams = new HashMap<>();
        basicParams.put("studentid", studentId);
        basicParams.put("messageid", String.valueOf(messageBean.getMessageId()));
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.deleteMessageUrl, basicParams, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String base) {
                dismissProgressDialog();
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(base, BoolDataBean.class);
                if (boolDataBean != null && boolDataBean.isData()) {
                    // The entity captured at long-press time is removed from the list locally, so
                    // the page is not reloaded after a delete.
                    messageList.remove(messageBean);
                    messageListViewAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(mContext, getString(R.string.delete_success), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.data_exception_try_again), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String msg) {
                // A failed delete only closes the dialog, and the row stays in the list.
                dismissProgressDialog();
            }
        }, "delete_message_request");
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog(String desc) {
        // Ordinary cancelling is turned off, so only the back key closes the dialog. Before it is
        // dismissed, the pending status, commodities and delete requests are cancelled.
        showWaitDialog(desc).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests("judge_homework_status_request");
                XyApplication.getInstance().cancelRequests("MSG_GET_COMMODITIES_REQUEST");
                XyApplication.getInstance().cancelRequests("delete_message_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /**
     * 关闭进度框
     */
    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    /**
     * 显示无权限提示弹窗
     */
    private void showHomeworkInfoDialog() {
        // requireNonNull makes this throw if the fragment is no longer attached to an activity,
        // and the cast requires the host to be an AppCompatActivity.
        MessageDialog.show(
                (AppCompatActivity) Objects.requireNonNull(getActivity()),
                getString(R.string.title_waring),
                getString(R.string.content_no_permission),
                getString(R.string.top_up_immediately),
                getString(R.string.reconsider))
                .setCancelable(false)
                .setOnOkButtonClickListener((dialog, v) -> {
                    // The OK button opens the payment web page, and the other button has no
                    // listener set here.
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.homeworkPayUrl, getString(R.string.pay));
                    return false;
                });
    }

    //检查用户权限
    private void checkUserPermission() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        // The timestamp must be in the map before the sign is computed. generateSign runs before
        // the sign entry is put, so the sign covers only the timestamp.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(map).enqueue(new BaseCallback<GetPermissionResult>() {
            @Override
            public void onSuccess(@Nullable GetPermissionResult permissionResult) {
                dismissWaitDialog();
                // With no result or no data, the wait dialog closes and nothing else happens:
                // neither the status request nor the pay dialog.
                if (permissionResult == null || permissionResult.getData() == null) {
                    return;
                }
                boolean flag = false;
                // Access needs at least one entry with productType 1 and flag "1". Entries with a
                // null flag are skipped, and the loop stops at the first match. Example: entries
                // (type 2, flag "1") and (type 1, flag "0") leave flag false, so the pay dialog
                // shows.
                for (GetPermissionResult.DataBean dataBean : permissionResult.getData()) {
                    if (dataBean.getProductType() == 1 && dataBean.getFlag() != null) {
                        if (dataBean.getFlag().equals("1")) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    //请求数据
                    judgeHomeWorkStatus();
                } else {
                    //弹窗提示
                    showHomeworkInfoDialog();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Every tag this fragment sends or cancels is cancelled when it stops.
        XyApplication.getInstance().cancelRequests("get_message_list_request");
        XyApplication.getInstance().cancelRequests("judge_homework_status_request");
        XyApplication.getInstance().cancelRequests("delete_message_request");
        XyApplication.getInstance().cancelRequests("MSG_GET_COMMODITIES_REQUEST");
        super.onStop();
    }

    /**
     * Binds rows of the fragment's messageList and wires each row's tap and long press back to the
     * fragment's methods.
     */
    private class MessageListViewAdapter extends BaseAdapter {

        private List<GetMessageListBean.DataEntity> messageList;

        public MessageListViewAdapter(List<GetMessageListBean.DataEntity> messageList) {
            this.messageList = messageList;
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID, so IDs shift when rows are removed or the list
            // is refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag, so findViewById runs only when a
            // new row is inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_message_list, null);
                holder = new ViewHolder();
                holder.llMyMessage = convertView.findViewById(R.id.ll_my_message);
                holder.tvMsgDate = convertView.findViewById(R.id.tv_msg_date);
                holder.tvMsgTitle = convertView.findViewById(R.id.tv_msg_title);
                holder.tvMsgContent = convertView.findViewById(R.id.tv_msg_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GetMessageListBean.DataEntity messageBean = messageList.get(position);
            holder.tvMsgDate.setText(messageBean.getMsgDate());
            holder.tvMsgTitle.setText(messageBean.getMsgTitle());
            holder.tvMsgContent.setText(messageBean.getMsgContent());
            // Listeners are set again on every bind because a recycled row would otherwise act on
            // the entity it showed before.
            holder.llMyMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //category 11:作业通知
                    if (messageBean.getCategory() == 11) {
                        // The IDs go into the fragment fields here because judgeHomeWorkStatus
                        // reads them later, after the permission response. Taps on other
                        // categories do nothing.
                        homeworkId = messageBean.getRelatedId();
                        classId = messageBean.getClassId();
                        checkUserPermission();
                    }
                }
            });
            holder.llMyMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteNoticeDialog(messageBean);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            return convertView;
        }

        class ViewHolder {

            LinearLayout llMyMessage;
            TextView tvMsgDate;
            TextView tvMsgTitle;
            TextView tvMsgContent;
        }
    }
}
