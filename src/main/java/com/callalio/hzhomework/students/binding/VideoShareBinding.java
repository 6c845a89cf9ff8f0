/*
 * Concrete VideoDetailBinding with no variables and no observed fields. The constructor maps the
 * inflated tree into 19 slots, passes slots 1 to 18 to the superclass, and keeps slot 0 as the
 * root LinearLayout. Its dirty flags only track invalidation, so a rebind clears them and sets
 * nothing on the views.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.viewhelper.JzvdStdShowShareButtonAfterFullscreen;

public class VideoShareBinding extends VideoDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        // There are no included layouts. Every view other than the root is found through its id
        // and stored at the slot number given here.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_player, 1);
        sViewsWithIds.put(R.id.layout_top, 2);
        sViewsWithIds.put(R.id.button, 3);
        sViewsWithIds.put(R.id.image_cover, 4);
        sViewsWithIds.put(R.id.text_video_author, 5);
        sViewsWithIds.put(R.id.text_video_title, 6);
        sViewsWithIds.put(R.id.layout_more, 7);
        sViewsWithIds.put(R.id.text_video_date, 8);
        sViewsWithIds.put(R.id.text_video_play_count, 9);
        sViewsWithIds.put(R.id.view_top_divider, 10);
        sViewsWithIds.put(R.id.text_count, 11);
        sViewsWithIds.put(R.id.text_video_subtitle, 12);
        sViewsWithIds.put(R.id.recycler_main, 13);
        sViewsWithIds.put(R.id.layout_action, 14);
        sViewsWithIds.put(R.id.view_bottom_divider, 15);
        sViewsWithIds.put(R.id.recycler_related_video, 16);
        sViewsWithIds.put(R.id.layout_bottom, 17);
        sViewsWithIds.put(R.id.text_title_view, 18);
    }

    /**
     * The 19 slots cover the root at 0 and the 18 ids mapped above.
     */
    public VideoShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the flags under the lock is the whole rebind, after which
        // hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit this binding sets after construction.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    private VideoShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table. For example, button comes from R.id.button at slot 3,
        // titleView from text_title_view at 18, textTitle from text_video_title at 6, textCount
        // from text_count at 11, textPlay from text_video_play_count at 9, and textAuthor from
        // text_video_author at 5.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (TextView) bindings[18]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[17]
                , (ImageView) bindings[4]
                , (JzvdStdShowShareButtonAfterFullscreen) bindings[1]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[7]
                , (RecyclerView) bindings[13]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (RecyclerView) bindings[16]
                , (View) bindings[10]
                , (View) bindings[15]);

        // All bits are set until invalidateAll() below overwrites them with 2.
        mDirtyFlags = -1;

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, since localFieldCount is 0, so no field change is ever
        // reported as handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }
}
