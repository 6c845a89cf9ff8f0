/*
 * Holds the response for a single user video: two int status codes, a message, and one DataEntity
 * with the video's names, file details, paths, counters and flags. Every member is a plain getter
 * or setter, so values come back exactly as they were set, with no checks.
 */
package com.callalio.hzhomework.students.bean;

public class GetUserVideoInfoResult {

    private int BussCode;
    private int Code;
    /**
     * Data stays null until setData is called, so readers of getData must allow for that.
     */
    private DataEntity Data;
    private String Message;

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

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * DataEntity is a non-static inner class, so each instance keeps a hidden reference to a
     * GetUserVideoInfoResult. It can only be built from one, for example as result.new
     * DataEntity(). Making it static would change how callers construct it.
     */
    public class DataEntity {

        private String AliasName;
        private String Description;
        /**
         * ExamineStatus and IsDelete are ints rather than booleans, and an unset value reads as 0.
         */
        private int ExamineStatus;
        private String FileMd5;
        /**
         * FileSize is an int, so it holds at most 2147483647, and a larger size does not fit this
         * field.
         */
        private int FileSize;
        private int IsDelete;
        private String JpgPath;
        private String OriginalPath;
        private String Pattern;
        private int PlayTimes;
        private String Title;
        /**
         * UpLoadDate is kept as a String, so no date parsing or format check happens here.
         */
        private String UpLoadDate;
        private int UserID;
        private int VideoID;
        private String VideoPath;
        /**
         * __ord is an int reached through get__ord and set__ord, and it reads 0 until set.
         */
        private int __ord;
        /**
         * isChoosed and isMine are the only booleans in this entry, and both default to false
         * until set.
         */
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
         * Named isIsChoosed, so under JavaBeans naming the property it exposes is isChoosed rather
         * than choosed. The same holds for isIsMine below.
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
