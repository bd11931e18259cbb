package com.brilatia.discovery.ui.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * check is mutable, yet equals and hashCode still include it.
 */
@Parcelize
data class LanguageBean(var check: Boolean, val language: Language) : Parcelable
