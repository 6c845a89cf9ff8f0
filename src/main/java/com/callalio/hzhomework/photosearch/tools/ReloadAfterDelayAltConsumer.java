package com.callalio.hzhomework.photosearch.tools;

import io.reactivex.functions.Consumer;

/**
 * Same as ReloadAfterDelayConsumer, but it takes the print callback from a ReloadPageAltClient.
 */
class ReloadAfterDelayAltConsumer implements Consumer<Long> {
    final ReloadPageAltClient pageClient;

    ReloadAfterDelayAltConsumer(ReloadPageAltClient pageClient) {
        this.pageClient = pageClient;
    }

    @Override
    public void accept(Long aLong) {
        SaveImageUtil.reload(SaveImageUtil.webView, pageClient.holder);
    }
}
