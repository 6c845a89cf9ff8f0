/*
 * Runs when the reload timer fires. It ignores the tick value and reloads the shared
 * SaveImageUtil.webView, passing the PrintCallback of the ReloadPageClient that set the timer.
 */
package com.callalio.hzhomework.photosearch.tools;

import io.reactivex.functions.Consumer;

class ReloadAfterDelayConsumer implements Consumer<Long> {
    final ReloadPageClient pageClient;

    ReloadAfterDelayConsumer(ReloadPageClient pageClient) {
        this.pageClient = pageClient;
    }

    @Override
    public void accept(Long aLong) {
        SaveImageUtil.reload(SaveImageUtil.webView, pageClient.callback);
    }
}
