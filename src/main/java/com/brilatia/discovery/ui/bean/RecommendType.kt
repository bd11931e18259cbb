/*
 * Names two recommendation kinds, Developer and Similar, with no extra data.
 */
package com.brilatia.discovery.ui.bean

enum class RecommendType {
    Developer, Similar
}
