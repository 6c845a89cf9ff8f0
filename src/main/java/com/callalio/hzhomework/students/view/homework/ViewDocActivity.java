/*
 * Downloads one homework document into the app's external Downloads folder and then shows it in an
 * embedded TbsReaderView. onCreate reads the URL and document type, builds the views, then starts
 * the download. The download listener updates a percentage bar and calls displayFile once the file
 * is complete. The top-right button opens a popup with two other routes: PreviewDocActivity with
 * the same extras, or an ACTION_VIEW intent that hands the local file to another app through a
 * FileProvider URI. The download, the reader and the external intent all reach the same file
 * through getLocalFile, so they depend on mFileName staying fixed after getBasicData.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.tencent.smtt.sdk.TbsReaderView;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.DocOptionsPopupWindow;

import java.io.File;

public class ViewDocActivity extends BaseFragActivity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    /**
     * Values for the DOC_TYPE extra. Only PREVIEW_DOC is tested; any other value, or none, gets
     * the review title.
     */
    public static final String PREVIEW_DOC = "PREVIEW_DOC";//是预习文档
    public static final String REVIEW_DOC = "REVIEW_DOC";//是复习文档
    public static final String DOC_TYPE = "DOC_TYPE";
    public static final String URL = "URL";

    private RelativeLayout rlRoot;
    private TbsReaderView mTbsReaderView;
    /**
     * Remote address from the URL extra. It is also passed on unchanged to PreviewDocActivity.
     */
    private String url;//传过来的地址
    /**
     * Last path segment of url. It names the local file and supplies the extension used by
     * parseFormat and getFileType.
     */
    private String mFileName;
    private Context mContext;
    private LinearLayout llPageTop;
    private String docType;

    private LinearLayout llDownload;
    private TextView tvDownloadProgress;
    private ProgressBar pbDownloadFile;

    /**
     * Drives the download UI. Its callbacks touch pbDownloadFile, tvDownloadProgress, llDownload
     * and rlRoot, so those views must exist before the task starts.
     */
    private FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            pbDownloadFile.setMax(100);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The ratio is taken in double before scaling, so integer division does not round it
            // to 0. Example: 512 of 1024 bytes gives 0.5 * 100 = 50, plus 1, which is 51.
            int percent = (int) (((double) soFarBytes / totalBytes) * 100) + 1;
            Log.e("progress", "completed == " + percent + "%");
            tvDownloadProgress.setText(percent + "%");
            pbDownloadFile.setProgress(percent);
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Hides the progress panel and shows the reader container, then opens the file that
            // now sits at getLocalFile().
            llDownload.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            displayFile();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            e.printStackTrace();
            // Only the progress panel is hidden here. The screen stays open with nothing
            // displayed.
            llDownload.setVisibility(View.GONE);
            ToastUtil.showToast(mContext, "下载失败!");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_doc);
        // Set before getBasicData, whose failure path passes mContext to the toast.
        mContext = this;
        getBasicData();
        // getBasicData calls finish() when the URL cannot be parsed. Returning here keeps the
        // views from being built and the download from starting for a screen that is closing.
        if (isFinishing()) {
            return;
        }
        // Must come before downloadDocFile because the listener callbacks use the views found
        // here.
        findViewsAndSetListener();
        downloadDocFile();
    }

    @Override
    protected void onDestroy() {
        // Pauses the tasks bound to this listener, and mTbsReaderView.onStop releases the reader,
        // before the activity goes away.
        FileDownloader.getImpl().pause(fileDownloadListener);
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        super.onDestroy();
    }

    private void downloadDocFile() {
        // The target is the app-specific external Downloads directory plus mFileName. A file
        // already at that path is the one later displayed.
        String localPath = getLocalFile().getPath();
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(localPath);
        // On failure the task is retried up to 3 times before the listener's error callback runs.
        task.setAutoRetryTimes(3);
        task.setListener(fileDownloadListener);
        task.start();
    }

    private void displayFile() {
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", getLocalFile().getPath());
        // The reader receives the downloaded file path and the root of external storage for its
        // temporary files.
        localBundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        try {
            // openFile runs only when preOpen returns true for the extension, e.g. "docx" from
            // "b.docx". Any exception is printed and the reader stays empty.
            if (mTbsReaderView.preOpen(parseFormat(mFileName), false)) {
                mTbsReaderView.openFile(localBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBasicData() {
        url = getIntent().getStringExtra(URL);
        try {
            // mFileName is the text after the last '/', so ".../a/b.docx" gives "b.docx". A url
            // without '/' keeps the whole string, since lastIndexOf returns -1. A missing URL
            // extra lands in the catch, which shows a toast and closes the screen.
            mFileName = url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, getString(R.string.url_error));
            finish();
        }
        LogUtil.logDebug("url", url);

        docType = getIntent().getStringExtra(DOC_TYPE);
    }

    private String parseFormat(String fileName) {
        // Returns the text after the last '.', so "b.docx" gives "docx". A name without a dot
        // comes back whole, because lastIndexOf returns -1.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private void findViewsAndSetListener() {
        llPageTop = findViewById(R.id.ll_page_top);
        LinearLayout leftBtm = findViewById(R.id.ll_back);
        leftBtm.setOnClickListener(this);

        TextView title = findViewById(R.id.tv_title);
        // A null docType takes the review branch, like any value other than PREVIEW_DOC.
        if (docType != null && docType.equals(PREVIEW_DOC)) {
            title.setText(getString(R.string.preview_doc));
        } else {
            title.setText(getString(R.string.review_doc));
        }

        Button btnRight = findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(getString(R.string.other_method));
        btnRight.setOnClickListener(this);

        llDownload = findViewById(R.id.ll_download);
        tvDownloadProgress = findViewById(R.id.tv_download_progress);
        pbDownloadFile = findViewById(R.id.pb_download_file);

        // The reader is created in code and added to rlRoot filling both dimensions (-1 is
        // MATCH_PARENT). rlRoot is made visible only when the download completes.
        mTbsReaderView = new TbsReaderView(this, this);
        rlRoot = findViewById(R.id.rl_root);
        rlRoot.addView(mTbsReaderView, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    private void showSubjectListWindow() {
        DocOptionsPopupWindow menuWindow = new DocOptionsPopupWindow(mContext);
        // A transparent background, outside touch and focus let a tap outside the popup dismiss
        // it. The popup is shown anchored to the top bar.
        menuWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuWindow.setOutsideTouchable(true);
        menuWindow.setFocusable(true);
        menuWindow.setListener(new DocOptionsPopupWindow.DocOptionsListener() {
            @Override
            public void onOnlineView() {
                skipToDocView();
            }

            @Override
            public void onOtherApp() {
                openFileIntent();
            }
        });

        menuWindow.show(llPageTop);
    }

    private void skipToDocView() {
        // Opens the online preview screen with the same URL and DOC_TYPE extras, independent of
        // the local download.
        Intent intent = new Intent(mContext, PreviewDocActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(DOC_TYPE, docType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_right:
                showSubjectListWindow();
                break;
        }
    }

    private File getLocalFile() {
        return new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }

    public void openFileIntent() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The content URI authority is the package name plus ".fileProvider". The
            // read-permission flag lets the receiving app open the file. Only
            // ActivityNotFoundException is caught and turned into a toast.
            intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getApplicationContext()
                    .getPackageName()+".fileProvider",getLocalFile()), getFileType());

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, getString(R.string.no_doc_app), Toast.LENGTH_LONG);
        }
    }

    //根据文件后缀名获得对应的MIME类型。
    private String getFileType() {
        String type = "*/*";
        String fName = mFileName;

        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }

        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        for (String[] aMIME_MapTable : MIME_MapTable) {
            if (end.equals(aMIME_MapTable[0])) type = aMIME_MapTable[1];
        }
        return type;
    }

    /**
     * Pairs of lowercase suffix (with dot) and MIME type, searched in order by getFileType.
     */
    private String[][] MIME_MapTable = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".pdf", "application/pdf"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"", "*/*"}
    };
}
