/*
 * Implements ActionPanelBinding for a layout that adds a timer area and applies one listener to
 * container, iconA, iconB and iconC. The constructor maps nine slots, hands eight to
 * ActionPanelBinding, clears tags and calls invalidateAll. setClickListener stores mClickListener
 * and sets dirty bit 0x1. executeBindings snapshots and clears the bits under the object lock and
 * applies the listener if either bit was set.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class ExtendedActionPanelBindingImpl extends ActionPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 8 are matched by id, including the timeLayout and tv_Timer views. Slots 0 to
        // 4 are located by binding tags.
        sViewsWithIds.put(R.id.back_IV, 5);
        sViewsWithIds.put(R.id.title_TV, 6);
        sViewsWithIds.put(R.id.timeLayout, 7);
        sViewsWithIds.put(R.id.tv_Timer, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ExtendedActionPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ExtendedActionPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (the timeLayout view) is passed as rootLayout and slot 8 (tv_Timer) as
        // subtitleText. Slot 4 goes to iconB and slot 3 to iconC, not in slot order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            );
        // Clears tags on tag-located slots 1 to 4. Slot 0 is cleared just below, once mboundView0
        // is assigned.
        this.container.setTag(null);
        this.iconA.setTag(null);
        this.iconB.setTag(null);
        this.iconC.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the initial all-ones value with 0x2 leaves one pending pass, which
                // installs the current listener (possibly null).
                mDirtyFlags = 0x2L;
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
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // Writes the mClickListener field declared in ActionPanelBinding.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 7, then schedules executeBindings.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and reset in one locked step, so a concurrent setter's bit is kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Either bit in 0x3 triggers the same assignment. closeIcon (slot 5) and the text views
        // never receive the listener here.
        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setOnClickListener(clickListener);
            this.iconA.setOnClickListener(clickListener);
            this.iconB.setOnClickListener(clickListener);
            this.iconC.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false and stores nothing for any other id.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
