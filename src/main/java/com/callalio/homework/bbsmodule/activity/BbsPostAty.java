/*
 * Lets the user write a class forum post with a title, a body and up to six photos, then submits
 * it. Photos come from two sources. The camera writes to a path kept in imagePath and imageName,
 * which are saved across recreation. The album screen returns the whole chosen list. Pressing post
 * checks the title, shows a dialog the user cannot cancel and starts UploadThread. uploadImages
 * copies and compresses each photo into the cache and uploads the copies, and postTopic(urls)
 * builds an HTML body in which each URL is paired with the photo at the same index. Both requests
 * carry tags that onDestroy cancels.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.callalio.homework.bbsmodule.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.homework.bbsmodule.bean.AddTopicModel;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.homework.bbsmodule.common.ApiUrls;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.homework.bbsmodule.common.AppConstants;
import com.callalio.homework.bbsmodule.common.AppManager;
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
import com.callalio.homework.bbsmodule.net.UrlBuilder;
import com.callalio.homework.bbsmodule.util.BbsRequest;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.homework.bbsmodule.util.ImageUploadRequest;
import com.callalio.homework.bbsmodule.util.ImageUtils;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.homework.bbsmodule.util.NetworkUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 发布帖子
 */
public class BbsPostAty extends BaseFragActivity implements View.OnClickListener {

    /**
     * Same object as this activity, set in onCreate; used for toasts, the progress dialog and
     * network checks.
     */
    Context context;
    //班级id
    private int classId;
    //帖子标题
    private EditText titleEdit;
    //帖子内容
    private EditText contentEdit;

    /**
     * Backs the photo grid; every change to images is followed by notifyDataSetChanged.
     */
    private ImageGridAdapter imageAdapter;

    /**
     * Request codes that onActivityResult uses to tell a camera result from an album result.
     */
    private final int cameraRequestCode = 0;
    private final int albumRequestCode = 1;
    //最多可选的相片数量
    private final int maxImageCount = 6;

    /**
     * Chosen photos in display order. Camera shots go in at index 0 and the album result replaces
     * the whole list. postTopic relies on this order matching the order of the URLs it is given.
     */
    List<LocalImageBean> images = new ArrayList<>();
    /**
     * Path and file name of the pending camera shot. createImageUri sets them before the camera
     * starts, and onActivityResult reads them when it returns.
     */
    private String imagePath;
    private String imageName;
    /**
     * Created on each post attempt by showProgress and null before the first one, hence the null
     * checks.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_post);
        context = this;
        // Restores the pending camera target, because the activity can be recreated while the
        // camera app is in front and the result handler still needs the path.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("IMAGE_PATH");
            imageName = savedInstanceState.getString("IMAGE_NAME");
        }
        //接收数据
        readIntentExtras();
        //初始化界面
        initViews();
    }

    private void readIntentExtras() {
        // Defaults to 0 when the extra is missing; postTopic sends it as the classid query
        // parameter.
        classId = getIntent().getIntExtra("CLASS_ID",0);
    }

    private void initViews() {
        LinearLayout backLayout = findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);

        TextView titleTextView = findViewById(R.id.title_TV);
        titleTextView.setText(getString(R.string.bbs_home_title));

        Button nextButton = findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.bbs_post));
        nextButton.setOnClickListener(this);

        Button addImageButton = findViewById(R.id.add_imgs_BTN);
        addImageButton.setOnClickListener(this);

        titleEdit = findViewById(R.id.post_title_ET);
        contentEdit = findViewById(R.id.post_content_ET);

        MyGridView imageGridView = findViewById(R.id.choosed_images_GV);
        imageAdapter = new ImageGridAdapter(this);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(new ItemClickListener(this));
        imageGridView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * position must be a valid index into images or List.remove throws.
     */
    public void removeImage(int position) {
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case cameraRequestCode:
                // The camera wrote its file to imagePath, so the file is first registered with the
                // media store and then added to the front of the grid.
                if (resultCode == RESULT_OK) {
                    //将此图片插入系统媒体提供者下
                    insertImageToMediaStore();
                    //得到路径后，更新gridview
                    addImageFromPath();
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case albumRequestCode:
                if (resultCode == RESULT_OK) {
                    // Replaces the list rather than merging, so the album screen must return every
                    // chosen photo, including the ones passed in by openAlbum.
                    images = (List<LocalImageBean>) data.getSerializableExtra("CHOOSED_IMGS");
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.next_BTN:
                // Only the title is required: a blank or whitespace-only title shows a toast and
                // nothing is sent, while an empty body is allowed.
                if (titleEdit.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, getString(R.string.title_is_null),
                            Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog is shown before the thread starts, so the screen is blocked for the
                // whole upload and post.
                showProgress();
                //发送请求
                startPosting();
                break;
            case R.id.add_imgs_BTN:
                PhotoPickDialog dialog = new PhotoPickDialog();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                dialog.show(transaction, null);
                dialog.setListener(new ImageSourceCallback(this));
                break;
        }
    }

    private void startPosting() {
        new UploadThread(this).start();
    }

    /**
     * 插入图片到媒体中心
     */
    private Uri insertImageToMediaStore() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // Bounds-only decode reads the pixel size into options without allocating a bitmap, and
        // inScaled false keeps the raw size.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        ContentValues values = new ContentValues();
        // The title is the name without its extension, so imageName must contain a dot or
        // substring throws; createImageName always adds .jpg.
        values.put(MediaStore.Images.Media.TITLE, imageName.substring(0, imageName.lastIndexOf(".")));
        values.put(MediaStore.Images.Media.DESCRIPTION, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, imagePath);
        // When a density is set, the size is divided by inDensity/240 and rounded to the nearest
        // integer. For example, inDensity 480 gives 2, so 3000 px becomes 1500.
        float density = options.inDensity > 0 ? (float) options.inDensity / 240 : 1f;
        int width = (int) (options.outWidth / density + 0.5);
        int height = (int) (options.outHeight / density + 0.5);
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);

        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void addImageFromPath() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        LocalImageBean bean = new LocalImageBean(imagePath, options.outWidth, options.outHeight);
        // Inserted at the front so the newest shot appears first.
        images.add(0, bean);
    }

