/*
 * Binds the page layout's views and keeps one variable, a click listener, which it applies to the
 * action button. The constructor maps the inflated tree into a 17-slot array using the static
 * include and id tables, hands the slots to the superclass, and calls invalidateAll to schedule a
 * first rebind. setClickListener or setVariable marks dirty bits and requests a rebind.
 * executeBindings later reads and clears the bits, sets the listener when bit 2 or 4 is set, and
 * then runs the included title bar's bindings.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;

public class PageLayoutBinding extends ClickBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a title bar field change, bit 2 a new click listener, and bit 4 a full
     * invalidation. All bits are read and reset together in executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        // Slot 1, the RelativeLayout, includes layout_title_bar, and that binding is stored in
        // slot 3. Slots 0 to 2 hold the root, the RelativeLayout and the button. Slots 4 to 16
        // hold views found by the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[]{"layout_title_bar"}, new int[]{3}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_type_top, 4);
        sViewsWithIds.put(R.id.tv_current_type, 5);
        sViewsWithIds.put(R.id.tv_current_difficulty, 6);
        sViewsWithIds.put(R.id.tv_left_top, 7);
        sViewsWithIds.put(R.id.tv_pager_selector_text, 8);
        sViewsWithIds.put(R.id.ll_current_grade, 9);
        sViewsWithIds.put(R.id.sv_detail_scroll, 10);
        sViewsWithIds.put(R.id.tv_report_type, 11);
        sViewsWithIds.put(R.id.ll_tab_group, 12);
        sViewsWithIds.put(R.id.iv_page_icon, 13);
        sViewsWithIds.put(R.id.ll_additional_group, 14);
        sViewsWithIds.put(R.id.vp_questions, 15);
        sViewsWithIds.put(R.id.rootLayoutRight, 16);
    }

    public PageLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags. A listener set after that read therefore stays dirty and is applied on the next
        // rebind.
        synchronized (this) {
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
        View.OnClickListener clickListener = this.mClickListener;
        // Mask 6 is bit 2 (listener set) or bit 4 (set by invalidateAll()). The button is given the listener
        // again after either.
        if ((dirtyFlags & 6) != 0) {
            actionButton.setOnClickListener(clickListener);
        }
        ViewDataBinding.executeBindingsOn(this.includeBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work exists if this binding has any dirty bit or the title bar's hasPendingBindings() reports
            // some.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // The included title bar is invalidated too, so a full rebind refreshes both bindings.
        includeBinding.invalidateAll();
        requestRebind();
    }

    private PageLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LinearLayout) bindings[14], (Button) bindings[2], (ImageView) bindings[13],
                (TextView) bindings[8], (RelativeLayout) bindings[16], (TextView) bindings[7], (TextView) bindings[6],
                (LinearLayout) bindings[9], (ButtonBarBinding) bindings[3], (ViewPager) bindings[15],
                (LinearLayout) bindings[4], (TextView) bindings[5], (LinearLayout) bindings[12],
                (ScrollView) bindings[10], (TextView) bindings[11]);

        // All bits are set until invalidateAll() below replaces them with 4.
        mDirtyFlags = -1;

        // Views without a mapped id are found by mapBindings through their tags, which are cleared
        // once the views are stored.
        actionButton.setTag(null);

        frameRoot = (FrameLayout) bindings[0];
        frameRoot.setTag(null);

        rootLayout = (RelativeLayout) bindings[1];
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleBarChanged((ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 from the title bar sets bit 1 and is reported as handled. Bit 1 lies outside
     * mask 6, so it keeps hasPendingBindings true until the next rebind without setting the
     * listener again.
     */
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
        // Only the clickListener id is accepted. Any other id returns false and changes nothing,
        // and a value that is not an OnClickListener fails the cast.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
