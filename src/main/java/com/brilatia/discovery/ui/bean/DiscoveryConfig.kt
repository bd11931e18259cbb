/*
 * Holds discovery settings that Gson serializes under snake_case keys; ipConfig is an IpConfig
 * enum, which Gson writes by its constant name.
 */
package com.brilatia.discovery.ui.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscoveryConfig(
    @Expose @SerializedName("language_tag") var languageTag: String,
    @Expose @SerializedName("create_date") var createDate: Long,
    @Expose @SerializedName("ip_config") var ipConfig: IpConfig,
    @Expose @SerializedName("hot_search_list") var hotSearchList: List<String>
)
