/*
 * Carries one DataBean of three values, a long id, an int paymentMode and an int schoolId, on top
 * of the fields of ResponseBaseBean. Data is null until setData is called, and paymentMode codes
 * are not interpreted anywhere in this class.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

public class GetPayModeByUserResult extends ResponseBaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private long id;
        private int paymentMode;
        private int schoolId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }
    }
}
