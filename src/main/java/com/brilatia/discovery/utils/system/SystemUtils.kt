package com.brilatia.discovery.utils.system

import android.os.Build

object SystemUtils {
    /**
     * The device's ABIs, most preferred first, joined with commas.
     */
    val supportedAbis: String
        get() = Build.SUPPORTED_ABIS.joinToString(",")
}
