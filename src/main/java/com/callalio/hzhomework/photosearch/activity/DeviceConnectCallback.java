/*
 * Handles the result of a Bluetooth connection attempt that PrinterListActivity started for the
 * available-device row at a given index. On success it saves the device address and adds a new
 * entry for it at the top of the connected list. It then removes the tapped row from the available
 * list, clears every loading flag, and refreshes both adapters and the visibility of each section.
 * On failure it clears the loading flags and resets the activity's connect state. The work goes
 * straight into the activity's lists, views and adapters.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.callalio.hzhomework.photosearch.activity.printer.BluetoothConnectListener;
import com.callalio.hzhomework.photosearch.bean.PrintInfoBean;
import com.callalio.hzhomework.photosearch.tools.LogUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;

class DeviceConnectCallback implements BluetoothConnectListener {
    final PrinterListActivity activity;
    final BluetoothDevice device;
    /**
     * Position of the tapped row in activity.availableDevices. It is used to remove that row or
     * clear its flag, so it only points at the right entry if the list has not been reordered
     * since the attempt began.
     */
    final int index;

    DeviceConnectCallback(PrinterListActivity activity, BluetoothDevice device, int index) {
        this.activity = activity;
        this.device = device;
        this.index = index;
    }

    @Override
    public void onConnected() {
        ToastUtil.show(activity.getApplicationContext(), "连接成功");
        LogUtil.print("connect ", "连接成功");
        activity.saveConnectedAddress(device.getAddress());
        PrintInfoBean printInfo = new PrintInfoBean();
        printInfo.setDeviceAddress(device.getAddress());
        // Inserting at index 0 puts the newest connection first in the connected list.
        activity.connectedDevices.add(0, printInfo);
        // The object is looked up by position and then removed by identity. With index 2, whatever
        // row currently sits third is the one removed.
        activity.availableDevices.remove(activity.availableDevices.get(index));
        if (activity.connectedDevices.size() == 0) {
            activity.connectedList.setVisibility(View.GONE);
            activity.connectedTitle.setVisibility(View.GONE);
        } else {
            activity.connectedList.setVisibility(View.VISIBLE);
            activity.connectedTitle.setVisibility(View.VISIBLE);
        }
        if (activity.availableDevices.size() == 0) {
            activity.availableTitle.setVisibility(View.GONE);
        } else {
            // Resets the loading flag on every remaining row, not only the tapped one, so no
            // spinner is left showing.
            for (int k = 0; k < activity.availableDevices.size(); k++) {
                activity.availableDevices.get(k).setLoadingState(false);
            }
            activity.availableTitle.setVisibility(View.VISIBLE);
        }
        for (int k = 0; k < activity.connectedDevices.size(); k++) {
            activity.connectedDevices.get(k).setLoadingState(false);
        }
        activity.connectedAdapter.notifyDataSetChanged();
        activity.availableAdapter.notifyDataSetChanged();
        // The progress overlay is hidden only after both adapters have been told to redraw.
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConnectFailed() {
        // The failed device stays in availableDevices. Connected rows are cleared first, then the
        // activity's connect state is reset, then the tapped row's own flag is cleared by index.
        for (int k = 0; k < activity.connectedDevices.size(); k++) {
            activity.connectedDevices.get(k).setLoadingState(false);
        }
        activity.connectedAdapter.notifyDataSetChanged();
        activity.resetConnectState();
        activity.availableDevices.get(index).setLoadingState(false);
        activity.availableAdapter.notifyDataSetChanged();
        activity.connectedAdapter.notifyDataSetChanged();
        activity.progressLayout.setVisibility(View.GONE);
    }
}
