/*
 * Declares no members beyond those inherited from BaseView.
 */
package com.brilatia.discovery.ui.activity.view

import com.brilatia.discovery.ui.base.BaseView

interface ContentView : BaseView {
}
