/*
 * Supplies app-typed Glide requests. The as method creates a DiscoveryRequestBuilder directly, and
 * the parent's asBitmap, asDrawable, asFile and load all go through as, which is why their casts
 * to DiscoveryRequestBuilder hold. setRequestOptions makes sure the default options stored by the
 * manager are DiscoveryRequestOptions.
 */
package com.brilatia.discovery.model.net.gilde;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class DiscoveryRequestManager extends RequestManager {

    public DiscoveryRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<Bitmap> asBitmap() {
        return (DiscoveryRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<Drawable> asDrawable() {
        return (DiscoveryRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<File> asFile() {
        return (DiscoveryRequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> DiscoveryRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager together with the parent's glide and context fields, so the builder
        // runs under this manager's lifecycle.
        return new DiscoveryRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<Drawable> load(@Nullable Object model) {
        return (DiscoveryRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are not yet DiscoveryRequestOptions are copied by applying them to a fresh
        // instance, so the stored defaults always have the app subtype.
        if (requestOptions instanceof DiscoveryRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new DiscoveryRequestOptions().apply(requestOptions));
        }
    }


}
