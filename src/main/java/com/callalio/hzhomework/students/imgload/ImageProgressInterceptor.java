/*
 * Wraps each response body in ProgressBody so bytes are counted as the consumer reads them, not
 * here; the running total and content length go to ImageProgressManager keyed by the request URL.
 */
package com.callalio.hzhomework.students.imgload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Interceptor of Glide's OkHttp client (tools/MyGlideModule): counts the bytes of each image
 * response as Glide reads them and reports them to ImageProgressManager under the request URL.
 */
public class ImageProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // A response without a body is passed on untouched and reports no progress.
        if (body == null) {
            return response;
        }
        String url = chain.request().url().toString();
        // The original status and headers are kept; only the body is replaced.
        return response.newBuilder().body(new ProgressBody(url, body)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // Built once and cached so repeated source() calls share one buffer and one
                // running total.
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                // Bytes read so far through this source.
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    if (read != -1) {
                        total += read;
                    }
                    // At end of stream the report uses contentLength, so the last call gives 100%;
                    // with an unknown length of -1 the manager drops every report.
                    ImageProgressManager.onProgress(url, read == -1 ? contentLength() : total, contentLength());
                    return read;
                }
            };
        }
    }
}
