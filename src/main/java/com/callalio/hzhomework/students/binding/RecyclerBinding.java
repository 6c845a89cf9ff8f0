/*
 * Maps a layout with three recycler lists and an image into the AbstractRecyclerBinding fields.
 * Each of the four views is located by id into a five-slot array. No values are bound here.
 * invalidateAll sets bit 0x2 and requests a pass, and executeBindings only clears the flags.
 * Callers work with the lists directly through the inherited fields.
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

public class RecyclerBinding extends AbstractRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Without includes, there is no child binding to flush or invalidate.
        includes = null;
        viewsWithIds = new SparseIntArray();
        // All four non-root views are placed by id at slots 1 to 4, with the root at slot 0.
        viewsWithIds.put(R.id.first_list, 1);
        viewsWithIds.put(R.id.openSubjectIV, 2);
        viewsWithIds.put(R.id.third_list, 3);
        viewsWithIds.put(R.id.second_list, 4);
    }

    /**
     * The root, taken from slot 0, kept so its mapping tag can be cleared.
     */
    @NonNull
    private final LinearLayout rootLayout;
    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public RecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 5 covers the highest slot, 4.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    private RecyclerBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        // The arguments follow the constructor's parameter order. Each array index decides which
        // view ends up in which inherited field.
        super(bindingComponent, view, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root had a mapping tag to clear, because the other views were found by id.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the dirty bit and requests the first pass, which clears it again.
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped out under the lock so that a concurrent invalidateAll is not
            // lost. No bit is tested afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidation and the pass that follows it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flag word with 0x2. Any non-zero value would have the same effect,
                // since no code tests the bits separately.
                dirtyFlags = 0x2L;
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
