/*
 * Gates a tap on a printer row behind four checks, in order: runtime permissions, location
 * services, Bluetooth hardware, and Bluetooth being on. Only when all four pass does it connect to
 * the tapped position. Each failing check after the first turns the activity's enable switch off
 * and records the tapped position in pendingPosition.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.view.View;

import app.photosearch.PhotoSearchStrings;
import app.photosearch.dialog.PermissionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class PrinterListItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final PrinterListActivity activity;

    PrinterListItemClickListener(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // A missing permission only triggers the request. Unlike the later checks, it neither
        // saves the tapped position nor touches the switch.
        if (!activity.hasPermissions()) {
            activity.requestPermissions();
            return;
        }
        if (!activity.isLocationEnabled()) {
            activity.showLocationDialog();
            activity.enableSwitch.setChecked(false);
            activity.pendingPosition = i;
            return;
        }
        if (activity.bluetoothAdapter == null) {
            ToastUtil.show(activity.context, "对不起，您的设备不支持蓝牙");
            activity.enableSwitch.setChecked(false);
            activity.pendingPosition = i;
            return;
        }
        if (!activity.bluetoothAdapter.isEnabled()) {
            activity.enableSwitch.setChecked(false);
            activity.pendingPosition = i;
            // The prompt's listener is a BluetoothEnableCallback built around this click listener.
            PermissionDialog.newInstance(activity.getResources().getString(PhotoSearchStrings.photosearch_bluetooth_permission_info)).setPermissionListener(new BluetoothEnableCallback(this)).show(activity.getSupportFragmentManager().beginTransaction(), null);

            return;
        }

        // Reached only when permissions, location and an enabled adapter are all in place.
        activity.connectDevice(i);
    }
}
