/*
 * Binds a home layout that has no variables of its own; its only job is to keep the included share
 * title bar binding in step. invalidateAll and hasPendingBindings cover both this binding and the
 * title bar. executeBindings just clears the local bits and runs the title bar's pending bindings.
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

public class HomeBinding extends HomeBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bits: 0x1 title bar changed, 0x4 full rebind. executeBindings does not read them; they only
     * feed hasPendingBindings until the next pass clears them.
     */
    private long dirtyFlags = -1;

    static {
        // Fourteen slots: the tagged RelativeLayout in slot 1 holds the title bar include, whose
        // binding lands in slot 2.
        includes = new IncludedLayouts(14);
        includes.setIncludes(1, new String[]{"layout_title_bar_common"},
                new int[]{2},
                new int[]{R.layout.layout_title_bar_common});
        // Slots 3 to 13 are filled by view id. Slots 0 and 1 are the tagged root frame and the
        // inner layout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.header_layout, 3);
        viewsWithIds.put(R.id.ques_pageNum_TV, 4);
        viewsWithIds.put(R.id.homeworkname_TV, 5);
        viewsWithIds.put(R.id.hint_text, 6);
        viewsWithIds.put(R.id.footer_text, 7);
        viewsWithIds.put(R.id.linerSplit, 8);
        viewsWithIds.put(R.id.empty_text, 9);
        viewsWithIds.put(R.id.scroll_view, 10);
        viewsWithIds.put(R.id.footer_text_only, 11);
        viewsWithIds.put(R.id.list_layout, 12);
        viewsWithIds.put(R.id.pull_refresh_pager, 13);
    }

    public HomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type its parameter declares. If a layout's view types differ
        // from these casts, this throws ClassCastException.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[12]
                , (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5], (android.widget.LinearLayout) bindings[8]
                , (com.callalio.hzhomework.students.binding.ShareBarBinding) bindings[2], (com.handmark.pulltorefresh.library.PullToRefreshViewPager) bindings[13]
                , (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[11]
                , (android.widget.ScrollView) bindings[9], (android.widget.TextView) bindings[10]);
        // Only the two tagged containers need their binding tags cleared; views found by id carry
        // none.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit and also invalidates the title bar, so both rebind on the
            // next pass.
            dirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.ShareBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.ShareBarBinding TitleBar, int fieldId) {
        // Field id 0 means the whole child changed. The 0x1 bit keeps hasPendingBindings true
        // until executeBindings clears it.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The local bits are read only so they can be cleared; all view work belongs to the title
        // bar.
        ViewDataBinding.executeBindingsOn(titleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and stores nothing, because this layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }
}
