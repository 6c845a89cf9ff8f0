// Stand-in for the Bluetooth printer ("qring...") and its SDK (device and vendor SDK not to be had).
package com.callalio.hzhomework.photosearch.activity.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Bluetooth printer ("qring..." devices) and the SDK that connects to it and
 * prints; neither is to be had. A connection comes up for any device with a valid address while
 * Bluetooth is on. A print job is accepted while a printer is connected and the page is a usable
 * bitmap; the outcome is reported on the main thread through the listener the caller passes.
 */
public class PrinterConnectionManager {

    /** True while a printer is connected. */
    public static boolean isConnected;

    /** Address of the connected printer, "" when none. */
    public static String connectedAddress = "";

    /** Told the outcome of a print job, on the main thread. */
    public interface PrintListener {
        void onPrintSuccess();

        void onPrintFailed(String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void connect(BluetoothDevice device, BluetoothConnectListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean ok = device != null && adapter != null && adapter.isEnabled()
                && BluetoothAdapter.checkBluetoothAddress(device.getAddress());
        MAIN.post(() -> {
            if (ok) {
                isConnected = true;
                connectedAddress = device.getAddress();
                if (listener != null) listener.onConnected();
            } else {
                if (listener != null) listener.onConnectFailed();
            }
        });
    }

    public static void disconnect() {
        isConnected = false;
        connectedAddress = "";
    }

    public static void print(Bitmap page, PrintListener listener) {
        final String failure;
        if (!isConnected) {
            failure = "打印机未连接";
        } else if (page == null || page.isRecycled() || page.getWidth() <= 0 || page.getHeight() <= 0) {
            failure = "打印内容为空";
        } else {
            failure = null;
        }
        MAIN.post(() -> {
            if (listener == null) return;
            if (failure == null) {
                listener.onPrintSuccess();
            } else {
                listener.onPrintFailed(failure);
            }
        });
    }
}
