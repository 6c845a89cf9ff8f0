/*
 * Runnable that, when run, passes a stored response string to handleBannerResponse with flag 0, on
 * the fragment reached through loadThread.listener.fragment.
 */
package com.callalio.gkbb.ui.audio.fragment;

class DelayedLoadRunnable implements Runnable {

    final AdLoadThread loadThread;
    final String content;

    DelayedLoadRunnable(AdLoadThread loadThread,String content){
        super();
        this.loadThread = loadThread;
        this.content = content;
    }

    @Override
    public void run() {
        loadThread.listener.fragment.handleBannerResponse(content,0);
    }
}
