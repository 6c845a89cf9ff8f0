/*
 * Gathers one submission: the time spent as Duration, a list of student answers and a list of
 * attached images. Each StudentAnswer ties an answer string to a question id and its position.
 * Each Image records its size and storage key, with a display path that is set separately.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class UserSubmitContent {
    /**
     * Duration is an int with no unit enforced here; the caller picks the unit and must use it
     * consistently.
     */
    private int Duration;

    private List<StudentAnswer> StudentAnswers;

    public static class StudentAnswer {
        private int QId;
        private String Answer;
        private int Index;

        /**
         * The arguments come in the order index, qId, answer, which differs from the field order.
         * Swapping index and qId still compiles, because both are int.
         */
        public StudentAnswer(int index, int qId, String answer) {
            Index = index;
            QId = qId;
            Answer = answer;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            Index = index;
        }

        public int getQId() {
            return QId;
        }

        public void setQId(int qId) {
            QId = qId;
        }

        public String getAnswer() {
            return Answer;
        }

        public void setAnswer(String answer) {
            Answer = answer;
        }
    }

    public void setStudentAnswers(List<StudentAnswer> studentAnswers) {
        this.StudentAnswers = studentAnswers;
    }

    public List<StudentAnswer> getStudentAnswers() {
        return StudentAnswers;
    }

    /**
     * Declared after the nested classes but part of the same object. Like StudentAnswers, it
     * starts null until its setter runs.
     */
    private List<Image> ImageList;

    public List<Image> getImageList() {
        return ImageList;
    }

    public static class Image {
        private int ID;
        private int ImageWidth;
        private int ImageHeight;
        private String OssKey;
        private String ImgPath;

        /**
         * ImgPath is not a constructor argument, so it stays null until setImgPath is called.
         */
        public Image(int ID, int imageWidth, int imageHeight, String ossKey) {
            this.ID = ID;
            ImageWidth = imageWidth;
            ImageHeight = imageHeight;
            OssKey = ossKey;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public void setImgPath(String imgPath) {
            ImgPath = imgPath;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getImageWidth() {
            return ImageWidth;
        }

        public void setImageWidth(int imageWidth) {
            ImageWidth = imageWidth;
        }

        public int getImageHeight() {
            return ImageHeight;
        }

        public void setImageHeight(int imageHeight) {
            ImageHeight = imageHeight;
        }

        public String getOssKey() {
            return OssKey;
        }

        public void setOssKey(String ossKey) {
            OssKey = ossKey;
        }
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public void setImageList(List<Image> imageList) {
        ImageList = imageList;
    }

    public int getDuration() {
        return Duration;
    }
}
