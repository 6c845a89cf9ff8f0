package com.callalio.hzhomework.photosearch.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the printer list: a saved or discovered printer and whether a connection to it is
 * under way.
 */
public class PrintInfoBean {
    private String deviceAddress;
    private BluetoothDevice bluetoothDevice;
    private boolean loadingState;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public boolean isLoadingState() {
        return loadingState;
    }

    public void setLoadingState(boolean loadingState) {
        this.loadingState = loadingState;
    }
}
