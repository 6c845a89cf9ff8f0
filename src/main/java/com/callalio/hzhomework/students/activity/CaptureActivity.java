/*
 * Runs a full-screen barcode scanner that opens the camera once a preview surface exists and
 * passes the decoded text on to another screen. onResume builds a fresh CameraManager and either
 * starts the camera at once or waits for surfaceCreated. hasSurface records whether the surface is
 * alive, and initCamera2 opens the driver and creates the decode handler. handleDecode parses the
 * result as JSON into a video request or forwards it as plain text, then finishes. onPause tears
 * down the handler, timers and camera so that onResume can rebuild them.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CaptureVideoBean;
import com.callalio.hzhomework.students.camera.CameraManager;
import com.callalio.hzhomework.students.capture.AmbientLightManager;
import com.callalio.hzhomework.students.capture.BeepManager;
import com.callalio.hzhomework.students.capture.CaptureActivityHandler;
import com.callalio.hzhomework.students.capture.FormatParser;
import com.callalio.hzhomework.students.capture.HintParser;
import com.callalio.hzhomework.students.capture.InactivityTimer;
import com.callalio.hzhomework.students.capture.ViewfinderView;
import com.callalio.hzhomework.students.tools.JsonUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class CaptureActivity extends BaseFragActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private Context context;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;

    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to decide whether the
     * camera can open immediately.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private ViewfinderView viewfinderView;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zxing_capture);
        context = this;
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is built on each resume, since onPause closes the driver of the
        // previous one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        viewfinderView.setFromTextSize((String) viewfinderView.getTag());
        // Cleared so that initCamera2 builds a new handler for this resume.
        handler = null;
        showViewfinder();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the activity resumes with its surface still alive, surfaceCreated will not fire
        // again, so the camera is opened directly.
        if (hasSurface) {
            initCamera2(surfaceHolder);
        } else {
            // 注册回调，等待surfaceCreated()初始化相机
            surfaceHolder.addCallback(this);
        }
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.startTimer();
        Intent intent = getIntent();
        // Scan settings are reset on each resume and filled in again only for a SCAN action;
        // characterSet is read for any intent.
        decodeFormats = null;
        characterSet = null;
        if (intent != null) {
            String action = intent.getAction();
            if ("com.google.zxing.client.android.SCAN".equals(action)) {
                // 扫描二维码/条码
                decodeFormats = FormatParser.parseFormats(intent);
                decodeHints = HintParser.parseHints(intent);
                if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent.getIntExtra("SCAN_WIDTH", 0);
                    int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                    // Both sizes must be positive to set a manual framing rectangle; a missing
                    // extra reads as 0 and is ignored.
                    if (width > 0 && height > 0) {
                        cameraManager.setManualFramingRect(width, height);
                    }
                }
                if (intent.hasExtra("SCAN_CAMERA_ID")) {
                    int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                    // A negative or absent camera id keeps the default camera choice.
                    if (cameraId >= 0) {
                        cameraManager.setManualCameraId(cameraId);
                    }
                }
                intent.getStringExtra("PROMPT_MESSAGE");
            }
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The handler is quit first so decoding stops before the camera it uses is closed
            // below.
            handler.quit();
            handler = null;
        }
        inactivityTimer.pauseTimer();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is registered only when no surface existed, so it is removed only in that
        // case.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back reports a cancelled result to the caller before closing.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // 拦截对焦键和拍照键
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down turns the torch off and volume up turns it on; returning true
                // consumes the key, so the volume does not change.
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;

    /**
     * 处理在相机查看器中绘制覆盖层
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 处理扫描结果
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult) {
        // The inactivity timer stops once a code has been read.
        inactivityTimer.cancelTimer();
        beepManager.playBeepAndVibrate();
        // 获取到的二维码的值
        String result = rawResult.getText();
        // A result that parses into a CaptureVideoBean opens CaptureVideoActivity with that bean;
        // when the parse yields null, the raw text goes to HandResultAty.
        CaptureVideoBean bean = JsonUtil.fromJson(result, CaptureVideoBean.class);
        if (bean != null) {
            Intent intent = new Intent(context, CaptureVideoActivity.class);
            intent.putExtra("CAPTURE_VIDEO", bean);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(CaptureActivity.this, HandResultAty.class);
            Bundle bundle = new Bundle();
            bundle.putString("resultString", result);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // The scanner always closes after one result, whichever screen it opened.
        finish();
    }

    /**
     * 初始化相机
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera points to a late surface callback, so the open is skipped instead
        // of repeated.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler takes the decode formats, hints and character set as they are at this
            // moment.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints,
                        characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down only here; onPause just pauses it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }
}
