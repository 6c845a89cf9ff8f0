/*
 * Downloads a replacement database with FileDownloader while showing progress, then installs it as
 * the app's student database. The lifecycle order drives the flow: onAttach keeps the context,
 * onCreate reads the version and URL from the arguments, onCreateView finds the progress views and
 * starts the task, and DownloadListener reports back into this dialog. On completion the file is
 * copied over the database path, and only a successful copy records the new version and
 * re-initialises the database. Outside touches and the back key do not close the dialog.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 资源数据库下载
 */
public class DatabaseDownloadDialog extends DialogFragment implements View.OnClickListener {
    private int versionCode;
    private String downloadUrl;
    /**
     * Set in startDownload and read by copyDatabase once the task completes.
     */
    private File dbFile;// 下载完成的文件

    // view
    ProgressBar progressBar;
    /**
     * These fields are package-visible so DownloadListener can update progress and show its
     * failure toast. The context is set in onAttach.
     */
    TextView progressText;
    Context context;

    // listener
    private FileDownloadListener downloadListener = new DownloadListener(this);

    private void cancelDownload() {
        dismiss();
        // Dismisses first, then asks FileDownloader to pause the tasks registered with this
        // listener.
        FileDownloader.getImpl().pause(downloadListener);
    }

    private void startDownload() {
        File download = context.getCacheDir();
        // The file name carries the current time in milliseconds, so each start writes a new file
        // in the app cache directory.
        String path = "teacher" + System.currentTimeMillis() + ".db";
        dbFile = new File(download, path);
        String p = dbFile.getAbsolutePath();
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
        task.setPath(p);
        // FileDownloader retries a failed attempt up to three times before it reports an error to
        // the listener.
        task.setAutoRetryTimes(3);
        task.setListener(downloadListener);
        task.start();
    }

    private void findViewsAndSetListener(View view) {
        progressBar = view.findViewById(R.id.dbd_dialog_progressbar);
        progressText = view.findViewById(R.id.dbd_dialog_progress_text);

        Button cancel_button = view.findViewById(R.id.dbd_dialog_button_cancel);
        cancel_button.setOnClickListener(this);
    }

    /**
     * Called only after copyDatabase returned true. The version is stored before initDatabase
     * reopens the database from the copied file.
     */
    final void onDownloadSuccess() {
        SharedPrefs.putInt("DATABASE_VERSION", versionCode);
        XyApplication.getInstance().initDatabase();
    }

    private void getBasicData() {
        Bundle bundle = getArguments();
        // The keys match those written by newInstance; a missing version reads as 0.
        versionCode = bundle.getInt("VERSION_CODE");
        downloadUrl = bundle.getString("DOWNLOAD_URL");
    }

    /**
     * Runs from onCreateView before the view is attached, which requestWindowFeature requires.
     */
    private void setupDialog() {
        Dialog dialog = getDialog();
        // 不显示标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 点击外部和按返回键不能使对话框消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // setCancelable(false) already stops back from cancelling; this key listener also consumes
        // the back key event itself.
        dialog.setOnKeyListener(new BackKeyBlockerForDownload(this));
    }

    /**
     * 创建下载对话框
     *
     * @param version_code 版本号
     * @param url          下载链接
     * @return 对话框
     */
    public static DatabaseDownloadDialog newInstance(int version_code, String url) {
        Bundle args = new Bundle();
        args.putInt("VERSION_CODE", version_code);
        args.putString("DOWNLOAD_URL", url);
        DatabaseDownloadDialog fragment = new DatabaseDownloadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the cache directory in startDownload and for the failure toast in
        // DownloadListener.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dbd_dialog_button_cancel:
                cancelDownload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_download, null);
        setupDialog();
        findViewsAndSetListener(view);
        // Views are found before the task starts because the listener's callbacks write to
        // progressBar and progressText. Each time the view is created, another download starts.
        startDownload();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sets the width to 80% of the screen width, truncated: a 720-pixel-wide screen gives
            // 576. The height is left as the window already has it.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
        }
    }

    @Override
    public int show(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        return manager.commit();
    }

    /**
     * Copies the downloaded file over the database file student_db.db. Any existing file is
     * deleted, missing parent directories are created, and the bytes move in 1024-byte chunks
     * until read reports no more data. Any exception is printed and returned as false, and then
     * DownloadListener skips the version update.
     */
    public boolean copyDatabase() {
        try (FileInputStream is = new FileInputStream(dbFile)) {
            File cache = XyApplication.getAppContext().getDatabasePath("student_db.db");
            if (cache.exists()) {
                cache.delete();
            }
            cache.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(cache)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
