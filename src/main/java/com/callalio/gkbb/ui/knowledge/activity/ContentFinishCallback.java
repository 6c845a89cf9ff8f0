package com.callalio.gkbb.ui.knowledge.activity;

import c.g.a.a_2;
import c.g.a.b_2;

class ContentFinishCallback extends b_2 {
    final KnowledgeContentAty activity;

    ContentFinishCallback(KnowledgeContentAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void c(a_2 call) {
        // The superclass handler runs first, then access$6200 is called on the activity with code
        // 3.
        super.c(call);
        KnowledgeContentAty.access$6200(activity, 3);
    }
}
