/*
 * Carries one response payload describing a purchasable item set: a name, status, payment type and
 * URL, a list of CommoditysBean entries, and two integer lists. It only stores and returns values.
 * No method computes or validates anything, and each list stays null until its setter runs.
 */
package com.callalio.hzhomework.students.bean.famousvideo;

import com.callalio.hzhomework.students.bean.CommoditysBean;
import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class FamousCommoditysBean extends ResponseBaseBean{

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Categorys and VideoAttr are plain integer lists whose values are stored as given. The
         * getter returns the stored list itself, so edits through it change this bean's contents.
         */
        private List<Integer> Categorys;
        private List<CommoditysBean> Commoditys;
        private String Name;
        /**
         * PayType is a raw int; no constant or check limits which values are accepted.
         */
        private int PayType;
        private String PayUrl;
        private int Status;
        private List<Integer> VideoAttr;

        public List<Integer> getCategorys() {
            return Categorys;
        }

        public void setCategorys(List<Integer> Categorys) {
            this.Categorys = Categorys;
        }

        public List<CommoditysBean> getCommoditys() {
            return Commoditys;
        }

        public void setCommoditys(List<CommoditysBean> Commoditys) {
            this.Commoditys = Commoditys;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getPayType() {
            return PayType;
        }

        public void setPayType(int PayType) {
            this.PayType = PayType;
        }

        public String getPayUrl() {
            return PayUrl;
        }

        public void setPayUrl(String PayUrl) {
            this.PayUrl = PayUrl;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public List<Integer> getVideoAttr() {
            return VideoAttr;
        }

        public void setVideoAttr(List<Integer> VideoAttr) {
            this.VideoAttr = VideoAttr;
        }

    }
}
