/*
 * Lists the information subjects in a grid and opens the reading list for the subject that is
 * tapped. getBasicData builds one InfoSubjectBean per icon by taking the icon array and two string
 * resource arrays at the same index. The grid adapter is given the filled list once, and a tap
 * passes that bean's name and tag on to SubjectReadingList.
 */
package com.callalio.hzhomework.students.view.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.InfoSubjectAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.InfoSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseFragActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Filled once in getBasicData and shared with the grid adapter. Click positions index it
     * directly.
     */
    private List<InfoSubjectBean> infoSubjectBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_information);
        // Runs before the adapter is attached, because nothing notifies the adapter of later
        // changes to the list.
        getBasicData();
        findViewsAndSetListener();
    }

    private void findViewsAndSetListener() {
        LinearLayout leftBtm = findViewById(R.id.ll_back);
        leftBtm.setOnClickListener(this);

        Button btnRight = findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);

        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.information));

        GridView gvSubject = findViewById(R.id.gv_info_subject);
        gvSubject.setOnItemClickListener((parent, view, position, id) -> {
            InfoSubjectBean infoSubjectBean = infoSubjectBeanList.get(position);
            skipToNextActivity(infoSubjectBean);
        });
        gvSubject.setAdapter(new InfoSubjectAdapter(mContext, infoSubjectBeanList));

    }

    private void getBasicData() {
        // Eleven icons set the item count. Both string arrays need at least eleven entries, and
        // entry i of each must belong to the same subject as icon i.
        int[] subjectIcon = {R.drawable.main_yuwen_newselector, R.drawable.main_shuxue_newselector, R.drawable.main_yingyu_newselector, R.drawable.main_wuli_newselector,
                R.drawable.main_huaxue_newselector, R.drawable.main_shengwu_newselector, R.drawable.main_zhengzhi_newselector, R.drawable.main_lishi_newselector,
                R.drawable.main_dili_newselector, R.drawable.main_gaokao_newselector, R.drawable.main_zhongkao_newselector};
        String[] subjectTags = getResources().getStringArray(R.array.array_info_subject);
        String[] subjects = getResources().getStringArray(R.array.array_info_tag);

        for (int i = 0; i < subjectIcon.length; i++) {
            // The constructor receives array_info_subject as its second argument and
            // array_info_tag as its third, in that order.
            InfoSubjectBean infoSubjectBean = new InfoSubjectBean(subjectIcon[i], subjectTags[i], subjects[i]);
            infoSubjectBeanList.add(infoSubjectBean);
        }
    }

    private void skipToNextActivity(InfoSubjectBean infoSubjectBean) {
        Intent intent = new Intent(mContext, SubjectReadingList.class);
        // The tag sent as "subject" becomes the suffix of the array resource names that
        // SubjectReadingList looks up by reflection, so it must match those names exactly.
        intent.putExtra("channel", infoSubjectBean.getSubjectName());
        intent.putExtra("subject", infoSubjectBean.getTag());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }
}
