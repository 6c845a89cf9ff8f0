/*
 * Routes the user when a push notification is tapped. Each broadcast's extra JSON is parsed into a
 * JpushMessageBean field, and only the notification-opened action opens a screen and then clears
 * notifications. openTargetPage reads that field, so parsing must come first.
 */
package com.callalio.hzhomework.students.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.callalio.hzhomework.students.bean.JpushMessageBean;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.callalio.hzhomework.students.view.message.NoticeDetailActivity;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every broadcast, and null when the extra is absent.
     */
    private JpushMessageBean pushBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extras bundle or malformed JSON is caught and printed, and then no screen
        // opens.
        try {
            Bundle bundle = intent.getExtras();
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson = new Gson();
            pushBean = gson.fromJson(extra, JpushMessageBean.class);

            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { //接收到通知并被打开了
                openTargetPage(context);
                cancelNotifications(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only the one that was tapped.
        manager.cancelAll();
    }

    private void openTargetPage(Context context) {
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        Intent openIntent = new Intent();

        // An empty user id goes to login. A pushtype of exactly "Notice" opens the detail page
        // with recid, and any other value opens the notice list.
        if (userId.length() == 0) {
            LoginActivity.jumpToMe(context, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (pushBean != null && pushBean.getPushtype() != null && pushBean.getPushtype().equals("Notice")) {
                openIntent.setClass(context, NoticeDetailActivity.class);
                openIntent.putExtra("NOTICE_ID", pushBean.getRecid());
            } else {
                openIntent.setClass(context, MyNoticeActivity.class);
            }
            // Required because the activity is started from a receiver's context, which is not an
            // activity.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        }
    }
}
