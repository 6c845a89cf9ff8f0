/*
 * Lets the user delete a saved printer by long-pressing its row in the connected list. A row that
 * is still connecting is refused with a toast. Otherwise a confirmation dialog is shown. On
 * confirm, the printer is disconnected if it is the live connection, removed from the list and
 * forgotten by the activity, and the section is hidden once it is empty. Returning true consumes
 * the long press, so it is not also handled as a normal click.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.photosearch.activity.printer.PrinterConnectionManager;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.ConfirmDialog;

class PrinterListItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    final PrinterListActivity activity;

    PrinterListItemLongClickListener(PrinterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        if (activity.connectedDevices.get(i).isLoadingState()) {
            ToastUtil.show(activity.getApplicationContext(), "设备连接中，请稍后");
            return true;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setMessage("确定要删除选定设备？");
        confirmDialog.setTitle("删除设备");
        // The lambda captures position i from the long press and both reads and removes by that
        // index when confirmed. The list must therefore not change while the dialog is open.
        confirmDialog.setOnConfirmListener(() -> {
            String deviceAddress = activity.connectedDevices.get(i).getDeviceAddress();
            // Only a state of 1 closes the printer connection and clears the stored connected
            // address. Any other state just removes the row.
            if (activity.getConnectState(deviceAddress) == 1) {
                PrinterConnectionManager.disconnect();
                activity.connectedAddress = "";
            }
            // The address was read before this removal, because after it index i no longer refers
            // to the deleted device.
            activity.connectedDevices.remove(i);
            activity.connectedAdapter.notifyDataSetChanged();
            activity.forgetDevice(deviceAddress);
            if (activity.connectedDevices.size() == 0) {
                activity.connectedList.setVisibility(View.GONE);
                activity.connectedTitle.setVisibility(View.GONE);
            } else {
                activity.connectedList.setVisibility(View.VISIBLE);
                activity.connectedTitle.setVisibility(View.VISIBLE);
            }
        });
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(confirmDialog, "tag");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the dialog not being restored later.
        ft.commitAllowingStateLoss();
        return true;
    }
}
