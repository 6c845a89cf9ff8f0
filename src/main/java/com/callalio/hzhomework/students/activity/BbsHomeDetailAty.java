/*
 * Shows one forum topic passed in the intent and pages through its replies. initData copies the
 * topic's date, author, content, reply count and likes into topicReply, a reply entity, and
 * onCreate then requests the first page. onRestart resets paging and requests again whenever the
 * screen comes back, such as after BbsReplyAty. The like icon sends a like request and the reply
 * button opens the reply screen. onEvent raises reply counts when a TopicReplyEvent arrives.
 * onStop cancels both tagged requests.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetBbsTopicInfoResult;
import com.callalio.hzhomework.students.bean.GetBbsTopicListResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.TopicReplyEvent;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论主贴详情
 */
public class BbsHomeDetailAty extends BaseFragActivity implements View.OnClickListener{

    private Context context;
    //标题主贴
    GetBbsTopicListResult.DataEntity topic;
    //用来显示加载进度
    LinearLayout loadingLayout;
    //回复列表控件
    ListView replyListView;
    //回复列表适配器
    ReplyAdapter replyAdapter;
    //回复列表集合
    List<GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity> replies = new ArrayList<>();
    //下拉刷新控件
    private SmartRefreshLayout refreshLayout;
    private Button replyButton;

    /**
     * Paging sent by loadReplies: it starts at page 1 with 5 per page, and onRestart resets it to
     * page 1 with 10 per page.
     */
    int pageIndex = 1;
    int pageSize = 5;
    int pageOffset = 0;
    boolean isLoading = false;

    private ImageView goodImage;
    /**
     * Built from topic in initData; holds the main post's fields in reply form.
     */
    GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity topicReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_homedetail);
        context = this;
        //接收数据
        initData();
        //初始化界面
        initViews();
        //请求回复列表
        loadReplies();
    }

    private void initData() {
        // The setters below read topic directly, so the topicinfo extra must be present.
        topic = (GetBbsTopicListResult.DataEntity) getIntent().getSerializableExtra("topicinfo");
        //用来显示主贴
        topicReply = new GetBbsTopicInfoResult.DataEntity.TopicRepliesEntity();
        topicReply.setCreateDateStr(topic.getCreateDateStr());
        topicReply.setUserName(topic.getUserName());
        topicReply.setReplyContent(topic.getTopicContent());
        topicReply.setReplyCount(topic.getReplyCount());
        topicReply.setGood(topic.getGood());
    }

    private void initViews() {
        //返回按钮
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);

        //标题栏
        TextView titleTextView = (TextView) findViewById(R.id.title_TV);
        titleTextView.setText(getString(R.string.bbs_home_title));

        //下一步
        Button nextButton = (Button) findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.GONE);

        replyButton = (Button) findViewById(R.id.reply_topic_BTN);
        goodImage = (ImageView) findViewById(R.id.good_IV);

        replyButton.setOnClickListener(this);
        goodImage.setOnClickListener(this);


        //正在加载
        loadingLayout = (LinearLayout) findViewById(R.id.loading_homework_LL);
        // Visible from the start, before the first page arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        //下拉刷新组件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.a(new RefreshListener(this));

        //回帖列表
        replyListView = (ListView) findViewById(R.id.lv_topic_reply);
        replyListView.setOnScrollListener(new ScrollListener(this));
    }

    //刷新数据加载完毕
    final void finishRefreshAndLoad() {
        refreshLayout.m();
        refreshLayout.n();
    }

    /**
     * 加载回帖
     */
    public void loadReplies() {
        // Does nothing without a topic. Without a network it only shows a toast, and the loading
        // view stays as it is.
        if (topic == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)){
            ToastUtil.showToast(context,context.getString(R.string.net_notconnect),Toast.LENGTH_SHORT);
            return;
        }

        RequestBuilder builder = new RequestBuilder();
        Map<String,String> queryParas = new HashMap<>();
        queryParas.put("topicid",topic.getID()+"");
        // The page fetched depends on how pageIndex and pageSize were last set.
        queryParas.put("pageindex",pageIndex+"");
        queryParas.put("pagesize",pageSize+"");
        String url = builder.buildUrl(ApiUrls.topicInfoUrl,queryParas,null);
        RequestSender.sendRequest(context,url,new TopicInfoCallback(this),"GET_BBS_TOPICINFO_REQUEST");
    }
    @Override
    public void onClick(View v) {
        // Drops a tap that follows the previous one too quickly, for every button on this screen.
        if (ClickGuard.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.reply_topic_BTN:
                Intent replyIntent = new Intent(this,BbsReplyAty.class);
                replyIntent.putExtra("topicId",topic.getID());
                startActivity(replyIntent);
                break;
            case R.id.good_IV:
                // The icon is disabled only when a network is present, so after the offline toast
                // the user can tap again.
                likeTopic();
                if (NetworkUtil.isNetworkAvailable(context)) {
                    v.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    //给帖子点赞
    public void likeTopic(){
        if (topic ==null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)){
            ToastUtil.showToast(context,context.getString(R.string.net_notconnect),Toast.LENGTH_SHORT);
            return;
        }
        RequestBuilder builder = new RequestBuilder();
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        Map<String,String> pairs = new HashMap<>();
        pairs.put("topicid",String.valueOf(topic.getID()));
        pairs.put("userid",userId);
        String url = builder.buildUrl(ApiUrls.setTopicGoodUrl, pairs, null);
        RequestSender.sendRequest(context,url, new GoodCallback(this),"SET_BBS_TOPICGOOD_REQUEST");
    }
    /**
     * 接收回复成功的事件，更新回复数
     */
    public void onEvent(TopicReplyEvent event) {
        // Adds one reply to topic and, once replies are loaded, to the first entry of replies,
        // then redraws. Before the first page arrives only topic changes.
        topic.setReplyCount(topic.getReplyCount() + 1);
        if (!replies.isEmpty() && replyAdapter != null) {
            replies.get(0).setReplyCount(replies.get(0).getReplyCount() + 1);
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //返回本页面时刷新数据
        pageIndex = 1;
        pageSize = 10;
        pageOffset = 0;
        loadReplies();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These tags match the ones loadReplies and likeTopic use; onRestart requests the replies
        // again.
        XyApplication.getInstance().cancelAll("GET_BBS_TOPICINFO_REQUEST");
        XyApplication.getInstance().cancelAll("SET_BBS_TOPICGOOD_REQUEST");
    }
}
