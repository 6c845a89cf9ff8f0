/*
 * Lets Glide fetch GlideUrl images through a given OkHttp client. The factory hands every loader
 * it builds the same client; buildLoadData makes a StreamFetcher per request, which enqueues an
 * asynchronous call, passes the body's byte stream to Glide on success and closes stream and body
 * in cleanup, while cancel aborts the call in flight.
 */
package com.callalio.hzhomework.students.imgload;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader of http(s) images through the given OkHttp client (the one with ImageProgressInterceptor, so
 * downloads report their progress).
 */
public class ImageStreamLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public ImageStreamLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself serves as the cache key, with no alternate keys.
        return new LoadData<>(model, new StreamFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    public static class ImageStreamLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public ImageStreamLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ImageStreamLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private static class StreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * volatile since cancel can come on another thread than the one that ran loadData.
         */
        private volatile Call call;
        private ResponseBody body;
        private InputStream stream;

        StreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(builder.build());
            // enqueue runs the call on OkHttp's dispatcher threads, so the outcome reaches Glide
            // only through callback.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call c, @NonNull IOException e) {
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(@NonNull Call c, @NonNull Response response) {
                    // Stored before the success check so cleanup can close it on failure too.
                    body = response.body();
                    if (response.isSuccessful() && body != null) {
                        // The stream is handed over open; as Glide reads it the bytes pass through
                        // the client's interceptors, and cleanup closes it afterwards.
                        stream = body.byteStream();
                        callback.onDataReady(stream);
                    } else {
                        // Non-2xx responses fail with the status code, e.g. 404 becomes an
                        // HttpException carrying 404 and the response message.
                        callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            // The stream is closed first and its IOException ignored, so the body is still closed
            // after it.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // nothing left to release
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            // One read of the volatile field, so the check and cancel act on the same call; before
            // loadData it is null and nothing is cancelled.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE reports network data, which Glide's automatic disk cache strategy uses to
            // decide what to cache.
            return DataSource.REMOTE;
        }
    }
}
