/*
 * Holds the reply to an order creation request: a status envelope around DataEntity. Its getOrder
 * copies the raw PayParamter map into an Order from the payment library, reading each entry by a
 * string key.
 */
package com.callalio.hzhomework.students.bean;

import com.google.gson.internal.LinkedTreeMap;
import com.soldatix.pay.android.Order;

public class CreateOrderResult {

    private String Message;
    private int BussCode;
    private DataEntity Data;
    private int Code;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    /**
     * This is a non-static inner class, so code that builds it directly needs an enclosing
     * CreateOrderResult instance.
     */
    public class DataEntity {

        private int GoodsType;
        /**
         * TotalFee is a float, while getOrder takes the amount as an int parsed from the map, so
         * the two values come from separate fields.
         */
        private float TotalFee;
        private int ExtType;
        private int UserID;
        private int OrderID;
        /**
         * This is a raw map, and getOrder reads it by the keys order_no, subject, body, amount,
         * timestamp, time_expire, app_id, seller_id, extra, sign_type and sign.
         */
        private LinkedTreeMap PayParamter;

        public void setGoodsType(int GoodsType) {
            this.GoodsType = GoodsType;
        }

        public void setTotalFee(float TotalFee) {
            this.TotalFee = TotalFee;
        }

        public void setExtType(int ExtType) {
            this.ExtType = ExtType;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public void setPayParamter(LinkedTreeMap PayParamter) {
            this.PayParamter = PayParamter;
        }

        public int getGoodsType() {
            return GoodsType;
        }

        public float getTotalFee() {
            return TotalFee;
        }

        public int getExtType() {
            return ExtType;
        }

        public int getUserID() {
            return UserID;
        }

        public int getOrderID() {
            return OrderID;
        }

        public LinkedTreeMap getPayParamter() {
            return PayParamter;
        }

        /**
         * PayParamter must be set, or the first get throws NullPointerException. Every value read
         * is cast to String, so a value of any other type throws ClassCastException.
         */
        public Order getOrder() {
            LinkedTreeMap<String, Object> linkedTreeMap = getPayParamter();
            String order_no = (String) linkedTreeMap.get("order_no");
            String subject = (String) linkedTreeMap.get("subject");
            String body = (String) linkedTreeMap.get("body");
            String value = (String) linkedTreeMap.get("amount");
            // An "amount" of "1500" yields 1500. A missing key passes null, and Integer.valueOf
            // throws NumberFormatException; so does text with a decimal point or text outside int
            // range.
            int amount = Integer.valueOf(value);
            String time_stamp = (String) linkedTreeMap.get("timestamp");
            // Long.valueOf accepts values past int range, such as "5000000000", but it throws
            // NumberFormatException when the key is missing.
            Long timestamp = Long.valueOf(time_stamp);
            String time = (String) linkedTreeMap.get("time_expire");
            long time_expire = Long.valueOf(time);
            String app_id = (String) linkedTreeMap.get("app_id");
            String seller_id = (String) linkedTreeMap.get("seller_id");
            String extra = (String) linkedTreeMap.get("extra");
            String sign_type = (String) linkedTreeMap.get("sign_type");
            String sign = (String) linkedTreeMap.get("sign");
            // The other strings are copied as read, so a missing key leaves that Order field null.
            Order order = new Order();
            order.setOrderNo(order_no);
            order.setSubject(subject);
            order.setBody(body);
            order.setAmount(amount);
            order.setTimestamp(timestamp);
            order.setTimeExpire(time_expire);
            order.setAppId(app_id);
            order.setSellerId(seller_id);
            order.setExtra(extra);
            order.setSignType(sign_type);
            order.setSign(sign);
            return order;
        }
    }
}
