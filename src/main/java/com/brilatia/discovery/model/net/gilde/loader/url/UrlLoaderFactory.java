package com.brilatia.discovery.model.net.gilde.loader.url;

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

/**
 * Loads GlideUrl models into an InputStream with Glide's own HttpGlideUrlLoader. It replaces Glide's
 * GlideUrl factory, so the String and ImageSource loaders, which hand their urls on as GlideUrl, all
 * end here.
 */
public class UrlLoaderFactory extends HttpGlideUrlLoader.Factory {
}
