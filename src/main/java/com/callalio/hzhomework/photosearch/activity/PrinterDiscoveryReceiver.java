/*
 * Handles Bluetooth broadcasts for a PrinterListActivity by reading and changing that activity's
 * device lists, views and adapters directly. A found device whose name starts with "qring" either
 * refreshes the matching entry in the connected list, if it is paired, or is added once to the
 * available list. When discovery finishes, the searching view is hidden. When the adapter turns
 * off, the shared connection state in PrinterConnectionManager is cleared.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.callalio.hzhomework.photosearch.activity.printer.PrinterConnectionManager;
import com.callalio.hzhomework.photosearch.bean.PrintInfoBean;
import com.callalio.hzhomework.photosearch.tools.LogUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class PrinterDiscoveryReceiver extends BroadcastReceiver {

    /**
     * The receiver does not own this activity; it writes straight into the activity's
     * package-visible lists and views.
     */
    final PrinterListActivity activity;

    PrinterDiscoveryReceiver(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {//每搜索到一个设备就会发送一个该广播
            //获取蓝牙设备
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Unnamed devices are dropped here, which also keeps the toLowerCase call below from
            // running on a null name.
            if (TextUtils.isEmpty(bluetoothDevice.getName())) {
                return;
            }
            // The prefix match ignores case, so a device named "QRing-01" matches and
            // "Printer-QRing" does not.
            if (bluetoothDevice.getName().toLowerCase().startsWith("qring")) {
                Log.e("PrinterListActivity", "onReceive: " + bluetoothDevice.getName() + "   " + bluetoothDevice.getAddress());
                // A paired device gets no new entry; instead every connected entry with the same
                // address takes the fresh BluetoothDevice object.
                if (activity.isPairedDevice(bluetoothDevice.getAddress())) {
                    for (int i = 0; i < activity.connectedDevices.size(); i++) {
                        if (TextUtils.equals(activity.connectedDevices.get(i).getDeviceAddress(), bluetoothDevice.getAddress())) {
                            activity.connectedDevices.get(i).setBluetoothDevice(bluetoothDevice);
                        }
                    }
                } else {
                    // ACTION_FOUND can arrive more than once for one address, so this check keeps
                    // the available list free of duplicates.
                    if (!PrinterListActivity.isDeviceFound(activity, bluetoothDevice.getAddress())) {
                        PrintInfoBean printInfoBean = new PrintInfoBean();
                        printInfoBean.setBluetoothDevice(bluetoothDevice);
                        printInfoBean.setDeviceAddress(bluetoothDevice.getAddress());
                        activity.availableDevices.add(printInfoBean);
                    }
                }
                // The title is checked again after every matching device, paired or not, so it
                // follows the current list size.
                if (activity.availableDevices.size() == 0) {
                    activity.availableTitle.setVisibility(View.GONE);
                } else {
                    activity.availableTitle.setVisibility(View.VISIBLE);
                }
                activity.availableAdapter.notifyDataSetChanged();
            }

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//当完成搜索时将会发送该广播
            // The "no device found" toast appears only when nothing was found and the enable
            // switch is on.
            if (activity.availableDevices.size() == 0 && activity.enableSwitch.isChecked()) {
                ToastUtil.showToast(activity.getApplicationContext(), "未找到其他设备！");
            }
            activity.searchingView.setVisibility(View.GONE);
            LogUtil.log("PrinterListActivity", "search finished");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {  //蓝牙状态发生变化
            // A missing extra gives 0, which matches no case below, so such a broadcast does
            // nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    Log.e("TAG", "STATE_OFF");
                    // The static flag and address are cleared before the connected list is
                    // refreshed, so its rows redraw against the cleared state.
                    PrinterConnectionManager.isConnected = false;
                    PrinterConnectionManager.connectedAddress = "";
                    activity.connectedAdapter.notifyDataSetChanged();
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.e("TAG", "STATE_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.e("TAG", "STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.e("TAG", "TURNING_ON");
                    break;
            }
        }
    }
}
