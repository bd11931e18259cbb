/*
 * Pairs a name with a creation time for Gson.
 */
package com.brilatia.discovery.ui.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class NamedTimestamp(
    @Expose @SerializedName("_name") var name: String,
    @Expose @SerializedName("create_date") var createDate: Long
) {
    /**
     * Stamps the current time in epoch milliseconds as the creation time.
     */
    constructor(name: String) : this(name, Date().time)
}
