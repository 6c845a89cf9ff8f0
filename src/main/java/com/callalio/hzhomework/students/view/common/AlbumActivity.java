/*
 * Shows the device's images in a grid, newest media-store id first, with a camera tile in the
 * first cell, and returns whatever the crop screen hands back. onCreate reads the intent extras,
 * then fills localImageBeanList from a MediaStore query, then binds the grid adapter, so the list
 * is complete before the adapter first counts it. Tapping an image opens CropImageActivity
 * directly. Tapping the camera tile checks permissions, gets a target URI from TakeImageUri and
 * starts CameraActivity; a successful camera result triggers a media scan and then opens the crop
 * screen. Both paths use CROP_IMAGE_REQUEST_CODE, and a successful crop result becomes this
 * activity's result.
 */
package com.callalio.hzhomework.students.view.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.tools.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册页面
 */

public class AlbumActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * One bean per queried image, in query order; grid position p maps to index p - 1 because cell
     * 0 is the camera tile.
     */
    private List<LocalImageBean> localImageBeanList = new ArrayList<>();
    @SuppressWarnings("unused")
    private Context mContext;
    /**
     * Ids of images already chosen, taken from the CHOOSED_IMAGES extra; an image counts as chosen
     * when this string contains its id wrapped in underscores.
     */
    private String containImages;
    /**
     * Set by the TakeImageUri callback before the camera starts; scanImgFile and
     * skipToCropActivity read it after the camera returns.
     */
    private String mPhotoPath;
    /**
     * Passed to PermissionUtils.checkPermissions and matched again in onRequestPermissionsResult.
     */
    final private int CAMERA_REQUEST_CODE = 101;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the crop result.
     */
    final private int TAKE_PHOTO_REQUEST_CODE = 0;
    final private int CROP_IMAGE_REQUEST_CODE = 1;
    /**
     * Read from the FROM_WHERE extra, default 0, and forwarded only on the camera-to-crop path.
     */
    private int from_Where = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        mContext = this;

        // getBasicData must run before fillData, which reads containImages; fillData runs before
        // the adapter is created so the grid first sees the full list.
        getBasicData();
        fillData();
        findViewsAndSetListener();
    }

    /**
     * 填充数据,查询系统的多媒体数据库,将其中的图片数据存到bean中
     */
    private void fillData() {
        // Clearing first means a repeated call rebuilds the list rather than appending to it.
        localImageBeanList.clear();
        if (mContext == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // A null projection returns every column; sorting by _ID descending puts the most
            // recently added entries first.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns._ID + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is absent, which ends the loop
                    // through the catch below and keeps the rows already added.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String mineType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    boolean isContains = false;
                    // The underscores prevent partial matches, e.g. id 4 does not match a string
                    // containing only "_42_".
                    if (containImages.contains("_" + id + "_")) {
                        isContains = true;
                    }
                    LocalImageBean localMedia = new LocalImageBean(id, title, fileName, mineType, path, size, isContains, width, height);
                    localImageBeanList.add(localMedia);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failed query or read leaves whatever rows were added before it, so the grid shows
            // those plus the camera tile.
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 寻找控件以及设置监听
     */
    private void findViewsAndSetListener() {
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        Button btnPicture = findViewById(R.id.btn_base_toolbar_picture);
        // The shared toolbar's picture button has no use on this screen, so it is hidden.
        btnPicture.setVisibility(View.GONE);

        TextView tvCenter = findViewById(R.id.tv_base_toolbar_center);
        tvCenter.setText(getString(R.string.select_picture));

        ImgGridViewAdapter adapter = new ImgGridViewAdapter();
        GridView gvPhotos = findViewById(R.id.gv_selectpic_photos);
        gvPhotos.setAdapter(adapter);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Other positions are shifted by one into the list, e.g. position 3 opens the
                // image at index 2.
                if (position == 0) {
                    skipToCameraPage();
                } else {
                    Intent intent = new Intent(mContext, CropImageActivity.class);
                    intent.putExtra("IMAGE_PATH", localImageBeanList.get(position - 1).getPath());
                    // Gallery images send REMOVE_IMAGE false, while camera photos in
                    // skipToCropActivity send true along with FROM_WHERE.
                    intent.putExtra("REMOVE_IMAGE", false);
                    startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        Intent intent = getIntent();
        containImages = intent.getStringExtra("CHOOSED_IMAGES");
        from_Where = intent.getIntExtra("FROM_WHERE", 0);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * Feeds the grid: cell 0 is the camera button and the rest are the queried images.
     */
    public class ImgGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera tile, e.g. 10 images give 11 cells.
            return localImageBeanList.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view keeps its ViewHolder in the tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.gridview_choose_pic_item, null);
                holder = new ViewHolder();
                holder.ivImage = convertView.findViewById(R.id.iv_choosepic_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.ivImage.setImageResource(R.drawable.btn_take_camera_selector);
            } else {
                // Glide loads the image file from the DATA column path, showing the placeholder
                // while loading and the error icon if loading fails.
                File file = new File(localImageBeanList.get(position - 1).getPath());
                Glide.with(mContext).load(file).placeholder(android.R.drawable.ic_menu_rotate).error(android.R.drawable.ic_delete).into(holder.ivImage);
            }

            return convertView;
        }

        @Override
        public String getItem(int position) {
            return localImageBeanList.get(position).getPath();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView ivImage;
        }
    }

    private void skipToCameraPage() {
        // When checkPermissions returns false, no photo is taken here; onRequestPermissionsResult
        // calls takePhoto once every requested permission is granted.
        if (!PermissionUtils.checkPermissions(((Activity) mContext),
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                CAMERA_REQUEST_CODE)) {
            return;
        }
        takePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CAMERA_REQUEST_CODE is handled; any denial shows the denied-permissions message
        // instead.
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    takePhoto();
                    break;
            }
        } else {
            PermissionUtils.showPermissionDenied((((Activity) mContext)), permissions);
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // The URI arrives through a callback, and it is stored in mPhotoPath before the camera
        // starts so the later scan and crop steps can read it.
        new TakeImageUri(mContext).setListener(new TakeImageUri.ImageUriCallback() {
            @Override
            public void onGetImgUri(String imgUri) {
                mPhotoPath = imgUri;
                startCamera(imgUri);
            }
        }).requestImageUri();
    }

    private void startCamera(String jpgFilePath) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("IMG_URI", jpgFilePath);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, and any other request codes, do nothing, leaving the
        // user on the grid.
        switch (requestCode) {
            //拍照返回结果
            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The scan broadcast for the new photo is sent before the crop screen opens.
                    scanImgFile();
                    skipToCropActivity();
                }
                break;
            //跳转到裁剪页面的返回结果
            case CROP_IMAGE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen's data intent is passed to this activity's caller unchanged.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * 加载下相册重新扫描一下图片文件
     */
    private void scanImgFile() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // mPhotoPath is treated as a file path here; the same string was given to CameraActivity
        // as IMG_URI.
        Uri uri = Uri.fromFile(new File(mPhotoPath));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * 跳转到裁剪页面
     */
    private void skipToCropActivity() {
        Intent intent = new Intent(mContext, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", mPhotoPath);
        intent.putExtra("REMOVE_IMAGE", true);
        intent.putExtra("FROM_WHERE", from_Where);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }
}
