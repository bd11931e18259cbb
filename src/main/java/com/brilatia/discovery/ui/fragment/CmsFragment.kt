/*
 * Shows a paged feed of CMS items for one FragmentType, with pull to refresh. It loads through
 * FeedPresenter and gets results back through the FeedView callbacks. A refresh (swipe, retry or
 * first lazy load) calls loadData(true) and replaces the adapter data, while reaching the end of
 * the list calls loadData(false) and appends. showPage and showError stop the spinner, update the
 * load-more footer and set the loading layout's empty or error state. The presenter is attached in
 * initView and detached in onDestroyView, and the screen is reported to analytics on each resume.
 */
package com.brilatia.discovery.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.base.BaseFragment
import com.brilatia.discovery.ui.bean.FragmentType
import com.brilatia.discovery.ui.firebase.FirebaseUtils
import com.brilatia.discovery.ui.fragment.adapter.CommonMultiItemAdapter
import com.brilatia.discovery.ui.fragment.history.FeedPresenter
import com.brilatia.discovery.ui.fragment.view.FeedView
import com.brilatia.discovery.ui.widget.ColorSwipeRefreshLayout
import com.brilatia.discovery.utils.LoadMoreHelper
import com.brilatia.discovery.utils.listener.ScrollListener
import com.chad.library.adapter.base.BaseQuickAdapter
import ezy.ui.layout.LoadingLayout

class CmsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FeedView {

    companion object {
        private const val KEY_FRAGMENT_TYPE = "fragment_type"

        /**
         * Starts with an empty arguments Bundle so that setFragmentType has somewhere to store the
         * type.
         */
        fun newInstance(): CmsFragment {
            val args = Bundle()
            val fragment = CmsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val cmsFragPresenter by lazy { FeedPresenter() }
private val commonMultiItemAdapter by lazy {
    CommonMultiItemAdapter(
        mActivity,
        ArrayList<CmsDataBean>()
    )
}

    /**
     * Must be set through setFragmentType before loading. While it is null, loadData requests
     * nothing and trackScreen logs nothing. It is kept in the arguments, so a recreated fragment
     * still has it.
     */
    private val fragmentType: FragmentType?
        get() = arguments?.getSerializable(KEY_FRAGMENT_TYPE) as FragmentType?

    private lateinit var loadingLayout: LoadingLayout
    private lateinit var colorSwipeRefreshLayout: ColorSwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Call this before the first load. If arguments is null, the type is dropped and later loads
     * show the error page instead of requesting data.
     */
    fun setFragmentType(fragmentType: FragmentType) {
        arguments?.putSerializable(KEY_FRAGMENT_TYPE, fragmentType)
    }

    override fun onRefresh() {
        loadData(true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_cms

    override fun initView(rootView: View) {
        super.initView(rootView)

        cmsFragPresenter.attachView(this)

        loadingLayout = rootView.findViewById(R.id.loading_layout)
        colorSwipeRefreshLayout = rootView.findViewById(R.id.color_swipe_refresh_layout)
        recyclerView = rootView.findViewById(R.id.recycler_view)

        // Retry from the error page starts again from the first page.
        loadingLayout.setRetryListener {
            loadData(true)
        }

        colorSwipeRefreshLayout.setOnRefreshListener(this)

        commonMultiItemAdapter.run {
            loadMoreView = LoadMoreHelper.createLoadMoreView()
            setOnLoadMoreListener(this@CmsFragment, recyclerView)
        }

        recyclerView.run {
            adapter = commonMultiItemAdapter
            layoutManager = LinearLayoutManager(mContext)
            setHasFixedSize(true)
            addOnScrollListener(ScrollListener())
        }
    }

    /**
     * For load-more calls the swipe spinner stays off and only the content view is shown.
     */
    override fun showLoading(isRefresh: Boolean) {
        if (isRefresh) {
            colorSwipeRefreshLayout.isRefreshing = true
        }
        loadingLayout.showContent()
    }

    override fun showPage(isRefresh: Boolean, fragmentType: FragmentType, cmsDataBeanList: List<CmsDataBean>, hasMore: Boolean) {
        colorSwipeRefreshLayout.isRefreshing = false
        commonMultiItemAdapter.loadMoreComplete()

        if (isRefresh) {
            commonMultiItemAdapter.setNewData(cmsDataBeanList)
        } else {
            commonMultiItemAdapter.addData(cmsDataBeanList)
        }

        // loadMoreEnd marks the list as fully loaded, so the footer stops asking for more pages.
        if (!hasMore) {
            commonMultiItemAdapter.loadMoreEnd()
        }

        // Emptiness is checked on the whole list after the merge. For example, a refresh that
        // returns zero items shows the empty view, but an empty extra page after 20 items does
        // not.
        if (commonMultiItemAdapter.data.isEmpty()) {
            loadingLayout.showEmpty()
        }
    }

    override fun showError(isRefresh: Boolean, apiException: ApiException) {
        colorSwipeRefreshLayout.isRefreshing = false

        // When items are already on screen, a failure only turns the footer into a load-more
        // failure. The list stays visible instead of being hidden behind the error page.
        if (commonMultiItemAdapter.data.size != 0) {
            commonMultiItemAdapter.loadMoreFail()
            return
        }

        // A null or empty message keeps the layout's current error text.
        if (!apiException.displayMessage.isNullOrEmpty()) {
            loadingLayout.errorText = apiException.displayMessage
        }

        loadingLayout.showError()
    }

    private fun loadData(isRefresh: Boolean) {
        if (fragmentType == null) {
            loadingLayout.showError()
        } else {
            cmsFragPresenter.loadFeed(mContext, isRefresh, fragmentType!!)
        }
    }

    override fun onLoadMoreRequested() {
        loadData(false)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData(true)
    }

    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    private fun trackScreen() {
        if (fragmentType != null) {
            FirebaseUtils.logFragmentScreen(this, fragmentType!!.analyticsParam, logTag)
        }
    }


    override fun onDestroyView() {
        cmsFragPresenter.detachView()
        super.onDestroyView()
    }
}
