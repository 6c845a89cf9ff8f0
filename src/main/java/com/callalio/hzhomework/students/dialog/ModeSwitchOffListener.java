/*
 * When its button becomes checked, it shows the password layout in place of the phone layout, sets
 * codeLoginMode to true and clears the shown errors. Unchecking its button is ignored.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;
import android.widget.CompoundButton;

class ModeSwitchOffListener implements CompoundButton.OnCheckedChangeListener {

    final LoginDialogFragment host;

    ModeSwitchOffListener(LoginDialogFragment loginDialogFragment) {
        host = loginDialogFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            host.phoneLayout.setVisibility(View.GONE);
            host.passwordLayout.setVisibility(View.VISIBLE);
            host.codeLoginMode = true;
            host.hideErrors();
        }
    }
}
