/*
 * Runs a fixed 30-minute countdown on a background thread. Each second it posts the remaining time
 * as an mm:ss String with what 0, and it sends what 1 when the count reaches zero.
 */
package com.callalio.hzhomework.students.tools;

import android.os.Handler;
import android.os.Message;

public class TimeCountdownThread extends Thread{
    //线程执行标志，true表示执行，false表示不执行
    private volatile boolean running = true;
    private Handler h;
    private int remaining = 1800;

    public void setHandler(Handler h){
        this.h = h;
    }

    @Override
    public void run() {
        super.run();
        while(running){
            remaining--;
            // The decrement comes before the sleep, so the first message is "29:59" after one
            // second. What 1 follows "00:01" with no further wait, and "00:00" is never sent.
            if(remaining == 0){
                running = false;
                if(h != null) h.sendEmptyMessage(1);
                continue;
            }
            try {
                //运行一次暂停1000毫秒
                Thread.sleep(1000);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
            String time = "";
            // For 605 seconds, minute is 10 and second is 5, formatted "10:05".
            int minute = remaining/60;
            int second = remaining - minute*60;
            if(minute < 10){
                time += "0";
            }else time += "";
            time += minute;
            time += ":";
            if(second < 10){
                time += "0" + second;
            }else time += "" + second;
            //消息发送到主线程去
            Message msg = Message.obtain();
            msg.obj = time;
            msg.what = 0;
            if(h != null){
                h.sendMessage(msg);
            }
        }
    }

    public void setRunning(boolean running){
        this.running = running;
    }
}
