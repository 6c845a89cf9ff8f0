/*
 * Holds the knowledge point bean DAO, fetched from the application's shared DAO session at
 * construction, plus the context passed in and a constant string field.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.KnowledgePointBeanDao;

public class KnowledgePointDao {
    private KnowledgePointBeanDao knowledgePointBeanDao;
    private Context context;

    private final String encodedText = "_47833_49058_49959_50766_51058_18350_27276_43199_44424_45325_47327_30462_39388_";

    public KnowledgePointDao(Context context) {
        this.context = context;
        knowledgePointBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getKnowledgePointBeanDao();
    }

}
