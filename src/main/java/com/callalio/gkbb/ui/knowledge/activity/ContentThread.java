/*
 * Thread subclass that keeps the KnowledgeContentAty passed to its constructor.
 */
package com.callalio.gkbb.ui.knowledge.activity;

class ContentThread extends Thread {
    final KnowledgeContentAty activity;

    ContentThread(KnowledgeContentAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void run() {
    }
}
