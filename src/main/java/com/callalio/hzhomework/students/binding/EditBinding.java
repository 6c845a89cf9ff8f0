/*
 * Connects an inflated edit-row layout to AbstractEditBinding. The constructor maps the layout
 * into a six-slot view array, passes the views to the base class and schedules a first pass.
 * Pending work is kept as bits in dirtyFlags. invalidateAll sets those bits and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, and when they are set it gives
 * the shared click listener to the clear icon, the container and the input. This class tracks no
 * variables and no observable fields.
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

public class EditBinding extends AbstractEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // There are no included layouts, so there is no nested binding to create or flush.
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Only the action layout and hint text are found by id, at slots 4 and 5. Slots 1 to 3
        // come from views tagged in the layout, and slot 0 is the root.
        viewsWithIds.put(R.id.action_layout, 4);
        viewsWithIds.put(R.id.hint_text, 5);
    }

    /**
     * This is slot 0 of the mapped array. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public EditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and returns the array that the private constructor
        // unpacks. The size, 6, must exceed the highest slot used, which is 5.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    private EditBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        super(bindingComponent, view, 0
            , (com.callalio.hzhomework.students.viewhelper.MyEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that were used to locate these views during mapping, which frees the
        // view tag for other use.
        this.input.setTag(null);
        this.container.setTag(null);
        this.clearIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up later from that view.
        setRootTag(view);
        // Sets the dirty bit and requests the first pass, so the listener is applied on the next
        // frame.
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A change that arrives during the pass
        // then sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Example: after construction the flags equal 0x2, and 0x2 & 0x3 gives 0x2, which is
        // non-zero. All three views then receive the current listener. That listener may be null,
        // which removes any earlier one.
        if ((dirtyFlags & 0x3L) != 0) {

            this.clearIcon.setOnClickListener(clickListener);
            this.container.setOnClickListener(clickListener);
            this.input.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set. There is no child binding to consult.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the whole flag word with 0x2, which is the bit that executeBindings
                // tests.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed because zero slots were reserved, so a change can never mark this
        // binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as accepted without anything being stored, so calls
        // through setVariable have no effect on the views.
        boolean variableSet = true;
        return variableSet;
    }
}
