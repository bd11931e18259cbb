package com.brilatia.discovery.model.net.gilde.loader.source;

import androidx.annotation.NonNull;

import com.brilatia.discovery.model.net.gilde.ImageSource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Makes the loader for ImageSource models; it hands each source's url on to the registered
 * GlideUrl loader.
 */
public class ImageSourceLoaderFactory implements ModelLoaderFactory<ImageSource, InputStream> {

    @NonNull
    @Override
    public ModelLoader<ImageSource, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ImageSourceLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {

    }
}
