/*
 * Concrete SettingsBinding for a scrolling layout. The constructor maps the inflated tree into
 * seven slots, passes the title bar, button, switch and two seek bars to the superclass, and
 * invalidates everything. Setting the click listener marks dirty bit 2 and requests a rebind.
 * executeBindings then reads and clears the bits under the lock, puts the listener on the button
 * when bit 2 or 4 is set, and runs the title bar's bindings. Changes to title bar field 0 mark bit
 * 1.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.warkiz.widget.IndicatorSeekBar;
import com.callalio.hzhomework.students.R;

public class SettingsScrollBinding extends SettingsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final ScrollView rootScroll;
    @NonNull
    private final LinearLayout rootLinear;

    static {
        // Slot 0 is the ScrollView root and slot 1 the LinearLayout, which includes
        // layout_title_bar into slot 3. Slot 2 is the button, and slots 4 to 6 are the switch and
        // seek bars found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"layout_title_bar"}, new int[]{3}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_home_page, 4);
        sViewsWithIds.put(R.id.seekBar1, 5);
        sViewsWithIds.put(R.id.seekBar2, 6);
    }

    public SettingsScrollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Set under the lock that executeBindings uses to read and clear the flags, so a
            // listener set during a rebind is applied on the next pass.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Mask 6 is bit 2 (listener set) or bit 4 (set by invalidateAll()). Either one re-applies the listener
        // to button.
        if ((dirtyFlags & 6) != 0) {
            this.button.setOnClickListener(clickListener);
        }
        // Runs after the listener step, so the title bar's pending bindings execute in the same
        // pass as this binding's.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit of its own is still set, including bit 1 from a title bar change,
            // or while the title bar has work of its own.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    private SettingsScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ButtonBarBinding) bindings[3], (Button) bindings[2], (Switch) bindings[4],
                (IndicatorSeekBar) bindings[5], (IndicatorSeekBar) bindings[6]);
        // All bits are set until invalidateAll() below replaces them with 4.
        mDirtyFlags = -1;

        this.rootScroll = (ScrollView) bindings[0];
        rootScroll.setTag(null);

        this.rootLinear = (LinearLayout) bindings[1];
        rootLinear.setTag(null);

        // The button is found by mapBindings through its tag, which is cleared once the view is
        // stored.
        this.button.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleBarChanged((ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onTitleBarChanged(ButtonBarBinding titleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
