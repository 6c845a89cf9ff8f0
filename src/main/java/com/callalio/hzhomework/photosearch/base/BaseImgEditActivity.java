/*
 * Builds the image editor screen and sends each tool-bar click to an abstract hook that the
 * subclass implements. It keeps two pieces of UI state itself: which mode button is highlighted,
 * read back from mImgView.getMode(), and whether the black-and-white image is showing. onCreate
 * calls getBitmap before the subclass's own onCreate code after super has run, so the subclass
 * must be able to supply its bitmap by then.
 */
package com.callalio.hzhomework.photosearch.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;

import com.callalio.hzhomework.students.base.BaseFragActivity;

import imaging.editor.EditImageView;
import imaging.editor.EditMode;
import imaging.editor.TextItem;

/**
 * Screen frame of the image editor: the image (mImgView) with a tool bar (line, rectangle,
 * rubber, text, undo, clear, black-and-white) and cancel/done. The subclass supplies the image and
 * decides what the tools and done do.
 */
public abstract class BaseImgEditActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Passed to setRubberWidth every time the rubber is picked, before the mode changes.
     */
    private static final float RUBBER_WIDTH = 40f;

    protected EditImageView mImgView;
    /**
     * Starts false because onCreate shows getBitmap. Each binarize tap flips it and loads the
     * matching bitmap into mImgView.
     */
    private boolean binary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_img_edit);
        mImgView = findViewById(IdRes.img_edit_view);
        int[] buttons = {IdRes.btn_edit_cancel, IdRes.btn_edit_done, IdRes.btn_mode_doodle, IdRes.btn_mode_rectangle,
                IdRes.btn_mode_rubber, IdRes.btn_add_text, IdRes.btn_edit_undo, IdRes.btn_edit_clear, IdRes.btn_binarize};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        mImgView.setImageBitmap(getBitmap());
        updateModeUI();
    }

    /** The image to edit. */
    public abstract Bitmap getBitmap();

    /** The image to edit in black and white. */
    public abstract Bitmap getBinaryBitmap();

    public abstract void onUndoClick();

    public abstract void onClearClick();

    public abstract void setRectangle();

    public abstract void setRubberWidth(float width);

    public abstract void onModeClick(EditMode mode);

    public abstract void onDoneClick();

    public abstract void onCancelClick();

    public abstract void onText(TextItem textItem);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_edit_cancel) {
            onCancelClick();
        } else if (id == IdRes.btn_edit_done) {
            onDoneClick();
        } else if (id == IdRes.btn_mode_doodle) {
            onModeClick(EditMode.DOODLE);
        } else if (id == IdRes.btn_mode_rectangle) {
            // A tap while rectangle mode is already on goes to onModeClick. Otherwise setRectangle
            // switches into rectangle mode and the highlight is refreshed here. The doodle and
            // rubber branches never call updateModeUI, so any highlight change for them is left to
            // the subclass's onModeClick.
            if (mImgView.getMode() == EditMode.RECTANGLE) {
                onModeClick(EditMode.RECTANGLE);
            } else {
                setRectangle();
                updateModeUI();
            }
        } else if (id == IdRes.btn_mode_rubber) {
            // The width is set first, so it is in place when rubber mode begins.
            setRubberWidth(RUBBER_WIDTH);
            onModeClick(EditMode.RUBBER);
        } else if (id == IdRes.btn_add_text) {
            showTextInput();
        } else if (id == IdRes.btn_edit_undo) {
            onUndoClick();
        } else if (id == IdRes.btn_edit_clear) {
            onClearClick();
        } else if (id == IdRes.btn_binarize) {
            binary = !binary;
            // The bitmap is fetched again from the subclass on every toggle; nothing is cached
            // here.
            mImgView.setImageBitmap(binary ? getBinaryBitmap() : getBitmap());
        }
    }

    /** Marks the tool in use. */
    protected void updateModeUI() {
        EditMode mode = mImgView.getMode();
        mark(IdRes.btn_mode_doodle, mode == EditMode.DOODLE);
        mark(IdRes.btn_mode_rectangle, mode == EditMode.RECTANGLE);
        mark(IdRes.btn_mode_rubber, mode == EditMode.RUBBER);
    }

    private void mark(int id, boolean selected) {
        TextView view = findViewById(id);
        view.setSelected(selected);
        // The selected tool is drawn in red and the others in white.
        view.setTextColor(selected ? Color.RED : Color.WHITE);
    }

    private void showTextInput() {
        EditText input = new EditText(this);
        // Confirming builds a red TextItem from whatever was typed, even an empty string. Cancel
        // has no listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("添加文字")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) ->
                        onText(new TextItem(input.getText().toString(), Color.RED)))
                .setNegativeButton("取消", null)
                .show();
    }
}
