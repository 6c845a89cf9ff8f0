/*
 * Full-screen rest prompt that pauses eye protection and counts down from the REST_REMAIN_TIME
 * value in shared preferences. A CountdownThread posts ticks to the handler, which shows each
 * formatted value and writes it back to preferences, so a reopened screen resumes from the last
 * value. When the thread posts the end message, the stored time resets to 0, eye protection is
 * stopped and started again, and the screen closes.
 */
package com.callalio.hzhomework.students.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.binding.SimpleDialogBinding;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.CountdownThread;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

/**
 * 护眼页面(提示休息的dialog)
 */
public class EyeRestActivity extends BaseFragActivity {
    private SimpleDialogBinding binding;
    private Context mContext;
    private int REMAIN_TIME = 0;

    /**
     * Created on the UI thread during construction, so its messages are handled there. A message
     * with what 0 carries the remaining time as text in obj; what 1 marks the end of the
     * countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int time = Integer.parseInt(msg.obj.toString());
                    binding.titleText.setText(AnswerUtils.formatTime(time));
                    SharedPrefs.putInt("REST_REMAIN_TIME", time);
                    break;
                case 1:
                    SharedPrefs.putInt("REST_REMAIN_TIME", 0);
                    XyApplication.getInstance().stopEyeProtect();
                    XyApplication.getInstance().startEyeProtect();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 倒计时显示
     */
    private void showCountDown() {
        // The starting value is shown at once, before the first tick arrives.
        binding.titleText.setText(AnswerUtils.formatTime(REMAIN_TIME));
        CountdownThread countdown = new CountdownThread(REMAIN_TIME);
        countdown.start();
        countdown.setHandler(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_eyerest);
        mContext = this.getApplicationContext();
        // 停止护眼功能
        XyApplication.getInstance().stopEyeProtect();
        // bg_button closes the screen, and btn_sure opens ProtectEyeActivity from the application
        // context without closing this one.
        binding.setClickListener(v -> {
            switch (v.getId()) {
                case R.id.bg_button:
                    finish();
                    break;
                case R.id.btn_sure:
                    startActivity(new Intent(mContext, ProtectEyeActivity.class));
                    break;
                default:
                    break;
            }
        });
        REMAIN_TIME = SharedPrefs.getInt("REST_REMAIN_TIME");
        LogUtil.logDebug("remainTime", REMAIN_TIME + "");
        showCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen closes only through bg_button or when the countdown
        // ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
