/*
 * Receives the success of a cancel-collect request and has the owning QuesDetailFragment mark the
 * question as not collected, which also swaps its icon.
 */
package app.photosearch.quesdetail;

import app.photosearch.callback.CollectCallback;

/**
 * 取消收藏的回调
 */
class CancelCollectCallback implements CollectCallback {
    final QuesDetailFragment fragment;

    CancelCollectCallback(QuesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.setCollect(false);
    }
}
