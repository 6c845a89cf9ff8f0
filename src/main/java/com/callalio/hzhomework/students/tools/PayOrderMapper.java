/*
 * Builds a payment Order from a PayParameterBean by copying each value across. The amount is
 * converted to int, the two time values are parsed as longs, and the channel is set to an empty
 * string instead of being read from the bean.
 */
package com.callalio.hzhomework.students.tools;

import com.soldatix.pay.android.Order;
import com.callalio.hzhomework.students.bean.PayParameterBean;

public class PayOrderMapper {

    public static Order toOrder(PayParameterBean payParameterBean){
        String orderNo = payParameterBean.getOrder_no();
        String subject = payParameterBean.getSubject();
        String body = payParameterBean.getBody();
        // Throws NumberFormatException if the amount text is null or not an integer. For example,
        // "12.50" throws, while "1250" gives 1250.
        int amount = Integer.parseInt(payParameterBean.getAmount());

        // Long.valueOf and parseLong also throw NumberFormatException on null or non-numeric text.
        Long timestamp = Long.valueOf(payParameterBean.getTimestamp());
        long timeExpire = Long.parseLong(payParameterBean.getTime_expire());
        String appId = payParameterBean.getApp_id();
        String sellerId = payParameterBean.getSeller_id();
        String extra = payParameterBean.getExtra();
        String signType = payParameterBean.getSign_type();
        String sign = payParameterBean.getSign();

        Order order = new Order();
        order.setOrderNo(orderNo);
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

        order.setChannel("");
        return order;
    }

}
