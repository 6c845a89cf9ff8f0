package com.callalio.hzhomework.photosearch.tools;

import io.reactivex.functions.Consumer;

/**
 * Same as ReloadAfterDelayConsumer, but it takes the print callback from an OcrReloadPageClient.
 */
class OcrReloadAfterDelayConsumer implements Consumer<Long> {
    final OcrReloadPageClient pageClient;

    OcrReloadAfterDelayConsumer(OcrReloadPageClient pageClient) {
        this.pageClient = pageClient;
    }

    @Override
    public void accept(Long aLong) {
        SaveImageUtil.reload(SaveImageUtil.webView, pageClient.callback);
    }
}
