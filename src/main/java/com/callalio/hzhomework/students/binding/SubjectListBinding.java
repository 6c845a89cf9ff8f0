/*
 * Binds a refreshable subject list: a root bottom container, cancel and confirm buttons, a middle
 * container, content and empty views, a refresh layout and an included action bar. The click
 * listener is the only variable. setClickListener and setVariable mark bit 0x2, invalidateAll
 * marks 0x4, and an action-bar change marks 0x1. executeBindings hands the listener to the bottom
 * container, both buttons and the middle container when 0x2 or 0x4 is set, and it flushes the
 * action bar on every pass.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class SubjectListBinding extends AbstractSubjectListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Nine slots in total. The include declared below puts the action-bar binding at slot 4.
        includes = new ViewDataBinding.IncludedLayouts(9);
        // The root at slot 0 includes the action-bar layout, and its binding goes into slot 4.
        includes.setIncludes(0, new String[]{"layout_title_bar_subject"}, new int[]{4}, new int[]{R.layout.layout_title_bar_subject});
        viewsWithIds = new SparseIntArray();
        // The content container, empty view, top container and the view at slot 8 are found by id.
        // Slots 1 to 3 are tagged views.
        viewsWithIds.put(R.id.content_container, 5);
        viewsWithIds.put(R.id.empty_view, 6);
        viewsWithIds.put(R.id.top_container, 7);
        viewsWithIds.put(R.id.middle_container, 8);
    }

    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public SubjectListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 9 matches the IncludedLayouts capacity and covers slot 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, includes, viewsWithIds));
    }

    private SubjectListBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        // The root, slot 0, serves as bottomContainer, so no separate root field exists. One local
        // slot is reserved for the action bar.
        super(bindingComponent, view, 1
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.callalio.hzhomework.students.binding.ActionBarBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Clears the mapping tags on the root and on the three tagged views. These are the same
        // four views that receive the listener.
        this.bottomContainer.setTag(null);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.middleContainer.setTag(null);
        setRootTag(view);
        // Sets bit 0x4, invalidates the action bar and requests the first pass.
        invalidateAll();
    }

    /**
     * Only field id 0 marks bit 0x1 and returns true, which makes the base class rebind. Because
     * 0x1 is outside the 0x6 mask, that pass only flushes the action bar.
     */
    private boolean onChangeSubjectTitleBar(ActionBarBinding SubjectTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step keeps a listener change that
            // arrives during the pass from being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Example: after construction the flags are 0x4, and 0x4 & 0x6 gives 0x4, so the four
        // views get the listener. An action-bar change alone gives 0x1 & 0x6 = 0, and their
        // listeners stay as they are.
        if ((dirtyFlags & 0x6L) != 0) {

            this.bottomContainer.setOnClickListener(clickListener);
            this.cancelButton.setOnClickListener(clickListener);
            this.confirmButton.setOnClickListener(clickListener);
            this.middleContainer.setOnClickListener(clickListener);
        }
        // Flushes the action bar's pending bindings in the same pass.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work counts as pending for this binding too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // A full invalidation reaches the child, so both bindings rebind on the next pass.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the action bar, and any other slot is declined.
        switch (localFieldId) {
            case 0 :
                return onChangeSubjectTitleBar((ActionBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the clickListener id is accepted, and its value is cast to a click listener. Every
        // other id returns false and leaves the state unchanged.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
