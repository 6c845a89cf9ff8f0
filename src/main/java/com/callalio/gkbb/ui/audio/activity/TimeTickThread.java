/*
 * Background loop that, while the lock screen's running flag is true, sends the current Date to
 * the screen's time handler about every 6 seconds, tagged with the screen's messageWhat.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.os.Message;

import java.util.Date;

/**
 * 负责更新当前时间线程
 */
class TimeTickThread extends Thread {
    final LockScreen owner;

    TimeTickThread(LockScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 开启后台线程不断更新当前系统时间
        while (owner.running) {
            // 向外发送一条消息
            Date curDate = new Date();
            // 给Message绑定内容
            Message mes = Message.obtain();
            mes.obj = curDate;
            mes.what = owner.messageWhat;
            owner.timeHandler.sendMessage(mes);
            // 线程沉睡一会
            try {
                // An interrupt is only printed, and the loop continues while running stays true.
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
