package com.callalio.hzhomework.students.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

import com.tencent.smtt.sdk.QbSdk;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.dialog.AgreementDialog;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseFragActivity {

    private final int START_LOGIN_ACTIVITY = 1;
    private final int START_MAIN_ACTIVITY = 2;

    private final int START_THREE_WAY_LOGIN = 3;

    private Context mContext;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_LOGIN_ACTIVITY:
                    LoginActivity.jumpToMe(mContext);
                    break;
                case START_MAIN_ACTIVITY:
                    HomePageActivity.jumpToMe(mContext);
                    break;
                case START_THREE_WAY_LOGIN:
                    Intent intent = new Intent(mContext, ThreeWayLoginActivity.class);
                    String app_code = ((Intent) msg.obj).getStringExtra("app_code");
                    String token = ((Intent) msg.obj).getStringExtra("token");
                    intent.putExtra("APP_CODE", app_code);
                    intent.putExtra("TOKEN", token);
                    startActivity(intent);
                    break;
            }

            finish();
        }
    };


    private void copyDatabase() {
        ThreadPoolExecutor poolExecutor =
                new ThreadPoolExecutor(2, 5, 100,
                        TimeUnit.SECONDS,
                        new ArrayBlockingQueue<Runnable>(5),
                        (ThreadFactory) Thread::new);
        poolExecutor.execute(new StartNextPageTask());
        poolExecutor.shutdown();
    }

    private void findViewsAndSetListener() {
        ((ImageView) findViewById(R.id.ivPageStyle)).setImageResource(
                ResourceUtils.getDrawableId(mContext, "img_welcome"));
        ((ImageView) findViewById(R.id.ivTextStyle)).setImageResource(
                ResourceUtils.getDrawableId(mContext, "text_welcome"));
    }

    private void initX5Core() {
        // x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    //显示用户隐私协议
    private void showAgreementDialog() {
        AgreementDialog dialog = AgreementDialog.newInstance();
        dialog.setAgreementDialogListener(new AgreementDialog.AgreementDialogListener() {
            @Override
            public void onNotAgree() {
                SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", Boolean.valueOf(true));
                finish();
            }

            @Override
            public void onAgree() {
                SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", Boolean.valueOf(false));
                initX5Core();
                skipToNextPager();
            }
        }).show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showDialogOrSkip() {
        boolean isFirstShowAgreementDialog =
                SharedPrefs.getBooleanWithDefault("SHOW_AGREEMENT_DIALOG", true);
        if (!ResourceUtils.needShowAgreement() || !isFirstShowAgreementDialog) {
            skipToNextPager();
        } else {
            showAgreementDialog();
        }
    }

    private void skipToNextPager() {
        boolean isLogin = SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin",
                false);
        String userToken = SharedPrefs.getString("xueyistudent_userToken");

        // 外部应用通过app_code启动时走第三方登录
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("app_code") != null) {

            Message message = Message.obtain();
            message.what = START_THREE_WAY_LOGIN;
            message.obj = intent;
            handler.sendMessage(message);
        } else {
            if (isLogin && !"".equals(userToken.trim())) {
                handler.sendEmptyMessage(START_MAIN_ACTIVITY);
            } else {
                handler.sendEmptyMessage(START_LOGIN_ACTIVITY);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (ResourceUtils.interceptBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        mContext = this;

        findViewsAndSetListener();
        copyDatabase();
    }

    private class StartNextPageTask implements Runnable {

        @Override
        public void run() {
            long stayTime = WritingUtils.isWritingPad() ? 500 : 2000;
            SystemClock.sleep(stayTime);
            showDialogOrSkip();
        }
    }
}
