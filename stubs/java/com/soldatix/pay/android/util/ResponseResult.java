// Stand-in for the Yipay payment SDK (com.soldatix.pay.android, vendor SDK, not to be had): answers unpaid.
package com.soldatix.pay.android.util;

/**
 * Stand-in for the Yipay payment SDK's HTTP result holder (missing from the SDK's util/ half in
 * the tree): AsyncTaskHttp fills it on the worker thread and reads it in onPostExecute.
 */
public class ResponseResult {
    /** True for a non-2xx answer or a transport failure. */
    public boolean iserror;
    /** The response body, or an HttpError as JSON. */
    public String data;
}
