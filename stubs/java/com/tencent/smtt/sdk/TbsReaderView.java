// Stand-in for the Tencent X5/TBS web engine (com.tencent.smtt, vendor engine): hands on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the Tencent X5 (TBS) document reader view (vendor engine, not to be had). It has
 * no office renderer: openFile shows the given file by name and size, or says it is missing.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView fileView;

    /**
     * The callback gets no actions: the stand-in has no reader menu or page events.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        fileView = new TextView(context);
        fileView.setGravity(Gravity.CENTER);
        fileView.setPadding(32, 32, 32, 32);
        addView(fileView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Any file with an extension can be shown, since only its name and size are displayed.
     */
    public boolean preOpen(String fileExt, boolean autoDownload) {
        return !TextUtils.isEmpty(fileExt);
    }

    /**
     * Reads "filePath" from the bundle ("tempPath" is not needed without a renderer).
     */
    public void openFile(Bundle bundle) {
        String path = bundle == null ? null : bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            fileView.setText("文件不存在：" + (path == null ? "" : path));
            return;
        }
        fileView.setText(file.getName() + "\n" + Formatter.formatFileSize(getContext(), file.length()));
    }

    public void onStop() {
        fileView.setText(null);
    }
}
