/*
 * Asks the user to enable Bluetooth after they accept the permission dialog, starting the system
 * request from the printer list activity. Declining does nothing.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.photosearch.dialog.PermissionDialog;

class PrinterBluetoothCallback implements PermissionDialog.OnPermissionListener {
    final PrinterListActivity activity;

    PrinterBluetoothCallback(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result comes back to PrinterListActivity's onActivityResult with request code 11.
        activity.startActivityForResult(enableBtIntent, 11);
    }

    @Override
    public void onNotAgree() {
    }
}
