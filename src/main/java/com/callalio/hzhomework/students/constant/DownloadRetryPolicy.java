/*
 * Tells FileDownloader how many connections to open for each download. XyApplication installs it
 * in initHttp, so each file is fetched over a single connection instead of being split across
 * several.
 */
package com.callalio.hzhomework.students.constant;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

class DownloadRetryPolicy implements FileDownloadHelper.ConnectionCountAdapter {
    final XyApplication outer;
    DownloadRetryPolicy(XyApplication application) {
        outer = application;
    }

    // Always answers 1, whatever the download
    @Override
    public int determineConnectionCount(int responseCode, String responseMessage, String url, long totalContentLength) {
        return 1;
    }
}
