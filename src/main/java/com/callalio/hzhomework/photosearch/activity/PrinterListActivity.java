/*
 * Shows two lists of PrintInfoBean: saved printers read from SharedPreferences and printers
 * reported by a discovery receiver, each drawn by its own PrinterAdapter. Turning the switch on
 * runs a chain of checks (location permission, location services, adapter present, Bluetooth on)
 * and starts discovery only when all pass. Each failed check turns the switch back off and shows
 * the matching request or message. Connections go through the static PrinterConnectionManager,
 * whose isConnected and connectedAddress decide the state text of saved rows. Answers to the
 * Bluetooth enable requests 11 and 12 and to permission request 13 come back here and resume the
 * step they interrupted.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import app.photosearch.dialog.PermissionDialog;

import com.callalio.hzhomework.photosearch.activity.printer.BluetoothConnectListener;
import com.callalio.hzhomework.photosearch.activity.printer.PrinterConnectionManager;
import com.callalio.hzhomework.photosearch.bean.PrintInfoBean;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth printers: the saved ones (connected or not) and, while the switch is on, the "qring"
 * printers found nearby. Tapping a printer connects to it (asking first for the location
 * permission, location and Bluetooth when needed); a printer connected once is saved. A long press
 * on a saved printer forgets it.
 */
public class PrinterListActivity extends BaseFragActivity {

    /**
     * Preference file that holds the saved printer addresses and the last connected one.
     */
    private static final String PREFS = "photosearch_printer";
    private static final String KEY_SAVED = "saved_devices";
    private static final String KEY_CONNECTED = "connected_address";
    /**
     * Kept apart from 11 and 12, which onActivityResult reads as Bluetooth enable answers.
     */
    private static final int REQUEST_LOCATION = 13;

