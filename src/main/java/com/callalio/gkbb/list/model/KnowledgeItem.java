package com.callalio.gkbb.list.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One knowledge entry (subject node or article) as parsed from the study list and the search
 * results. Ids, counts and prices are kept as the strings the server sends.
 */
public class KnowledgeItem implements Serializable {

    public String id;
    public String studyId;
    public String studySortId;
    public String studyParentId;
    public String parentId;
    public String parentTitle;
    public String sortName;
    public String title;
    public String title2;
    public String subTitle;
    public String label;
    public String subLabel;
    public String keyWords;
    public String icon;
    public String iconPath;
    public String zipPath;
    public String childCount;
    public String hit;
    public String important;
    public String flowers;
    public String eggs;
    public String sorting;
    public String replayNumber;
    public String oldPrice;
    public String newPrice;
    public String schedule;
    public String buy;
    public String rating;
    public String score;
    public Date updateTime;
    public int path;
    public int subjectIndex;
    public int type;
    public int newFlag;
    public int readFlag;
    public boolean checked;
}
