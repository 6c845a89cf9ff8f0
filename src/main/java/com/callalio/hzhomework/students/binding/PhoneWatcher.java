package com.callalio.hzhomework.students.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalio.hzhomework.students.bean.FeedBackModel;

/**
 * Copies phoneInput's text into the model's phone each time onChange() runs.
 */
class PhoneWatcher implements InverseBindingListener {
    final FeedBackBindingImpl binding;
    PhoneWatcher(FeedBackBindingImpl binding){
        this.binding = binding;
    }
    // Writes the edited phone number back into the model
    @Override
    public void onChange() {
        String phone = TextViewBindingAdapter.getTextString(binding.phoneInput);
        // Read once so the check and the write use the same model. A null model means the text is
        // not stored.
        final FeedBackModel model = binding.mModel;
        if (model != null) {
            model.setPhone(phone);
        }
    }
}
