/*
 * Puts a click listener on the more button of a grid layout and keeps the included icon title bar
 * binding in step. setClickListener and title bar changes only set dirtyFlags bits and request a
 * rebind. executeBindings takes those bits and sets the listener when they call for it. Binding
 * changes no other view.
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

public class GridBinding extends GridBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 title bar changed, 0x2 listener set, 0x4 full rebind, guarded by this object's
     * lock. The value is all ones until the constructor's invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1;

    static {
        // Seven slots: the root in slot 0 holds the included title bar, whose binding goes to slot
        // 2.
        includes = new IncludedLayouts(7);
        includes.setIncludes(0, new String[]{"layout_paper_analysis_title_bar"},
                new int[]{2},
                new int[]{R.layout.layout_paper_analysis_title_bar});
        // Views found by id go to slots 3 to 6. Slot 1 is the only tagged view besides the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.student_name_score_LL, 3);
        viewsWithIds.put(R.id.homework_name_TV, 4);
        viewsWithIds.put(R.id.grid_view, 5);
        viewsWithIds.put(R.id.more_button, 6);
    }

    public GridBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private GridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes moreButton and slot 2 the title bar binding. The single observer slot is
        // for the title bar, matching onFieldChange.
        super(bindingComponent, root, 1, (com.callalio.hzhomework.students.viewhelper.MyGridView) bindings[5]
                , (android.widget.Button) bindings[1], (android.widget.TextView) bindings[4]
                , (com.callalio.hzhomework.students.binding.AbstractIconBinding) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
        );
        // Only tagged views carry binding tags to clear; views found by id have none.
        this.moreButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the pending bits with 0x4 alone, which matches the listener mask 0x6.
            dirtyFlags = 0x4L;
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
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.AbstractIconBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.AbstractIconBinding TitleBar, int fieldId) {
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
        View.OnClickListener clickListenerFinalValue = clickListener;
        // 0x6 = 0x4 | 0x2. Example: after setClickListener the flags are 0x2, and 0x2 & 0x6 is
        // nonzero, so the button gets the new listener. A title bar change alone (0x1) leaves the
        // button untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.moreButton.setOnClickListener(clickListenerFinalValue);
        }
        // The child's pending bindings run after this binding's own.
        ViewDataBinding.executeBindingsOn(titleBar);
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than clickListener, so callers can tell the variable was
        // not taken.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
