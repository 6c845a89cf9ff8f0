/*
 * Binds a search screen: a root container, three tagged buttons, two edit fields, a list container
 * and an included title bar. The click listener is the only variable. setClickListener and
 * setVariable store it and mark bit 0x2, invalidateAll marks 0x4, and a title-bar change marks
 * 0x1. executeBindings then gives the listener to the left, right and submit buttons when bit 0x2
 * or 0x4 is set, and it flushes the title bar on every pass.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class SearchBinding extends AbstractSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Eight slots in total. The include declared below puts the title-bar binding at slot 4.
        includes = new ViewDataBinding.IncludedLayouts(8);
        // The root at slot 0 includes the title-bar layout, and its binding goes to slot 4.
        includes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{4}, new int[]{R.layout.layout_title_bar});
        viewsWithIds = new SparseIntArray();
        // The list container and both edit fields are found by id at slots 5 to 7. Slots 1 to 3
        // are the tagged buttons.
        viewsWithIds.put(R.id.list_container, 5);
        viewsWithIds.put(R.id.input_field, 6);
        viewsWithIds.put(R.id.second_input_field, 7);
    }

    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public SearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 8 matches the IncludedLayouts capacity and covers slot 7.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, includes, viewsWithIds));
    }

    private SearchBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        // The root, slot 0, doubles as topContainer, which is why this class keeps no separate
        // root field. One local slot is reserved for the title bar.
        super(bindingComponent, view, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (com.callalio.hzhomework.students.binding.ButtonBarBinding) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[7]
            );
        // Clears the mapping tags on the root and on the three tagged buttons. The views found by
        // id had no tags set for binding.
        this.topContainer.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(view);
        // Sets bit 0x4 on this binding, invalidates the title bar and requests the first pass, so
        // the buttons get the listener.
        invalidateAll();
    }

    /**
     * Only field id 0 marks bit 0x1 and returns true so that the base class rebinds. Other ids
     * return false. Bit 0x1 lies outside the 0x6 mask, so such a pass only flushes the title bar.
     */
    private boolean onChangeTitleBar(ButtonBarBinding TitleBar, int fieldId) {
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
            // The flags are read and cleared in one locked step, so a listener set during the pass
            // marks 0x2 again for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Example: after construction the flags are 0x4, and 0x4 & 0x6 gives 0x4, so all three
        // buttons get the listener. After a call to setClickListener the flags include 0x2 and the
        // same happens. A title-bar change alone gives 0x1 & 0x6 = 0, and the buttons are left as
        // they are.
        if ((dirtyFlags & 0x6L) != 0) {

            this.leftButton.setOnClickListener(clickListener);
            this.rightButton.setOnClickListener(clickListener);
            this.submitButton.setOnClickListener(clickListener);
        }
        // The child's pending bindings run in this same pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar also counts as pending work for this binding.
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
        // The child is invalidated together with this binding, so a full refresh reaches both.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the title bar, and any other slot is declined.
            case 0 :
                return onChangeTitleBar((ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the clickListener id is accepted. Its value is cast to a click listener, so an
        // object of another type would fail that cast. Any other id returns false.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
