/*
 * Turns an ActivationPresenter into three click listeners: buttonRow forwards to onScanClick,
 * submitButton to onCloseClick and clearIcon to onActivateClick. setHandler stores the presenter
 * and sets a dirty bit. executeBindings snapshots and clears the bits under the object lock and,
 * if any was set, points each listener stub at the presenter and installs it. A null presenter
 * installs null on all three views. The stubs live in fields, so repeated passes reuse the same
 * objects.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.presenter.ActivationPresenter;

public class EditFormBindingImpl extends EditFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 11 are matched by these resource ids. Slots 0 to 3 are found through binding
        // tags.
        sViewsWithIds.put(2131297360, 4);
        sViewsWithIds.put(2131296426, 5);
        sViewsWithIds.put(2131297878, 6);
        sViewsWithIds.put(2131296352, 7);
        sViewsWithIds.put(2131296353, 8);
        sViewsWithIds.put(2131296354, 9);
        sViewsWithIds.put(2131296355, 10);
        sViewsWithIds.put(2131297912, 11);
    }
    /**
     * Each stub is created on first use in executeBindings and kept for later passes. It holds
     * whichever presenter it was last given.
     */
    private CloseClickHandlerImpl mHandlerOnCloseClickAndroidViewViewOnClickListener;
    private NextClickHandlerImpl mHandlerOnNextClickAndroidViewViewOnClickListener;
    private PrevClickHandlerImpl mHandlerOnPrevClickAndroidViewViewOnClickListener;

    public EditFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EditFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 becomes emailInput, 8 passwordInput, 9 codeInput, 10 nameInput, 0 rootLayout, 5
        // menuButton, 1 buttonRow, 3 submitButton, 4 footerLayout, 2 clearIcon, 6 hintText and 11
        // phoneInput.
        super(bindingComponent, root, 0
            , (EditText) bindings[7]
            , (EditText) bindings[8]
            , (EditText) bindings[9]
            , (EditText) bindings[10]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[1]
            , (Button) bindings[3]
            , (RelativeLayout) bindings[4]
            , (ImageButton) bindings[2]
            , (TextView) bindings[6]
            , (EditText) bindings[11]
            );
        // The four tag-located views (slots 0 to 3) get their tags cleared.
        this.rootLayout.setTag(null);
        this.buttonRow.setTag(null);
        this.submitButton.setTag(null);
        this.clearIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, so the listener step runs once after construction even before a
                // handler is set, installing null listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable com.callalio.hzhomework.students.presenter.ActivationPresenter Handler) {
        // Stores into the inherited mHandler field, which executeBindings reads back.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 2, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setHandler during the pass
            // marks the binding dirty again rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivationPresenter handler = mHandler;
        // Nonzero when either the handler bit 0x1 or the invalidate bit 0x2 was set. Zero means
        // the views keep their current listeners.
        long handlerDirty = dirtyFlags & 0x3L;
        // Starts null, so the close listener is null whenever the branch below is skipped.
        CloseClickHandlerImpl closeClickListener = null;
        NextClickHandlerImpl nextClickListener;
        PrevClickHandlerImpl prevClickListener;
        // The stubs are touched only for a non-null handler, so this path never passes null to
        // setValue.
        if (handlerDirty != 0 && handler != null) {
            // reuse the listener stubs, creating them on first use
            CloseClickHandlerImpl closeClickHandler = mHandlerOnCloseClickAndroidViewViewOnClickListener;
            if (closeClickHandler == null) {
                closeClickHandler = new CloseClickHandlerImpl();
                mHandlerOnCloseClickAndroidViewViewOnClickListener = closeClickHandler;
            }
            // For a non-null presenter, setValue returns the stub itself, so the listener is the
            // cached object with its presenter replaced.
            closeClickListener = closeClickHandler.setValue(handler);
            NextClickHandlerImpl nextClickHandler = mHandlerOnNextClickAndroidViewViewOnClickListener;
            if (nextClickHandler == null) {
                nextClickHandler = new NextClickHandlerImpl();
                mHandlerOnNextClickAndroidViewViewOnClickListener = nextClickHandler;
            }
            nextClickListener = nextClickHandler.setValue(handler);
            PrevClickHandlerImpl prevClickHandler = mHandlerOnPrevClickAndroidViewViewOnClickListener;
            if (prevClickHandler == null) {
                prevClickHandler = new PrevClickHandlerImpl();
                mHandlerOnPrevClickAndroidViewViewOnClickListener = prevClickHandler;
            }
            prevClickListener = prevClickHandler.setValue(handler);
        } else {
            // Reached when the flags are clean or the handler is null. In the second case the
            // install step below puts null on all three views, removing earlier listeners.
            prevClickListener = null;
            nextClickListener = null;
        }
        // Example: setHandler(null) sets 0x1, so handlerDirty is 1 and all three views get a null
        // listener.
        if (handlerDirty != 0) {
            // buttonRow clicks reach onScanClick and clearIcon clicks reach onActivateClick,
            // through the stubs named Prev and Next.
            this.buttonRow.setOnClickListener(prevClickListener);
            this.submitButton.setOnClickListener(closeClickListener);
            this.clearIcon.setOnClickListener(nextClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change schedules a rebind.
        return false;
    }

    // Listener Stub Implementations
    public static class CloseClickHandlerImpl implements View.OnClickListener {
        /**
         * Set by setValue. onClick dereferences it, so the stub is installed only while it holds a
         * presenter.
         */
        private com.callalio.hzhomework.students.presenter.ActivationPresenter value;
        public CloseClickHandlerImpl setValue(com.callalio.hzhomework.students.presenter.ActivationPresenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller install a null listener instead
            // of a stub with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the presenter's onCloseClick.
            this.value.onCloseClick(arg0); 
        }
    }
    public static class PrevClickHandlerImpl implements View.OnClickListener {
        private com.callalio.hzhomework.students.presenter.ActivationPresenter value;
        public PrevClickHandlerImpl setValue(com.callalio.hzhomework.students.presenter.ActivationPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the presenter's onScanClick.
            this.value.onScanClick(arg0); 
        }
    }
    public static class NextClickHandlerImpl implements View.OnClickListener {
        private com.callalio.hzhomework.students.presenter.ActivationPresenter value;
        public NextClickHandlerImpl setValue(com.callalio.hzhomework.students.presenter.ActivationPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the presenter's onActivateClick.
            this.value.onActivateClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false and stores nothing for any other id. A value that is not an
        // ActivationPresenter fails the cast.
        if (com.callalio.hzhomework.students.BR.handler == variableId) {
            setHandler((com.callalio.hzhomework.students.presenter.ActivationPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
