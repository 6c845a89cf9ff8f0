package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d.h_2;

import java.io.File;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances.
 */
public class GlideRequestManager extends com.bumptech.glide.o {
    /**
     * Request manager whose loading calls return GlideRequestBuilder instead of the base builder
     * type.
     */
    public GlideRequestManager(@NonNull c_2 glide, @NonNull com.bumptech.glide.b.i_2 lifecycle,
                               @NonNull com.bumptech.glide.b.o treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * These casts succeed only if super hands back a GlideRequestBuilder.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> b() { return (GlideRequestBuilder<Bitmap>) super.b(); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> c() { return (GlideRequestBuilder<Drawable>) super.c(); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> d() { return (GlideRequestBuilder<File>) super.d(); }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Builds directly rather than through super, passing the inherited fields d and e
        // unchanged.
        return new GlideRequestBuilder<>(d, this, resourceClass, e);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable String string) { return (GlideRequestBuilder<Drawable>) super.a(string); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@Nullable File file) { return (GlideRequestBuilder<Drawable>) super.a(file); }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> a(@DrawableRes @Nullable @RawRes Integer resourceId) { return (GlideRequestBuilder<Drawable>) super.a(resourceId); }

    @Override
    protected void a(@NonNull h_2 toSet) {
         // Options that already have the subclass type are passed through unwrapped.
         if (toSet instanceof GlideRequestOptions) {
             super.a(toSet);
         } else {
             // Wrap plain options so the stored options are always GlideRequestOptions
             super.a(new GlideRequestOptions().a(toSet));
         }
    }
}
