/*
 * OK-button handler for the rationale dialog: it asks the host activity for the permissions under
 * the request code stored in the fragment's arguments, and the answer returns to that activity's
 * onRequestPermissionsResult.
 */
package com.callalio.hzhomework.students.camera;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

class PermissionRetryListener implements DialogInterface.OnClickListener {

    final CameraActivity.PermissionRationaleDialogFragment fragment;
    final Bundle arguments;


    PermissionRetryListener(CameraActivity.PermissionRationaleDialogFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = arguments.getStringArray("permissions");
        // Arguments without a permission array are rejected outright instead of being passed on to
        // requestPermissions.
        if (permissions == null) {
            throw new IllegalArgumentException();
        }
        ActivityCompat.requestPermissions(fragment.getActivity(), permissions,
            arguments.getInt("request_code"));
    }
}
