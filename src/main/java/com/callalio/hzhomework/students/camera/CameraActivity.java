/*
 * Shows a camera preview that saves one photo to the file path passed in the launching intent and
 * then closes with RESULT_OK. A shutter tap calls takePicture(), and
 * CameraEventListener.onPictureTaken receives the bytes. It posts an ImageWriter to a lazily
 * started background thread, and that writer signals finishHandler so the activity finishes on the
 * main thread. onResume opens the camera once the CAMERA permission is granted, or else asks for
 * it, with or without a rationale dialog first. The menu cycles the flash modes or toggles the
 * torch, and any SyncBean posted on EventBus closes the screen.
 */
package com.callalio.hzhomework.students.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.CameraOptions;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.SyncBean;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ToastUtil;

import de.greenrobot.event.EventBus;

public class CameraActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    /**
     * FLASH_MODES and FLASH_ICONS are parallel arrays: the icon at an index must depict the mode
     * at the same index.
     */
    @SuppressWarnings("ConstantConditions")
    private static final Flash FLASH_MODES[] = {
        Flash.AUTO,
        Flash.OFF,
        Flash.ON,
    };

    private static final int[] FLASH_ICONS = {
        R.drawable.camera_flash_auto,
        R.drawable.camera_flash_off,
        R.drawable.camera_flash_on,
    };
    /**
     * Index into both flash arrays; it starts at 0, so the first tap of the flash item moves to
     * index 1, OFF.
     */
    private int flashIndex;

    /**
     * The mode to restore when the torch is switched off, captured just before TORCH is applied.
     */
    private Flash previousFlash = Flash.AUTO;

    private CameraView cameraView;

    /**
     * Destination path for the photo; package-private because ImageWriter reads it from the
     * background thread.
     */
    String imageUri;

    private Context context;

    /**
     * Binding the view to this activity as lifecycle owner ties its camera to the activity's
     * lifecycle. The listener registered here is the only path by which a taken picture reaches
     * the file.
     */
    private void findViewsAndSetListener() {
        cameraView = findViewById(R.id.camera_view);
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraEventListener());
        ((ImageButton) findViewById(R.id.btnTake)).setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Intent intent = getIntent();
        // Read once at creation; ImageWriter later turns this string directly into the output
        // File.
        imageUri = intent.getStringExtra("IMG_URI");
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by ClickGuard.isRapidClick() are dropped before takePicture() is reached.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnTake) {
            if (cameraView != null) {
                cameraView.takePicture();
            }
        }
    }

    //拍到照片分成三步
    //第一：cameraView.addCameraListener(new CameraEventListener())
    //第二：cameraView.takePicture()
    //第三：CameraEventListener.onPictureTaken()
    class CameraEventListener extends CameraListener {
        /**
         * Exposes the enclosing activity so ImageWriter can reach imageUri and finishHandler
         * through this listener.
         */
        final CameraActivity activity = CameraActivity.this;

        private CameraEventListener() {
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {

        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
        }

        //在onPictureTaken()中把照片信息读出并写入文件。
        @Override
        public void onPictureTaken(@NonNull PictureResult picture) {
            super.onPictureTaken(picture);
            // Picture results that arrive while video is being recorded are ignored, and nothing
            // is written.
            if (cameraView.isTakingVideo()) {
                return;
            }

            final byte[] data = picture.getData();
            // File writing is moved off the UI thread. The activity stays open until ImageWriter
            // reports success through finishHandler.
            getBackgroundHandler().post(new ImageWriter(this, data));

        }

        @Override
        public void onZoomChanged(float newZoom, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onZoomChanged(newZoom, bounds, fingers);
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions option) {
            super.onCameraOpened(option);
        }

        @Override
        public void onExposureCorrectionChanged(float newExposureCorrection, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onExposureCorrectionChanged(newExposureCorrection, bounds, fingers);
        }
    }

    private Handler backgroundHandler;

    /**
     * Creates one HandlerThread on first use and reuses it afterwards, so queued writes run one at
     * a time in posting order.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Built during construction on the main thread, so its messages are handled on the main
     * looper, where finish() is called.
     */
    Handler finishHandler = new FinishHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_camera);
        context = this;
        XyApplication.getInstance().addActivity(this);

        // Registration lets onEvent(SyncBean) receive posts; it is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        findViewsAndSetListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_camera, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // quitSafely (API 18+) lets messages already due, such as a pending write, run before the
        // looper stops, whereas quit() drops them. The field is cleared so a later call would
        // start a new thread.
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
        EventBus.getDefault().unregister(this);
        XyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Any SyncBean closes the screen without setting a result.
     */
    public void onEvent(SyncBean syncBean) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_flash_on_off: {
                if (cameraView != null) {
                    // Cycles 0 → 1 → 2 → 0, that is AUTO → OFF → ON → AUTO. The icon and the
                    // camera mode are updated from the same index.
                    flashIndex = (flashIndex + 1) % FLASH_MODES.length;
                    item.setIcon(FLASH_ICONS[flashIndex]);
                    cameraView.setFlash(FLASH_MODES[flashIndex]);
                }
                return true;
            }
            case R.id.menu_flash_light_on_off: {
                if (cameraView != null) {
                    // The torch acts as a toggle: turning it on remembers the current mode, and
                    // turning it off restores that mode rather than a fixed one.
                    if (cameraView.getFlash() == Flash.TORCH) {
                        cameraView.setFlash(previousFlash);
                        item.setIcon(R.drawable.camera_light_off);
                    } else {
                        previousFlash = cameraView.getFlash();
                        cameraView.setFlash(Flash.TORCH);
                        item.setIcon(R.drawable.camera_light_on);
                    }
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Any failure to close is swallowed so super.onPause() is always reached.
        try {
            cameraView.close();
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only the camera request code is handled; a grant needs no action here, and any other
        // outcome shows the denied toast.
        if (requestCode == PermissionRationaleDialogFragment.REQUEST_CODE) {
            // An interrupted request comes back with empty arrays and counts as not granted.
            if (permissions.length != 1 || grantResults.length != 1
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three cases: with permission, open the camera; when a rationale is due, show the dialog,
        // whose OK button repeats the request; otherwise request the permission directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraView.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, getString(R.string.open_camera_failed));
                finish();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            PermissionRationaleDialogFragment.newInstance(R.string.permission_camera_rationale,
                    new String[]{Manifest.permission.CAMERA},
                    PermissionRationaleDialogFragment.REQUEST_CODE,
                    R.string.permission_camera_denied)
                    .show(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PermissionRationaleDialogFragment.REQUEST_CODE);
        }
    }

    public static class PermissionRationaleDialogFragment extends DialogFragment {

        /**
         * Shared by the direct request in onResume and the dialog's retry, so both answers land in
         * the same branch of onRequestPermissionsResult.
         */
        public static final int REQUEST_CODE = 1;

        /**
         * Everything the dialog needs travels in the arguments Bundle, which the listeners read
         * back by these same keys.
         */
        public static PermissionRationaleDialogFragment newInstance(@StringRes int message,
                String[] permissions, int requestCode, @StringRes int notGrantedMessage) {
            PermissionRationaleDialogFragment fragment = new PermissionRationaleDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message", message);
            args.putStringArray("permissions", permissions);
            args.putInt("request_code", requestCode);
            args.putInt("not_granted_message", notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Assumes the fragment was built through newInstance, so that the arguments and their
            // keys are present.
            final Bundle arguments = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(arguments.getInt("message"))
                    .setPositiveButton(android.R.string.ok, new PermissionRetryListener(this, arguments))
                    .setNegativeButton(android.R.string.cancel,
                            new PermissionDeniedListener(this, arguments))
                    .create();
        }

    }
}
