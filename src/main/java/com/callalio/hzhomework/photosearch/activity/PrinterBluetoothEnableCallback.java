/*
 * Answers the Bluetooth-enable prompt raised by PrinterBluetoothPermissionClickListener. Agreeing
 * launches the system enable request through the owner's activity; declining does nothing.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.photosearch.dialog.PermissionDialog;

class PrinterBluetoothEnableCallback implements PermissionDialog.OnPermissionListener {
    final PrinterBluetoothPermissionClickListener owner;

    PrinterBluetoothEnableCallback(PrinterBluetoothPermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAgree() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 12 differs from the 11 used by PrinterListBluetoothEnableCallback, so the
        // results of the two enable requests can be told apart.
        owner.activity.startActivityForResult(enableBtIntent, 12);
    }

    @Override
    public void onNotAgree() {

    }
}
