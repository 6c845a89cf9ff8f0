/*
 * Keeps the three text inputs of a feedback form in step with an observable FeedBackModel, and
 * puts a click handler on the submit button. Setters and model change callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, and touches only the views whose bits are set. User edits flow back through the three
 * watcher listeners, which are attached on a full bind. The included title bar binding is
 * invalidated and executed together with this one.
 */
package com.callalio.hzhomework.students.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalio.hzhomework.students.R;

public class FeedBackBindingImpl extends FeedBackBinding {

    @Nullable
    private static final IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    /**
     * Created once per binding and passed to setTextWatcher on a full bind, so the library calls
     * them when the user changes the text of the matching input.
     */
    private InverseBindingListener nameWatcher = new UserNameWatcher(this);
    private InverseBindingListener phoneWatcher = new PhoneWatcher(this);
    private InverseBindingListener messageWatcher = new MessageWatcher(this);

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bits of pending work: 0x1 title bar changed, 0x2 model replaced or reported with field id 0,
     * 0x4 click handler set, 0x8, 0x10 and 0x20 model fields 5, 6 and 3, 0x40 full rebind. It
     * starts as all ones, but the constructor's invalidateAll replaces that with 0x40. Guarded by
     * this object's lock.
     */
    private long dirtyFlags = -1;

    static {
        // Six slots: the root view in slot 0 holds the included title bar layout, whose binding
        // lands in slot 5.
        includes = new IncludedLayouts(6);
        includes.setIncludes(0, new String[]{"layout_title_bar"},
                new int[]{5},
                new int[]{R.layout.layout_title_bar});
        // With no id map, slots 1 to 4 are filled only from views that carry binding tags; the
        // constructor clears those tags afterwards.
        viewsWithIds = null;
    }

    public FeedBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the six slot objects from the inflated tree before the private constructor
        // casts them to view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private FeedBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are the tagged views, with the button in slot 4, and slot 5 is the title
        // bar binding. The 2 reserves observer slots 0 (title bar) and 1 (model), matching
        // onFieldChange.
        super(bindingComponent, root, 2, (android.widget.EditText) bindings[2],
                (android.widget.EditText) bindings[3], (android.widget.EditText) bindings[1], (com.callalio.hzhomework.students.binding.ButtonBarBinding) bindings[5]
                , (android.widget.Button) bindings[4]);
        // The binding tags were only needed to find these views during mapping.
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.messageInput.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        // Ties the root view to this binding so the library can look the binding up from the view.
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass fills every input, attaches the watchers and
        // sets the button listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, because 0x40 alone satisfies every mask in
            // executeBindings.
            dirtyFlags = 0x40L;
        }
        // The child needs a full rebind too; that work runs when executeBindings calls
        // executeBindingsOn(titleBar).
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding or the included title bar still has changes that have not
            // been applied.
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
        // Observer slot 0 is the title bar and slot 1 is the model registered in setModel; any
        // other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((com.callalio.hzhomework.students.binding.ButtonBarBinding) object, fieldId);
            case 1:
                return onChangeFeedBack((com.callalio.hzhomework.students.bean.FeedBackModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.callalio.hzhomework.students.binding.ButtonBarBinding TitleBar, int fieldId) {
        // Field id 0 marks the whole child as changed. No mask in executeBindings reads 0x1; it
        // only makes hasPendingBindings report work.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedBack(com.callalio.hzhomework.students.bean.FeedBackModel FeedBack, int fieldId) {
        // Maps each model field id to its own bit, so only the affected input is rewritten: 0 to
        // 0x2 (all three inputs), 5 to 0x8 (message), 6 to 0x10 (user name), 3 to 0x20 (phone).
        // Other ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits in one locked step. A change that arrives while the
        // views are updated sets fresh bits and causes another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the handler and the model once, so every write in this pass uses the same values
        // even if a setter runs meanwhile.
        android.view.View.OnClickListener clickHandlerFinalValue = this.mClickHandler;
        java.lang.String FeedBackMessageGet = null;
        java.lang.String FeedBackPhoneGet = null;
        java.lang.String FeedBackUserName = null;
        com.callalio.hzhomework.students.bean.FeedBackModel FeedBackJavaLangObjectNull = this.mModel;

        // 0x7a is the union of the three per-field masks, so a change to the click handler alone
        // (0x4) skips all model reads.
        if ((dirtyFlags & 0x7aL) != 0) {



            // 0x4a = 0x40 | 0x8 | 0x2. Example: the model reports field 5, flags become 0x8, and
            // 0x8 & 0x4a is nonzero, so only getMessage() is read. A null model leaves the string
            // null and the input is emptied.
            if ((dirtyFlags & 0x4aL) != 0) {
                        if (FeedBackJavaLangObjectNull != null) {
                            // read FeedBack.getMessage()
                            FeedBackMessageGet = FeedBackJavaLangObjectNull.getMessage();
                        }
            }
            if ((dirtyFlags & 0x52L) != 0) {
                        if (FeedBackJavaLangObjectNull != null) {
                            // read FeedBack.getUserName()
                            FeedBackUserName = FeedBackJavaLangObjectNull.getUserName();
                        }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                        if (FeedBackJavaLangObjectNull != null) {
                            // read FeedBack.getPhone()
                            FeedBackPhoneGet = FeedBackJavaLangObjectNull.getPhone();
                        }
            }
        }
        // Uses the same masks as the reads above, so a view is written only when its value was
        // read in this pass.
        if ((dirtyFlags & 0x52L) != 0) {

            TextViewBindingAdapter.setText(this.nameInput, FeedBackUserName);
        }

        // Watchers are attached only on a full rebind, not on each field or model change.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.messageInput, null, null, null, messageWatcher);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.phoneInput, FeedBackPhoneGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            TextViewBindingAdapter.setText(this.messageInput, FeedBackMessageGet);
        }
        // 0x44 = 0x40 | 0x4, so the listener changes only on a full rebind or through
        // setClickHandler. A null handler removes the button's listener.
        if ((dirtyFlags & 0x44L) != 0) {

            this.submitButton.setOnClickListener(clickHandlerFinalValue);
        }
        // Runs any pending bindings of the included title bar after this binding's own views are
        // updated.
        ViewDataBinding.executeBindingsOn(titleBar);
    }

    @Override
    public void setModel(@Nullable com.callalio.hzhomework.students.bean.FeedBackModel Model) {
        // Moves observation in slot 1 from the old model to the new one, so later change
        // notifications from it reach onChangeFeedBack.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x2 is part of every per-field mask, so a new model rewrites all three inputs.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.callalio.hzhomework.students.BR.model == variableId) {
            setModel((com.callalio.hzhomework.students.bean.FeedBackModel) variable);
        }
        else if (com.callalio.hzhomework.students.BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
