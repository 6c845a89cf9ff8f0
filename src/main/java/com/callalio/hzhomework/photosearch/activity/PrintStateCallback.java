/*
 * Receives the outcome of a printer connection attempt that started from one row of
 * PrinterListActivity, and writes straight into that activity's lists, adapters and printer id.
 * Both outcomes first stop every loading indicator in the device list and the loading state of the
 * tapped printer row, then refresh both adapters. Success stores printId as the connected printer;
 * failure hands off to the activity's onPrinterConnectFailed.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomework.photosearch.activity.listener.BluetoothConnectListener;

class PrintStateCallback implements BluetoothConnectListener {
    final PrinterListActivity activity;
    /**
     * Index into activity.printerList captured when the attempt began; it must still point at the
     * same row when a callback fires, because both callbacks index the list with it.
     */
    final int position;
    final String printId;

    PrintStateCallback(PrinterListActivity activity, int position, String printId) {
        this.activity = activity;
        this.position = position;
        this.printId = printId;
    }

    @Override
    public void onConnectSuccess() {
        // 连接成功停止加载
        if (activity.deviceList.size() > 0) {
            for (int i = 0; i < activity.deviceList.size(); i++) {
                activity.deviceList.get(i).setLoadingState(false);
            }
            activity.deviceAdapter.notifyDataSetChanged();
        }
        activity.printerList.get(position).setLoadingState(false);
        activity.printerAdapter.notifyDataSetChanged();
        activity.printerAdapter.notifyDataSetChanged();
        // Set only after the row state is reset, so the activity treats this printer as the
        // current one only once the connection succeeded.
        activity.printerId = printId;
    }

    @Override
    public void onConnectFailure() {
        // 连接失败停止加载
        if (activity.deviceList.size() > 0) {
            for (int i = 0; i < activity.deviceList.size(); i++) {
                activity.deviceList.get(i).setLoadingState(false);
            }
            activity.deviceAdapter.notifyDataSetChanged();
        }
        activity.printerList.get(position).setLoadingState(false);
        activity.printerAdapter.notifyDataSetChanged();
        activity.onPrinterConnectFailed();
    }
}
