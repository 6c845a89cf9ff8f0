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

/**
 * Grid of subjects. Tapping one opens SubjectReadingList with that subject's name and tag.
 */
public class InformationActivity extends BaseFragActivity implements View.OnClickListener {

    private Context mContext;
    private List<InfoSubjectBean> infoSubjectBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(2131492939);
        // The list must be filled before findViewsAndSetListener gives it to the adapter. Click
        // positions index into this same list.
        getBasicData();
        findViewsAndSetListener();
    }

    private void findViewsAndSetListener() {
        LinearLayout leftBtm = findViewById(R.id.ll_back);
        leftBtm.setOnClickListener(this);

        Button btnRight = findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);

        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(2131820970));

        GridView gvSubject = findViewById(R.id.gv_info_subject);
        gvSubject.setOnItemClickListener((parent, view, position, id) -> {
            InfoSubjectBean infoSubjectBean = infoSubjectBeanList.get(position);
            skipToNextActivity(infoSubjectBean);
        });
        gvSubject.setAdapter(new InfoSubjectAdapter(mContext, infoSubjectBeanList));

    }

    private void getBasicData() {
        int[] subjectIcon = {2131231588, 2131231579, 2131231587, 2131231583,
                2131231564, 2131231578, 2131231589, 2131231565,
                2131231551, 2131231563, 2131231590};
        String[] subjectTags = getResources().getStringArray(2130903058);
        String[] subjects = getResources().getStringArray(2130903059);

        // subjectIcon sets the count, so both string arrays need at least 11 entries, in the same
        // order as the icons. A shorter array throws here.
        for (int i = 0; i < subjectIcon.length; i++) {
            InfoSubjectBean infoSubjectBean = new InfoSubjectBean(subjectIcon[i], subjectTags[i], subjects[i]);
            infoSubjectBeanList.add(infoSubjectBean);
        }
    }

    private void skipToNextActivity(InfoSubjectBean infoSubjectBean) {
        Intent intent = new Intent(mContext, SubjectReadingList.class);
        // SubjectReadingList reads "channel" as the display name. It reads "subject" as the tag
        // that picks its resource arrays.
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
