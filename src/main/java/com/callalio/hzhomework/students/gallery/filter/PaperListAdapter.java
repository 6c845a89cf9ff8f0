/*
 * Renders a paper row: its title, a question count and a time label built from the item's time
 * string. status and timeLabelType are fixed at construction: status decides which fields are
 * blanked, and timeLabelType picks the prefix on the time. Times within a day are shown as
 * relative minutes or hours; older ones are shown as a formatted timestamp.
 */
package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.tools.AnswerUtils;

import java.util.List;

public class PaperListAdapter extends BaseQuickAdapter<GetMultiPaperListResult.DataBean,BaseViewHolder> {

    /**
     * Separate from the base adapter's mContext; convert reads this field for string resources.
     */
    private Context mContext;
    /**
     * Status 3 blanks the time, and statuses 4 and 5 blank the question count.
     */
    private int status=0;
    private int timeLabelType=0;//1显示上次做题，2显示交卷时间

    public PaperListAdapter(Context mContext,int timeLabelType,int status,List<GetMultiPaperListResult.DataBean> list) {

        super(R.layout.item_test_paper,list);
        this.mContext=mContext;
        this.timeLabelType=timeLabelType;
        this.status=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMultiPaperListResult.DataBean item) {

        helper.setText(R.id.paper_title, item.getTitle());

        if(status==4||status==5){

            helper.setText(R.id.paper_question_number,"");

        }else {

            helper.setText(R.id.paper_question_number, mContext.getString(R.string.exercises_number_of_titles, item.getQuestionCount()));
        }


        String timeString = item.getTimeString();
        // No time is shown for status 3, a null or empty string, or a string starting with "0001".
        if(status==3||timeString==null||timeString.length()<=0||timeString.startsWith("0001")){

            helper.setText(R.id.time,"");

        }else {

            long time = AnswerUtils.parseTimeMillis(timeString);

            String timeStr;

            // Under 5 minutes, which includes a time in the future because its difference is
            // negative, shows "刚刚"; each branch reads the current time again.
            if ((System.currentTimeMillis() - time) < 5*60 * 1000) {//5分钟内

                timeStr = "刚刚";

            } else if ((System.currentTimeMillis() - time) < 60 * 60 * 1000) {//一个小时内

                // Whole minutes, rounded down: 59.9 minutes ago gives 3,594,000 ms divided by
                // 60,000, which is 59.
                timeStr = (System.currentTimeMillis() - time) / (60 * 1000) + "分钟前";

            } else if ((System.currentTimeMillis() - time) < 24 * 60 * 60 * 1000) {//一天内

                // 90 minutes ago is 5,400,000 ms: not under 3,600,000 but under 86,400,000, so
                // 5,400,000 / 3,600,000 gives "1小时前".
                timeStr = (System.currentTimeMillis() - time) / (60 * 60 * 1000) + "小时前";

            } else {

                timeStr = AnswerUtils.formatTimestamp(String.valueOf(time));
            }


            // The label type wins over status: status 5 blanks the time only when timeLabelType is
            // neither 1 nor 2, so type 0 with status 5 gives an empty label.
            if(timeLabelType==2){

                timeStr = "交卷时间：" + timeStr;

            }else if(timeLabelType==1){

                timeStr = "上次做题：" + timeStr;

            }else if (status==5){

                timeStr="";
            }

            helper.setText(R.id.time, timeStr);

        }
    }
}
