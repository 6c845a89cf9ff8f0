/*
 * Runs a continuous QR and Code 39 scanner, sends the first decoded text to another screen, then
 * closes. onCreate reads the FROM_HOMEWORK flag before the scanner starts, and that flag decides
 * where an activation code goes. Text matching the activation-code pattern goes to HandResultAty
 * in homework mode, or is posted on EventBus and sent to ActivateCardActivity. Any other text is
 * parsed as JSON into a CaptureVideoBean for CaptureVideoActivity, falling back to HandResultAty
 * with the raw text. The camera preview follows the activity lifecycle through onResume and
 * onPause.
 */
package com.callalio.hzhomework.students.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CaptureVideoBean;
import com.callalio.hzhomework.students.event.StringHolder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.view.homework.HandResultAty;
import com.callalio.hzhomework.students.view.personal.ActivateCardActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 扫描二维码画面
 */

public class CaptureActivity extends BaseFragActivity implements View.OnClickListener {

    private DecoratedBarcodeView codeScannerView;

    @SuppressWarnings("unused")
    private Context mContext;
    private BeepManager beepManager;

    private boolean mFromHomeWork = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }

    /**
     * 查找控件并设置监听
     */
    private void findViewsAndSetListener() {
        TextView tvCenter = findViewById(R.id.tv_base_toolbar_center);
        tvCenter.setText(getString(R.string.title_yike_aty));


        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        codeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // Only QR and Code 39 codes are decoded; other formats are ignored.
        List<BarcodeFormat> codeFormatList = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        codeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(codeFormatList));
        // decodeContinuous keeps sending results to the callback, and the callback's finish call
        // ends the screen after the first one.
        codeScannerView.decodeContinuous(callback);
        // An empty status text hides the scanner's default prompt.
        codeScannerView.setStatusText("");

        beepManager = new BeepManager(this);
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        Intent intent = getIntent();
        mFromHomeWork = intent.getBooleanExtra(FROM_HOMEWORK, false);
    }

    /**
     * Extra key shared by jumpToMe, getBasicData and the bundle sent to HandResultAty.
     */
    public final static String FROM_HOMEWORK = "FROM_HOMEWORK";

    /**
     * Launcher that writes the flag under the same key and type that getBasicData reads.
     */
    public static void jumpToMe(Context context, boolean fromHomeWork) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(FROM_HOMEWORK, fromHomeWork);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            String result_string = result.getText();
            // A null or empty result skips all routing but still reaches finish below.
            if (result_string != null && result_string.length() > 0) {
                beepManager.playBeepSoundAndVibrate();
                // The activation-code pattern comes from a string resource, so changing the
                // accepted format needs no code change.
                if (Pattern.matches(mContext.getString(R.string.regular_activate_code), result_string)) {//通过正则表达式判断是否为激活码
                    if (mFromHomeWork) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HandResultAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(FROM_HOMEWORK, mFromHomeWork);
                        bundle.putString("resultString", result_string);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // The code is both posted on EventBus and passed to ActivateCardActivity
                        // as the activate_code extra.
                        EventBus.getDefault().post(new StringHolder(result_string));
                        Intent intent = new Intent(mContext, ActivateCardActivity.class);
                        intent.putExtra("activate_code", result_string);
                        startActivity(intent);
                    }
                } else {
                    // A non-null bean is treated as a video description; a null result falls
                    // through to HandResultAty with the raw text and no FROM_HOMEWORK flag.
                    CaptureVideoBean captureVideoBean = JsonUtil.parseJsonObject(result_string, CaptureVideoBean.class);

                    if (captureVideoBean != null) {
                        Intent intent = new Intent(mContext, CaptureVideoActivity.class);
                        intent.putExtra(CaptureVideoActivity.CAPTURE_VIDEO,captureVideoBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HandResultAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("resultString", result_string);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
            // Runs after every callback, including an empty result, so the scanner closes after
            // its first delivery.
            finish();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview starts here and is paused again in onPause, before the superclass
        // call.
        codeScannerView.resume();
    }

    @Override
    protected void onPause() {
        codeScannerView.pause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key event first; if it does not consume it, default handling
        // applies.
        return codeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
