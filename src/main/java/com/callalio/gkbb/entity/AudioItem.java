/*
 * Holds one audio entry as public fields that parsing code assigns directly. Being Serializable
 * lets whole entries travel in Intent extras. No serialVersionUID is declared, so changing the
 * fields changes the default one, and data serialised earlier no longer reads back.
 */
package com.callalio.gkbb.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One audio entry (album or episode) as parsed from the radio endpoints, the favourites list and
 * the search results. Ids, counts and prices are kept as the strings the server sends.
 */
public class AudioItem implements Serializable {

    public String audioId;
    public String audioFileId;
    public String fileId;
    public String audioSortId;
    public String audioType;
    public String albumId;
    public String albumName;
    public String albumTitle;
    public String parentId;
    public String parentTitle;
    public String title;
    public String title1;
    public String title2;
    public String subTitle;
    /**
     * subtitle and subTitle are separate fields, as are checked and isChecked; setting one leaves
     * the other unchanged.
     */
    public String subtitle;
    public String summary;
    public String name;
    public String remark;
    public String iconPath;
    public String picId;
    public String filePath;
    public String fileSize;
    public String childCount;
    public String hit;
    public String playCount;
    public String flowers;
    public String eggs;
    public String replayNumber;
    public String downloadNumber;
    public String oldPrice;
    public String newPrice;
    public String isSpecial;
    public String vip;
    public String vipFlag;
    public String favFlag;
    public String state;
    public String status;
    public String userId;
    public String userCollectionId;
    public String collectId;
    public String collectState;
    public String collected;
    public Date updateTime;
    public long timestamp;
    public long lastPlayed;
    /**
     * The string fields stay null when nothing sets them, but these ints start at 0 and the
     * booleans at false, so an unset value looks like a real zero.
     */
    public int sortType;
    public int payType;
    public int newFlag;
    public int newType;
    public int readFlag;
    public int clicked;
    public boolean checked;
    public boolean isChecked;
    public boolean selected;
}
