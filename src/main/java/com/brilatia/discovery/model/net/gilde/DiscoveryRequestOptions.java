/*
 * Gives the app its own RequestOptions type and overrides each fluent method to return
 * DiscoveryRequestOptions, so chained calls keep the subtype. Every override except lock delegates
 * to the parent and casts what it returns, which is either this object or a clone. A clone keeps
 * the runtime class, and because the class is final, no other subclass reaches these casts.
 * DiscoveryRequestManager wraps options of other types in a new instance through apply.
 */
package com.brilatia.discovery.model.net.gilde;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class DiscoveryRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Freezes these options; Glide then throws on any further change unless autoClone is enabled.
     * Returns this instance rather than the parent's value.
     */
    @NonNull
    @Override
    public DiscoveryRequestOptions lock() {
        super.lock();
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions optionalCenterCrop() {
        return (DiscoveryRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions optionalFitCenter() {
        return (DiscoveryRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions optionalCenterInside() {
        return (DiscoveryRequestOptions) super.optionalCenterInside();
    }

    /**
     * Copies through the parent, whose copy is unlocked and can be changed even when this instance
     * is locked.
     */
    @CheckResult
    @Override
    public DiscoveryRequestOptions clone() {
        return (DiscoveryRequestOptions) super.clone();
    }

    /**
     * When true, a load fails instead of fetching the source if the resource is missing from the
     * caches.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (DiscoveryRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions error(@DrawableRes int resourceId) {
        return (DiscoveryRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions dontAnimate() {
        return (DiscoveryRequestOptions) super.dontAnimate();
    }

    /**
     * Multiplies the target dimensions; for example, 0.25 turns a 400 by 400 target into 100 by
     * 100, and Glide rejects values outside 0 to 1.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (DiscoveryRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (DiscoveryRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions priority(@NonNull Priority priority) {
        return (DiscoveryRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions placeholder(@DrawableRes int resourceId) {
        return (DiscoveryRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions skipMemoryCache(boolean flag) {
        return (DiscoveryRequestOptions) super.skipMemoryCache(flag);
    }

    /**
     * Fixes the decoded size in pixels, ignoring the target's own measured size.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions override(int width, int height) {
        return (DiscoveryRequestOptions) super.override(width, height);
    }

    /**
     * Added to the cache keys, so a new key makes older cached entries miss.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (DiscoveryRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> DiscoveryRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (DiscoveryRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (DiscoveryRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (DiscoveryRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (DiscoveryRequestOptions) super.transform(transformation);
    }

    /**
     * Copies the values set on the other options into this object; those values win over existing
     * ones.
     */
    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (DiscoveryRequestOptions) super.apply(options);
    }

    /**
     * Locks the options and turns on auto-clone, so later modifying calls act on a clone rather
     * than throwing.
     */
    @Override
    @NonNull
    public DiscoveryRequestOptions autoClone() {
        return (DiscoveryRequestOptions) super.autoClone();
    }
}
