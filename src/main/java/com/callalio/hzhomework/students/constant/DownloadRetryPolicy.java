package com.callalio.hzhomework.students.constant;

/**
 * initHttp installs this policy. It stores the application but never reads it.
 */
class DownloadRetryPolicy implements c.f.a.g.c_2.a_2 {
    final XyApplication outer;
    DownloadRetryPolicy(XyApplication application) {
        outer = application;
    }

    // Always answers 1, whatever the download
    @Override
    public int a(int responseCode, String responseMessage, String url, long totalContentLength) {
        return 1;
    }
}
