package com.callalio.homework.bbsmodule.activity;

/**
 * Sends a reply off the main thread: the chosen images are compressed and uploaded first (the
 * reply follows their upload), or, with none, the reply goes at once.
 */
class ReplySubmitThread extends Thread {
    private final BbsReplyAty activity;

    ReplySubmitThread(BbsReplyAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.chosenImages != null && !activity.chosenImages.isEmpty()) {
            activity.uploadImages();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.sendReply(null);
                }
            });
        }
    }
}
