/*
 * Shows a four-column grid of apps the user can launch. On creation it scans the packages
 * installed on the device. It keeps non-system packages plus the settings, dialer and contacts
 * packages, then drops the two packages listed in isScreenApp, and stores the result in mAppList.
 * The view binds that same list to AppInfoAdapter. Tapping an item's icon view asks the package
 * manager for that package's launch intent and starts it. The framework runs onAttach before
 * onCreate, so mContext is set before the scan uses it.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.AppInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppListFragment extends Fragment {
    private Context mContext;
    /**
     * Filled once in onCreate and then handed to the adapter. The click handler indexes this same
     * list by adapter position, so the two must stay in step.
     */
    private List<PackageInfo> mAppList = new ArrayList<>();

    private void findViewsAndSetListener(View v) {
        RecyclerView rvApp = v.findViewById(R.id.rv_app_list);
        BaseQuickAdapter adapter = new AppInfoAdapter(mAppList);
        // Any child click the adapter reports arrives here, but only a click on the icon view
        // launches the app.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            PackageInfo item = mAppList.get(position);
            if (view.getId() == R.id.iv_app_icon) {
                handleLaunchApp(item);
            }
        });
        rvApp.setAdapter(adapter);
        // Span count 4 lays the apps out four per row.
        rvApp.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    private void getBasicData() {
        // Flags 0 asks for no extra package detail. Only packageName and the application flags are
        // read below.
        List<PackageInfo> packageInfoList = mContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            // Example: a user-installed game has FLAG_SYSTEM clear and is kept. The system
            // settings package fails the first test but matches isEnableApp. Either one is then
            // dropped if isScreenApp matches it.
            if (isInstalledApp(packageInfo) || isEnableApp(packageInfo)) {
                if (!isScreenApp(packageInfo)) {
                    mAppList.add(packageInfo);
                }
            }
        }
    }

    private void handleLaunchApp(PackageInfo packageInfo) {
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = packageInfo.packageName;
        // This is null for a package that has no launcher entry, and then the tap does nothing.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Adds the flag so the other app opens in its own task rather than in this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private boolean isEnableApp(PackageInfo packageInfo) {
        return packageInfo.packageName.equals("com.android.settings")
                || packageInfo.packageName.equals("com.android.dialer")
                || packageInfo.packageName.equals("com.android.contacts");
    }

    private boolean isInstalledApp(PackageInfo packageInfo) {
        // A package counts as installed when the FLAG_SYSTEM bit is clear in its application
        // flags.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    private boolean isScreenApp(PackageInfo packageInfo) {
        return packageInfo.packageName.equals("com.callalio.hzhomework.students")
                || packageInfo.packageName.equals("com.fundot.p4bu");
    }

    public static AppListFragment newInstance() {
        // The arguments bundle is empty. No arguments are read back.
        Bundle args = new Bundle();
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan runs here, before onCreateView, so the list is already complete when the
        // adapter is built.
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        findViewsAndSetListener(view);
        return view;
    }
}
