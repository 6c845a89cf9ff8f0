/*
 * Counts down once per second on a background thread and posts to a Handler. Each tick sends what
 * 0 with the remaining seconds as a String, and a single what 1 follows when the count passes
 * zero.
 */
package com.callalio.hzhomework.students.tools;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread{
    //线程执行标志，true表示执行，false表示不执行
    private boolean running = true;
    private Handler h;
    private int remaining;
    public CountdownThread(int remaining){
        this.remaining = remaining;
    }

    public void setHandler(Handler h){
        this.h = h;
    }

    @Override
    public void run() {
        super.run();
        while(running){
            try {
                //运行一次暂停1000毫秒
                Thread.sleep(1000);
                remaining--;
            } catch (InterruptedException e) {
                e.printStackTrace();
                running = false;
                return;
            }
            // Starting from 3, messages carry "2", "1" and "0", then what 1 is sent after the tick
            // that reaches -1.
            if(remaining <= -1){
                running = false;
                if(h != null) h.sendEmptyMessage(1);
                continue;
            }
            String time = String.valueOf(remaining);
            //消息发送到主线程去
            Message msg = Message.obtain();
            msg.obj = time;
            msg.what = 0;
            if(h != null){
                h.sendMessage(msg);
            }
        }
    }
}
