/*
 * Full-screen image viewer that pages through SimpleItem entries in a ViewPager of zoomable
 * PhotoViews and saves images to the Pictures folder on external storage. Each item's label is the
 * image address: text starting with "http" is loaded from the network, anything else is loaded as
 * a local file. Its value is a type code that sets padding, background and whether the save button
 * shows. onCreate builds the list from the intent, then sets up the adapter, the "n / total"
 * counter, the night-mode tints and vertical swipe-to-close. Helper listener classes in this
 * package receive the activity or adapter and reach adjustLongImage and fadeView through the
 * static access$ forwarders.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.callalio.gkbb.AnimResources;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.list.model.SimpleItem;
import com.callalio.gkbb.ui.audio.activity.BaseActivity;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.ScreenUtils;
import com.callalio.gkbb.utils.ToastUtil;
import com.callalio.gkbb.view.MyScrollView;
import com.callalio.gkbb.view.SwipeBackLayout;
import com.callalio.gkbb.view.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity {

    ViewPager viewPager;

    TextView infoText;

    /**
     * The adapter is given this same list object, so both read the same entries.
     */
    ArrayList<SimpleItem> images = new ArrayList<>();
    boolean firstLoad = true;
    MyScrollView scrollView;
    RelativeLayout rootLayout;

    /**
     * One save button serves every page, so its visibility has to follow the page on screen.
     */
    private ImageView saveButton;

    private void initView() {
        saveButton = findViewById(ResourceIds.iv_save);
        viewPager = findViewById(ResourceIds.view_pager);
        infoText = findViewById(ResourceIds.tv_info);
        scrollView = findViewById(ResourceIds.scrollview);
    }

    @Override
    public void finish() {
        // Every close, including the early one in onCreate, uses the fade transition in place of
        // the default animation.
        super.finish();
        overridePendingTransition(AnimResources.fade_in, AnimResources.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_image_browse);
        initView();
        Intent i = getIntent();
        //显示网络图片或本地图片 (一条或多条)
        ArrayList<SimpleItem> serializable = (ArrayList<SimpleItem>) i.getSerializableExtra("imageInfoBeans");
        //当前显示图片位置
        int currentPosition = i.getIntExtra("currentPosition", 0);
        // When the list extra is present the single imageUri and imageType extras are ignored.
        if (serializable != null) {
            images.addAll(serializable);
        } else {
            String imageUri = i.getStringExtra("imageUri");
            Logger.debug("imageUri:" + imageUri);
            int imageType = i.getIntExtra("imageType", 0);
            // Both a null and an empty address reach this branch.
            if (TextUtils.isEmpty(imageUri)) {
                ToastUtil.showToast("图片地址不可为空");
                // Closes the activity before an adapter is set, since there is nothing to show.
                finish();
                return;
            }

            // A single address is wrapped as a one-item list, with label holding the address and
            // value the type (0 if the extra is absent).
            SimpleItem de = new SimpleItem();
            de.label = imageUri;
            de.value = imageType;
            images.add(de);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(images);
        viewPager.setAdapter(adapter);
        // currentPosition defaults to 0. The single-image path reaches this line with the default
        // 0, because start puts no position extra.
        viewPager.setCurrentItem(currentPosition);

        // The counter is 1-based. For example, 5 images with currentPosition 2 show "3 / 5". A
        // single image hides it.
        if (images.size() > 1) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText((currentPosition + 1) + " / " + images.size());
        } else {
            infoText.setVisibility(View.GONE);
        }
        if (CommonUtil.isNightMode()) {
            saveButton.setColorFilter(getResources().getColor(ColorResourceIds.night_mask));
        } else {
            // 清除night模式的颜色蒙版
            saveButton.setColorFilter(null);
        }
        // 保存图片到本地
        saveButton.setOnClickListener(new ImageOpenClickListener(this));
        // The status bar icons are switched to match night mode so they stay readable on the
        // viewer's background.
        if (CommonUtil.isNightMode()) {
            DeviceUtil.setStatusBarDarkMode(getWindow(), true);
        } else {
            DeviceUtil.setStatusBarDarkMode(getWindow(), false);
        }
        SwipeBackLayout layout = findViewById(ResourceIds.swipe_layout);
        rootLayout = findViewById(ResourceIds.rl_parent);
        // The root background starts fully opaque (alpha 255) before any swipe.
        rootLayout.getBackground().setAlpha(0XFF);
        // Only vertical drags start swipe-back, which leaves horizontal drags to the ViewPager for
        // paging.
        layout.setDragDirectMode(SwipeBackLayout.SwipeDirection.VERTICAL);
        layout.setOnSwipeBackListener(new SwipeBackAlphaListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Static forwarder that lets other classes in this package call adjustLongImage with the
     * activity as an argument.
     */
    static void access$5500(ImageBrowseActivity activity, Bitmap resource, PhotoView photoView) {
        activity.adjustLongImage(resource, photoView);
    }

    /**
     * Static forwarder to fadeView, in the same form as access$5500.
     */
    static void access$5700(ImageBrowseActivity activity, View view, boolean fadeIn) {
        activity.fadeView(view, fadeIn);
    }

    /**
     * Builds one page per SimpleItem. photoView and loadingBar are overwritten on each
     * instantiateItem call. Because ViewPager also creates neighbouring pages, they hold the most
     * recently built page, which is not always the visible one.
     */
    class ImagePagerAdapter extends PagerAdapter {
        final ImageBrowseActivity activity = ImageBrowseActivity.this;
        private List<SimpleItem> images;
        PhotoView photoView;
        private ProgressBar loadingBar;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the inflated view itself, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return images == null ? 0 : images.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            SimpleItem item = images.get(position);
            // Save is hidden for type 17 and for local (non-http) type 19 items. For example, a
            // local path of type 19 hides it, while an http address of type 19 shows it.
            boolean hide = item.value == 17 || (!item.label.startsWith("http") && item.value == 19);
            saveButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //初始化布局 photoView 大图显示 加载转动
            View photoContent = LayoutInflater.from(ImageBrowseActivity.this).inflate(LayoutRes.img_browse_iv,
                    null);
            photoView = photoContent.findViewById(ResourceIds.iv_big);
            loadingBar = photoContent.findViewById(ResourceIds.loading);

            // Taps on the photo are handed to PhotoTapToggleListener, which receives the adapter.
            photoView.setOnPhotoTapListener(new PhotoTapToggleListener(this));
            loadingBar.setVisibility(View.GONE);
            SimpleItem imageInfoBean = images.get(position);
            // 类型17缩小居中显示,类型18使用白色背景
            boolean isLittleCourse = false;
            // Only type 17 sets isLittleCourse. Type 18 keeps full size on a white background, and
            // every other type keeps the default look.
            switch (imageInfoBean.value) {
                case 17:
                    isLittleCourse = true;
                    break;
                case 18:
                    isLittleCourse = false;
                    photoView.setBackgroundColor(getResources().getColor(ColorResourceIds.white));
                    break;
                default:
                    break;
            }
            if (isLittleCourse) {
                int screenWidth = ScreenUtils.getScreenWidth();
                // Each side gets a quarter of the screen width. For example, a 1080 px screen
                // gives 270 px on each side, which leaves the middle 540 px for the image.
                final int w = screenWidth / 4;
                photoView.setPadding(w, 0, w, 0);
                // saveButton is one view shared by every page; setPrimaryItem sets its visibility
                // again for the page on screen.
                saveButton.setVisibility(View.GONE);
            } else {
                photoView.setPadding(0, 0, 0, 0);
                if (imageInfoBean.label.startsWith("http")) {
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    if (imageInfoBean.value == 19)
                        saveButton.setVisibility(View.GONE);
                    else
                        saveButton.setVisibility(View.VISIBLE);
                }
            }

            //夜晚模式
            if (CommonUtil.isNightMode()) {
                photoView.setColorFilter(getResources().getColor(ColorResourceIds.night_mask));
            } else {
                photoView.setColorFilter(null);
            }

            String imageUri = imageInfoBean.label;
            // The "http" prefix test also matches https addresses and is case-sensitive.
            if (imageUri.startsWith("http")) {
                ImageLoader.getInstance().displayImage(imageUri, photoView,
                        ImageOptions.browseOptions, new PreviewLoadListener(this));
            } else {
                String uri = "file://" + imageUri;
                ImageLoader.getInstance().displayImage(uri, photoView,
                        ImageOptions.browseOptions, new ZoomLoadListener(this));
            }


            photoView.setOnPhotoTapListener(new PhotoTapExitListener(this));
            photoView.setOnOutsidePhotoTapListener(new OutsidePhotoTapExitListener(this));
            // The page position is stored on the view as its tag.
            photoView.setTag(position);

            // The same view is added and returned, which is what isViewFromObject and destroyItem
            // rely on.
            container.addView(photoContent);
            return photoContent;
        }

        /**
         * Stores the caller's list reference, so the adapter and activity share the list.
         */
        private ImagePagerAdapter(List<SimpleItem> images) {
            this.images = images;
        }
    }

    /**
     * Schedules a delayed PhotoScaleRunnable for very tall, narrow bitmaps. The scale is the
     * screen width divided by the bitmap width, and the aspect ratio uses integer division. For
     * example, a 200 x 1500 bitmap on a 1080 px screen gives a scale of 5.4 and a ratio of 7, so
     * the runnable is posted. A 200 x 1300 bitmap gives a ratio of 6, so it is not.
     */
    void adjustLongImage(Bitmap resource, PhotoView photoView) {
        // 获取对应的bitmap信息
        int width = resource.getWidth();
        int height = resource.getHeight();
        // 获取对应的图片缩放的比例
        int screenWidth = ScreenUtils.getScreenWidth();
        float scale = (float) screenWidth / width;
        // 高宽比大于6且缩放比例大于3时,延迟处理长图显示
        int heightMS = height;
        heightMS = height / width;
        if (heightMS > 6 && scale > 3) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new PhotoScaleRunnable(this, photoView), 300);
        }
    }

    /**
     * Launches the viewer for one image through the imageUri and imageType extras, so onCreate
     * takes its single-item branch.
     */
    public static void start(BaseActivity activity, SimpleItem imageInfoBean) {
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra("imageUri", imageInfoBean.label);
        intent.putExtra("imageType", imageInfoBean.value);
        activity.startActivity(intent);
        activity.overridePendingTransition(AnimResources.fade_in, AnimResources.fade_out);
    }

    /**
     * 保存本地
     */
    public void saveBitmap(Bitmap bmp) {
        // A null bitmap only shows the failure toast and writes nothing.
        if (bmp == null) {
            ToastUtil.showToast("保存失败");
            return;
        }
        Context context = AudioApplication.appContext;
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures");
        if (!appDir.exists()) {
            // The mkdir result is not checked. If the folder cannot be created, opening the stream
            // throws FileNotFoundException, which is reported by the "file not found" toast below.
            appDir.mkdir();
        }
        // The file is named after the current time in milliseconds with a .jpg extension.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The bitmap is written as JPEG at quality 100.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // The stream is closed even if compress or flush throws, and the exception still
                // reaches the catches below.
                fos.close();
            }
            // 通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

            ToastUtil.showToast("已保存至存储卡Pictures文件夹下");
        } catch (FileNotFoundException e) {
            ToastUtil.showToast("文件未发现");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtil.showToast("保存出错了...");
            e.printStackTrace();
        } catch (Exception e) {
            ToastUtil.showToast("保存出错了...");
            e.printStackTrace();
        }
    }

    /**
     * Copies an existing file into the same Pictures folder instead of encoding a bitmap. The copy
     * is always named with a .jpg extension, whatever the source format.
     */
    public void saveFile(File f) {
        if (f == null) {
            ToastUtil.showToast("保存失败");
            return;
        }
        Context context = AudioApplication.appContext;
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            // Only IOException from the copy is caught, and the scan and success toast are skipped
            // when it is thrown.
            FileUtil.copyFile(f, file);
            // 通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

            ToastUtil.showToast("已保存至存储卡Pictures文件夹下");
        } catch (IOException e) {
            ToastUtil.showToast("保存出错了...");
            e.printStackTrace();
        }
    }

    /**
     * 视图显示与消失
     * fadeIn true 显示 false 消失
     */
    void fadeView(final View view, final boolean fadeIn) {
        AlphaAnimation animation;
        if (fadeIn) { // 渐入
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else { // 渐出
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        // 控件一直保持动画结束后的状态
        animation.setFillAfter(true);
        animation.setDuration(500);
        view.startAnimation(animation);
        // The listener is attached after startAnimation, but the animation only starts on the next
        // drawn frame, so VisibilityAnimationListener still gets its callbacks.
        animation.setAnimationListener(new VisibilityAnimationListener(this, view, fadeIn));
    }
}
