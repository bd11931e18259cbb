package com.brilatia.discovery.model.net.gilde

/**
 * Where an [ImageSource] is shown.
 */
enum class ImagePosition {
    Icon, AppDetail_Screen, Recommend_News, Recommend_Banner
}
