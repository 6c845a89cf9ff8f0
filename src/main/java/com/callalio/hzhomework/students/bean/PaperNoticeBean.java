/*
 * Holds a paper-notice response as nested plain data. The top level has a code, a message, a
 * business code and a DataBean payload. The payload carries counts, a banner list, a school-system
 * value, a receive-status object and a list of grade ids. Values only pass through getters and
 * setters, and no method here checks or derives them. BannersBean is the only type with behaviour:
 * it is Serializable and sorts banners so the highest Index comes first.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;
import java.util.List;

public class PaperNoticeBean {

    private int Code;
    private String Message;
    /**
     * Stays null until setData is called, so a chained call such as getData().getCount() needs a
     * null check first.
     */
    private DataBean Data;
    private int BussCode;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    /**
     * Payload of the notice; its lists and its PaperReceive object start as null, not empty, until
     * their setters run.
     */
    public static class DataBean {

        private int Count;
        private int ToDayCount;
        private List<BannersBean> Banners;
        private int SchoolSystem;
        private PaperReceiveBean PaperReceive;
        private List<Integer> GradeIds;

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getToDayCount() {
            return ToDayCount;
        }

        public void setToDayCount(int ToDayCount) {
            this.ToDayCount = ToDayCount;
        }

        public List<BannersBean> getBanners() {
            return Banners;
        }

        public void setBanners(List<BannersBean> Banners) {
            this.Banners = Banners;
        }

        public int getSchoolSystem() {
            return SchoolSystem;
        }

        public void setSchoolSystem(int SchoolSystem) {
            this.SchoolSystem = SchoolSystem;
        }

        public PaperReceiveBean getPaperReceive() {
            return PaperReceive;
        }

        public void setPaperReceive(PaperReceiveBean PaperReceive) {
            this.PaperReceive = PaperReceive;
        }

        public List<Integer> getGradeIds() {
            return GradeIds;
        }

        public void setGradeIds(List<Integer> GradeIds) {
            this.GradeIds = GradeIds;
        }

        /**
         * Receive status nested in the payload. IsReceive is an int flag rather than a boolean, so
         * callers compare it against numbers.
         */
        public static class PaperReceiveBean {

            private String Message;
            private int IsReceive;
            private int SurplusDay;

            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }

            public int getIsReceive() {
                return IsReceive;
            }

            public void setIsReceive(int IsReceive) {
                this.IsReceive = IsReceive;
            }

            public int getSurplusDay() {
                return SurplusDay;
            }

            public void setSurplusDay(int SurplusDay) {
                this.SurplusDay = SurplusDay;
            }
        }

        /**
         * Implements the raw Comparable, so compareTo takes an Object and casts it; passing
         * anything other than a BannersBean throws ClassCastException.
         */
        public static class BannersBean implements Serializable, Comparable {

            private int Index;
            private String Url;
            private String BannerPath;

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getBannerPath() {
                return BannerPath;
            }

            public void setBannerPath(String BannerPath) {
                this.BannerPath = BannerPath;
            }

            // Orders banners by descending index
            @Override
            public int compareTo(Object o) {
                // Subtracts this index from the other one's. For this.Index 1 and another banner
                // with Index 3 the result is 2, which is positive, so Collections.sort puts the
                // Index 3 banner before this one.
                int i = ((BannersBean) o).getIndex() - getIndex();

                return i;
            }
        }
    }
}
