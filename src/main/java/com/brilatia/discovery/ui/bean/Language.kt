package com.brilatia.discovery.ui.bean

import androidx.annotation.StringRes
import com.brilatia.discovery.R

/**
 * The languages the app can be shown in: Auto follows the system, the others are the languages the
 * app ships strings for. value is what AppConfigPreferences stores (a language tag, or for Auto the
 * same text as R.string.language_auto_value); nameRes is the label shown in the list.
 */
enum class Language(val value: String, @StringRes val nameRes: Int) {
    Auto("auto", R.string.language_auto),
    English("en", R.string.language_en),
    Chinese("zh", R.string.language_zh),
    Spanish("es", R.string.language_es)
}
