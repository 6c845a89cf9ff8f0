/*
 * Asks the user to turn Bluetooth on once they accept the permission dialog, launching the system
 * request from the host's activity. Declining leaves everything unchanged.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.photosearch.dialog.PermissionDialog;

/**
 * Only the activity reached through host is used, so a result for request code 11 arrives at that
 * activity's onActivityResult.
 */
class BluetoothEnableCallback implements PermissionDialog.OnPermissionListener {
    final PrinterListItemClickListener host;

    BluetoothEnableCallback(PrinterListItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onAgree() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        host.activity.startActivityForResult(enableBtIntent, 11);
    }

    @Override
    public void onNotAgree() {
    }
}
