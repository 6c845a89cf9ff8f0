/*
 * Adapter that lets the FileDownloader library run its connections through OkHttp. Header and
 * method calls collect on a Request.Builder. The request is built once, lazily, by
 * getRequestHeaderFields or execute, and execute runs it synchronously and stores the Response.
 * Response accessors return null or throw until execute has run, and ending drops both. Factory
 * builds one OkHttpClient on its first create and reuses it for every connection it makes.
 */
package com.callalio.hzhomework.students.http;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public class OkHttpConnection implements FileDownloadConnection {

    private final Request.Builder requestBuilder;
    /**
     * Once built, the request is reused, so headers added after getRequestHeaderFields or execute
     * are not sent.
     */
    private Request call;
    private Response response;

    final OkHttpClient client;

    OkHttpConnection(Request.Builder requestBuilder, OkHttpClient client) {
        this.requestBuilder = requestBuilder;
        this.client = client;
    }
    public OkHttpConnection(String url, OkHttpClient client) {
        this(new Request.Builder().url(url), client);
    }

    @Override
    public void ending() {
        call=null;
        response = null;
    }

    @Override
    public boolean dispatchAddResumeOffset(String s, long l) {
        // Returning false tells the library this connection did not apply the resume offset
        // itself.
        return false;
    }

    @Override
    public String getResponseHeaderField(String s) {
        return response == null ? null : response.header(s);
    }

    @Override
    public void addHeader(String s, String s1) {
        requestBuilder.addHeader(s,s1);
    }

    @Override
    public boolean setRequestMethod(String s) throws ProtocolException {
        // OkHttp throws IllegalArgumentException when a method that needs a body, such as POST,
        // gets a null body. GET and HEAD are accepted.
        requestBuilder.method(s, null);
        return true;
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (null == call) call = requestBuilder.build();
        return call.headers().toMultimap();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (null == response) {
            throw new IOException("Please invoke #execute first!");
        }
        ResponseBody body = response.body();
        if (null == body) {
            throw new IOException("No body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return null == response ? null : response.headers().toMultimap();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (null == response) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.code();
    }

    @Override
    public void execute() throws IOException {
        if (null == call) {
            call = requestBuilder.build();
        }

        // Blocks the calling thread until the response headers arrive. The body is read later
        // through getInputStream.
        response = client.newCall(call).execute();
    }

    public static class Factory implements FileDownloadHelper.ConnectionCreator {

        private OkHttpClient.Builder clientBuilder;

        private OkHttpClient client;

        public Factory() {
        }

        public Factory(OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
        }

        @Override
        public FileDownloadConnection create(String url) {
            // The first create builds the client from the given builder, or a default client when
            // none was passed. The builder is then dropped, so every later call reuses that
            // client.
            if (null == client) synchronized (Factory.class) {
                if (null == client) {
                    client = clientBuilder != null ? clientBuilder.build() : new OkHttpClient();
                    clientBuilder = null;
                }
            }
            return new OkHttpConnection(url, client);
        }
    }
}
