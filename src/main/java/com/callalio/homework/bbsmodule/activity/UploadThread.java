package com.callalio.homework.bbsmodule.activity;

/**
 * Sends a new topic off the main thread: the chosen images are compressed and uploaded first (the
 * topic follows their upload), or, with none, the topic goes at once.
 */
class UploadThread extends Thread {
    private final BbsPostAty activity;

    UploadThread(BbsPostAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.images != null && !activity.images.isEmpty()) {
            activity.uploadImages();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.postTopic(null);
                }
            });
        }
    }
}
