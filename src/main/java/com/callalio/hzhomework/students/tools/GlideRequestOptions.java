package com.callalio.hzhomework.students.tools;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.d.a_2;
import com.bumptech.glide.d.h_2;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends h_2 implements Cloneable {

    /**
     * Unlike the overrides below, this returns this instance itself and discards super's return
     * value.
     */
    @Override
    @NonNull
    public GlideRequestOptions D() {
        super.D();
        return this;
    }

    /**
     * Each override below only narrows the return type so chained calls stay GlideRequestOptions.
     * The cast throws ClassCastException if super returns an instance of another class.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions E() {
        return (GlideRequestOptions) super.E();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions F() {
        return (GlideRequestOptions) super.F();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions G() {
        return (GlideRequestOptions) super.G();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b(boolean skip) {
        return (GlideRequestOptions) super.b(skip);
    }

    /**
     * Same narrowing for the copy. The cast requires super to return a GlideRequestOptions.
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * Both b(int) and a(int) take drawable resource ids, so they are kept as separate overloads.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    /**
     * The multiplier is annotated to lie between 0.0 and 1.0 inclusive.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.a.s diskCacheStrategy) {
        return (GlideRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.i_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.l signature) {
        return (GlideRequestOptions) super.a(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions a(@NonNull com.bumptech.glide.load.n<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.a(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.resource.bitmap.l downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.s<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    /**
     * The argument may be any a_2 subtype, but the result is still cast to this class.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull a_2<?> requestOptions) {
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @Override
    @NonNull
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }
}
