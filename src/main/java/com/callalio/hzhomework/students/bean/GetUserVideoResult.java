/*
 * Holds the response for a list of user videos: two int status codes, a message and a List of
 * DataEntity. Each entry describes one video with its names, file details, paths, counters and
 * three boolean flags. The setters store what they receive and the getters hand it back unchanged.
 * Nothing here filters, sorts or checks entries.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserVideoResult {

    /**
     * Both codes are ints that default to 0, so an unset code and an explicit 0 look the same.
     */
    private int BussCode;
    private int Code;
    private String Message;
    /**
     * Null until setData runs. getData returns the stored list reference itself, so adding or
     * removing entries through it changes this result's Data.
     */
    private List<DataEntity> Data;


    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> data) {
        Data = data;
    }

    /**
     * A non-static inner class, so every DataEntity carries a hidden reference to the
     * GetUserVideoResult it was created from. It has to be built through one, as in result.new
     * DataEntity().
     */
    public class DataEntity implements Serializable{

        private String AliasName;
        private String Description;
        private int ExamineStatus;
        private String FileMd5;
        /**
         * FileSize is an int, so values above 2147483647 cannot be held.
         */
        private int FileSize;
        private int IsDelete;
        private String JpgPath;
        private String OriginalPath;
        private String Pattern;
        private int PlayTimes;
        private String Title;
        /**
         * UpLoadDate is held as a String, and no parsing or format check is done here.
         */
        private String UpLoadDate;
        private int UserID;
        private int VideoID;
        private String VideoPath;
        /**
         * The three booleans default to false. uploadVideo is not among the fields of
         * GetUserVideoInfoResult.DataEntity, while isChoosed and isMine match that class.
         */
        private boolean isChoosed;
        private boolean isMine;
        private boolean uploadVideo;

        public String getAliasName() {
            return AliasName;
        }

        public void setAliasName(String AliasName) {
            this.AliasName = AliasName;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getExamineStatus() {
            return ExamineStatus;
        }

        public void setExamineStatus(int ExamineStatus) {
            this.ExamineStatus = ExamineStatus;
        }

        public String getFileMd5() {
            return FileMd5;
        }

        public void setFileMd5(String FileMd5) {
            this.FileMd5 = FileMd5;
        }

        public int getFileSize() {
            return FileSize;
        }

        public void setFileSize(int FileSize) {
            this.FileSize = FileSize;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getJpgPath() {
            return JpgPath;
        }

        public void setJpgPath(String JpgPath) {
            this.JpgPath = JpgPath;
        }

        public String getOriginalPath() {
            return OriginalPath;
        }

        public void setOriginalPath(String OriginalPath) {
            this.OriginalPath = OriginalPath;
        }

        public String getPattern() {
            return Pattern;
        }

        public void setPattern(String Pattern) {
            this.Pattern = Pattern;
        }

        public int getPlayTimes() {
            return PlayTimes;
        }

        public void setPlayTimes(int PlayTimes) {
            this.PlayTimes = PlayTimes;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUpLoadDate() {
            return UpLoadDate;
        }

        public void setUpLoadDate(String UpLoadDate) {
            this.UpLoadDate = UpLoadDate;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getVideoID() {
            return VideoID;
        }

        public void setVideoID(int VideoID) {
            this.VideoID = VideoID;
        }

        public String getVideoPath() {
            return VideoPath;
        }

        public void setVideoPath(String VideoPath) {
            this.VideoPath = VideoPath;
        }

        /**
         * JavaBeans naming reads isIsChoosed as the property isChoosed, and isIsMine as isMine.
         * isUploadVideo below, by contrast, exposes uploadVideo.
         */
        public boolean isIsChoosed() {
            return isChoosed;
        }

        public void setIsChoosed(boolean isChoosed) {
            this.isChoosed = isChoosed;
        }

        public boolean isIsMine() {
            return isMine;
        }

        public void setIsMine(boolean isMine) {
            this.isMine = isMine;
        }

        public boolean isUploadVideo() {
            return uploadVideo;
        }

        public void setUploadVideo(boolean uploadVideo) {
            this.uploadVideo = uploadVideo;
        }
    }
}
