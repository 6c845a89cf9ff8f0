/*
 * Carries the parameters of one payment request as plain strings: the signing fields, the amount
 * and the order details. No method here converts, checks or combines them. Each getter returns
 * exactly what its setter stored, or null if the setter was never called.
 */
package com.callalio.hzhomework.students.bean;

public class PayParameterBean {

    private String timestamp;
    /**
     * The signature is only stored here. Nothing in this class computes it or checks it against
     * the other fields.
     */
    private String sign;
    private String seller_id;
    /**
     * The amount is kept as text, so the caller produces any numeric formatting, and this class
     * does no rounding.
     */
    private String amount;
    private String sign_type;
    private String body;
    private String app_id;
    private String subject;
    private String extra;

    private String order_no;
    private String time_expire;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public String getTime_expire() {
        return time_expire;
    }

    public void setTime_expire(String time_expire) {
        this.time_expire = time_expire;
    }
}
