/*
 * Resolves the player layout's twenty-four views into PlaybackBinding's fields and binds no data.
 * The constructor maps slots 0 to 23 and passes them in PlaybackBinding's parameter order. Slot 0
 * is the root found by tag; slots 1 to 23 are found by view id. It then clears the root's tag and
 * calls invalidateAll. The single dirty bit only marks a pending pass: executeBindings clears it
 * and changes no view, and setVariable stores nothing.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class PlaybackBindingImpl extends PlaybackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot. Two ids, title and start, come from the com.kongzue.dialog
        // R class rather than this app's R.
        sViewsWithIds.put(R.id.surface_container, 1);
        sViewsWithIds.put(R.id.thumb, 2);
        sViewsWithIds.put(R.id.layout_bottom, 3);
        sViewsWithIds.put(R.id.current, 4);
        sViewsWithIds.put(R.id.bottom_seek_progress, 5);
        sViewsWithIds.put(R.id.total, 6);
        sViewsWithIds.put(R.id.clarity, 7);
        sViewsWithIds.put(R.id.fullscreen, 8);
        sViewsWithIds.put(R.id.bottom_progress, 9);
        sViewsWithIds.put(R.id.back_tiny, 10);
        sViewsWithIds.put(R.id.layout_top, 11);
        sViewsWithIds.put(R.id.back, 12);
        sViewsWithIds.put(com.kongzue.dialog.R.id.title, 13);
        sViewsWithIds.put(R.id.tvBuy, 14);
        sViewsWithIds.put(R.id.battery_time_layout, 15);
        sViewsWithIds.put(R.id.battery_level, 16);
        sViewsWithIds.put(R.id.video_current_time, 17);
        sViewsWithIds.put(R.id.loading, 18);
        sViewsWithIds.put(R.id.start_layout, 19);
        sViewsWithIds.put(com.kongzue.dialog.R.id.start, 20);
        sViewsWithIds.put(R.id.replay_text, 21);
        sViewsWithIds.put(R.id.retry_layout, 22);
        sViewsWithIds.put(R.id.retry_btn, 23);
    }

    public PlaybackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots, indices 0 to 23. Slot 0 is not listed in sViewsWithIds and is found by its
        // binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private PlaybackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // When changing a reference, go by the slot and its id, not the field name. Slot 12 (id
        // back) becomes coverImage, slot 10 (back_tiny) nextIcon, slot 16 (battery_level)
        // prevIcon, slot 2 (thumb) volumeIcon and slot 23 (retry_btn) totalTimeText.
        super(bindingComponent, root, 0
            , (ImageView) bindings[12]
            , (ImageView) bindings[10]
            , (ImageView) bindings[16]
            , (LinearLayout) bindings[15]
            , (ProgressBar) bindings[9]
            , (SeekBar) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[11]
            , (ProgressBar) bindings[18]
            , (TextView) bindings[21]
            , (TextView) bindings[23]
            , (LinearLayout) bindings[22]
            , (ImageView) bindings[20]
            , (LinearLayout) bindings[19]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[13]
            , (TextView) bindings[6]
            , (TextView) bindings[14]
            , (TextView) bindings[17]
            , (RelativeLayout) bindings[0]
            );
        // Only slot 0 was located by tag, so only the container has its tag cleared.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit here and means invalidate all. It keeps hasPendingBindings
                // true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is the pass's only effect; it ends the pending
            // state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // this layout has no bound expressions
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change schedules a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id, even though nothing is stored and no rebind is
        // requested.
        boolean variableSet = true;
        return variableSet;
    }
}
