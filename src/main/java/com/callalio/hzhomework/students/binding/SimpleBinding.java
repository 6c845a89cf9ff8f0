/*
 * Binds a layout made of an included title bar and one container found by id. It keeps only
 * dirty-flag bookkeeping, and the title bar is its child binding. invalidateAll invalidates both
 * and requests a pass, hasPendingBindings checks both, and executeBindings flushes the title bar
 * on every pass. A change reported by the title bar for field id 0 sets bit 0x1, and the base
 * class then requests the rebind.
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

public class SimpleBinding extends AbstractSimpleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Three slots in total. The include declared next puts the title-bar binding at slot 1.
        includes = new ViewDataBinding.IncludedLayouts(3);
        // The root at slot 0 includes the title-bar layout, and its binding is stored at slot 1.
        includes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        viewsWithIds = new SparseIntArray();
        // The container is found by id at slot 2.
        viewsWithIds.put(R.id.container, 2);
    }

    /**
     * This is the root from slot 0. It is held so that its mapping tag can be cleared.
     */
    @NonNull
    private final LinearLayout rootLayout;
    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public SimpleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 3 covers slots 0 to 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    private SimpleBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        // One local slot is reserved for the title bar. The container comes from slot 2 and the
        // title bar from slot 1.
        super(bindingComponent, view, 1
            , (android.widget.LinearLayout) bindings[2]
            , (com.callalio.hzhomework.students.binding.ButtonBarBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root carries a mapping tag that has to be cleared here.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Marks this binding and the title bar dirty and requests the first pass.
        invalidateAll();
    }

    /**
     * Field id 0 sets bit 0x1 and returns true so that the base class rebinds. Any other id is
     * ignored.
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
            // The bits are read and cleared under the lock but not tested. The pass does the same
            // work regardless of which bit was set.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the title bar's pending bindings as part of this pass.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child keeps this binding reporting pending work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // Invalidating the child too means one full refresh covers the whole screen.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 maps to the title bar. Other slots are declined.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as set without storing it, since no variable is handled here.
        boolean variableSet = true;
        return variableSet;
    }
}
