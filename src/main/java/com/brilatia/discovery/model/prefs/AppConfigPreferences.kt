/*
 * Holds app-wide settings in one SharedPreferences file through a single shared instance built on
 * the context from App. The language and IP settings are stored as an enum value or id and read
 * back by scanning the enum, with a default when nothing matches. The hot-search config and the
 * search history are stored as JSON strings. addSearchHistory reads the stored history, moves or
 * appends the new entry, trims it and writes the whole list back.
 */
package com.brilatia.discovery.model.prefs

import android.annotation.SuppressLint
import android.content.Context
import com.brilatia.discovery.app.App
import com.brilatia.discovery.ui.bean.DiscoveryConfig
import com.brilatia.discovery.ui.bean.IpConfig
import com.brilatia.discovery.ui.bean.Language
import com.brilatia.discovery.ui.bean.NamedTimestamp
import com.brilatia.discovery.utils.JsonUtils
import com.google.gson.reflect.TypeToken

class AppConfigPreferences private constructor(context: Context) : BasePreferencesHelper(context, "app_config_preferences") {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var sInstance: AppConfigPreferences? = null

        @get:JvmName("instanceOf")
        val instance: AppConfigPreferences get() = getInstance()

        /**
         * Double-checked locking: the outer null test skips the lock once the instance exists, and
         * the inner test stops two threads that both saw null from each building one.
         */
        fun getInstance(): AppConfigPreferences {
            if (sInstance == null) {
                synchronized(AppConfigPreferences::class.java) {
                    if (sInstance == null) {
                        sInstance = AppConfigPreferences(App.getMContext())
                    }
                }
            }
            return sInstance!!
        }
    }

    var language: Language
        get() {
            // A stored string that matches no Language, for example one from an enum constant that
            // no longer exists, reads as Auto instead of failing.
            val storedValue = super.getString("pref_app_language", Language.Auto.value)
            for (item in Language.values()) {
                if (item.value == storedValue) {
                    return item
                }
            }
            return Language.Auto
        }
        set(value) = super.putString("pref_app_language", value.value)

    var ipConfig: IpConfig
        get() {
            // The same fallback applies here: an id matching no IpConfig reads as IP_REPLACE.
            val ipConfigId = super.getInt("pref_app_debug_ip", IpConfig.IP_REPLACE.id)
            for (item in IpConfig.values()) {
                if (item.id == ipConfigId) {
                    return item
                }
            }
            return IpConfig.IP_REPLACE
        }
        set(value) = super.putInt("pref_app_debug_ip", value.id)

    var hotSearch: DiscoveryConfig?
        get() = JsonUtils.fromJson(super.getString("pref_hot_search", ""), DiscoveryConfig::class.java)
        set(hotSearchBean) = super.putString("pref_hot_search", JsonUtils.toJson(hotSearchBean!!))

    var searchHistory: MutableList<NamedTimestamp>?
        get() = JsonUtils.fromJson<List<NamedTimestamp>>(super.getString("pref_search_history_list",""), object : TypeToken<List<NamedTimestamp>>() {}.type) as MutableList<NamedTimestamp>?
        set(searchHistoryList) = super.putString("pref_search_history_list", JsonUtils.toJson(searchHistoryList!!))

    fun addSearchHistory(searchStr: String) {
        // Works on a mutable copy of the stored list, and starts from an empty list when the
        // getter returns null.
        var searchHistory = searchHistory?.toMutableList()
        if (searchHistory == null) {
            searchHistory = mutableListOf()
        }

        var index = -1
        // return@forEachIndexed only ends the current lambda call, so the scan goes on and index
        // ends on the last entry whose name matches, or stays -1 when none does.
        searchHistory
                .forEachIndexed { i, it ->
                    if (it.name == searchStr) {
                        index = i
                        return@forEachIndexed
                    }
                }

        if (index != -1) {
            // A repeated search moves to the end with a fresh NamedTimestamp, where a new search
            // is appended, so the tail stays the newest.
            searchHistory.removeAt(index)
            searchHistory.add(NamedTimestamp(searchStr))
        } else {
            searchHistory.add(NamedTimestamp(searchStr))
        }

        val size = searchHistory.size
        val finalList: MutableList<NamedTimestamp>

        // Keeps the 15 newest entries: with 16 entries, subList(1, 16) drops only the oldest one
        // at index 0, and with 15 or fewer the list is kept whole.
        finalList = if (size > 15) {
            searchHistory.subList(size - 15 , size)
        } else {
            searchHistory
        }

        // Writes the key directly instead of going through the searchHistory setter, serializing
        // the trimmed view as a plain list.
        super.putString("pref_search_history_list", JsonUtils.toJson(finalList))
    }

}
