// Stand-in for the Bluetooth printer ("qring...") and its SDK (device and vendor SDK not to be had).
package com.callalio.hzhomework.photosearch.activity.printer;

/**
 * Part of the stand-in for the Bluetooth printer SDK (see PrinterConnectionManager): told on the
 * main thread whether a connection to a printer came up.
 */
public interface BluetoothConnectListener {
    void onConnected();

    void onConnectFailed();
}
