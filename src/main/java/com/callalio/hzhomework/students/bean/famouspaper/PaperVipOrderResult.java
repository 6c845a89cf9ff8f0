/*
 * Holds an order response whose DataBean groups a status, a list of category ids, the offered
 * CommoditysBean items, a payment type and a payment URL, all set and read through plain accessors
 * with no checks; Data and both lists are null until set.
 */
package com.callalio.hzhomework.students.bean.famouspaper;

import com.callalio.hzhomework.students.bean.CommoditysBean;
import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class PaperVipOrderResult extends ResponseBaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int Status;
        private List<Integer> Categorys;
        private List<CommoditysBean> Commoditys;
        private int PayType;
        /**
         * Stored as given; nothing here checks that it is well formed or that it is present for
         * any particular PayType.
         */
        private String PayUrl;

        public int getStatus() {
            return Status;
        }

        public List<Integer> getCategorys() {
            return Categorys;
        }

        public List<CommoditysBean> getCommoditys() {
            return Commoditys;
        }

        public int getPayType() {
            return PayType;
        }

        public String getPayUrl() {
            return PayUrl;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setCategorys(List<Integer> Categorys) {
            this.Categorys = Categorys;
        }

        public void setCommoditys(List<CommoditysBean> Commoditys) {
            this.Commoditys = Commoditys;
        }

        public void setPayType(int PayType) {
            this.PayType = PayType;
        }

        public void setPayUrl(String PayUrl) {
            this.PayUrl = PayUrl;
        }
    }
}
