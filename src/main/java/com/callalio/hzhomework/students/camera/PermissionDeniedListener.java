/*
 * Cancel-button handler for the rationale dialog: it shows the not-granted message stored in the
 * dialog's arguments as a short toast and makes no new permission request.
 */
package com.callalio.hzhomework.students.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

class PermissionDeniedListener implements DialogInterface.OnClickListener {

    final CameraActivity.PermissionRationaleDialogFragment fragment;
    final Bundle arguments;

    PermissionDeniedListener(CameraActivity.PermissionRationaleDialogFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(fragment.getActivity(), arguments.getInt("not_granted_message"),
            Toast.LENGTH_SHORT).show();
    }
}
