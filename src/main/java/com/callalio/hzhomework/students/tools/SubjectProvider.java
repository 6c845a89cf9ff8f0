/*
 * Maps a school grade to a stage and builds that stage's subject list from a string-array resource
 * whose entries have the form "id#name".
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.constant.ServerUrls;

import java.util.ArrayList;
import java.util.List;

public class SubjectProvider {

    public static ServerUrls.GradeLevel getStageByGrade(int grade) {
        // Grades up to 6 are primary, 7 to 9 are junior middle, and everything above 9 is senior
        // middle. Zero or negative grades count as primary.
        return grade <= 6 ? ServerUrls.GradeLevel.PRIMARY
                : grade <= 9 ? ServerUrls.GradeLevel.JUNIOR_MIDDLE
                : ServerUrls.GradeLevel.SENIOR_MIDDLE;
    }

    public static List<SubjectBean> getSubjects(Context mContext, int grade) {
        ServerUrls.GradeLevel stage = getStageByGrade(grade);
        List<SubjectBean> subjectList = new ArrayList<>();
        String[] subjects;
        switch (stage) {
            case PRIMARY:
                subjects = mContext.getResources().getStringArray(R.array.primary_subjects);
                break;
            case JUNIOR_MIDDLE:
                subjects = mContext.getResources().getStringArray(R.array.junior_subjects);
                break;
            default:
                subjects = mContext.getResources().getStringArray(R.array.senior_subjects);
        }
        // Each entry is "id#name"
        for (String mSubject : subjects) {
            String[] subject = mSubject.split("#");
            // An entry such as "12#Art" gives id 12 and name "Art". An entry without "#" or with a
            // non-numeric id throws.
            int subjectId = Integer.parseInt(subject[0]);
            String subjectName = subject[1];
            subjectList.add(new SubjectBean(subjectId, subjectName));
        }
        // The list follows the order of the resource array, and a new list is returned on each
        // call.
        return subjectList;
    }
}
