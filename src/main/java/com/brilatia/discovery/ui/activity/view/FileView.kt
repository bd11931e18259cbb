/*
 * Callbacks used to report saved files, shared files, permission denial and save or share
 * failures.
 */
package com.brilatia.discovery.ui.activity.view

import com.brilatia.discovery.ui.base.BaseView
import java.io.File

interface FileView : BaseView {

    fun showSaveError()
    fun showPermissionDenied()

    fun shareFile(file: File)

    fun showShareError()

    fun showSavedFile(file: File)
}
