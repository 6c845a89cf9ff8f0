/*
 * Carries one DataBean of three ints, status, hasBuyNum and canBuyNum, on top of the fields of
 * ResponseBaseBean; its shape matches GetPaperDownloadStateResult but the two are separate types,
 * so neither can be passed where the other is expected. Values are stored and returned unchanged.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

public class GetReportStatusResult extends ResponseBaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int status;
        private int hasBuyNum;
        private int canBuyNum;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHasBuyNum() {
            return hasBuyNum;
        }

        public void setHasBuyNum(int hasBuyNum) {
            this.hasBuyNum = hasBuyNum;
        }

        public int getCanBuyNum() {
            return canBuyNum;
        }

        public void setCanBuyNum(int canBuyNum) {
            this.canBuyNum = canBuyNum;
        }
    }
}
