/*
 * Wires a click listener onto the submit button and keeps an included title-bar binding in step
 * with this one. The constructor maps the tree into seven slots, with the include in slot 3, then
 * calls invalidateAll, which sets bit 0x4 and also invalidates the child. Setting the handler sets
 * bit 0x2, and a change reported by the title bar sets bit 0x1. executeBindings snapshots and
 * clears the bits under the lock, updates the button only for bits 0x2 or 0x4, and always flushes
 * the child.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class PaperAnalysisBindingImpl extends PaperAnalysisBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(7);
        // The layout included inside the view at slot 1 is bound into slot 3, which the
        // constructor casts to AbstractIconBinding for titleBar.
        sIncludes.setIncludes(1, new String[]{"layout_paper_analysis_title_bar"},
            new int[]{3}, new int[]{com.callalio.hzhomework.students.R.layout.layout_paper_analysis_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPaperTitle, 4);
        sViewsWithIds.put(R.id.lineView, 5);
        sViewsWithIds.put(R.id.paperAnalysisList, 6);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;

    public PaperAnalysisBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PaperAnalysisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0, which onFieldChange treats as the title bar.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[5]
            , (com.callalio.hzhomework.students.binding.AbstractIconBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Slots 4 to 6 come from the id map and keep their tags; only slots 0 to 2 are reset.
        this.submitButton.setTag(null);
        setRootTag(root);
        // This must come last because invalidateAll() calls titleBar.invalidateAll(), so titleBar must already be assigned
        // by super.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so leftover bits are dropped; the 0x4 bit
                // alone still passes the 0x6 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, because this binding's
        // executeBindings is what flushes it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.AbstractIconBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets 0x1 and returns true; any other field id returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.AbstractIconBinding TitleBar, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        // The bit is set under the lock before observers are notified, so any later executeBindings() sees the
        // new handler.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = mClickHandler;

        // For example, a title-bar change alone leaves the flags at 0x1. Since 0x1 & 0x6 is 0, the
        // button keeps its listener while the child is still flushed below.
        if ((dirtyFlags & 0x6L) != 0) {

            this.submitButton.setOnClickListener(clickHandler);
        }
        // This sits outside the flag test, so the child is flushed on every pass.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the click-handler id is accepted; any other id returns false.
        if (com.callalio.hzhomework.students.BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
