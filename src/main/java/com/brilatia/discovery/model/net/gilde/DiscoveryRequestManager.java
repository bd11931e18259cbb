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

/**
 * Makes requests from this manager use DiscoveryRequestBuilder and DiscoveryRequestOptions.
 */
public class DiscoveryRequestManager extends RequestManager {

    public DiscoveryRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<Bitmap> e() {
        return (DiscoveryRequestBuilder<Bitmap>) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<Drawable> f() {
        return (DiscoveryRequestBuilder<Drawable>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<File> g() {
        return (DiscoveryRequestBuilder<File>) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> DiscoveryRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder this manager makes is a DiscoveryRequestBuilder. The casts in the other
        // methods hold only if the parent builds through this method.
        return new DiscoveryRequestBuilder<>(e, this, resourceClass, f);
    }

    @CheckResult
    @NonNull
    @Override
    public DiscoveryRequestBuilder<Drawable> a(@Nullable Object model) {
        return (DiscoveryRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    protected void a(@NonNull RequestOptions requestOptions) {
        // Stored options are always DiscoveryRequestOptions: an instance of that type is passed on
        // as is, and any other RequestOptions is copied onto a fresh one.
        if (requestOptions instanceof DiscoveryRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new DiscoveryRequestOptions().apply(requestOptions));
        }
    }


}
