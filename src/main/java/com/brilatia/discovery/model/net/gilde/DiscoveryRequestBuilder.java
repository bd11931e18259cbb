/*
 * Gives the app its own request builder for Glide loads. It re-declares each fluent option method
 * so that it returns DiscoveryRequestBuilder instead of the base RequestBuilder, which lets calls
 * chain without losing the subtype. Most overrides delegate to the parent and cast its result; the
 * cast holds because the parent hands back this builder or a copy made by clone, and that copy
 * keeps the runtime class. The listener, thumbnail and load overrides instead ignore the parent's
 * return value and return this instance.
 */
package com.brilatia.discovery.model.net.gilde;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class DiscoveryRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as DiscoveryRequestManager.as, can
     * create builders; transcodeClass fixes the resource type the request delivers.
     */
    DiscoveryRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (DiscoveryRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> optionalFitCenter() {
        return (DiscoveryRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> optionalCenterInside() {
        return (DiscoveryRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public DiscoveryRequestBuilder<TranscodeType> clone() {
        return (DiscoveryRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * When true, the request fails rather than fetching from the source if the resource is not
     * already cached.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> dontAnimate() {
        return (DiscoveryRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    /**
     * Adds to the listeners already set, whereas listener below replaces them.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Scales the target size before loading; for example, 0.5 with a 200 by 200 target loads a 100
     * by 100 image, and Glide rejects values outside 0 to 1.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    /**
     * Loads at this fixed pixel size instead of the measured size of the target view.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> override(int width, int height) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * The key becomes part of the cache keys, so changing it makes earlier cached results miss.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> DiscoveryRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Merges another options object into this builder; values that object set take precedence over
     * those already here.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (DiscoveryRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * Replaces any listeners with this one; the parent's return value is dropped and this builder
     * is returned, so the same instance keeps being configured.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> request) {
        // Loads the given request alongside the main one as a preview shown until the full image
        // arrives; returns this same builder.
        super.thumbnail(request);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Sets the model whose class selects the model loader, such as those registered in the app
        // module for String, GlideUrl and ImageSource; returns this builder rather than the
        // parent's value.
        super.load(model);
        return this;
    }
}
