/*
 * Shares one lazily built Gson that handles only fields marked @Expose. Both fromJson overloads
 * return null instead of throwing, so null covers a parse failure as well as a JSON null.
 */
package com.brilatia.discovery.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 *
 * gson解析类
 */

object JsonUtils {

    val gson: Gson by lazy {
        GsonBuilder().run {
            excludeFieldsWithoutExposeAnnotation()
            create()
        }
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T? =
            try { gson.fromJson<T>(json, classOfT)}catch (e:Exception){null}

    fun <T> fromJson(json: String, typeOfT: Type): T? =
        try { gson.fromJson<T>(json, typeOfT)}catch (e:Exception){null}

    fun toJson(src: Any): String =
            gson.toJson(src)
}
