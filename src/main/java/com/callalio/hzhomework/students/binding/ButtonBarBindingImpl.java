/*
 * Binds a click listener to a single view, the button row; the other seven views are exposed only
 * as references. Construction maps nine slots, passes eight to ButtonBarBinding, clears tags and
 * calls invalidateAll. setClickListener stores into mClickListener and sets dirty bit 0x1.
 * executeBindings snapshots and clears the flags under the object lock and applies the listener
 * when either bit is set.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class ButtonBarBindingImpl extends ButtonBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 8 are matched by view id. Slots 0 and 1 are found through binding tags.
        sViewsWithIds.put(R.id.back_IV, 2);
        sViewsWithIds.put(R.id.scan_IBTN, 3);
        sViewsWithIds.put(R.id.title_TV, 4);
        sViewsWithIds.put(R.id.tool_BTN, 5);
        sViewsWithIds.put(R.id.next_BTN, 6);
        sViewsWithIds.put(R.id.title_bar_right_TV, 7);
        sViewsWithIds.put(R.id.subject_BTN, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ButtonBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ButtonBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the ButtonBarBinding parameter order. Slot 2 becomes iconView, 6
        // confirmButton, 3 closeButton, 8 secondButton, 7 messageText, 4 titleText and 5
        // thirdButton.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[1]
            , (Button) bindings[6]
            , (ImageButton) bindings[3]
            , (Button) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (Button) bindings[5]
            );
        // Only the tag-located slots 0 and 1 have their tags cleared.
        this.buttonRow.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with 0x2, so the first executeBindings still
                // applies the listener, which is null if none has been set yet.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the one left by construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting under the lock means a concurrent setClickListener leaves its
            // bit for the next pass rather than losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // 0x3 matches either the listener bit 0x1 or the invalidate bit 0x2. The three Buttons and
        // closeButton never get this listener here.
        if ((dirtyFlags & 0x3L) != 0) {
            this.buttonRow.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
        // Returns false and stores nothing for any other variable id.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
