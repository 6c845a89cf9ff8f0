/*
 * Collect callback that, on success, marks the detail fragment's question as collected by calling
 * setCollect(true).
 */
package app.photosearch.quesdetail;

import app.photosearch.callback.CollectCallback;

class DetailCallback implements CollectCallback {

    final QuesDetailFragment detail;

    DetailCallback(QuesDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess() {
        detail.setCollect(true);
    }
}
