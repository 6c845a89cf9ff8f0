/*
 * Agreeing in the permission dialog runs PhotoSearchActivity's permission check and camera launch;
 * declining does nothing, so the camera stays closed.
 */
package com.callalio.hzhomework.photosearch.activity;

import app.photosearch.dialog.PermissionDialog;

class PermissionDialogListener implements PermissionDialog.OnPermissionListener {
    final PhotoSearchActivity activity;

    PermissionDialogListener(PhotoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        activity.checkPermissionsAndStart();
    }

    @Override
    public void onNotAgree() {

    }
}
