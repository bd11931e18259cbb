package com.brilatia.discovery.model.net.gilde.loader.string;

import androidx.annotation.NonNull;

import com.brilatia.discovery.utils.io.UrlUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 * Loads a String model as a url. Other strings (file paths, content uris) are left to Glide's own
 * String loaders.
 */
class StringUrlLoader extends BaseGlideUrlLoader<String> {

    StringUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(String model, int width, int height, Options options) {
        return model;
    }

    @Override
    public boolean handles(@NonNull String model) {
        return UrlUtils.INSTANCE.isHttpUrl(model);
    }
}
