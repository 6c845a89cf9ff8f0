package com.callalio.hzhomework.students.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalio.hzhomework.students.bean.FeedBackModel;

/**
 * Copies nameInput's text into the model's user name each time onChange() runs.
 */
class UserNameWatcher implements InverseBindingListener {
    final FeedBackBindingImpl binding;
    UserNameWatcher(FeedBackBindingImpl binding){
        this.binding = binding;
    }
    // Writes the edited name back into the model
    @Override
    public void onChange() {
        String name = TextViewBindingAdapter.getTextString(binding.nameInput);
        // Read once into a local so the check and the write use the same model. With no model, the
        // edit is dropped.
        final FeedBackModel model = binding.mModel;
        if (model != null) {
            model.setUserName(name);
        }
    }
}
