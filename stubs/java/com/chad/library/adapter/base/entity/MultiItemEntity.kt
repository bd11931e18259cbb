// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// written from the project's calls. Not the library's source.
package com.chad.library.adapter.base.entity

/**
 * A row of a BaseMultiItemQuickAdapter: itemType picks the row's layout.
 * Java beans implement getItemType(); Kotlin classes override the property.
 */
interface MultiItemEntity {
    val itemType: Int
}
