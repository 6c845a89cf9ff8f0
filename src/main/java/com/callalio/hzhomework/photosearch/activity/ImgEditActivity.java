/*
 * Edits one image passed in by URI and saves the result as a JPEG to a path given in the intent.
 * The editing view mImgView from the base class does the drawing, and these overrides route
 * toolbar actions to it and supply its source bitmap. On done, the FROM_WHERE extra decides how
 * the saved path leaves the screen. Value 2 returns it as an activity result and value 1 posts it
 * on the EventBus as a TextValue. Any other value, including the default 0, makes done do nothing.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.photosearch.PhotoSearchStrings;
import app.photosearch.dialog.ExitConfirmDialog;
import app.photosearch.model.TextValue;

import com.callalio.hzhomewok.basemodule.util.ToastUtil;
import com.callalio.hzhomework.photosearch.base.BaseImgEditActivity;
import com.callalio.hzhomework.photosearch.tools.ImageBinarizer;

import de.greenrobot.event.EventBus;

import imaging.editor.EditMode;
import imaging.editor.TextItem;
import imaging.editor.decoder.UriBitmapDecoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgEditActivity extends BaseImgEditActivity {
    /**
     * Read from the IMAGE_SAVE_PATH extra only when done is pressed, and set to null when the
     * output file cannot be opened; onDoneClick tests it for null to decide whether to finish.
     */
    private String savePath;
    private Context activityContext;
    private int fromWhere;
    private int imagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        getBasicData();
    }

    @Override
    protected void onDestroy() {
        // A successful save leaves the wait dialog showing, so it is dismissed here before the
        // screen goes away.
        dismissWaitDialog();
        super.onDestroy();
    }

    /**
     * Leaves at once when the view reports no edits; otherwise it asks first, and the dialog's
     * exit listener finishes the screen and drops the edits.
     */
    private void handleBack() {
        if (mImgView.isUnchanged()) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release and consumed, so it goes through handleBack instead of
        // the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void getBasicData() {
        fromWhere = getIntent().getIntExtra("FROM_WHERE", 0);
        imagePosition = getIntent().getIntExtra("IMAGE_POSITION", 0);
    }

    /**
     * Returns null when there is no intent or no IMAGE_URI extra. Each call decodes the URI again,
     * so getBitmap and getBinaryBitmap get separate bitmaps.
     */
    private Bitmap decodeImageFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        Uri uri = intent.getParcelableExtra("IMAGE_URI");
        if (uri == null) {
            return null;
        }

        UriBitmapDecoder uriBitmapDecoder = new UriBitmapDecoder(uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // This first pass only fills outWidth and outHeight; no pixels are decoded until
        // inJustDecodeBounds is turned off below.
        options.inJustDecodeBounds = true;
        uriBitmapDecoder.decode(options);

        // Each side over 1024 pixels gives a rounded ratio that SampleSizeUtils.calculate turns
        // into a sample size. For a 3000 by 2000 image the width gives 3 and the height gives 2,
        // and the larger resulting size is kept.
        if (options.outWidth > 1024) {
            options.inSampleSize = imaging.editor.util.SampleSizeUtils.calculate(Math.round(options.outWidth * 1.0F / 1024));
        }

        if (options.outHeight > 1024) {
            options.inSampleSize = Math.max(options.inSampleSize, imaging.editor.util.SampleSizeUtils.calculate(Math.round(options.outHeight * 1.0F / 1024)));
        }

        options.inJustDecodeBounds = false;

        return uriBitmapDecoder.decode(options);
    }

    @Override
    public Bitmap getBitmap() {
        return decodeImageFromIntent();
    }

    @Override
    public Bitmap getBinaryBitmap() {
        return ImageBinarizer.binarize(decodeImageFromIntent());
    }

    @Override
    public void onUndoClick() {
        mImgView.undo();
    }

    @Override
    public void onClearClick() {
        mImgView.clear();
    }

    @Override
    public void setRectangle() {
        mImgView.setRectangle();
    }

    @Override
    public void setRubberWidth(float width) {
        mImgView.setRubberWidth(width);
    }

    @Override
    public void onModeClick(EditMode mode) {
        // Choosing the mode that is already active turns editing off by switching to NONE.
        if (mImgView.getMode() == mode) {
            mode = EditMode.NONE;
        }
        mImgView.setMode(mode);
        updateModeUI();
    }

    @Override
    public void onDoneClick() {
        Intent intent = new Intent();

        switch (fromWhere) {
            case 2:
                // Saving runs on the UI thread before the result is sent. The screen finishes
                // only when the save succeeded.
                loadSavePathAndSave();
                if (savePath == null) {
                    break;
                }

                setResult(Activity.RESULT_OK, intent);
                // The position received in IMAGE_POSITION is sent back beside the saved path.
                intent.putExtra("IMAGE_PATH", savePath);
                intent.putExtra("IMAGE_POSITION", imagePosition);

                finish();
                break;

            case 1:
                loadSavePathAndSave();
                if (savePath == null) {
                    break;
                }

                // Here the saved path reaches EventBus subscribers as the text of a TextValue
                // instead of as an activity result.
                TextValue textValue = new TextValue();
                textValue.setText(savePath);
                EventBus.getDefault().post(textValue);

                finish();
                break;
        }
    }

    @Override
    public void onCancelClick() {
        handleBack();
    }

    /**
     * Must run before saveEditedImage, which reads savePath.
     */
    private void loadSavePathAndSave() {
        savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        saveEditedImage();
    }

    @Override
    public void onText(TextItem textItem) {
        mImgView.addText(textItem);
    }

    private void saveEditedImage() {
        showWaitDialog();
        // A missing or empty save path and a null edited bitmap end the same way: the dialog
        // closes and an error toast is shown, and no file is written.
        if (TextUtils.isEmpty(savePath)) {
            dismissWaitDialog();
            ToastUtil.show(activityContext, getString(PhotoSearchStrings.correct_homework_error));
            return;
        }

        Bitmap outBitmap = mImgView.getEditedBitmap();
        if (outBitmap == null) {
            dismissWaitDialog();
            ToastUtil.show(activityContext, getString(PhotoSearchStrings.correct_homework_error));
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(savePath);
            // Writes at JPEG quality 100, the highest setting.
            outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissWaitDialog();
            ToastUtil.show(activityContext, getString(PhotoSearchStrings.correct_homework_error));
            // Clearing the path tells onDoneClick that the save failed, so the screen stays open.
            savePath = null;
        } finally {
            // The stream is closed whether or not writing worked; a failure to close is only
            // logged.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog();
        dialog.setOnExitListener(this::finish);
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }
}
