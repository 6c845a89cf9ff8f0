/*
 * Holds the response to a video path lookup on top of ResponseBaseBean. It carries a single
 * DataEntity with one video's names, file details, paths, resolution, counters and flags. Each
 * member is a getter or setter that stores or returns a value unchanged, so no path is built or
 * checked here.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

public class GetVideoPathResult extends ResponseBaseBean{

    /**
     * Null until setData is called, so readers of getData must handle a missing entry.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Not static, so each DataEntity keeps a hidden reference to its GetVideoPathResult and must
     * be created through one, as in result.new DataEntity().
     */
    public class DataEntity {

        private String AliasName;
        private String Description;
        /**
         * ExamineStatus and IsDelete are plain ints, not booleans, and read 0 until set.
         */
        private int ExamineStatus;
        private String FileMd5;
        /**
         * An int, so a file size above 2147483647 cannot be held.
         */
        private int FileSize;
        private int IsDelete;
        private String JpgPath;
        private String OriginalPath;
        private String Pattern;
        private int PlayTimes;
        /**
         * Resolution is kept as a String. It is the one field this entry has beyond the fields of
         * GetUserVideoInfoResult.DataEntity.
         */
        private String Resolution;
        private String Title;
        /**
         * UpLoadDate is a String, so any date format passes through unchecked.
         */
        private String UpLoadDate;
        private int UserID;
        private int VideoID;
        private String VideoPath;
        /**
         * __ord is an int reached through get__ord and set__ord, and it reads 0 until set.
         */
        private int __ord;
        private boolean isChoosed;
        private boolean isMine;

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

        public String getResolution() {
            return Resolution;
        }

        public void setResolution(String Resolution) {
            this.Resolution = Resolution;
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

        public int get__ord() {
            return __ord;
        }

        public void set__ord(int __ord) {
            this.__ord = __ord;
        }

        /**
         * Under JavaBeans naming, isIsChoosed and isIsMine expose properties called isChoosed and
         * isMine. Both flags default to false.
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
    }
}
