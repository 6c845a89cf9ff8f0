/*
 * Binds installed-package entries to item_app_info rows, one PackageInfo per row, each with an
 * icon and a title. Three exact package-name checks pick bundled drawables for the dialer,
 * contacts and settings apps. Every other package shows the icon the package manager loads for it.
 * Taps on a row's root_layout are registered as child clicks, so the screen using the adapter
 * handles them through the base adapter's child-click listener.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.pm.PackageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.students.R;

import java.util.List;

public class AppInfoAdapter extends BaseQuickAdapter<PackageInfo, com.chad.library.adapter.base.BaseViewHolder> {

    public AppInfoAdapter(List<PackageInfo> data) {
        super(R.layout.item_app_info, data);
    }

    private boolean isDialer(PackageInfo packageInfo) {
        return packageInfo.packageName.equals("com.android.dialer");
    }

    private boolean isContacts(PackageInfo packageInfo) {
        return packageInfo.packageName.equals("com.android.contacts");
    }

    private boolean isSettings(PackageInfo packageInfo) {
        return packageInfo.packageName.equals("com.android.settings");
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, PackageInfo packageInfo) {
        // The checks run in order and compare full names exactly, so any other name falls to the
        // last branch. Settings is the only branch that shows a string resource in place of the
        // app's own label.
        if (isDialer(packageInfo)) {
            helper.setImageResource(R.id.image, R.drawable.item_phone);
            helper.setText(R.id.title, packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()));
        } else if (isContacts(packageInfo)) {
            helper.setImageResource(R.id.image, R.drawable.item_contacts);
            helper.setText(R.id.title, packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()));
        } else if (isSettings(packageInfo)) {
            helper.setImageResource(R.id.image, R.drawable.item_settings);
            helper.setText(R.id.title, mContext.getString(R.string.settings));
        } else {
            helper.setImageDrawable(R.id.image, packageInfo.applicationInfo.loadIcon(mContext.getPackageManager()));
            helper.setText(R.id.title, packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()));
        }
        helper.addOnClickListener(R.id.root_layout);
    }

}
