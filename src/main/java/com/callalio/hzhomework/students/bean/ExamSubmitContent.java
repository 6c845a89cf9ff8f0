/*
 * Plain data holders for one exam or homework submission: identifiers, timing, uploaded images and
 * per-question answers, plus three device fields. The outer object carries two lists of the nested
 * types Image and StudentAnswer, and callers fill it through setters. Only the nested types have
 * constructors that take arguments. The device fields are filled from DeviceInfo when the object
 * is created.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.tools.DeviceInfo;

import java.util.List;

public class ExamSubmitContent {
    private int ClassId;
    private String CompleteDate;
    private int Duration;
    private long EndTime;
    private int GradeId;
    private int HomeworkId;
    /**
     * Setters store the caller's list reference as given, so later changes to that list show up in
     * this object; the field stays null until setImageList is called.
     */
    private List<Image> ImageList;
    private int SchoolId;
    private long StartTime;
    private List<StudentAnswer> StudentAnswers;
    private int SubjectId;
    /**
     * These three device fields are set once, at construction, from DeviceInfo. They have no
     * getters or setters, so only code that reads fields directly, such as reflection, can see
     * them, and a change on the device after construction is not picked up.
     */
    private String Manufacture = DeviceInfo.getManufacture();
    private String MobileType = DeviceInfo.getSystemModel();
    private String OSVersion = DeviceInfo.getSystemVersion();
    private int UserId;

    public int getClassId() {
        return ClassId;
    }

    public String getCompleteDate() {
        return CompleteDate;
    }

    public int getDuration() {
        return Duration;
    }

    public long getEndTime() {
        return EndTime;
    }

    public int getGradeId() {
        return GradeId;
    }

    public int getHomeworkId() {
        return HomeworkId;
    }

    public List<Image> getImageList() {
        return ImageList;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public long getStartTime() {
        return StartTime;
    }

    public List<StudentAnswer> getStudentAnswers() {
        return StudentAnswers;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public void setCompleteDate(String completeDate) {
        CompleteDate = completeDate;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public void setHomeworkId(int homeworkId) {
        HomeworkId = homeworkId;
    }

    public void setImageList(List<Image> imageList) {
        ImageList = imageList;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public void setStudentAnswers(List<StudentAnswer> studentAnswers) {
        StudentAnswers = studentAnswers;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * Static nested class, so an Image can be built without an ExamSubmitContent instance.
     */
    public static class Image {

        private int ID;
        private int ImageHeight;
        private int ImageWidth;
        private String ImgPath;
        private String OssKey;

        /**
         * Arguments come in the order width then height, while the fields are declared height
         * first, so a caller passing (id, 640, 480, key) gets ImageWidth 640 and ImageHeight 480.
         * ImgPath is not set here and stays null until setImgPath is called.
         */
        public Image(int ID, int imageWidth, int imageHeight, String ossKey) {
            this.ID = ID;
            this.ImageWidth = imageWidth;
            this.ImageHeight = imageHeight;
            this.OssKey = ossKey;
        }

        public int getID() {
            return ID;
        }

        public int getImageHeight() {
            return ImageHeight;
        }

        public int getImageWidth() {
            return ImageWidth;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public String getOssKey() {
            return OssKey;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setImageHeight(int imageHeight) {
            ImageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            ImageWidth = imageWidth;
        }

        public void setImgPath(String imgPath) {
            ImgPath = imgPath;
        }

        public void setOssKey(String ossKey) {
            OssKey = ossKey;
        }
    }

    /**
     * Static nested class holding one answer entry; several instances go into StudentAnswers.
     */
    public static class StudentAnswer {
        private String Answer;
        private int Index;


        private int QId;

        /**
         * PQId has no getter or setter, so the constructor is the only place that sets it.
         */
        private  int PQId;

        /**
         * Argument order is index, QId, PQId, answer; QId and PQId are both ints, so swapping them
         * compiles and goes unnoticed.
         */
        public StudentAnswer(int index, int QId,int PQId, String answer) {
            Index = index;
            this.QId = QId;
            this.PQId=PQId;
            Answer = answer;
        }

        public String getAnswer() {
            return Answer;
        }

        public int getIndex() {
            return Index;
        }

        public int getQId() {
            return QId;
        }

        public void setAnswer(String answer) {
            Answer = answer;
        }

        public void setIndex(int index) {
            Index = index;
        }

        public void setQId(int QId) {
            this.QId = QId;
        }
    }


}
