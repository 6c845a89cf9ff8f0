/*
 * Forwards a tap on a question's A button to ParagraphAdapter's choice listener as the letter "A",
 * with the question and the row position captured at bind time.
 */
package com.callalio.hzhomework.students.adapter;

import android.view.View;

import com.callalio.hzhomework.students.bean.GetHomeAnswerCardResult;

class OptionAClickListener implements View.OnClickListener {

    final GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean question;
    final int position;
    final ParagraphAdapter paragraphAdapter;

    OptionAClickListener(ParagraphAdapter paragraphAdapter, GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean question, int position) {
        this.paragraphAdapter = paragraphAdapter;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still applies; if none is
        // set, the tap is ignored.
        if (paragraphAdapter.choiceListener != null) {
            paragraphAdapter.choiceListener.onChoiceClick(question,"A", position);
        }
    }
}
