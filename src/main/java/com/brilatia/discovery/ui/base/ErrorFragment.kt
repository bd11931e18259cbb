/*
 * Error placeholder screen: newInstance builds it with empty arguments, and initView finds the
 * LoadingLayout. The first lazy load then switches that layout to its error state.
 */
package com.brilatia.discovery.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.brilatia.discovery.R
import ezy.ui.layout.LoadingLayout

/**
 * 错误占位Fragment
 */
class ErrorFragment : ToolbarFragment() {

    companion object Factory {
        fun newInstance(): ErrorFragment {
            val bundle = Bundle()
            val fragment = ErrorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var loadingLayout: LoadingLayout

    override fun getLayoutId(): Int = R.layout.fragment_error

    override fun initView(rootView: View) {
        super.initView(rootView)
        val mToolbar = rootView.findViewById<Toolbar>(R.id.tool_bar)
        loadingLayout = rootView.findViewById(R.id.loading_layout)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        // loadingLayout is already set here, because initView runs in onCreateView and onLazyLoad
        // only runs once a view exists.
        loadingLayout.showError()
    }
}
