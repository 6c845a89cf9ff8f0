/*
 * Dialog-button handler for the login dialog that opens the system wireless settings screen
 * through the login fragment's startActivity. Which button was pressed does not matter.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {

    final LoginDialogFragment host;

    OpenWirelessSettingsListener(LoginDialogFragment loginDialogFragment) {
        host = loginDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(
                Settings.ACTION_WIRELESS_SETTINGS);
        host.startActivity(intent);
    }
}
