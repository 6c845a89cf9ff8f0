package com.callalio.hzhomework.students.bean.famouspaper;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

public class BrowsePaperStatusResult extends ResponseBaseBean {

    /**
     * Data : {"JumpStatus":2,"NowStatus":2}
     */

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * JumpStatus : 2
         * NowStatus : 2
         */

        private int JumpStatus;
        private int NowStatus;

        public int getJumpStatus() {
            return JumpStatus;
        }

        public void setJumpStatus(int JumpStatus) {
            this.JumpStatus = JumpStatus;
        }

        public int getNowStatus() {
            return NowStatus;
        }

        public void setNowStatus(int NowStatus) {
            this.NowStatus = NowStatus;
        }
    }
}
