/*
 * Subclasses Glide's RequestManager so that the builders it hands out are GlideRequestBuilder
 * instances and its stored default options are GlideRequestOptions. as(Class) is where builders
 * are created. asBitmap, asDrawable, asFile and the load overloads reach it inside RequestManager,
 * which is why their casts hold.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances.
 */
public class GlideRequestManager extends RequestManager {
    /**
     * The arguments pass to RequestManager unchanged, and the lifecycle lets this manager pause
     * and resume its requests with it.
     */
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() { return (GlideRequestBuilder<Bitmap>) super.asBitmap(); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() { return (GlideRequestBuilder<Drawable>) super.asDrawable(); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> asFile() { return (GlideRequestBuilder<File>) super.asFile(); }

    /**
     * Overriding this is what makes every builder from this manager a GlideRequestBuilder, with
     * this manager passed in as its owner.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds directly rather than through super, passing the inherited fields glide and
        // context unchanged.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * load(String) builds a Drawable request, so the result is typed
     * GlideRequestBuilder<Drawable>.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String string) { return (GlideRequestBuilder<Drawable>) super.load(string); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable File file) { return (GlideRequestBuilder<Drawable>) super.load(file); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) { return (GlideRequestBuilder<Drawable>) super.load(resourceId); }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
         // Options that are already GlideRequestOptions are stored as given. For a plain set,
         // apply copies its values onto a fresh instance.
         if (toSet instanceof GlideRequestOptions) {
             super.setRequestOptions(toSet);
         } else {
             // Wrap plain options so the stored options are always GlideRequestOptions
             super.setRequestOptions(new GlideRequestOptions().apply(toSet));
         }
    }
}
