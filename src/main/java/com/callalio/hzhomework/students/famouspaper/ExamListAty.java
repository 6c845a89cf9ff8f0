package com.callalio.hzhomework.students.famouspaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.DataHelper;

public class ExamListAty extends Activity{

    public static ListView resultListView; // 名卷的列表
    protected Spinner examSpinner; // 名卷的下拉选择框
    public DataHelper dataHelper;
    /**
     * The static fields point at the most recently created activity and its list. onDestroy clears
     * them when they still belong to the activity being destroyed.
     */
    public static ExamListAty instance; // 在其他 地方 的引用
    protected boolean loaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance=this;
        dataHelper=new DataHelper();

    }


    /**
     * Call this only after the content view is set; before that, findViewById returns null.
     */
    protected void initViews()
    {
        // 名卷的列表
        resultListView=(ListView)findViewById(R.id.listExamListResult);
        // 名卷的下拉选择框
        examSpinner=(Spinner)findViewById(R.id.Exam_spinner_hide);
    }


    @Override
    protected void onDestroy()
    {
        if (instance == this) {
            instance = null;
            resultListView = null;
        }
        super.onDestroy();
    }
}
