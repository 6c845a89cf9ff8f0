// Stand-in for the Yipay payment SDK (com.soldatix.pay.android, vendor SDK, not to be had): answers unpaid.
package com.soldatix.pay.android;

/**
 * Stand-in for the Yipay payment SDK's settings (vendor SDK, not to be had). XyApplication points
 * CASHIER_BASE_URL at the test cashier for debug builds; the cashier stand-in never calls it.
 */
public class YipayConfig {
    public static String CASHIER_BASE_URL = "https://cashier.pay.example";

    public static String Log_Tag = "Yipay";
}
