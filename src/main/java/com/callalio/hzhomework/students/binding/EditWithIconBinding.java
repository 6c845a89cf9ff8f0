/*
 * Binds an input row with an icon area to AbstractEditWithIconBinding. The constructor maps a
 * five-slot view array, takes the input and container from tagged slots and takes the clear icon
 * and icon layout by id. It then schedules a first pass. executeBindings applies the shared click
 * listener to the container and the input only. The clear icon and the icon layout receive nothing
 * in this pass. No variables or observable fields are handled.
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

public class EditWithIconBinding extends AbstractEditWithIconBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Without included layouts, this binding has no child binding to invalidate or flush.
        includes = null;
        viewsWithIds = new SparseIntArray();
        // The icon layout is found by id at slot 3, and the close image at slot 4. Slots 1 and 2
        // are tagged views, and slot 0 is the root.
        viewsWithIds.put(R.id.icon_layout, 3);
        viewsWithIds.put(R.id.ivClose, 4);
    }

    /**
     * This is the root from slot 0. It is held so that its mapping tag can be cleared.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public EditWithIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The array size, 5, must cover slot 4, which is the highest index placed in viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    private EditWithIconBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        super(bindingComponent, view, 0
            , (com.callalio.hzhomework.students.viewhelper.MyEditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // Only the tagged views have their tags cleared. The id-mapped clear icon and icon layout
        // are left as they are.
        this.input.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Requests the first pass, which installs the listener on the next frame.
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock means a concurrent invalidation is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 is non-zero, so the container and the
        // input both get the listener. A null listener clears their click handling.
        if ((dirtyFlags & 0x3L) != 0) {

            this.container.setOnClickListener(clickListener);
            this.input.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists only while a flag bit remains set.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets. It matches the mask that executeBindings
                // tests.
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
