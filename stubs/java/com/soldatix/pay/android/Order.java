// Stand-in for the Yipay payment SDK (com.soldatix.pay.android, vendor SDK, not to be had): answers unpaid.
package com.soldatix.pay.android;

/**
 * Stand-in for the Yipay payment SDK's order (vendor SDK, not to be had; only its util/ half is in
 * the tree). It carries the pay parameters the server sent, unchanged; the cashier stand-in reads
 * none of them for a decision, because it never pays.
 */
public class Order {
    private String orderNo;
    private String subject;
    private String body;
    private int amount;
    private Long timestamp;
    private long timeExpire;
    private String appId;
    private String sellerId;
    private String extra;
    private String signType;
    private String sign;
    private String channel;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimeExpire(long timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
