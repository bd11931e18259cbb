/*
 * Snapshots the Build and Build.VERSION fields, plus the supported ABI string from SystemUtils,
 * into properties when an instance is constructed; CrashReport creates one per report.
 */
package com.brilatia.discovery.utils.bean

import android.os.Build
import com.brilatia.discovery.utils.system.SystemUtils

class DeviceInfo {
    val buildId = Build.ID
    val display = Build.DISPLAY
    val product = Build.PRODUCT
    val device = Build.DEVICE
    val board = Build.BOARD
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val bootloader = Build.BOOTLOADER
    /**
     * getRadioVersion may return null when the radio firmware version is unknown.
     */
    val radioVersion = Build.getRadioVersion()
    val hardware = Build.HARDWARE
    val serial = Build.SERIAL

    val incremental = Build.VERSION.INCREMENTAL
    val release = Build.VERSION.RELEASE
    val sdkInt = Build.VERSION.SDK_INT
    val codename = Build.VERSION.CODENAME

    val supportedAbis: String = SystemUtils.supportedAbis
}
