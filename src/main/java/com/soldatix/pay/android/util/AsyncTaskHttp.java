/*
 * Runs one HTTP request, described by an AsyncRequest, on a background thread with the shared
 * OkHttp client, then delivers the outcome to the request's handle on the UI thread.
 * doInBackground only records the raw body and a success flag in a ResponseResult. A thrown
 * exception is turned into an HttpError serialized as JSON, so onPostExecute parses both paths the
 * same way. onPostExecute then calls exactly one of success or error, or nothing when no handle is
 * set. The execute parameters are ignored.
 */
package com.soldatix.pay.android.util;

import android.os.AsyncTask;
import android.util.Log;

import com.soldatix.pay.android.YipayConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Android 异步 HTTP Get/Post
 * <p>
 * 用于异步 HTTP 操作
 */
public class AsyncTaskHttp<T> extends AsyncTask<String, Void, ResponseResult> {
    private static String RESPONSE_PARSE_ERROR = "返回结果格式错误";
    private AsyncRequest<T> _request;

    /**
     * 异步请求对象
     */
    public AsyncTaskHttp(AsyncRequest<T> request) {
        _request = request;
    }

    /**
     * 构造 HTTP POST 请求的数据类型
     */
    private MediaType createMedia() {
        // Only JSON produces a media type; DEFAULT leaves it null.
        MediaType media = null;

        switch (_request.contentType) {
            case JSON:
                media = MediaType.parse("application/json; charset=utf-8");
                break;
        }

        return media;
    }

    @Override
    protected ResponseResult doInBackground(String... params) {
        MediaType media = createMedia();
        RequestBody body = null;
        Request request = null;

        // A body is built only for JSON requests with a non-empty body string; otherwise body
        // stays null.
        if (media != null) {
            if (_request.body != null && !_request.body.isEmpty()) {
                body = RequestBody.create(media, _request.body);
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(_request.url);

        switch (_request.method) {
            case GET:
                builder.get();
                request = builder.build();
                break;
            case POST:
                // A POST without a body sends zero bytes, with no Content-Type when media is null.
                builder.post(body != null ? body : RequestBody.create(media, new byte[0]));
                request = builder.build();
                break;
        }

        ResponseResult result = new ResponseResult();

        try {
            OkHttpClient client = YipayUtils.httpClient;
            Response response = client.newCall(request).execute();

            // A non-2xx response still keeps its body, which onPostExecute tries to read as an
            // HttpError.
            result.iserror = !response.isSuccessful();
            result.data = response.body().string();

        } catch (Exception exp) {
            // Local failures such as timeouts use status -1 and code "-1" with the exception's
            // message.
            result.iserror = true;
            HttpError error = new HttpError();
            error.code = "-1";
            error.message = exp.getMessage();
            error.status = -1;
            result.data = YipayUtils.GSON.toJson(error);
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResponseResult result) {
        if (_request.handle == null) {
            return;
        }

        if (result.iserror) {
            try {
                HttpError error = YipayUtils.GSON.fromJson(result.data, HttpError.class);
                _request.handle.error(error);
            } catch (Exception exp) {
                HttpError error = new HttpError();
                error.message = RESPONSE_PARSE_ERROR;
                error.code = "-1";
                error.status = -1;
                _request.handle.error(error);
            }
        } else {
            Class<T> response = _request.response;
            // String.class skips Gson and hands over the raw body; the cast holds because T is
            // String here.
            if (response == String.class) {
                _request.handle.success((T) result.data);
            } else {
                T data;
                try {
                    data = YipayUtils.GSON.fromJson(result.data, response);
                } catch (Exception exp) {
                    HttpError error = new HttpError();
                    error.message = RESPONSE_PARSE_ERROR;
                    error.code = "-1";
                    error.status = -1;
                    // return stops success from firing after a parse failure has been reported.
                    _request.handle.error(error);
                    return;
                }
                _request.handle.success(data);
            }
        }
    }

    /**
     * 异步错误处理
     */
    public static class HttpError {
        public int status;
        public String code;
        public String message;
    }

    /**
     * HTTP Content-Type
     */
    public enum ContentType {
        DEFAULT,
        JSON
    }

    /**
     * 请求方式
     */
    public enum Method {
        GET,
        POST
    }

    /**
     * 异步请求参数
     */
    public static class AsyncRequest<T> {
        public ContentType contentType = ContentType.DEFAULT;
        public Method method = Method.GET;
        public String url;
        public String body;
        public HttpPostHandle<T> handle;
        /**
         * The Gson target class for a successful body; set it to String.class to receive the raw
         * text.
         */
        public Class<T> response;
    }

    /**
     * 请求结果回调
     */
    public interface HttpPostHandle<T> {
        void success(T res);

        void error(HttpError error);
    }

    /**
     * Subclasses supply success only. Errors are logged under YipayConfig.Log_Tag as
     * pretty-printed JSON.
     */
    public static abstract class DefaultHttpPostHandle<T> implements HttpPostHandle<T> {
        @Override
        public void error(HttpError error) {
            Log.d(YipayConfig.Log_Tag, "异步请求数据失败，失败原因：\r\n" + YipayUtils.GSON.toJson(error));
        }
    }
}
