/*
 * Renders an answer card as sections. Header rows show a paragraph's text in a MyQuesView. Item
 * rows show one numbered question with up to seven lettered choice buttons, A to G; a button
 * appears only when its option text is non-empty. A button is highlighted when its letter occurs
 * in the stored answer string. Each button gets its own listener object that reports the question,
 * its letter and the row position to the listener set through setChoiceListener; the adapter
 * itself never changes the answer.
 */
package com.callalio.hzhomework.students.adapter;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetHomeAnswerCardResult;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.List;

public class ParagraphAdapter extends
        com.chad.library.adapter.base.BaseSectionQuickAdapter<GetHomeAnswerCardResult.DataBean.ParagBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Package-visible so the option listeners can read it at click time; null until
     * setChoiceListener is called.
     */
    OnChoiceListener choiceListener;

    public interface OnChoiceListener {
        /**
         * choices carries a single letter from A to G. position is the row's adapter position when
         * it was bound, header rows included.
         */
        void onChoiceClick(GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean info, String choices, int position);
    }

    public void setChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }


    public ParagraphAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId,sectionHeadResId, data);

    }


    @Override
    protected void convertHead(com.chad.library.adapter.base.BaseViewHolder helper, GetHomeAnswerCardResult.DataBean.ParagBean item) {

        helper.getView(R.id.MyQuesView).setVerticalScrollBarEnabled(false);
        ((MyQuesView) helper.getView(R.id.MyQuesView)).setText(item.header);
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final GetHomeAnswerCardResult.DataBean.ParagBean item) {
        final GetHomeAnswerCardResult.DataBean.ParagBean.QuelistBean info = item.t;//获取实体

        helper.setText(R.id.tv_num, String.valueOf(info.getNumber()));

        String optionA = info.getOptions().getA();
        String optionB = info.getOptions().getB();
        String optionC = info.getOptions().getC();
        String optionD = info.getOptions().getD();
        String optionE = info.getOptions().getE();
        String optionF = info.getOptions().getF();
        String optionG = info.getOptions().getG();
        // setGone shows the view when the condition is true and sets it GONE otherwise, so a null
        // or empty option removes its button from the layout.
        helper.setGone(R.id.btn_num_a, optionA != null && !optionA.equals(""));
        helper.setGone(R.id.btn_num_b, optionB != null && !optionB.equals(""));
        helper.setGone(R.id.btn_num_c, optionC != null && !optionC.equals(""));
        helper.setGone(R.id.btn_num_d, optionD != null && !optionD.equals(""));
        // When E, F and G are all null or empty, the whole second row is hidden. Otherwise the row
        // shows and each of its three buttons follows its own option; for example, with only E
        // set, the row shows E alone.
        if ((optionE == null || optionE.equals("")) && (optionF == null || optionF.equals("")) && (optionG == null || optionG.equals(""))) {
            helper.setGone(R.id.optionEFG,false);
        } else {
            helper.setGone(R.id.optionEFG,true);
            helper.setGone(R.id.btn_num_e, optionE != null && !optionE.equals(""));
            helper.setGone(R.id.btn_num_f, optionF != null && !optionF.equals(""));
            helper.setGone(R.id.btn_num_g, optionG != null && !optionG.equals(""));
        }

        // The answer is matched by substring with no null check, so it must be a string. For
        // example, "AC" highlights A and C and gives the other five the default look, which also
        // resets rows reused from another question.
        String answer = info.getQuesDoneAnswer();
        helper.setBackgroundRes(R.id.btn_num_a, answer.contains("A") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);
        helper.setBackgroundRes(R.id.btn_num_b, answer.contains("B") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);
        helper.setBackgroundRes(R.id.btn_num_c, answer.contains("C") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);
        helper.setBackgroundRes(R.id.btn_num_d, answer.contains("D") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);
        helper.setBackgroundRes(R.id.btn_num_e, answer.contains("E") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);
        helper.setBackgroundRes(R.id.btn_num_f, answer.contains("F") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);
        helper.setBackgroundRes(R.id.btn_num_g, answer.contains("G") ? R.drawable.choice_button_select : R.drawable.ic_choice_button);

        // Text color follows the same contains test as the background, so a button's two styles
        // always agree.
        helper.setTextColor(R.id.btn_num_a, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("A") ? R.color.option_selected_text : R.color.theme_color));
        helper.setTextColor(R.id.btn_num_b, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("B") ? R.color.option_selected_text : R.color.theme_color));
        helper.setTextColor(R.id.btn_num_c, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("C") ? R.color.option_selected_text : R.color.theme_color));
        helper.setTextColor(R.id.btn_num_d, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("D") ? R.color.option_selected_text : R.color.theme_color));
        helper.setTextColor(R.id.btn_num_e, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("E") ? R.color.option_selected_text : R.color.theme_color));
        helper.setTextColor(R.id.btn_num_f, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("F") ? R.color.option_selected_text : R.color.theme_color));
        helper.setTextColor(R.id.btn_num_g, androidx.core.content.ContextCompat.getColor(mContext, answer.contains("G") ? R.color.option_selected_text : R.color.theme_color));

        // The position is captured now and stored in every listener; if rows are later inserted or
        // removed without rebinding, the reported position is the old one.
        final int position = helper.getAdapterPosition();
        helper.getView(R.id.btn_num_a).setOnClickListener(new OptionAClickListener(this, info, position));
        helper.getView(R.id.btn_num_b).setOnClickListener(new OptionBClickListener(this, info, position));
        helper.getView(R.id.btn_num_c).setOnClickListener(new OptionCClickListener(this, info, position));
        helper.getView(R.id.btn_num_d).setOnClickListener(new OptionDClickListener(this, info, position));
        helper.getView(R.id.btn_num_e).setOnClickListener(new OptionEClickListener(this, info, position));
        helper.getView(R.id.btn_num_f).setOnClickListener(new OptionFClickListener(this, info, position));
        helper.getView(R.id.btn_num_g).setOnClickListener(new OptionGClickListener(this, info, position));

    }

}
