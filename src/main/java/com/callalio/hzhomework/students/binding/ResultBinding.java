/*
 * Puts one click listener on both the left and right buttons of a result layout. setClickListener
 * stores the listener, sets a dirty bit and requests a rebind. executeBindings applies the
 * listener to both buttons when a listener change or a full rebind is pending. There is no
 * included layout and nothing is observed, so onFieldChange never reports a change.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.callalio.hzhomework.students.R;

public class ResultBinding extends ResultBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * The tagged root view from slot 0, kept separate from the rootLayout field that the base
     * class receives from slot 6.
     */
    @NonNull
    private final RelativeLayout rootLayout4;
    /**
     * Bits: 0x1 listener set, 0x2 full rebind. The value is all ones until the constructor's
     * invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    static {
        // No includes: slots 1 and 2 are the tagged buttons, and slots 3 to 8 are found by id.
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.topLayout, 3);
        viewsWithIds.put(R.id.handresult_TV, 4);
        viewsWithIds.put(R.id.icon_image, 5);
        viewsWithIds.put(R.id.bodyLayout, 6);
        viewsWithIds.put(R.id.info_IV, 7);
        viewsWithIds.put(R.id.left_button, 8);
    }

    public ResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root (0), the two tagged buttons (1 and 2) and six views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private ResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots, because this binding watches no observable values.
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[7], (android.widget.TextView) bindings[8]
                , (android.widget.RelativeLayout) bindings[3], (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[2]
        );
        this.rootLayout4 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout4.setTag(null);
        // Only the tagged views need their binding tags cleared.
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone matches the listener mask 0x3, so the first pass sets the current listener
            // on both buttons, even when that listener is null.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no callback can mark work here.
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
        // 0x3 = 0x1 | 0x2. Example: setClickListener sets 0x1, so both buttons get the same
        // listener, which can tell them apart by the view it receives.
        if ((dirtyFlags & 0x3L) != 0) {

            this.leftButton.setOnClickListener(clickListenerFinalValue);
            this.rightButton.setOnClickListener(clickListenerFinalValue);
        }
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id except clickListener.
        if (com.callalio.hzhomework.students.BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
