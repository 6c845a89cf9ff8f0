/*
 * Answers a Bluetooth-enable prompt for the printer list. Agreeing launches the system enable
 * request through the activity; declining does nothing.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.photosearch.dialog.PermissionDialog;

class PrinterListBluetoothEnableCallback implements PermissionDialog.OnPermissionListener {
    final PrinterListActivity activity;

    PrinterListBluetoothEnableCallback(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Code 11, unlike the 12 used by PrinterBluetoothEnableCallback, marks the result as
        // coming from this prompt.
        activity.startActivityForResult(enableBtIntent, 11);
    }

    @Override
    public void onNotAgree() {

    }
}
