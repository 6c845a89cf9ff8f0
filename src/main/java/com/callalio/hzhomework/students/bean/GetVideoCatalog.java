/*
 * Holds a video catalog response on top of ResponseBaseBean. Data wraps one DataBean, which pairs
 * a CourseBean summary with a current Content entry and a Catalogue list, both typed as
 * VideoInfoBean. A static ContentBean with one video's author, size, image path, likes, sort, play
 * count, total time and video path is declared alongside. All members are plain getters and
 * setters, so values are stored and returned as given.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

/**
 * Extends ResponseBaseBean, so whatever that base class holds comes with every GetVideoCatalog.
 * This class adds only the Data field.
 */
public class GetVideoCatalog extends ResponseBaseBean{

    /**
     * Null until setData runs, so callers must check it before reaching Course, Content or
     * Catalogue.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested, like CourseBean and ContentBean inside it, so each can be created without an
     * enclosing instance.
     */
    public static class DataBean {

        private CourseBean Course;
        /**
         * Content is declared as VideoInfoBean, the same type as each Catalogue element, not as
         * the nested ContentBean. setContent and getContent take and return that type.
         */
        private VideoInfoBean Content;
        /**
         * getCatalogue returns the stored list itself, so changes made through it show up in this
         * DataBean. It is null until set.
         */
        private List<VideoInfoBean> Catalogue;

        public CourseBean getCourse() {
            return Course;
        }

        public void setCourse(CourseBean Course) {
            this.Course = Course;
        }

        public VideoInfoBean getContent() {
            return Content;
        }

        public void setContent(VideoInfoBean Content) {
            this.Content = Content;
        }

        public List<VideoInfoBean> getCatalogue() {
            return Catalogue;
        }

        public void setCatalogue(List<VideoInfoBean> Catalogue) {
            this.Catalogue = Catalogue;
        }

        public static class CourseBean {

            private String Author;
            private String Name;
            /**
             * Play, Tid and VideoCount are ints that read 0 until set.
             */
            private int Play;
            private int Tid;
            private int VideoCount;

            public String getAuthor() {
                return Author;
            }

            public void setAuthor(String Author) {
                this.Author = Author;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getPlay() {
                return Play;
            }

            public void setPlay(int Play) {
                this.Play = Play;
            }

            public int getTid() {
                return Tid;
            }

            public void setTid(int Tid) {
                this.Tid = Tid;
            }

            public int getVideoCount() {
                return VideoCount;
            }

            public void setVideoCount(int VideoCount) {
                this.VideoCount = VideoCount;
            }
        }

        /**
         * Every numeric field in ContentBean is an int that defaults to 0, and the String fields
         * default to null until set.
         */
        public static class ContentBean {

            private String Author;
            /**
             * FileSize and TotalTime are ints, so each holds at most 2147483647.
             */
            private int FileSize;
            private String ImgPath;
            private int Likes;
            private String Name;
            private String NewOsskey;
            private int ParentId;
            private int Play;
            private int Sort;
            private int Tid;
            private int TotalTime;
            private String VideoPath;

            public String getAuthor() {
                return Author;
            }

            public void setAuthor(String Author) {
                this.Author = Author;
            }

            public int getFileSize() {
                return FileSize;
            }

            public void setFileSize(int FileSize) {
                this.FileSize = FileSize;
            }

            public String getImgPath() {
                return ImgPath;
            }

            public void setImgPath(String ImgPath) {
                this.ImgPath = ImgPath;
            }

            public int getLikes() {
                return Likes;
            }

            public void setLikes(int Likes) {
                this.Likes = Likes;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getNewOsskey() {
                return NewOsskey;
            }

            public void setNewOsskey(String NewOsskey) {
                this.NewOsskey = NewOsskey;
            }

            public int getParentId() {
                return ParentId;
            }

            public void setParentId(int ParentId) {
                this.ParentId = ParentId;
            }

            public int getPlay() {
                return Play;
            }

            public void setPlay(int Play) {
                this.Play = Play;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public int getTid() {
                return Tid;
            }

            public void setTid(int Tid) {
                this.Tid = Tid;
            }

            public int getTotalTime() {
                return TotalTime;
            }

            public void setTotalTime(int TotalTime) {
                this.TotalTime = TotalTime;
            }

            public String getVideoPath() {
                return VideoPath;
            }

            public void setVideoPath(String VideoPath) {
                this.VideoPath = VideoPath;
            }
        }
    }
}
