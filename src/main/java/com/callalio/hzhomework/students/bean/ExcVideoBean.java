/*
 * Describes one video made of a list of ChildVideBean parts, with a duration, name, subject id,
 * local-video flag, ossKey and totalSlice count. Both classes implement Serializable, so the whole
 * tree can be written as one object.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;
import java.util.List;

public class ExcVideoBean implements Serializable {


    /**
     * Serializing the outer bean also serializes this list, which works only if the List
     * implementation and every element are serializable. ChildVideBean is serializable.
     */
    private List<ChildVideBean> childVideBeanList;

    private int duration;

    private String videoName;

    private int subjectId;

    /**
     * The boolean field is named isTFLocalVideo, and its accessors are isTFLocalVideo() and
     * setTFLocalVideo(), so the getter shares the field's name.
     */
    private boolean isTFLocalVideo;

    private String ossKey;

    private int totalSlice;

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public int getTotalSlice() {
        return totalSlice;
    }

    public void setTotalSlice(int totalSlice) {
        this.totalSlice = totalSlice;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isTFLocalVideo() {
        return isTFLocalVideo;
    }

    public void setTFLocalVideo(boolean TFLocalVideo) {
        isTFLocalVideo = TFLocalVideo;
    }

    public List<ChildVideBean> getChildVideBeanList() {
        return childVideBeanList;
    }

    public void setChildVideBeanList(List<ChildVideBean> childVideBeanList) {
        this.childVideBeanList = childVideBeanList;
    }

    /**
     * The class is static nested, so its instances exist without an outer ExcVideoBean and can be
     * serialized on their own.
     */
    public static class ChildVideBean implements Serializable {
        private String url;
        private String videoFileName;
        /**
         * downloadSuccess defaults to false, so a new part reads as not downloaded until
         * setDownloadSuccess(true) is called.
         */
        private boolean downloadSuccess;
        private String childVideoName;
        private int id;

        /**
         * Each part keeps its own childVideoDuration beside the outer duration, and nothing here
         * adds up the parts into the whole.
         */
        private int childVideoDuration;

        public String getChildVideoName() {
            return childVideoName;
        }

        public void setChildVideoName(String childVideoName) {
            this.childVideoName = childVideoName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getChildVideoDuration() {
            return childVideoDuration;
        }

        public void setChildVideoDuration(int childVideoDuration) {
            this.childVideoDuration = childVideoDuration;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideoFileName() {
            return videoFileName;
        }

        public void setVideoFileName(String videoFileName) {
            this.videoFileName = videoFileName;
        }

        public boolean isDownloadSuccess() {
            return downloadSuccess;
        }

        public void setDownloadSuccess(boolean downloadSuccess) {
            this.downloadSuccess = downloadSuccess;
        }
    }
}
