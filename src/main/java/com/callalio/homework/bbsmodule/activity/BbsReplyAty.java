/*
 * Lets a user reply to a forum topic with text and up to six images, taken with the camera or
 * picked from an album. A camera shot is written to a path built by createImageUri, registered in
 * the media store and put at the front of chosenImages, while an album result replaces the whole
 * list. Pressing reply shows a progress dialog and starts ReplySubmitThread. uploadImages copies
 * and compresses every image for a multipart upload, and sendReply turns the text and the uploaded
 * image URLs into HTML and posts it. imagePath and imageName link a camera request to its result,
 * so they are kept across recreation.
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
import com.callalio.homework.bbsmodule.bean.BbsReplyModel;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.homework.bbsmodule.common.ApiUrls;
import com.callalio.homework.bbsmodule.common.AppConstants;
import com.callalio.homework.bbsmodule.common.AppManager;
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
import com.callalio.homework.bbsmodule.net.UrlBuilder;
import com.callalio.homework.bbsmodule.util.BbsRequest;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.homework.bbsmodule.util.ImageUploadRequest;
import com.callalio.homework.bbsmodule.util.ImageUtils;
import com.callalio.hzhomework.students.tools.JsonUtil;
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
import java.util.TreeMap;

public class BbsReplyAty extends BaseFragActivity implements View.OnClickListener {

    Context context;

    private EditText replyEditText;//回帖内容
    /**
     * Images attached to the reply, newest camera shot first. takePhoto refuses to add more once
     * it holds MAX_IMAGES entries, and an album result replaces the list as a whole.
     */
    List<LocalImageBean> chosenImages = new ArrayList<>();//选中的图片

    private ImageGridAdapter imageAdapter;

    /**
     * These request codes tell onActivityResult which screen is returning its result.
     */
    private final int REQUEST_TAKE_PHOTO = 0; // 拍照
    private final int REQUEST_ALBUM = 1; // 相册

    private final int MAX_IMAGES = 6; // 最多6张图片

    /**
     * Set by createImageUri before the camera starts and read again in onActivityResult, so it
     * must survive a recreation in between; see onSaveInstanceState.
     */
    private String imagePath; // 拍摄图片存储路径
    private String imageName; // 图片名称
    /**
     * Stays -1 when the launching intent has no topicId extra, and sendReply then returns without
     * posting.
     */
    private int topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_reply);
        context = this;
        // Restores the pending camera path and name, because the activity can be recreated while
        // the camera app is in front and onActivityResult still needs them.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
            imageName = savedInstanceState.getString("imageName");
        }
        topicId = getIntent().getIntExtra("topicId", -1);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
        outState.putString("imageName", imageName);
    }

    private void initViews() {
        // 返回
        LinearLayout backLayout = findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);
        // 页面标题
        TextView titleTextView = findViewById(R.id.title_TV);
        titleTextView.setText(getString(R.string.bbs_home_title));
        // 回复按钮
        Button sendBtn = findViewById(R.id.next_BTN);
        sendBtn.setVisibility(View.VISIBLE);
        sendBtn.setText(getString(R.string.bbstopic_reply));
        sendBtn.setOnClickListener(this);
        // 回复内容
        replyEditText = findViewById(R.id.input_content_ET);
        // 添加图片按钮
        Button addImagesBtn = findViewById(R.id.add_imgs_BTN);
        addImagesBtn.setOnClickListener(this);
        // 选中的图片
        MyGridView choosedImagesGV = findViewById(R.id.choosed_images_GV);
        imageAdapter = new ImageGridAdapter(this);
        choosedImagesGV.setAdapter(imageAdapter);
        choosedImagesGV.setOnItemClickListener(new ImageItemClickListener(this));
        choosedImagesGV.setOnItemLongClickListener(new ImageItemLongClickListener(this));
    }

    /**
     * 删除图片
     *
     * @param position 位置
     */
    public void removeImage(int position) {
        // position must be a valid index into chosenImages, or remove throws
        // IndexOutOfBoundsException.
        chosenImages.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) { // 相机拍摄
                    // The camera wrote the full image to imagePath through EXTRA_OUTPUT, so the
                    // data intent is not read here; the file is first registered in the media
                    // store and then added to the list.
                    saveImageToMediaStore();
                    // 添加图片
                    addImageBean();
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_ALBUM: // 相册选择
                if (resultCode == RESULT_OK) { // 选择确定
                    // The album's selection replaces the current list instead of merging with it,
                    // so every image that should stay chosen has to come back in CHOOSED_IMGS.
                    chosenImages = (List<LocalImageBean>) data.getSerializableExtra("CHOOSED_IMGS");
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as rapid are dropped, which keeps a double tap from
        // submitting twice or opening two dialogs.
        if (ClickGuard.isRapidClick()) return;
        switch (v.getId()) {
            case R.id.back_LL:
                this.finish();
                break;
            case R.id.next_BTN:
                // With at least one image the reply is sent even when the text is empty; a reply
                // with text alone must be non-blank after trimming.
                if (chosenImages != null && !chosenImages.isEmpty()) {
                    // 上传图片，发送回复
                    showProgress();
                    submitReply();
                } else {
                    String content = replyEditText.getText().toString().trim();
                    if (content.equals("")) {
                        ToastUtil.showToast(context, getString(R.string.reply_content_is_null), Toast.LENGTH_SHORT);
                    } else {
                        // 发送回复
                        showProgress();
                        submitReply();
                    }
                }
                break;
            case R.id.add_imgs_BTN:// 添加图片
                PhotoPickDialog sourceDialog = new PhotoPickDialog();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                sourceDialog.show(transaction, null);
                sourceDialog.setListener(new ImageSourceCallback(this));
                break;
        }
    }

    private void submitReply() {
        new ReplySubmitThread(this).start();
    }

    /**
     * 将拍摄的照片保存至本地媒体库
     */
    private Uri saveImageToMediaStore() {
        // Only the bounds are decoded, with inScaled off, so options gives the stored size and
        // density without loading any pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        ContentValues values = new ContentValues();
        // The title is the name without its extension, for example IMG_x.jpg gives IMG_x.
        // imageName always ends in .jpg from generateImageName, so lastIndexOf finds a dot.
        values.put(MediaStore.Images.ImageColumns.TITLE, imageName.substring(0, imageName.lastIndexOf(".")));
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, imageName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        // 根据Bitmap的densityDpi获取宽高（px）
        float scale = options.inDensity == 0 ? 1.0f : (float) options.inDensity / 240.0f;
        int pxWidth = (int) (options.outWidth / scale + 0.5);
        int pxHeight = (int) (options.outHeight / scale + 0.5);
        values.put("width", pxWidth);
        values.put("height", pxHeight);
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 添加选择的图片到数据源
     */
    private void addImageBean() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码边界尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        LocalImageBean bean = new LocalImageBean(imagePath, options.outWidth, options.outHeight);
        // Index 0 puts the newest photo first in the grid.
        chosenImages.add(0, bean);
    }

    /**
     * 拍摄照片
     */
    public void takePhoto() {
        // MAX_IMAGES counts all chosen images, whether they came from the camera or the album.
        if (chosenImages.size() < MAX_IMAGES) {
            Uri uri = createImageUri();
            // A null URI means the storage directory could not be created.
            if (uri != null) {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
            } else {
                ToastUtil.showToast(this, getString(R.string.read_sdcard_error), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.max_count_is_six), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 从相册选择图片
     */
    public void openAlbum() {
        StringBuilder hasChosenImages = new StringBuilder();
        for (LocalImageBean bean : chosenImages) {
            // Each path is wrapped as ^path^, so two images give ^/a.jpg^^/b.jpg^.
            hasChosenImages.append("^").append(bean.getPath()).append("^");
        }
        Intent albumIntent = new Intent(context, AlbumActivity.class);
        albumIntent.putExtra("CHOOSED_IMAGES", hasChosenImages.toString());
        albumIntent.putExtra("IMAGES_COUNT", chosenImages.size());
        startActivityForResult(albumIntent, REQUEST_ALBUM);
    }

    /**
     * 根据当前时间生成图片名称
     *
     * @return 图片名称
     */
    private String generateImageName() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        // Also stores the name in imageName, which saveImageToMediaStore reads later to build the
        // media store title.
        imageName = dateFormat.format(now) + ".jpg";
        return imageName;
    }

    /**
     * 创建相机存储图片的uri
     *
     * @return uri
     */
    @Nullable
    private Uri createImageUri() {
        String cameraDir = AppConstants.imageDir;
        File savDir = new File(cameraDir);
        // Returns null only when the directory is missing and cannot be created.
        if (!savDir.exists() && !savDir.mkdirs()) {
            return null;
        }
        // cameraDir is joined to the name directly, so AppConstants.imageDir has to end with a
        // path separator.
        imagePath = cameraDir + generateImageName();
        File imageFile = new File(imagePath);
        return Uri.fromFile(imageFile);
    }

    /**
     * 上传图片
     */
    final void uploadImages() {
        Map<String, String> params = new HashMap<>();
        params.put("OperType", "2");
        // 获取待上传文件
        List<File> files = prepareUploadFiles();
        // 上传图片
        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(ApiUrls.uploadPictureUrl, files, params,
                new UploadSuccessListener(this), new UploadErrorListener(this));
        // Volley policy: 30000 ms timeout, one retry, and a backoff multiplier of 1.0, so the
        // retry keeps the same timeout.
        imageUploadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // This tag must match the cancelAll call in onDestroy.
        AppManager.getInstance().addRequest(imageUploadRequest, "upload_picture_request");
    }

    /**
     * 提交回复
     *
     * @param picUrls 已上传的图片链接
     */
    void sendReply(List<String> picUrls) {
        // Without a topic id there is nothing to reply to, so the progress dialog opened in
        // onClick is closed before returning.
        if (topicId == -1) {
            if (progressDialog != null) progressDialog.dismiss();
            return;
        }
        if (!NetworkUtils.isConnected(BbsReplyAty.this)) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            if (progressDialog != null) progressDialog.dismiss();
            return;
        }
        // Recomputes each image's display size. Widths above 900 px are clamped to 900, the height
        // is scaled in proportion and the image is marked large. For example, 1200 x 1600 at
        // density 0 has scale 1, and the height becomes (int)(900 / 1200 * 1600) = 1200.
        for (LocalImageBean bean : chosenImages) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            // 只解码边界尺寸
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bean.getPath(), options);
            // 根据Bitmap的densityDpi获取宽高（px）
            float scale = options.inDensity == 0 ? 1.0f : (float) options.inDensity / 240.0f;
            int pxWidth = (int) (options.outWidth / scale + 0.5);
            int pxHeight = (int) (options.outHeight / scale + 0.5);
            if (pxWidth > 900) {
                bean.setLargeImage(true);
                bean.setWidth(900);
                int pxNewHeight = (int) (900d / pxWidth * pxHeight);
                bean.setHeight(pxNewHeight);
            } else {
                bean.setWidth(pxWidth);
                bean.setHeight(pxHeight);
            }
        }
        UrlBuilder builder = new UrlBuilder();
        BbsReplyModel model = new BbsReplyModel();
        // The stored user id must be a numeric string; Integer.parseInt throws
        // NumberFormatException otherwise.
        model.setUserId(Integer.parseInt(SharedPrefs.getString("xueyihzstudent_userId")));
        model.setTopicId(topicId);
        // 回复内容
        String content = replyEditText.getText().toString().trim();
        StringBuilder htmlContent = new StringBuilder();
        htmlContent.append(content).append("<br />");
        // picUrls must follow the order of chosenImages, because the i-th URL takes its size from
        // the i-th bean; a null list posts text only.
        if (picUrls != null) {
            for (int i = 0; i < picUrls.size(); i++) {
                String picUrl = picUrls.get(i);
                LocalImageBean bean = chosenImages.get(i);
                htmlContent.append("<br />").append("<img src='").append(picUrl).append("' ");
                if (bean.isLargeImage()) {
                    htmlContent.append("width='900' ")// 宽度900px
                            .append("height='")
                            .append(bean.getHeight())
                            .append("' ");
                } else {
                    htmlContent.append("width='").append(bean.getWidth()).append("' ")
                            .append("height='").append(bean.getHeight()).append("' ");
                }
                // One large image adds <br /><img src='u' width='900' height='1200' /><br /> after
                // the text and its own <br />.
                htmlContent.append("/><br />");
            }
        }
        String finalContent = htmlContent.toString();
        if (!finalContent.equals("")) {
            model.setReply(finalContent);
            // 将实体类属性转换成Map键值对
            Map<String, String> map = ObjectFieldMap.toFieldMap(model);
            // 将Map按key值正序排列
            Map<String, String> sortedMap = new TreeMap<>(map);
            // 构建json格式的请求参数
            String jsonPara = JsonUtil.mapToJson(sortedMap.entrySet());
            Map<String, String> postParams = new HashMap<>();
            // The whole model is sent as a single JSON string under the para key.
            postParams.put("para", jsonPara);
            String requestUrl = builder.buildUrl(ApiUrls.replyUrl, null, postParams);
            // 发送回帖请求
            ReplyResponseListener listener = new ReplyResponseListener(this);
            AppManager.getInstance().addRequest(new BbsRequest(requestUrl, postParams, listener, listener), "REPLY_BBSTOPIC_REQUEST");
        } else {
            ToastUtil.showToast(context, getString(R.string.feedback_message_is_null), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 准备待上传文件
     */
    private List<File> prepareUploadFiles() {
        List<File> uploadFiles = new ArrayList<>();
        String uploadDirStr = AppConstants.uploadDir;
        File uploadDir = new File(uploadDirStr);
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
        for (LocalImageBean bean : chosenImages) {
            String srcPath = bean.getPath();
            // The copy keeps the source file name, so /x/IMG_1.jpg becomes uploadDir plus
            // IMG_1.jpg. The compression below changes only this copy and leaves the user's
            // original untouched.
            String desPath = AppConstants.uploadDir + srcPath.substring(srcPath.lastIndexOf("/") + 1);
            File desFile = new File(desPath);
            if (!desFile.exists()) {
                try {
                    // A failed create is only logged; copyFile still runs for that path.
                    desFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtils.copyFile(srcPath, desPath);
            // 压缩图片
            ImageUtils.compressImage(desPath, context);
            // 将待处理文件添加至集合
            uploadFiles.add(new File(desPath));
        }
        // The files are returned in chosenImages order.
        return uploadFiles;
    }

    /**
     * Created anew by showProgress on each send. It is dismissed by the early exits in sendReply
     * and by onDestroy.
     */
    ProgressDialog progressDialog;

    private void showProgress() {
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot back out while a send is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.is_replying));
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // These tags must match the ones used in uploadImages and sendReply. Both requests are
        // dropped once the screen is destroyed.
        AppManager.getInstance().cancelRequests("upload_picture_request");
        AppManager.getInstance().cancelRequests("REPLY_BBSTOPIC_REQUEST");
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
