/*
 * Binds a pager layout whose only dynamic part is the included title bar; it keeps no variables
 * and changes no views itself. Rebind requests and pending checks cover both this binding and the
 * title bar, and executeBindings forwards to the title bar.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.viewhelper.HackyViewPager;

public class PagerBinding extends PagerBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 title bar changed, 0x2 full rebind. The value is all ones until the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        // Three slots: the root in slot 0, the title bar include's binding in slot 1, and the
        // pager found by id in slot 2.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"layout_title_bar"},
                new int[]{1},
                new int[]{R.layout.layout_title_bar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.pager, 2);
    }

    public PagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private PagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observer slot, 0, is for the title bar, matching onFieldChange.
        super(bindingComponent, root, 1, (com.callalio.hzhomework.students.binding.ButtonBarBinding) bindings[1]
                , (HackyViewPager) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Also invalidates the title bar, so the child is fully rebound when executeBindings
            // forwards to it.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.ButtonBarBinding TitleBar, int fieldId) {
        // Only field id 0, a change to the whole child, marks work; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // There is nothing local to apply. Clearing the bits ends this binding's own part of
        // hasPendingBindings before the title bar runs.
        ViewDataBinding.executeBindingsOn(titleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id without storing it, because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }
}