    /**
     * 照相
     */
    public void takePhoto() {
        // At six or more photos the camera is not opened.
        if (images.size() >= maxImageCount) {
            ToastUtil.showToast(this, getString(R.string.max_count_is_six), Toast.LENGTH_SHORT);
        } else {
            // createImageUri also sets imagePath and imageName, which onActivityResult reads
            // later.
            Uri uri = createImageUri();
            if (uri != null) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(camera, cameraRequestCode);
            } else {
                ToastUtil.showToast(this, getString(R.string.read_sdcard_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 访问相册
     */
    public void openAlbum() {
        //已经选择的相片地址
        StringBuilder imgs = new StringBuilder();
        // Each path is wrapped in ^ on both sides, so photos a and b give ^a^^b^.
        for (LocalImageBean image : images) {
            imgs.append("^").append(image.getPath()).append("^");
        }
        LogUtil.logDebug("imgs", imgs.toString());
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("CHOOSED_IMAGES", imgs.toString());
        intent.putExtra("IMAGES_COUNT", images.size());
        startActivityForResult(intent, albumRequestCode);
    }

    private String createImageName() {
        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        // Names the shot from the current time to the second, so two shots within the same second
        // get the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String dateFormat = format.format(date);

        // Also stored in the field, because insertImageToMediaStore builds the media title from
        // it.
        imageName = dateFormat + ".jpg";
        return imageName;
    }

    /**
     * 创建临时的图片保存路径
     *
     * @return 创建成功，返回临时Uri;失败返回null
     */
    @Nullable
    private Uri createImageUri() {
        Uri uri = null;
        String path = AppConstants.imageDir;
        File file = new File(path);
        // Returns null when the image directory neither exists nor can be created, which takePhoto
        // reports as a storage error. imagePath is built by plain concatenation, so
        // AppConstants.imageDir must end with a separator.
        if (file.exists() || file.mkdirs()) {
            imagePath = path + createImageName();
            file = new File(imagePath);
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 上传图片
     */
    final void uploadImages() {
        Map<String, String> params = new HashMap<>();
        params.put("OperType", "2");

        // The copies are made on the calling thread before the request is queued, and the file
        // list keeps the order of images.
        List<File> files = copyImagesToCache();

        String uploadUrl = ApiUrls.uploadPictureUrl;
        ImageUploadRequest uploadRequest = new ImageUploadRequest(uploadUrl, files, params, new UploadSuccessListener(this), new UploadErrorListener(this));
        // 30 second timeout per attempt, with Volley's default retry count and backoff multiplier.
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppManager.getInstance().addRequest(uploadRequest, "upload_picture_request");
    }

    /**
     * 发起发帖请求
     */
    void postTopic(List<String> urls) {
        // Without a network the dialog from showProgress is closed here, and no request is sent.
        if (!NetworkUtils.isConnected(context)){
            ToastUtil.showToast(context,context.getString(R.string.net_notconnect),Toast.LENGTH_SHORT);
            if (progressDialog != null) progressDialog.dismiss();
            return;
        }
        // Recomputes each photo's display size just before posting, with the same density scaling
        // as insertImageToMediaStore.
        for (LocalImageBean image : images) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(image.getPath(), options);
            float density = options.inDensity > 0 ? (float) options.inDensity / 240 : 1f;
            int width = (int) (options.outWidth / density + 0.5);
            int height = (int) (options.outHeight / density + 0.5);
            // Photos wider than 900 are marked large and scaled to width 900 with the same aspect
            // ratio. For example, 1800 by 1200 becomes 900 by 600.
            if (width > 900) {
                image.setLargeImage(true);
                image.setWidth(900);
                image.setHeight((int)(900.0 / (float) width * height));
            } else {
                image.setWidth(width);
                image.setHeight(height);
            }
        }

        UrlBuilder builder = new UrlBuilder();
        AddTopicModel topicModel = new AddTopicModel();
        // The stored user id must be numeric text, or parseInt throws.
        topicModel.setUserId(Integer.parseInt(SharedPrefs.getString("xueyihzstudent_userId")));
        topicModel.setTitle(titleEdit.getText().toString().trim());

        String topic = contentEdit.getText().toString().trim();
        StringBuilder topicHtml = new StringBuilder();
        topicHtml.append(topic);
        topicHtml.append("<br />");
        // The body is the trimmed text and a line break, then one img tag per URL. URL i uses the
        // size of images.get(i), so urls must follow the order of images and be no longer than it.
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                // In debug builds, URLs on the configured server host get port 8037 added.
                if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Debug) {
                    url = url.replace("http://" + BuildConfigUtil.serverHost, "http://" + BuildConfigUtil.serverHost + ":8037");
                }
                LocalImageBean bean = images.get(i);

                topicHtml.append("<br /><img src='").append(url).append("' ");
                if (bean.isLargeImage()) {
                    topicHtml.append("width='").append(900).append("' ")
                            .append("height='").append(bean.getHeight()).append("' ");
                } else {
                    topicHtml.append("width='").append(bean.getWidth()).append("' ")
                            .append("height='").append(bean.getHeight()).append("' ");
                }
                topicHtml.append("/><br />");
            }
        }

        topicModel.setTopic(topicHtml.toString());
        Map params = ObjectFieldMap.toFieldMap(topicModel);
        // The TreeMap sorts the model's fields by name, so the JSON sent as para has a stable key
        // order.
        TreeMap treeMap = new TreeMap(params);

        Set set = treeMap.entrySet();

        String paraStr = JsonUtil.mapToJson(set);

        Map<String, String> para = new HashMap<>();
        para.put("para", paraStr);

        Map<String, String> queryParas = new HashMap<>();
        queryParas.put("classid", String.valueOf(classId));

        // para is passed to the URL builder and also sent as the request body; classid goes into
        // the query.
        String url = builder.buildUrl(ApiUrls.addTopicUrl, queryParas, para);
        AddTopicCallback callback = new AddTopicCallback(this);
        AppManager.getInstance().addRequest(new BbsRequest(url, para, callback, callback), "ADD_BBSTOPIC_REQUEST");
    }

    private List<File> copyImagesToCache() {
        List<File> files = new ArrayList<>();

        File file = new File(AppConstants.cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        for (LocalImageBean image : images) {
            String oldPath = image.getPath();
            // The cache copy keeps the source file name, so only the copy is compressed and the
            // original photo is left unchanged.
            String cacheName = AppConstants.cacheDir + oldPath.substring(oldPath.lastIndexOf("/") + 1);

            file = new File(cacheName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtils.copyFile(oldPath, cacheName);

            // Compresses the cache copy in place before it joins the upload list.
            ImageUtils.compressImage(cacheName,context);

            files.add(new File(cacheName));
        }
        return files;
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.is_posting));
        progressDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera target so onCreate can restore it after recreation.
        outState.putString("IMAGE_PATH", imagePath);
        outState.putString("IMAGE_NAME", imageName);
    }

    @Override
    protected void onDestroy() {
        // Cancels both tagged requests and closes the dialog before the activity goes away.
        AppManager.getInstance().cancelRequests("upload_picture_request");
        AppManager.getInstance().cancelRequests("ADD_BBSTOPIC_REQUEST");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
