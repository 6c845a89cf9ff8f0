// Stand-in for the Yipay payment SDK (com.soldatix.pay.android, vendor SDK, not to be had): answers unpaid.
package com.soldatix.pay.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Yipay payment SDK's entry point (vendor SDK, not to be had). pay() opens the
 * cashier stand-in, which never pays: it returns to the caller's onActivityResult with
 * requestCode REQUEST_CODE_PAYMENT, RESULT_OK and the extras pay_result "fail", error_msg and
 * extra_msg, as the SDK reports a payment that did not go through.
 */
public class Yipay {

    public static final int REQUEST_CODE_PAYMENT = 7301;

    /**
     * Told when the cashier screen is about to show, so the caller can close its wait dialog.
     */
    public interface PayCallback {
        void displayPaymentUI();
    }

    public static void pay(Activity activity, Order order, PayCallback callback) {
        Intent intent = new Intent(activity, YipayCashierActivity.class);
        intent.putExtra(YipayCashierActivity.EXTRA_ORDER_NO, order == null ? null : order.getOrderNo());
        if (callback != null) {
            callback.displayPaymentUI();
        }
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
