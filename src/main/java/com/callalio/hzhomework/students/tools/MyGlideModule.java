/*
 * Configures the app-wide Glide instance. Image disk caching goes to a 100 MiB cache, and GlideUrl
 * loads are served through ImageStreamLoader's factory by an OkHttp client that has
 * ImageProgressInterceptor added.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.callalio.hzhomework.students.imgload.ImageProgressInterceptor;
import com.callalio.hzhomework.students.imgload.ImageStreamLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public final class MyGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false tells Glide not to look for modules declared in the manifest, so this
        // annotated module alone supplies the configuration.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 104857600 bytes is 100 × 1024 × 1024, or 100 MiB. The factory prefers external cache
        // storage, under the directory name glide_caches.
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "glide_caches", 104857600L));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ImageProgressInterceptor());
        // Using replace rather than append drops Glide's default GlideUrl-to-InputStream loaders,
        // so every such load uses this client and its interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new ImageStreamLoader.ImageStreamLoaderFactory(builder.build()));

    }
}
