/*
 * Holds the result of creating an order and turns its payment parameters into a payment Order
 * object. The outer class carries one DataBean, which records the order's id, fee, user and goods
 * fields alongside a PayParamterBean of string values. getOrder reads every field of that
 * PayParamterBean, converts the amount and the two time values from text to numbers, and copies
 * all eleven values into a new Order. PayParamter must be set before getOrder is called.
 */
package com.callalio.hzhomework.students.bean.famousvideo;

import com.soldatix.pay.android.Order;
import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

public class CreateFamousOrder extends ResponseBaseBean {

    /**
     * Single payload object; it stays null until setData is called, and getData returns null until
     * then.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int ExtType;
        private String GoodsType;
        private long OrderID;
        /**
         * Source of every value getOrder copies. The other DataBean fields (ExtType, GoodsType,
         * OrderID, TotalFee, UserID) are not read by getOrder.
         */
        private PayParamterBean PayParamter;
        private double TotalFee;
        private int UserID;

        public int getExtType() {
            return ExtType;
        }

        public void setExtType(int ExtType) {
            this.ExtType = ExtType;
        }

        public String getGoodsType() {
            return GoodsType;
        }

        public void setGoodsType(String GoodsType) {
            this.GoodsType = GoodsType;
        }

        public long getOrderID() {
            return OrderID;
        }

        public void setOrderID(long OrderID) {
            this.OrderID = OrderID;
        }

        public PayParamterBean getPayParamter() {
            return PayParamter;
        }

        public void setPayParamter(PayParamterBean PayParamter) {
            this.PayParamter = PayParamter;
        }

        public double getTotalFee() {
            return TotalFee;
        }

        public void setTotalFee(double TotalFee) {
            this.TotalFee = TotalFee;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        /**
         * Builds a payment order from the pay parameters returned by the server.
         */
        public Order getOrder() {
            // If PayParamter is unset, p is null, so the first getter call throws
            // NullPointerException before any Order is created.
            PayParamterBean p = getPayParamter();
            String outTradeNo = p.getOrder_no();
            String subject = p.getSubject();
            String body = p.getBody();
            // Amount arrives as text and is parsed as a decimal int, so "1990" yields 1990. A
            // null, empty, fractional such as "19.90", or out-of-int-range string throws
            // NumberFormatException and the method returns nothing.
            int amount = Integer.valueOf(p.getAmount());
            // Both time strings are parsed as longs in the same way. A failure here also throws
            // NumberFormatException, and because the Order is only constructed further down, no
            // partly filled Order ever escapes.
            Long timestamp = Long.valueOf(p.getTimestamp());
            long timeExpire = Long.valueOf(p.getTime_expire());
            String appId = p.getApp_id();
            String sellerId = p.getSeller_id();
            String extra = p.getExtra();
            String signType = p.getSign_type();
            String sign = p.getSign();
            // A fresh Order is built on every call, so changes to one returned Order do not affect
            // the next. The string fields are passed across unchanged, including any nulls.
            final Order order = new Order();
            order.setOrderNo(outTradeNo);
            order.setSubject(subject);
            order.setBody(body);
            order.setAmount(amount);
            order.setTimestamp(timestamp);
            order.setTimeExpire(timeExpire);
            order.setAppId(appId);
            order.setSellerId(sellerId);
            order.setExtra(extra);
            order.setSignType(signType);
            order.setSign(sign);

            return order;
        }

        /**
         * Every field is a String, including amount, timestamp and time_expire. Nothing here
         * checks their format, so a bad numeric string is only noticed when getOrder parses it.
         */
        public static class PayParamterBean {

            private String amount;
            private String app_id;
            private String body;
            private String extra;
            private String order_no;
            private String seller_id;
            private String sign;
            private String sign_type;
            private String subject;
            private String time_expire;
            private String timestamp;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getSign_type() {
                return sign_type;
            }

            public void setSign_type(String sign_type) {
                this.sign_type = sign_type;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getTime_expire() {
                return time_expire;
            }

            public void setTime_expire(String time_expire) {
                this.time_expire = time_expire;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }
}
