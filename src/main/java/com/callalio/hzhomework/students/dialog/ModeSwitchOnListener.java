/*
 * When its button becomes checked, it shows the phone layout in place of the password layout, sets
 * codeLoginMode to false and clears the shown errors. Unchecking is ignored, so switching back
 * depends on the paired listener.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;
import android.widget.CompoundButton;

class ModeSwitchOnListener implements CompoundButton.OnCheckedChangeListener {

    final LoginDialogFragment host;

    ModeSwitchOnListener(LoginDialogFragment loginDialogFragment) {
        host = loginDialogFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            host.phoneLayout.setVisibility(View.VISIBLE);
            host.passwordLayout.setVisibility(View.GONE);
            host.codeLoginMode = false;
            host.hideErrors();
        }
    }
}
