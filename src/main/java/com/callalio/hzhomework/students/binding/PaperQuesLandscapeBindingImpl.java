/*
 * Builds the landscape question-paper binding, which has no variables and only keeps its included
 * title bar current. The constructor maps twenty-one slots: three tagged layouts, one include and
 * seventeen views found by id. It passes nineteen of them to the parent and then invalidates
 * everything. Title-bar changes set bit 0x1 and invalidateAll sets bit 0x4. executeBindings clears
 * both under the lock and then flushes the title bar.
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

public class PaperQuesLandscapeBindingImpl extends PaperQuesLandscapeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(21);
        // The include inside slot 1 is bound into slot 4, so the id slots skip 4: they run 3, then
        // 5 to 20.
        sIncludes.setIncludes(1, new String[]{"layout_paperques_title_bar"},
            new int[]{4}, new int[]{com.callalio.hzhomework.students.R.layout.layout_paperques_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.white_board, 3);
        sViewsWithIds.put(R.id.ques_layout, 5);
        sViewsWithIds.put(R.id.ques_pageNum_TV, 6);
        sViewsWithIds.put(R.id.homeworkname_TV, 7);
        sViewsWithIds.put(R.id.homework_notes_TV, 8);
        sViewsWithIds.put(R.id.divider_line, 9);
        sViewsWithIds.put(R.id.bottom_layout, 10);
        sViewsWithIds.put(R.id.imgRecyclerView, 11);
        sViewsWithIds.put(R.id.correctRecyclerView, 12);
        sViewsWithIds.put(R.id.rl_ques_writing, 13);
        sViewsWithIds.put(R.id.linerSplit, 14);
        sViewsWithIds.put(R.id.sView, 15);
        sViewsWithIds.put(R.id.txtParentType, 16);
        sViewsWithIds.put(R.id.ques_parent_body_LL, 17);
        sViewsWithIds.put(R.id.btnSplit, 18);
        sViewsWithIds.put(R.id.btn_writing_resize, 19);
        sViewsWithIds.put(R.id.paper_detail_viewpager, 20);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final RelativeLayout mainLayout;

    public PaperQuesLandscapeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 covers slots 0 to 20 and matches the IncludedLayouts size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private PaperQuesLandscapeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the order: slot 18 fills logoImage and slot 19 fills avatarImage, while slot
        // 3, the only id slot before the include, fills divider last.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (com.callalio.hzhomework.students.binding.ActionPanelBinding) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[20]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ScrollView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[3]
            );
        // rightPanel came from tagged slot 2, so its tag is reset like the two root layouts; the
        // id-mapped slots keep theirs.
        this.rightPanel.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mainLayout = (android.widget.RelativeLayout) bindings[1];
        this.mainLayout.setTag(null);
        // Stores this binding as the root view's tag so it can be retrieved from the view later.
        setRootTag(root);
        // This must come after super has set titleBar, because invalidateAll() calls titleBar.invalidateAll().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so only 0x4 remains set until the title bar reports
                // a change.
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
        // The title bar's pending work counts as this binding's, because executeBindings here is
        // what flushes it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar; any other id falls through to false.
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.ActionPanelBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets 0x1 and returns true; other ids return false and change nothing.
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
        // Reading and zeroing the flags under one lock means a bit set while the pass runs
        // survives for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This runs on every pass whatever the snapshot held, since no view of this layout is
        // bound directly.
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
