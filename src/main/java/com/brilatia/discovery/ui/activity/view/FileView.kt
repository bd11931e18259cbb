package com.brilatia.discovery.ui.activity.view

import com.brilatia.discovery.ui.base.BaseView
import java.io.File

interface FileView : BaseView {

    fun showLoading()
    fun hideLoading()

    fun showFile(zipFile: File)

    /**
     * Takes no argument, unlike views that receive an ApiException.
     */
    fun showError()

    fun showInstallFile(zipFile: File)
}
