/*
 * Binds a submit screen on top of the FeedBackBaseBinding views. A click on the submit button goes
 * to the presenter's onNextClick, and the included title bar is kept in step. setPresenter stores
 * the presenter, sets a dirty bit and requests a rebind. executeBindings then points a reused
 * ClickHandler at that presenter and puts it on the button, or clears the button's listener when
 * the presenter is null.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.presenter.ForgetPasswordPresenter;

public class SubmitBinding extends FeedBackBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Created on the first bind that has a non-null presenter and reused afterwards; only its
     * presenter is swapped.
     */
    private ClickHandler clickHandler;
    /**
     * Bits: 0x1 title bar changed, 0x2 presenter set, 0x4 full rebind. The value is all ones until
     * invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1;

    static {
        // Four slots: the root in slot 0 holds the title bar include, whose binding goes to slot
        // 2.
        includes = new IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"layout_title_bar"},
                new int[]{2},
                new int[]{R.layout.layout_title_bar});
        // The input field is found by id in slot 3; slot 1 is the tagged submit button.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.input_field, 3);
    }

    public SubmitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private SubmitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, also serves as contentLayout, which is why its tag is cleared through
        // that field.
        super(bindingComponent, root, 1, (android.widget.RelativeLayout) bindings[0]
                , (android.widget.Button) bindings[1], (com.callalio.hzhomework.students.binding.ButtonBarBinding) bindings[2], (android.widget.EditText) bindings[3]
        );
        this.contentLayout.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone matches the presenter mask 0x6, so the first pass sets the button's
            // listener.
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
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.ButtonBarBinding TitleBar, int fieldId) {
        // Only field id 0 from the title bar marks work; other ids return false.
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

        ForgetPasswordPresenter currentViewModel = presenter;
        com.callalio.hzhomework.students.binding.SubmitBinding.ClickHandler currentViewModelOnClickAndroidViewViewOnClickListener = null;
        // 0x6 = 0x4 | 0x2. Example: setPresenter(p) sets 0x2, so the handler now forwards to p.
        // After setPresenter(null) the local listener stays null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (currentViewModel != null) {
                    // the click handler is created once and reused with the current presenter
                    currentViewModelOnClickAndroidViewViewOnClickListener = (clickHandler == null) ? (clickHandler = new com.callalio.hzhomework.students.binding.SubmitBinding.ClickHandler()) : clickHandler;
                    currentViewModelOnClickAndroidViewViewOnClickListener.setPresenter(currentViewModel);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null presenter gives a null listener here, which removes any click listener from
            // the button.
            this.submitButton.setOnClickListener(currentViewModelOnClickAndroidViewViewOnClickListener);
        }
        ViewDataBinding.executeBindingsOn(titleBar);
    }

    /**
     * Click listener that passes each click, with its view, to the presenter it holds.
     */
    public static class ClickHandler implements android.view.View.OnClickListener {
        private ForgetPasswordPresenter value;
        public ClickHandler setPresenter(ForgetPasswordPresenter value) {
            this.value = value;
            // Returns itself only when a presenter was given, so a null presenter yields no
            // listener. executeBindings calls this only with a non-null presenter.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Depends on setPresenter having been given a non-null presenter, which
            // executeBindings does before it attaches the handler.
            this.value.onNextClick(arg0); 
        }
    }
    @Override
    public void setPresenter(@Nullable ForgetPasswordPresenter Presenter) {
        // Does not touch the button directly; the new presenter takes effect on the next
        // executeBindings.
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than presenter.
        if (com.callalio.hzhomework.students.BR.presenter == variableId) {
            setPresenter((ForgetPasswordPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
