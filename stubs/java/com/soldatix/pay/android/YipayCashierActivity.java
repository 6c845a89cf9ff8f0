// Stand-in for the Yipay payment SDK (com.soldatix.pay.android, vendor SDK, not to be had): answers unpaid.
package com.soldatix.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Yipay payment SDK's cashier screen (vendor SDK, not to be had). No payment
 * service stands behind it, so it answers at once that the order was not paid and closes.
 * Needs a manifest entry: {@code <activity android:name="com.soldatix.pay.android.YipayCashierActivity"/>}.
 */
public class YipayCashierActivity extends Activity {

    static final String EXTRA_ORDER_NO = "order_no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", "支付服务不可用，订单未支付");
        data.putExtra("extra_msg", orderNo == null ? "" : "订单号：" + orderNo);
        setResult(RESULT_OK, data);
        finish();
    }
}
