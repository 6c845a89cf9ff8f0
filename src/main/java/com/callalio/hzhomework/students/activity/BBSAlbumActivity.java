/*
 * Lets the user pick images from the device's MediaStore, with the newest listed first, and
 * returns the checked ones to the caller. onCreate reads the earlier selection from the intent,
 * queries every image into LocalImageBean objects, and marks those whose path appears in that
 * selection. It then builds the grid. The grid adapter and item click listener are separate
 * classes that receive this activity. The confirm button returns the checked beans as a
 * Serializable list under "CHOOSED_IMGS" with RESULT_OK; back finishes without setting a result.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.LocalImageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BBSAlbumActivity extends BaseFragActivity implements View.OnClickListener {
    Context context;
    int imagesCount;
    private final int maxImages = 6;
    /**
     * The earlier selection arrives as one string in which each path is wrapped in "^" delimiters.
     * It is read before the images are loaded.
     */
    private String chosenImages;
    List<LocalImageBean> localImages = new ArrayList<>();
    AlbumGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_album);

        context = this;

        // This runs before loadLocalImages because each image's checked state depends on
        // chosenImages. Loading comes before initViews, so the list is already filled when the
        // adapter is created.
        readIntentExtras();

        loadLocalImages();

        initViews();
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_TV)).setText(getString(R.string.choose_imgs));
        Button nextButton = (Button) findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.sure));
        nextButton.setOnClickListener(this);

        adapter = new AlbumGridAdapter(this);
        GridView imgGridView = (GridView) findViewById(R.id.local_image_GV);
        imgGridView.setAdapter(adapter);
        imgGridView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        chosenImages = intent.getStringExtra("CHOOSED_IMAGES");
        imagesCount = intent.getIntExtra("IMAGES_COUNT", 0);
    }

    private void loadLocalImages() {
        localImages.clear();

        if (context != null) {
            // A null projection returns every column, and the images are ordered by _ID
            // descending. The per-row reads below depend on each named column being present,
            // because getColumnIndexOrThrow throws for a missing one.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Images.Media._ID + " DESC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    // Previously chosen paths are passed as "^path^" segments
                    boolean isChecked = chosenImages.contains("^" + path + "^");

                    LocalImageBean localImage = new LocalImageBean(id, title, displayName, mimeType, path, size, isChecked, width, height);
                    localImages.add(localImage);
                }

                // The cursor is closed only after every row has been copied into beans. No cursor
                // data is read after this point.
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.next_BTN:
                returnSelectedImages();
                break;
        }
    }

    /**
     * Checked images are collected in the order of the list, which is newest first, whatever order
     * they were tapped in.
     */
    private void returnSelectedImages() {
        List<LocalImageBean> selectedImages = new ArrayList<>();
        for (LocalImageBean image : localImages) {
            if (image.isChecked()) {
                selectedImages.add(image);
            }
        }

        Intent it = new Intent();
        // The caller reads the selection under this key. The ArrayList is cast to Serializable so
        // it can travel as one intent extra.
        it.putExtra("CHOOSED_IMGS", (Serializable) selectedImages);

        setResult(RESULT_OK, it);
        finish();
    }
}
