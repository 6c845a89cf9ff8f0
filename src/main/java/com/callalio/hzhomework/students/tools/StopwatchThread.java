/*
 * Counts elapsed seconds on a background thread. After each tick it posts the count as a String
 * with what 0 to the Handler, until setRunning(false) is called.
 */
package com.callalio.hzhomework.students.tools;

import android.os.Handler;
import android.os.Message;

public class StopwatchThread extends Thread{
    //线程执行标志，true表示执行，false表示不执行
    private volatile boolean running = true;
    private volatile Handler h;
    private volatile int elapsed = 0;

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
                elapsed++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String time = String.valueOf(elapsed);
            //消息发送到主线程去
            Message msg = Message.obtain();
            msg.obj = time;
            msg.what = 0;
            if(h != null){
                h.sendMessage(msg);
            }
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getElapsed() {
        return elapsed;
    }

    /**
     * setElapsed can seed the count; for example, 60 makes the next message "61".
     */
    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }
}
