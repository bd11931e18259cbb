package com.brilatia.discovery.model.net.gilde

/**
 * The model ImageSourceLoaderFactory loads: an image url and where it is shown.
 */
data class ImageSource(val url: String, val position: ImagePosition)
