package com.brilatia.discovery.ui.activity.misc

/**
 * 浏览图片显示ITEM
 */
interface BrowseImageImpl {
}
