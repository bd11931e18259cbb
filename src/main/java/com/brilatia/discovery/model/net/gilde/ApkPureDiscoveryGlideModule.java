/*
 * Configures the app-wide Glide instance: it moves Glide's view tag to a dedicated id and
 * registers three custom InputStream loaders, for ImageSource, String and GlideUrl models.
 */
package com.brilatia.discovery.model.net.gilde;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brilatia.discovery.R;
import com.brilatia.discovery.model.net.gilde.loader.source.ImageSourceLoaderFactory;
import com.brilatia.discovery.model.net.gilde.loader.string.StringLoaderFactory;
import com.brilatia.discovery.model.net.gilde.loader.url.UrlLoaderFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

@GlideModule
public class ApkPureDiscoveryGlideModule extends AppGlideModule {


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        ViewTarget.setTagId(R.id.glide_tag);
        // Append places this loader after any ImageSource loaders already registered.
        registry.append(ImageSource.class, InputStream.class, new ImageSourceLoaderFactory());

        // Prepend makes this loader be tried before Glide's built-in String loaders.
        registry.prepend(String.class, InputStream.class, new StringLoaderFactory());

        // Replace removes every registered GlideUrl loader, leaving this factory as the only one.
        registry.replace(GlideUrl.class, InputStream.class, new UrlLoaderFactory());

    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for further modules.
        return false;
    }
}
