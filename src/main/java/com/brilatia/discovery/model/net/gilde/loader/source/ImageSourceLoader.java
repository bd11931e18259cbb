/*
 * Passes an ImageSource's url to the GlideUrl loader it wraps; BaseGlideUrlLoader turns the
 * returned string into a GlideUrl.
 */
package com.brilatia.discovery.model.net.gilde.loader.source;

import androidx.annotation.NonNull;

import com.brilatia.discovery.model.net.gilde.ImageSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 * Loads an ImageSource from its url.
 */
class ImageSourceLoader extends BaseGlideUrlLoader<ImageSource> {

    ImageSourceLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(ImageSource model, int width, int height, Options options) {
        // Width, height and options are ignored, so the same url is requested whatever size the
        // view asks for.
        return model.getUrl();
    }

    @Override
    public boolean handles(@NonNull ImageSource model) {
        return true;
    }
}
