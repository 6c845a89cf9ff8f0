/*
 * Builds a question-paper screen binding that has no variables of its own and only keeps its
 * included title bar current. The constructor maps seventeen slots: two tagged layouts, one
 * include and fourteen views found by id. It passes fifteen of them to the parent and then
 * invalidates everything. invalidateAll sets bit 0x4 and invalidates the title bar, and a
 * title-bar change sets 0x1. Each executeBindings clears the flags under the lock and then flushes
 * the title bar.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;

public class PaperQuesBindingImpl extends PaperQuesBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(17);
        // The include sits inside the view at slot 1, and its binding lands in slot 2, which is
        // later cast to ActionPanelBinding for titleBar.
        sIncludes.setIncludes(1, new String[]{"layout_paperques_title_bar"},
            new int[]{2}, new int[]{com.callalio.hzhomework.students.R.layout.layout_paperques_title_bar});
        // Ids map to slots 3 to 16; each slot has to be distinct and below the seventeen passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ques_layout, 3);
        sViewsWithIds.put(R.id.ques_pageNum_TV, 4);
        sViewsWithIds.put(R.id.homeworkname_TV, 5);
        sViewsWithIds.put(R.id.homework_notes_TV, 6);
        sViewsWithIds.put(R.id.divider_line, 7);
        sViewsWithIds.put(R.id.linerSplit, 8);
        sViewsWithIds.put(R.id.sView, 9);
        sViewsWithIds.put(R.id.txtParentType, 10);
        sViewsWithIds.put(R.id.ques_parent_body_LL, 11);
        sViewsWithIds.put(R.id.btnSplit, 12);
        sViewsWithIds.put(R.id.bottom_layout, 13);
        sViewsWithIds.put(R.id.imgRecyclerView, 14);
        sViewsWithIds.put(R.id.correctRecyclerView, 15);
        sViewsWithIds.put(R.id.paper_detail_viewpager, 16);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final RelativeLayout mainLayout;

    public PaperQuesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 matches the IncludedLayouts size and exceeds the highest slot, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PaperQuesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order. For example, slot 13
        // becomes titleContainer and slot 3 becomes bottomBar.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (com.callalio.hzhomework.students.binding.ActionPanelBinding) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[16]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ScrollView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Only slots 0 and 1 are reset; the include and the id-mapped views keep their tags.
        this.rootLayout.setTag(null);
        this.mainLayout = (android.widget.RelativeLayout) bindings[1];
        this.mainLayout.setTag(null);
        setRootTag(root);
        // titleBar must already be set by super, because invalidateAll() calls titleBar.invalidateAll().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them, so only 0x4 is set until a
                // title-bar change adds 0x1.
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
        // A dirty title bar makes this binding report pending work, because only this binding's
        // executeBindings flushes it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.ActionPanelBinding) object, fieldId);
        }
        return false;
    }
    /**
     * This is reached through onFieldChange for local field 0. Field id 0 sets 0x1 and returns
     * true; anything else returns false.
     */
    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.ActionPanelBinding TitleBar, int fieldId) {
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing the flags together means a change arriving mid-pass
            // sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No views are bound directly here, so whatever the flags held, each pass ends by flushing
        // the title bar.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
