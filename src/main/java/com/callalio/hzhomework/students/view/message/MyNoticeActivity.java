package com.callalio.hzhomework.students.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.ClassBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class MyNoticeActivity extends BaseFragActivity implements View.OnClickListener {
    private Context mContext;

    private ViewPager vpMyNotice;
    private RelativeLayout rlHomeworkMessage;//作业消息
    private RelativeLayout rlInbox;//收件箱
    private RelativeLayout rlTrashCan;

    private int noticeCount;//通知条数
    private TextView tvNoticeCount;//通知条数

    private static final int HOMEWORK_MESSAGE_FRAGMENT_INDEX = 0;//作业消息的fragment
    private static final int INBOX_FRAGMENT_INDEX = 1;//收件箱的fragment
    private static final int TRASH_CAN_FRAGMENT_INDEX = 2;//垃圾筒的fragment

    private HomeworkMessageFragment homeworkMessageFragment = HomeworkMessageFragment.newInstance();

    public static final String NOTICE_COUNT = "NOTICE_COUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getBasicData();
        findViewsAndSetListener();
    }

    @Override
    protected void onStop() {
        XyApplication.getInstance().cancelRequests((Object) "get_unread_notice_count_request");
        super.onStop();
    }

    private void getBasicData() {
        noticeCount = getIntent().getIntExtra(NOTICE_COUNT, 0);
    }

    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        Button buttonClean = findViewById(R.id.bt_home_homework_list_share);
        buttonClean.setVisibility(View.GONE);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.my_notice_text));
        //作业消息
        rlHomeworkMessage = findViewById(R.id.rl_homework_message);
        rlHomeworkMessage.setOnClickListener(this);
        //收件箱
        rlInbox = findViewById(R.id.rl_inbox);
        rlInbox.setOnClickListener(this);
        rlTrashCan = findViewById(R.id.rl_trash_can);
        rlTrashCan.setOnClickListener(this);
        tvNoticeCount = findViewById(R.id.tv_notice_count);
        if(noticeCount > 0){
            tvNoticeCount.setVisibility(View.VISIBLE);
            if (noticeCount <= 99) {
                tvNoticeCount.setText(String.valueOf(noticeCount));
            } else {
                tvNoticeCount.setText("99+");
            }
        }else{
            tvNoticeCount.setVisibility(View.GONE);
        }

        vpMyNotice = findViewById(R.id.vp_my_notice);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        vpMyNotice.setAdapter(adapter);
        vpMyNotice.setOffscreenPageLimit(2);
        vpMyNotice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case HOMEWORK_MESSAGE_FRAGMENT_INDEX:
                        checkHomeworkMessageList();
                        break;
                    case INBOX_FRAGMENT_INDEX:
                        checkInboxList();
                        break;
                    case TRASH_CAN_FRAGMENT_INDEX:
                        checkTrashCanList();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //默认显示作业消息
        checkHomeworkMessageList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_homework_message:
                checkHomeworkMessageList();
                break;
            case R.id.rl_inbox:
                checkInboxList();
                break;
            case R.id.rl_trash_can:
                checkTrashCanList();
                break;
        }
    }

    //left menu change
    private void checkHomeworkMessageList() {
        rlHomeworkMessage.setBackgroundResource(R.mipmap.ic_menu_background);
        rlInbox.setBackgroundResource(R.mipmap.ic_menu_background_transparent);
        rlTrashCan.setBackgroundResource(R.mipmap.ic_menu_background_transparent);
        vpMyNotice.setCurrentItem(HOMEWORK_MESSAGE_FRAGMENT_INDEX);
    }

    private void checkInboxList() {
        rlHomeworkMessage.setBackgroundResource(R.mipmap.ic_menu_background_transparent);
        rlInbox.setBackgroundResource(R.mipmap.ic_menu_background);
        rlTrashCan.setBackgroundResource(R.mipmap.ic_menu_background_transparent);
        vpMyNotice.setCurrentItem(INBOX_FRAGMENT_INDEX);
    }

    private void checkTrashCanList() {
        rlHomeworkMessage.setBackgroundResource(R.mipmap.ic_menu_background_transparent);
        rlInbox.setBackgroundResource(R.mipmap.ic_menu_background_transparent);
        rlTrashCan.setBackgroundResource(R.mipmap.ic_menu_background);
        vpMyNotice.setCurrentItem(TRASH_CAN_FRAGMENT_INDEX);
    }

    /**
     * Adapter for the viewpager
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return homeworkMessageFragment;
                case 1:
                    return InboxListFragment.newInstance();
                case 2:
                    return TrashCanListFragment.newInstance();
                default:
                    return null;
            }
        }
    }

    private void getUnreadMsgCount() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.unreadNoticeCountUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                tvNoticeCount.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String responseBody) {
                GetUnreadMsgCount getUnreadMsgCount = JsonUtil.parseJsonObject(responseBody, GetUnreadMsgCount.class);
                if (getUnreadMsgCount != null && getUnreadMsgCount.getData() != null) {
                    int unReadNoticeCount = getUnreadMsgCount.getData().getUnNoticeCount();
                    if (unReadNoticeCount > 0) {
                        tvNoticeCount.setVisibility(View.VISIBLE);
                        if (unReadNoticeCount <= 99) {
                            tvNoticeCount.setText(String.valueOf(unReadNoticeCount));
                        } else {
                            tvNoticeCount.setText("99+");
                        }
                    } else {
                        tvNoticeCount.setVisibility(View.GONE);
                    }
                } else {
                    tvNoticeCount.setVisibility(View.GONE);
                }
            }
        }, "get_unread_notice_count_request");
    }

    public void onEvent(ClassBean classBean) {
        getUnreadMsgCount();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        homeworkMessageFragment.onActivityResult(requestCode, resultCode, data);
    }

}
