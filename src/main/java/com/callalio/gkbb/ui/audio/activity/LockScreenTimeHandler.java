/*
 * Runs on the looper it was created on and turns each Date message from TimeTickThread into the
 * lock screen's HH:mm time and its date-plus-weekday text, ignoring messages whose what does not
 * match the owner's messageWhat.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

/**
 * 负责更新时间界面的Handler
 */
class LockScreenTimeHandler extends Handler {

    final LockScreen owner;

    LockScreenTimeHandler(LockScreen owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 检查消息
        if (owner.messageWhat != msg.what)
            return;
        Date date = (Date) msg.obj;
        String time = LockScreen.formatTime(date);
        String today = LockScreen.formatDate(date);
        String weekday = LockScreen.formatWeekday(date);
        owner.timeView.setText(time);
        owner.dateView.setText(today + "\t" + weekday);
    }
}
