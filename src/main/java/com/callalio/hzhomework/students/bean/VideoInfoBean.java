/*
 * Describes one node of a video catalogue: name, sort value, media and cover paths, play and like
 * counts, size, length, parent id and author. ChildCatalogue holds nested nodes of the same type,
 * so a catalogue forms a tree that is walked recursively. isFree and Playing are flags with their
 * own accessors. Nothing here sorts by Sort or links ParentId to a parent object.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class VideoInfoBean {

    private int Tid;
    private String Name;
    private int Sort;
    private String VideoPath;
    private String ImgPath;
    private int Play;
    private int Likes;
    private String NewOsskey;
    /**
     * FileSize and TotalTime are ints with no unit fixed here.
     */
    private int FileSize;
    private int TotalTime;
    private int ParentId;
    private String Author;
    /**
     * The accessors are isFree() and setFree(). The field name is lowercase, unlike the
     * capitalised names of the other fields.
     */
    private boolean isFree;
    /**
     * Null for nodes whose children were never set. A walk over the tree must check for null
     * before iterating, because recursion stops only at a null or empty list.
     */
    private List<VideoInfoBean> ChildCatalogue;
    /**
     * Starts false. setPlaying stores only this node's flag and does not touch other nodes, so the
     * caller must clear the previously playing video.
     */
    private boolean Playing;


    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }


    public boolean isPlaying() {
        return Playing;
    }

    public void setPlaying(boolean playing) {
        Playing = playing;
    }

    public int getTid() {
        return Tid;
    }

    public void setTid(int Tid) {
        this.Tid = Tid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String VideoPath) {
        this.VideoPath = VideoPath;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String ImgPath) {
        this.ImgPath = ImgPath;
    }

    public int getPlay() {
        return Play;
    }

    public void setPlay(int Play) {
        this.Play = Play;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int Likes) {
        this.Likes = Likes;
    }

    public String getNewOsskey() {
        return NewOsskey;
    }

    public void setNewOsskey(String NewOsskey) {
        this.NewOsskey = NewOsskey;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int FileSize) {
        this.FileSize = FileSize;
    }

    public int getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(int TotalTime) {
        this.TotalTime = TotalTime;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int ParentId) {
        this.ParentId = ParentId;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public List<VideoInfoBean> getChildCatalogue() {
        return ChildCatalogue;
    }

    public void setChildCatalogue(List<VideoInfoBean> ChildCatalogue) {
        this.ChildCatalogue = ChildCatalogue;
    }
}
