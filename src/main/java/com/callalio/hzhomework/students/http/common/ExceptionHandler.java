/*
 * Maps failures to a user-facing message and a numeric category. handleException classifies a
 * Throwable from a failed call by its type, and getErrorMessage maps a bare HTTP status code from
 * a received response. BaseCallback uses the first for transport failures and the second for
 * non-200 responses. The 1000-range category codes are local to this class and separate from
 * server business codes such as 1200.
 */
package com.callalio.hzhomework.students.http.common;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

/**
 * 请求异常处理
 */

public class ExceptionHandler {

    /**
     * Carries a category code plus a message. message is a public field set after construction,
     * not the Throwable's message, so it stays null where no branch assigns it.
     */
    public static class ResponseException extends Exception {
        public int code;
        public String message;

        public ResponseException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /******************** 常量错误码 ********************/
    //未知错误
    public static final int ERROR_HTTP_ANNOTATION = 1000;
    //解析服务器响应数据错误
    public static final int ERROR_PARSE = 1001;
    //请求服务器错误
    public static final int ERROR_NETWORK = 1002;
    //http请求错误
    public static final int ERROR_HTTP = 1003;

    //证书验证失败
    public static final int ERROR_SSL = 1005;

    /**
     * 处理错误信息
     * @param throwable 错误堆栈信息
     * @return 带错误码和提示语的异常
     */
    public static ResponseException handleException(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // Every HttpException gets ERROR_HTTP and only the text varies by status, e.g. 404
            // gives the not-found text, while 418 falls to the generic network-error text.
            ResponseException responseException = new ResponseException(throwable, ERROR_HTTP);

            switch (httpException.code()) {
                case 500:
                    responseException.message = "服务器内部错误";
                    break;
                case 401:
                    responseException.message  = "未验证";
                    break;
                case 403:
                    responseException.message = "接口禁止访问";
                    break;
                case 404:
                    responseException.message = "接口请求不存在";
                    break;
                case 408:
                    responseException.message  = "请求超时";
                    break;
                // 502 and 503 assign no message, so the field stays null.
                case 502:
                case 503:
                    break;
                case 504:
                    responseException.message = "网关超时";
                    break;
                default:
                    responseException.message = "网络错误";
                    break;
            }

            return responseException;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {

            // Gson and org.json parse errors, and Android's ParseException, share ERROR_PARSE.
            ResponseException responseException = new ResponseException(throwable, ERROR_PARSE);
            responseException.message = "解析错误";

            return responseException;
        } else if (throwable instanceof ConnectException) {
            // A refused connection and a socket timeout (next branch) both get ERROR_NETWORK, but
            // with different messages.
            ResponseException responseException = new ResponseException(throwable, ERROR_NETWORK);
            responseException.message = "连接失败";

            return responseException;
        } else if (throwable instanceof SocketTimeoutException) {
            ResponseException responseException = new ResponseException(throwable, ERROR_NETWORK);
            responseException.message = "网络超时";

            return responseException;
        } else if (throwable instanceof SSLHandshakeException) {
            ResponseException responseException = new ResponseException(throwable, ERROR_SSL);
            responseException.message = "证书验证失败";

            return responseException;
        } else {
            // Anything unmatched gets ERROR_HTTP_ANNOTATION with the unknown-error text, including
            // a null throwable, since instanceof is false for null.
            ResponseException responseException = new ResponseException(throwable, ERROR_HTTP_ANNOTATION);
            responseException.message = "未知错误";

            return responseException;
        }
    }


    /**
     * Mirrors handleException's HttpException branch, with slightly different wording for 403 and
     * 404. 502 and 503 return the empty initial string, and any other code, including 200, yields
     * the generic network-error text.
     */
    public static String getErrorMessage(int code) {
        String errorMessage="";
        switch (code) {
            case 401:
                errorMessage="未验证";
                break;
            case 403:
                errorMessage = "服务禁止访问";
                break;
            case 404:
                errorMessage = "服务不存在";
                break;
            case 408:
                errorMessage = "请求超时";
                break;
            case 500:
                errorMessage = "服务器内部错误";
                break;

            case 502:
            case 503:
                break;
            case 504:
                errorMessage = "网关超时";
                break;
            default:
                errorMessage = "网络错误";
                break;
        }
        return errorMessage;
    }
}
