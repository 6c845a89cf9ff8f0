/*
 * Handles a tap on an available-device row. It refuses when the device has no Bluetooth adapter,
 * and it prompts the user to enable Bluetooth when it is off. Otherwise it starts a connection to
 * the tapped position.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.view.View;

import app.photosearch.PhotoSearchStrings;
import app.photosearch.dialog.PermissionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class PrinterBluetoothPermissionClickListener implements BaseQuickAdapter.OnItemClickListener {
    final PrinterListActivity activity;

    PrinterBluetoothPermissionClickListener(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // A null adapter means the device has no Bluetooth. No position is saved in that case.
        if (activity.bluetoothAdapter == null) {
            ToastUtil.show(activity.context, "对不起，您的设备不支持蓝牙");
            return;
        }
        if (!activity.bluetoothAdapter.isEnabled()) {
            // The position is stored before the dialog appears, because
            // PrinterBluetoothEnableCallback only launches the system request and carries no
            // position of its own.
            activity.pendingEnablePosition = i;
            PermissionDialog.newInstance(activity.getResources().getString(PhotoSearchStrings.photosearch_bluetooth_permission_info)).setPermissionListener(new PrinterBluetoothEnableCallback(PrinterBluetoothPermissionClickListener.this)).show(activity.getSupportFragmentManager().beginTransaction(), null);
            return;
        }
        activity.connectAvailableDevice(i);
    }
}