    Context context;
    BluetoothAdapter bluetoothAdapter;
    /** Saved printers, newest connection first. */
    final List<PrintInfoBean> connectedDevices = new ArrayList<>();
    /** Printers found by the running discovery that are not saved. */
    final List<PrintInfoBean> availableDevices = new ArrayList<>();
    RecyclerView connectedList;
    TextView connectedTitle;
    View availableTitle;
    View searchingView;
    View progressLayout;
    CompoundButton enableSwitch;
    BaseQuickAdapter<PrintInfoBean, BaseViewHolder> connectedAdapter;
    BaseQuickAdapter<PrintInfoBean, BaseViewHolder> availableAdapter;
    /** Saved printer to connect once Bluetooth is on (-1: none). */
    int pendingPosition = -1;
    /** Found printer to connect once Bluetooth is on (-1: none). */
    int pendingEnablePosition = -1;
    /** Address of the printer connected from this screen, "" when none. */
    String connectedAddress = "";
    private PrinterDiscoveryReceiver discoveryReceiver;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_printer_list);
        StatusBarUtil.setTransparent(this);
        context = this;
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Starts from the manager's live state, so a printer connected on another screen shows as
        // connected here.
        connectedAddress = PrinterConnectionManager.isConnected ? PrinterConnectionManager.connectedAddress : "";

        ((TextView) findViewById(IdRes.title_TV)).setText(PhotoSearchStrings.photosearch_printer_title);
        findViewById(IdRes.back_LL).setOnClickListener(v -> finish());
        connectedTitle = findViewById(IdRes.tv_connected_title);
        availableTitle = findViewById(IdRes.ll_available_title);
        searchingView = findViewById(IdRes.pb_searching);
        progressLayout = findViewById(IdRes.ll_progress);
        enableSwitch = findViewById(IdRes.sw_bluetooth);

        connectedList = findViewById(IdRes.rv_connected_list);
        connectedList.setLayoutManager(new LinearLayoutManager(this));
        connectedAdapter = new PrinterAdapter(connectedDevices, true);
        // Taps on saved rows are handled by PrinterListItemClickListener, and long presses by
        // PrinterListItemLongClickListener.
        connectedAdapter.setOnItemClickListener(new PrinterListItemClickListener(this));
        connectedAdapter.setOnItemLongClickListener(new PrinterListItemLongClickListener(this));
        connectedList.setAdapter(connectedAdapter);

        RecyclerView availableList = findViewById(IdRes.rv_available_list);
        availableList.setLayoutManager(new LinearLayoutManager(this));
        availableAdapter = new PrinterAdapter(availableDevices, false);
        // Taps on found printers go through a separate listener from the saved rows.
        availableAdapter.setOnItemClickListener(new PrinterBluetoothPermissionClickListener(this));
        availableList.setAdapter(availableAdapter);

        // Runs after both adapters exist, because it calls connectedAdapter.notifyDataSetChanged.
        loadSavedDevices();
        discoveryReceiver = new PrinterDiscoveryReceiver(this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // One receiver handles found devices, the end of discovery and Bluetooth state changes;
        // onDestroy unregisters it.
        registerReceiver(discoveryReceiver, filter);

        // Set before the listener is attached, so this first setChecked does not run
        // onSwitchChanged.
        enableSwitch.setChecked(bluetoothAdapter != null && bluetoothAdapter.isEnabled());
        enableSwitch.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(checked));
        // Discovery starts on entry only when Bluetooth is already on and both location checks
        // pass; otherwise the user must use the switch.
        if (enableSwitch.isChecked() && hasPermissions() && isLocationEnabled()) {
            startDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        // cancelDiscovery is only called while the location permission is held, the same guard
        // used wherever discovery is touched.
        if (bluetoothAdapter != null && hasPermissions()) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(discoveryReceiver);
        super.onDestroy();
    }

    private void onSwitchChanged(boolean checked) {
        // Turning off only stops a running discovery and hides the spinner; found printers stay in
        // the list.
        if (!checked) {
            if (bluetoothAdapter != null && hasPermissions()) {
                bluetoothAdapter.cancelDiscovery();
            }
            searchingView.setVisibility(View.GONE);
            return;
        }
        // Each failed check sets the switch back to false, which runs this method again with false
        // and just hides the spinner. The user then retries by turning the switch on again, or the
        // permission or enable answer turns it on for them.
        if (!hasPermissions()) {
            enableSwitch.setChecked(false);
            requestPermissions();
        } else if (!isLocationEnabled()) {
            enableSwitch.setChecked(false);
            showLocationDialog();
        } else if (bluetoothAdapter == null) {
            enableSwitch.setChecked(false);
            ToastUtil.show(context, "对不起，您的设备不支持蓝牙");
        } else if (!bluetoothAdapter.isEnabled()) {
            enableSwitch.setChecked(false);
            // The dialog's callback asks for Bluetooth to be enabled; its answer comes back to
            // onActivityResult.
            PermissionDialog.newInstance(getString(PhotoSearchStrings.photosearch_bluetooth_permission_info))
                    .setPermissionListener(new PrinterListBluetoothEnableCallback(this))
                    .show(getSupportFragmentManager().beginTransaction(), null);
        } else {
            startDiscovery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused or cancelled enable request leaves the switch off and any pending position
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 11) {
            // Bluetooth was switched on for the list (or for a saved printer that was tapped).
            enableSwitch.setChecked(true);
            // Turning the switch on above already restarts discovery through onSwitchChanged; the
            // bounds check guards against a list that changed while the system dialog was shown.
            if (pendingPosition >= 0 && pendingPosition < connectedDevices.size()) {
                connectDevice(pendingPosition);
            }
            // Cleared in every case, so an old tap never connects on a later enable.
            pendingPosition = -1;
        } else if (requestCode == 12) {
            // Bluetooth was switched on for a found printer that was tapped.
            if (pendingEnablePosition >= 0 && pendingEnablePosition < availableDevices.size()) {
                connectAvailableDevice(pendingEnablePosition);
            }
            pendingEnablePosition = -1;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fine location permission counts; setting the switch reruns the whole check
        // chain, so the location and Bluetooth prompts can follow.
        if (requestCode == REQUEST_LOCATION && hasPermissions()) {
            enableSwitch.setChecked(true);
        }
    }

    private void startDiscovery() {
        // Each run starts with an empty found list, so printers no longer nearby disappear.
        availableDevices.clear();
        availableAdapter.notifyDataSetChanged();
        availableTitle.setVisibility(View.GONE);
        // A running discovery is cancelled first, because startDiscovery would not restart it.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // The spinner shows only if the platform accepted the request. Callers reach here only
        // with a non-null adapter.
        searchingView.setVisibility(bluetoothAdapter.startDiscovery() ? View.VISIBLE : View.GONE);
    }

    /** Connects to the saved printer at position. */
    void connectDevice(int position) {
        PrintInfoBean bean = connectedDevices.get(position);
        // Uses the device built at load time, or else one made from the saved address.
        BluetoothDevice device = bean.getBluetoothDevice() != null ? bean.getBluetoothDevice()
                : bluetoothAdapter.getRemoteDevice(bean.getDeviceAddress());
        bean.setLoadingState(true);
        connectedAdapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.VISIBLE);
        // The two callbacks both clear the row's spinner and the progress overlay; only success
        // writes to preferences.
        PrinterConnectionManager.connect(device, new BluetoothConnectListener() {
            @Override
            public void onConnected() {
                ToastUtil.show(getApplicationContext(), "连接成功");
                // Saves the address of the device that was actually connected, so the printer
                // becomes the stored connected one.
                saveConnectedAddress(device.getAddress());
                bean.setLoadingState(false);
                connectedAdapter.notifyDataSetChanged();
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onConnectFailed() {
                bean.setLoadingState(false);
                connectedAdapter.notifyDataSetChanged();
                resetConnectState();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /** Connects to the found printer at position; on success it moves to the saved printers. */
    void connectAvailableDevice(int position) {
        PrintInfoBean bean = availableDevices.get(position);
        if (hasPermissions()) {
            // A running discovery slows down a connection, so it is stopped first; after that the
            // found list is no longer refreshed.
            bluetoothAdapter.cancelDiscovery();
        }
        bean.setLoadingState(true);
        availableAdapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.VISIBLE);
        PrinterConnectionManager.connect(bean.getBluetoothDevice(),
                new DeviceConnectCallback(this, bean.getBluetoothDevice(), position));
    }

    /** Remembers the printer as saved and as the one connected. */
    void saveConnectedAddress(String address) {
        connectedAddress = address;
        // The set from getStringSet is copied before it is changed, because SharedPreferences does
        // not allow editing the returned instance. A HashSet keeps an address only once, so
        // reconnecting adds nothing new.
        Set<String> saved = new HashSet<>(prefs.getStringSet(KEY_SAVED, new HashSet<>()));
        saved.add(address);
        prefs.edit().putStringSet(KEY_SAVED, saved).putString(KEY_CONNECTED, address).apply();
    }

    /** A connection failed: the screen shows what is really connected. */
    void resetConnectState() {
        // Falls back to the manager's real state, so a failed attempt never leaves a different
        // printer marked as connected.
        connectedAddress = PrinterConnectionManager.isConnected ? PrinterConnectionManager.connectedAddress : "";
        ToastUtil.show(getApplicationContext(), "连接失败");
        connectedAdapter.notifyDataSetChanged();
    }

    /** 1 when the printer at this address is the one connected, else 0. */
    int getConnectState(String address) {
        // Compares with the manager's static address rather than connectedAddress, so a null
        // address or no connection gives 0.
        return PrinterConnectionManager.isConnected && address != null
                && address.equals(PrinterConnectionManager.connectedAddress) ? 1 : 0;
    }

    /** Forgets a saved printer. */
    void forgetDevice(String address) {
        // Only preferences change here: the address leaves the saved set, and the stored connected
        // address is dropped only when it matches.
        Set<String> saved = new HashSet<>(prefs.getStringSet(KEY_SAVED, new HashSet<>()));
        saved.remove(address);
        SharedPreferences.Editor editor = prefs.edit().putStringSet(KEY_SAVED, saved);
        if (address != null && address.equals(prefs.getString(KEY_CONNECTED, ""))) {
            editor.remove(KEY_CONNECTED);
        }
        editor.apply();
    }

    boolean isPairedDevice(String address) {
        // Linear scan of the saved list; a null address always gives false.
        for (PrintInfoBean bean : connectedDevices) {
            if (address != null && address.equals(bean.getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static and given the activity, so callers outside an instance method can check the found
     * list, for example before adding a printer twice.
     */
    static boolean isDeviceFound(PrinterListActivity activity, String address) {
        for (PrintInfoBean bean : activity.availableDevices) {
            if (address != null && address.equals(bean.getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    /** Discovery needs the location permission. */
    boolean hasPermissions() {
        // Only ACCESS_FINE_LOCATION is checked, even though the request also asks for coarse
        // location.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    void requestPermissions() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // From Android 9 a single call reports the location switch; older versions count location
        // as on when either the GPS or the network provider is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    void showLocationDialog() {
        // Only opens the location settings; nothing is watched on return, so the switch stays off
        // until the user turns it on again.
        new AlertDialog.Builder(this)
                .setMessage("搜索蓝牙打印机需要打开位置信息")
                .setPositiveButton("去设置", (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("取消", null)
                .show();
    }

    private void loadSavedDevices() {
        // Rows follow the iteration order of the stored set; a missing key gives an empty list.
        for (String address : prefs.getStringSet(KEY_SAVED, new HashSet<>())) {
            PrintInfoBean bean = new PrintInfoBean();
            bean.setDeviceAddress(address);
            // The device is only built for a well-formed address with an adapter present;
            // otherwise the row keeps a null device and shows its address as name.
            if (bluetoothAdapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                bean.setBluetoothDevice(bluetoothAdapter.getRemoteDevice(address));
            }
            connectedDevices.add(bean);
        }
        // Hides both the saved list and its title when nothing is saved; the found-printer title
        // starts hidden.
        int visibility = connectedDevices.isEmpty() ? View.GONE : View.VISIBLE;
        connectedList.setVisibility(visibility);
        connectedTitle.setVisibility(visibility);
        availableTitle.setVisibility(View.GONE);
        connectedAdapter.notifyDataSetChanged();
    }

    private class PrinterAdapter extends BaseQuickAdapter<PrintInfoBean, BaseViewHolder> {
        /**
         * True for saved rows, which show a connection state; found rows leave that text empty.
         */
        private final boolean saved;

        PrinterAdapter(List<PrintInfoBean> data, boolean saved) {
            super(LayoutRes.photosearch_item_printer, data);
            this.saved = saved;
        }

        @Override
        protected void convert(BaseViewHolder helper, PrintInfoBean item) {
            BluetoothDevice device = item.getBluetoothDevice();
            String name = null;
            // A device name is read only with the location permission; otherwise, or when the name
            // is null, the row shows the address.
            if (device != null && hasPermissions()) {
                name = device.getName();
            }
            helper.setText(IdRes.tv_printer_name, name == null ? item.getDeviceAddress() : name);
            String state = "";
            if (saved) {
                // Recomputed on every bind, so notifyDataSetChanged is enough to refresh the
                // connected mark after a connect or a failure.
                state = getConnectState(item.getDeviceAddress()) == 1 ? "已连接" : "未连接";
            }
            helper.setText(IdRes.tv_printer_state, state);
            // Shows the row's spinner while isLoadingState is true and removes it otherwise.
            helper.setGone(IdRes.pb_printer_loading, item.isLoadingState());
        }
    }
}
