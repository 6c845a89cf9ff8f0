/*
 * App-update dialog that shows a title and a message. On confirm it downloads the new APK into the
 * app's external downloads folder and passes the file to the system installer. onCreate reads the
 * arguments built by newInstance, onCreateView binds the views, and onAttach supplies the context
 * used for files, toasts and broadcasts. UpdateDownloadListener receives the download callbacks
 * and drives the progress bar and the install through package-visible fields. The dialog cannot be
 * closed by touching outside or by back, so leaving goes through onExitRequested.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;

/**
 * All three buttons route to this class's own onClick and are told apart by view id.
 */
public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    private String message;
    private String downloadUrl;
    private String title;
    private UpdateActionListener listener;
    /**
     * When true, declining, cancelling or a failed download sends the FORCE_UPDATA broadcast
     * instead of recording a deferral.
     */
    boolean forceUpdate;
    private String newVersion;
    private LinearLayout downloadingLayout;
    private LinearLayout buttonLayout;
    private TextView messageView;
    /**
     * Set in onAttach. It is used for file paths, toasts, broadcasts and starting the installer.
     */
    Context context;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Absolute path of the file for the current download. startDownload sets it, and the download
     * listener reads it on completion.
     */
    String apkPath;
    private Button cancelButton;
    /**
     * A single listener instance serves every task, so pausing by this listener in cancelDownload
     * reaches the running download.
     */
    private FileDownloadListener downloadListener = new UpdateDownloadListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies the root's layout sizes; onStart sets
        // the width instead.
        View dialogContainer = inflater.inflate(R.layout.dialog_update, null);
        // Must run before the view is returned, because the no-title feature can only be requested
        // before the window's content is set.
        configureDialog();
        findViewsAndSetListener(dialogContainer);
        return dialogContainer;
    }

    private void findViewsAndSetListener(View dialogContainer) {
        TextView titleTextView = dialogContainer.findViewById(R.id.dialog_title);
        titleTextView.setText(title);
        messageView = dialogContainer.findViewById(R.id.dialog_message);
        messageView.setText(message);
        downloadingLayout = dialogContainer.findViewById(R.id.downloading_container);
        progressBar = dialogContainer.findViewById(R.id.progress);
        progressText = dialogContainer.findViewById(R.id.progress_text);
        buttonLayout = dialogContainer.findViewById(R.id.buttons_container);
        Button sureButton = dialogContainer.findViewById(R.id.dialog_sure);
        sureButton.setOnClickListener(this);
        // This local button is the decline button. The field below holds the separate
        // cancel_download button, which is shown only while downloading.
        Button cancelButton = dialogContainer.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        this.cancelButton = dialogContainer.findViewById(R.id.cancel_download);
        this.cancelButton.setOnClickListener(this);
    }

    private void configureDialog() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // With cancel disabled and closing on outside touch off, the dialog closes only through
        // its buttons or the download callbacks.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyDismissListener(this));
    }

    /**
     * Requires the arguments set by newInstance; getArguments() is null for a dialog created
     * without them.
     */
    private void getBasicData() {
        title = getArguments().getString("TITLE");
        message = getArguments().getString("MESSAGE");
        downloadUrl = getArguments().getString("DOWNLOAD_URL");
        forceUpdate = getArguments().getBoolean("FORCE_UPDATE");
        newVersion = getArguments().getString("NEW_VERSION");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm notifies the listener first, then swaps to the progress view and starts the
            // download.
            case R.id.dialog_sure:
                if (listener != null) {
                    listener.onSure();
                }
                startDownload();
                break;
            // Decline notifies the listener, then runs the same exit handling as cancelling a
            // download before closing.
            case R.id.dialog_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                onExitRequested();
                dismiss();
                break;
            case R.id.cancel_download:
                cancelDownload();
                break;
            default:
                break;
        }
    }

    private void cancelDownload() {
        dismiss();
        // Pauses every task registered with downloadListener, then runs the exit handling.
        FileDownloader.getImpl().pause(downloadListener);
        onExitRequested();
    }

    private void onExitRequested() {
        // In a forced update it only sends the broadcast and leaves the reaction to its receivers.
        // Otherwise it stores today's date and the offered version under the version-check keys
        // and shows a tip toast.
        if (forceUpdate) {
            Intent intent = new Intent();
            intent.setAction("com.callalio.hzhomework.students.FORCE_UPDATA");
            context.sendBroadcast(intent);
        } else {
            SharedPrefs.putString("xueyistudent_checkVersionDate", DateFormatUtil.getTodayDate());
            SharedPrefs.putString("xueyistudent_checkNewVersion", newVersion);
            ToastUtil.showToast(context, context.getString(R.string.pull_apk_tip));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 720 px wide display gives (int)(720 * 0.8) = 576 px. The height keeps
            // the window's current value.
            dialog.getWindow().setLayout(((int) (dm.widthPixels * 0.8)), getDialog().getWindow().getAttributes().height);
        }
    }

    private void startDownload() {
        messageView.setVisibility(View.GONE);
        downloadingLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        // App-specific external storage, so no storage permission is needed from API 19 on. It can
        // be null when that storage is unavailable.
        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The millisecond timestamp gives each download attempt its own file name.
        String fileName = "xueyiandroid" + System.currentTimeMillis() + ".apk";
        apkPath = new File(fileDir, fileName).getAbsolutePath();
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(downloadUrl);
        task.setPath(apkPath);
        // The library retries up to 3 times before the listener's error callback runs.
        task.setAutoRetryTimes(3);
        task.setListener(downloadListener);
        task.start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView uses the title and the message.
        getBasicData();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Committing with state loss allowed means showing late does not throw, but the dialog may
        // be lost on restore.
        return transaction.commitAllowingStateLoss();
    }

    void installApk(String apkPath) {
        // If the file is gone, it shows a short toast and returns.
        if (!new File(apkPath).exists()) {
            Toast.makeText(context, "下载的安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(context, "com.callalio.hzhomework.students.fileProvider", new File(apkPath));
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } else {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        }
    }

    /**
     * All values go into the arguments, which onCreate reads back, so they survive the fragment
     * being recreated.
     */
    public static UpdateDialog newInstance(String title, String message, String downloadUrl, boolean forceUpdate, String newVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);
        bundle.putString("DOWNLOAD_URL", downloadUrl);
        bundle.putBoolean("FORCE_UPDATE", forceUpdate);
        bundle.putString("NEW_VERSION", newVersion);

        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public UpdateDialog setListener(UpdateActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface UpdateActionListener {
        void onSure();

        void onCancel();
    }

    public UpdateDialog() {
    }
}
