/*
 * Maps a layout that has an included title bar and four container-and-list pairs into its parent
 * binding class, with the title bar slotted at index 1. The title bar is a child binding.
 * invalidateAll marks both bindings dirty, hasPendingBindings checks both, and executeBindings
 * only flushes the child, because this class binds no values of its own. A change reported by the
 * title bar for field id 0 sets a dirty bit, and the base class then rebinds.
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

public class HomeworkTitleBinding extends HomeListBinding {

    /**
     * Ten slots in total. The include declared next puts the title-bar binding at slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(10);
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The view at slot 0, the root, includes the title-bar layout. Its binding is placed in
        // slot 1 instead of being a plain view.
        includes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        viewsWithIds = new SparseIntArray();
        // Each container and its list are found by id at consecutive slots, from 2/3 up to 8/9.
        // Only the root and the include use the other slots.
        viewsWithIds.put(R.id.go_to_top_homework_container, 2);
        viewsWithIds.put(R.id.go_to_top_homework_list, 3);
        viewsWithIds.put(R.id.go_to_bottom_homework_container, 4);
        viewsWithIds.put(R.id.go_to_bottom_homework_list, 5);
        viewsWithIds.put(R.id.exam_container, 6);
        viewsWithIds.put(R.id.exam_list, 7);
        viewsWithIds.put(R.id.assign_homework_container, 8);
        viewsWithIds.put(R.id.assign_homework_list, 9);
    }

    @NonNull
    private final LinearLayout rootLayout;
    // bit flags of the bindings still waiting to be executed
    private long dirtyFlags = -1L;

    public HomeworkTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 10 matches the IncludedLayouts capacity and covers slot 9, the highest index
        // used.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds));
    }

    private HomeworkTitleBinding(DataBindingComponent bindingComponent, @NonNull View view,
        @NonNull Object[] bindings) {
        // One local field slot is reserved, and onFieldChange maps slot 0 to the title-bar
        // binding. The arguments are ordered by parameter position, not by slot number.
        super(bindingComponent, view, 1
            , (com.callalio.hzhomework.students.binding.ButtonBarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's mapping tag is cleared. The other views were found by id, so their tags are
        // not touched.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Invalidates this binding and the title bar and requests the first pass.
        invalidateAll();
    }

    /**
     * Only field id 0 sets bit 0x1 and returns true, which makes the base class request a rebind.
     * Any other field id is ignored and returns false.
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
            // The flags are cleared but not tested, so every pass only flushes the child below.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs any pending bindings of the title bar right away, in this pass, so the child does
        // not wait for a frame of its own.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A title bar with pending work keeps this binding reporting pending work, even when its
        // own flags are zero.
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
        // The child is invalidated too, so a full refresh of this binding also refreshes the title
        // bar.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title bar. Any other slot id is declined.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set, but nothing is stored because this layout declares no
        // variables here.
        boolean variableSet = true;
        return variableSet;
    }
}
