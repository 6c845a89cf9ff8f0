/*
 * Binds an icon-and-label layout whose two views are found by id. Beyond storing the view
 * references, it keeps only the dirty-flag bookkeeping that the base class requires. invalidateAll
 * sets bit 0x1 and requests a pass. The pass clears the flags and binds nothing, so the only
 * visible effect of a rebind is that hasPendingBindings turns false.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class ImageTextBinding extends AbstractImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // No included layouts, so no child binding has to be managed.
        includes = null;
        viewsWithIds = new SparseIntArray();
        // The icon and label are found by id at slots 1 and 2, and slot 0 is the root.
        viewsWithIds.put(R.id.icon, 1);
        viewsWithIds.put(R.id.label, 2);
    }

    /**
     * This is slot 0. It is held so that its mapping tag can be cleared.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 3 covers slots 0 to 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    private ImageTextBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        // No local field slots are reserved, so onFieldChange has nothing to route.
        super(bindingComponent, view, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Schedules the first pass. With nothing to bind, that pass only clears the flags.
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock keeps hasPendingBindings consistent with a pass in progress on
        // another thread.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from the end of the constructor until the first pass clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single bit used here, and no code tests it beyond checking for
                // non-zero.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
