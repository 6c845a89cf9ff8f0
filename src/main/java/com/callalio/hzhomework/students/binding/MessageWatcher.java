package com.callalio.hzhomework.students.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalio.hzhomework.students.bean.FeedBackModel;

/**
 * Copies messageInput's text into the model's message each time onChange() runs.
 */
class MessageWatcher implements InverseBindingListener {
    final FeedBackBindingImpl binding;
    MessageWatcher(FeedBackBindingImpl binding){
        this.binding = binding;
    }

    // Writes the edited message back into the model
    @Override
    public void onChange() {
        String message = TextViewBindingAdapter.getTextString(binding.messageInput);
        // Read once so the check and the write see the same model. With no model set, the text is
        // discarded.
        final FeedBackModel model = binding.mModel;
        if (model != null) {
            model.setMessage(message);
        }
    }
}
