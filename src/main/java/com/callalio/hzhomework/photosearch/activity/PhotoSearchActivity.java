/*
 * Entry screen that offers taking a photo, opens the search record list and shows a banner loaded
 * through QuestionViewModel. onCreate must keep its order: the extras are stored in static fields
 * first, then views are bound and the view model is created and observed, and only then is the
 * banner requested, since loadBannerData uses that view model. The camera opens directly when
 * permissions are already held. Otherwise an explanation dialog comes first, then the system
 * request with code 1, and CameraActivity starts once every permission is granted.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import app.photosearch.base.ApiConfig;
import app.photosearch.base.AppHolder;
import app.photosearch.dialog.PermissionDialog;
import app.photosearch.http.api.SignUtils;
import app.photosearch.viewmodel.QuestionViewModel;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.photosearch.tools.CameraUtils;
import com.callalio.hzhomework.photosearch.tools.NetworkUtils;
import com.callalio.hzhomework.photosearch.tools.PermissionUtils;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

import java.util.HashMap;

/**
 * 拍照搜题 / 搜索纸质版教辅 入口页面
 */
public class PhotoSearchActivity extends BaseFragActivity implements View.OnClickListener {
    private Context context;
    private ImageView bannerView;
    /**
     * Link of the first banner entry; it stays null until banner data arrives, and banner clicks
     * do nothing while it is null or empty.
     */
    private String urlPath;
    private QuestionViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_photo_search);
        StatusBarUtil.setTransparent(this);
        context = this;
        readIntentExtras();
        findViewsAndSetListener();
        loadBannerData();
    }

    private void readIntentExtras() {
        // The value passed to start() under EXTRA_SEARCH_CONTENT is kept in the static userToken,
        // and the application context in AppHolder, instead of on this screen.
        ApiConfig.DpUtils.userToken = getIntent().getStringExtra(ApiConfig.DpUtils.EXTRA_SEARCH_CONTENT);
        AppHolder.appContext = getApplicationContext();
    }

    private void findViewsAndSetListener() {
        TextView titleView = findViewById(IdRes.tv_title);
        // The title depends on the static isPhotoSearch flag, not on an intent extra.
        titleView.setText(ApiConfig.DpUtils.isPhotoSearch ? PhotoSearchStrings.photosearch_photo_search : PhotoSearchStrings.photosearch_search_print);

        ImageButton backButton = findViewById(IdRes.btn_back);
        backButton.setOnClickListener(this);

        Button nextBtn = findViewById(IdRes.btn_next);
        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.setText(PhotoSearchStrings.photosearch_search_record);
        nextBtn.setOnClickListener(this);

        ImageButton takePhotoBtn = findViewById(IdRes.btn_take_photo);
        takePhotoBtn.setOnClickListener(this);

        bannerView = findViewById(IdRes.iv_printer_poster);
        bannerView.setOnClickListener(this);

        viewModel = new ViewModelProvider(this).get(QuestionViewModel.class);
        // Only the first banner entry is used, for both the image and the click link; a null or
        // empty list leaves the banner untouched.
        viewModel.getBannerData().observe(this, bannerBean -> {
            if (bannerBean.getData() != null && !bannerBean.getData().isEmpty()) {
                String picUrl = bannerBean.getData().get(0).getImgPath();
                urlPath = bannerBean.getData().get(0).getUrlPath();
                Glide.with(context).load(picUrl).into(bannerView);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera starts only when every requested permission was granted and the code is 1,
        // the one checkPermissionsAndStart uses.
        if (PermissionUtils.isAllGranted(grantResults)) {
            if (requestCode == 1) {
                startCameraActivity();
            }
        }
    }

    public void loadBannerData(){
        if (NetworkUtils.isNetworkConnected(context)) {
            // The map starts empty, and SignUtils.sign works on it before the view model receives
            // it.
            HashMap<String, String> bannerParamsMap = new HashMap<>(3);
            SignUtils.sign(bannerParamsMap);
            viewModel.loadBanner(bannerParamsMap);
        } else {
            // Without a network the banner is not requested at all, and a toast reports it.
            ToastUtil.show(context, "网络无连接，请检查网络");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btn_back) {
            finish();
        } else if (view.getId() == IdRes.btn_take_photo) {
            openCameraOrAskPermission();
        } else if (view.getId() == IdRes.btn_next) {
            startActivity(new Intent(context, SearcherRecordActivity.class));
        }else if(view.getId() == IdRes.iv_printer_poster){
            // Banner links open only when AppHolder.appMode is 0 and a link has arrived.
            if ( AppHolder.appMode == 0){
                if (urlPath != null && !"".equals(urlPath)){
                    Intent intent = new Intent(context, WebRunningAty.class);
                    intent.putExtra("URL",urlPath);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Reached from the permission dialog's agree button. A device without a camera gets a toast
     * and no request. When checkAndRequestPermissions returns true the camera starts at once;
     * otherwise the outcome comes back through onRequestPermissionsResult.
     */
    void checkPermissionsAndStart() {
        if (!CameraUtils.hasCamera(context)) {
            ToastUtil.show(context, getString(PhotoSearchStrings.photosearch_check_camera_error));
            return;
        }
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.checkAndRequestPermissions((Activity) context, permissions, 1)) {
            startCameraActivity();
        }
    }

    private void openCameraOrAskPermission() {
        // The quick check uses the application context. When it fails, the dialog explains the
        // need before anything is asked of the system.
        if (PermissionUtils.hasPermissions(getApplicationContext())) {
            startCameraActivity();
        } else {
            PermissionDialog permissionDialog = PermissionDialog.newInstance(getResources().getString(PhotoSearchStrings.photosearch_camera_permission_info));
            permissionDialog.setPermissionListener(new PermissionDialogListener(this));
            permissionDialog.show(getSupportFragmentManager().beginTransaction(), null);
        }
    }

    private void startCameraActivity() {
        startActivity(new Intent(context, CameraActivity.class));
    }

    /**
     * 跳转至PhotoSearchActivity
     */
    public static void start(Context context, String searchContent) {
        // The search content travels as an intent extra that readIntentExtras picks up.
        Intent intent = new Intent(context, PhotoSearchActivity.class);
        intent.putExtra(ApiConfig.DpUtils.EXTRA_SEARCH_CONTENT, searchContent);
        context.startActivity(intent);
    }
}
