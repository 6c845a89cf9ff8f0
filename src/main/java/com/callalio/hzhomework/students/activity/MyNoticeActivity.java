/*
 * Shows the student's messages as three swipeable pages: homework messages, inbox and trash.
 * Tapping a tab and swiping both go through the same three show methods, which highlight one tab
 * and move the pager. The unread count is requested on every resume and on each
 * NoticeRefreshEvent, and its response goes to UnreadNoticeCountCallback, which gets this
 * activity. onStop cancels that request by its tag.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.events.NoticeRefreshEvent;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class MyNoticeActivity extends BaseFragActivity implements OnClickListener {

    private ViewPager noticeViewPager;
    private RelativeLayout homeworkMessageLayout, inboxLayout, trashCanLayout;
    /**
     * Package-private, so a callback outside this class can write the unread count into it.
     */
    TextView noticeCountText;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);

        context = this;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_LL).setOnClickListener(this);
        findViewById(R.id.next_BTN).setVisibility(View.GONE);
        TextView titleTV = findViewById(R.id.title_TV);
        titleTV.setText(getString(R.string.my_message));

        homeworkMessageLayout = findViewById(R.id.homework_message_RL);
        homeworkMessageLayout.setOnClickListener(this);
        inboxLayout = findViewById(R.id.inbox_RL);
        inboxLayout.setOnClickListener(this);
        trashCanLayout = findViewById(R.id.trash_can_RL);
        trashCanLayout.setOnClickListener(this);

        noticeCountText = findViewById(R.id.notice_count_TV);

        noticeViewPager = findViewById(R.id.my_notice_VP);
        NoticePagerAdapter pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager());
        noticeViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // rebuild the other pages.
        noticeViewPager.setOffscreenPageLimit(2);
        noticeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Page indexes 0, 1 and 2 map to the homework-message, inbox and trash tabs, the
                // same indexes the show methods pass to setCurrentItem.
                switch (index) {
                    case 0:
                        showHomeworkMessageTab();
                        break;
                    case 1:
                        showInboxTab();
                        break;
                    case 2:
                        showTrashTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starts on the first tab so its background is marked checked before the user acts.
        showHomeworkMessageTab();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_message_RL:
                showHomeworkMessageTab();
                break;
            case R.id.inbox_RL:
                showInboxTab();
                break;
            case R.id.trash_can_RL:
                showTrashTab();
                break;
            case R.id.back_LL:
                finish();
                break;
        }
    }

    /**
     * 显示作业消息标签
     */
    final void showHomeworkMessageTab() {
        // Exactly one of the three layouts gets the checked background; the other two are reset so
        // a highlight from an earlier tab does not remain.
        homeworkMessageLayout.setBackgroundResource(R.drawable.notice_list_checked);
        inboxLayout.setBackgroundResource(R.drawable.notice_list_unchecked);
        trashCanLayout.setBackgroundResource(R.drawable.notice_list_unchecked);
        noticeViewPager.setCurrentItem(0);
    }

    /**
     * 显示收件箱标签
     */
    final void showInboxTab() {
        homeworkMessageLayout.setBackgroundResource(R.drawable.notice_list_unchecked);
        inboxLayout.setBackgroundResource(R.drawable.notice_list_checked);
        trashCanLayout.setBackgroundResource(R.drawable.notice_list_unchecked);
        noticeViewPager.setCurrentItem(1);
    }

    /**
     * 显示垃圾箱标签
     */
    final void showTrashTab() {
        homeworkMessageLayout.setBackgroundResource(R.drawable.notice_list_unchecked);
        inboxLayout.setBackgroundResource(R.drawable.notice_list_unchecked);
        trashCanLayout.setBackgroundResource(R.drawable.notice_list_checked);
        noticeViewPager.setCurrentItem(2);
    }

    /**
     * Lets other screens ask for a fresh unread count while this screen is active.
     */
    public void onEvent(NoticeRefreshEvent event) {
        loadUnreadNoticeCount();
    }

    private void loadUnreadNoticeCount() {
        // Offline, the count is quietly left as it was: no toast and no request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        String userId = SharedPrefs.getString("xueyihzstudent_userId");

        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        String requestUrl = requestBuilder.buildUrl(ApiUrls.unreadCountUrl, params, null);
        RequestSender.sendRequest(context, requestUrl, new UnreadNoticeCountCallback(this), "get_unread_notice_count_request");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asked again on every resume, so the count is current after returning from a message
        // screen.
        loadUnreadNoticeCount();
    }

    @Override
    protected void onStop() {
        // The tag must match the one given to sendRequest in loadUnreadNoticeCount for the cancel
        // to apply.
        XyApplication.getInstance().cancelPendingRequests((Object) "get_unread_notice_count_request");
        super.onStop();
    }
}
