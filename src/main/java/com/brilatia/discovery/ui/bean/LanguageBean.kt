package com.brilatia.discovery.ui.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * isCheck is mutable, yet equals and hashCode still include it.
 */
@Parcelize
data class LanguageBean(var isCheck: Boolean, val language: Language) : Parcelable
