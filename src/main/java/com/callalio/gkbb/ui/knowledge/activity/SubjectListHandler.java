package com.callalio.gkbb.ui.knowledge.activity;

import android.os.Handler;
import android.os.Message;

import com.callalio.gkbb.knowledge.list.adapter.KnowSubjectAdapter;

import java.util.List;

class SubjectListHandler extends Handler {

    final KnowSubjectAty activity;

    SubjectListHandler(KnowSubjectAty knowSubjectAty) {
        this.activity = knowSubjectAty;
    }

    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == this.activity.limit) {
            this.activity.items.clear();
            this.activity.items.addAll((List) msg.obj);
            this.activity.adapter = new KnowSubjectAdapter(this.activity.items, this.activity.path);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
    }
}
