/*
 * Shows a pull-to-refresh, paged list of recommended apps for one app, either by its developer or
 * similar ones, chosen by the two extras that createIntent packs. initData reads the extras, sets
 * the title, wires the retry, refresh and load-more listeners, then starts the first load. Each
 * load goes through RecommendPresenter with a flag: true replaces the list and false appends a
 * page. The RecommendView overrides then update the adapter, the refresh spinner and the
 * LoadingLayout's content, empty and error states. The presenter is attached in initData and
 * detached in onDestroy.
 */
package com.brilatia.discovery.ui.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.ui.activity.presenter.RecommendPresenter
import com.brilatia.discovery.ui.activity.view.RecommendView
import com.brilatia.discovery.ui.base.ToolbarActivity
import com.brilatia.discovery.ui.bean.RecommendType
import com.brilatia.discovery.ui.fragment.adapter.CommonMultiItemAdapter
import com.brilatia.discovery.ui.widget.ColorSwipeRefreshLayout
import com.brilatia.discovery.utils.LoadMoreHelper
import com.brilatia.discovery.utils.listener.ScrollListener
import com.brilatia.discovery.utils.totast.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import ezy.ui.layout.LoadingLayout

class AppRecommendActivity : ToolbarActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, RecommendView {

    /* -- View -------------------------------------------------------- */
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var toolBar: Toolbar
    private lateinit var colorSwipeRefreshLayout: ColorSwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /* -- Data -------------------------------------------------------- */
    private var appInfoBean: AppInfoBean? = null
    private var recommendType: RecommendType? = null

    private val commonMultiItemAdapter by lazy {
        CommonMultiItemAdapter(this.mActivity, mutableListOf())
    }

    private val appRecommendActPresenter by lazy {
        RecommendPresenter()
    }

    /**
     * Building the Intent here keeps the extra keys in step with the ones initData reads.
     */
    companion object Launcher {
        fun createIntent(context: Context, appInfoBean: AppInfoBean, recommendType: RecommendType): Intent {
            return Intent(context, AppRecommendActivity::class.java).apply {
                putExtra("key_app_info_recommend_param", appInfoBean)
                putExtra("key_recommend_type_param", recommendType)
            }
        }
    }

    override fun initView() {
        super.initView()
        toolBar = this.findViewById(R.id.tool_bar)
        loadingLayout = this.findViewById(R.id.loading_layout_1)
        colorSwipeRefreshLayout = this.findViewById(R.id.color_swipe_refresh_layout_1)
        recyclerView = this.findViewById(R.id.recycler_view_1)
    }


    override fun initData() {
        super.initData()
        // The presenter is attached before anything further down can start a load.
        appRecommendActPresenter.attachView(this)
        // 从Intent获得信息
        intent.getParcelableExtra<AppInfoBean>("key_app_info_recommend_param")?.let {
            appInfoBean = it
        }

        // A Serializable extra of any other type is ignored, which leaves recommendType null.
        intent.getSerializableExtra("key_recommend_type_param")?.let {
            if (it is RecommendType) {
                recommendType = it
            }
        }


        setupToolbar(toolBar)


        // The title is set before the null check below, so a missing type still gets an empty
        // title just before the screen closes.
        val title = when (recommendType) {
            RecommendType.Developer ->
                this.mContext.getString(R.string.recommend_developer)
            RecommendType.Similar ->
                this.mContext.getString(R.string.recommend_similar)
            else ->
                ""
        }

        toolBar.title = title

        // Returning before any listener is set means no load can start without both extras, and
        // the !! in loadData relies on that.
        if (appInfoBean == null || recommendType == null) {
            ToastUtils.show(this.mContext, R.string.error_info)
            finish()
            return
        }

        loadingLayout.setRetryListener {
            loadData(true)
        }

        colorSwipeRefreshLayout.setOnRefreshListener(this)

        commonMultiItemAdapter.apply {
            setLoadMoreView(LoadMoreHelper.createLoadMoreView())
            setOnLoadMoreListener(this@AppRecommendActivity, recyclerView)
        }

        recyclerView.adapter = commonMultiItemAdapter
        recyclerView.layoutManager = LinearLayoutManager(this.mContext)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(ScrollListener())

        loadData(true)
    }

   private fun loadData(isRefresh: Boolean) {
       appRecommendActPresenter.loadRecommendApps(this.mContext, isRefresh, appInfoBean!!, recommendType!!)
    }

    /**
     * The spinner is only turned on for a refresh. In both cases, any empty or error view is
     * swapped back to the content view.
     */
    override fun setRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            colorSwipeRefreshLayout.setRefreshing(true)
        }
        loadingLayout.showContent()
    }

    override fun onDestroy() {
        appRecommendActPresenter.detachView()
        super.onDestroy()
    }

    override fun onRefresh() {
        loadData(true)
    }

    override fun onLoadMoreRequested() {
        loadData(false)
    }


    override fun getLayoutId(): Int = R.layout.activity_app_detail_recommend
    /**
     * loadMoreComplete runs first to end the pending load-more state. isRefresh then chooses
     * between replacing the list and appending the page.
     */
    override fun showRecommendList(isRefresh: Boolean, hasMoreData: Boolean, cmsDataBeanList: List<CmsDataBean>, recommendType: RecommendType) {
        colorSwipeRefreshLayout.setRefreshing(false)
        commonMultiItemAdapter.apply {
            loadMoreComplete()
            if (isRefresh) {
                setNewData(cmsDataBeanList)
            } else {
                addData(cmsDataBeanList)
            }

            // Marks the end of paging, so the adapter stops asking for more pages.
            if (!hasMoreData) {
                loadMoreEnd()
            }

            // Checks all of the adapter's data, not just this page, so an empty page appended to a
            // non-empty list shows no empty view.
            if (data.isEmpty()) {
                loadingLayout.showEmpty()
            }


        }


    }

    override fun showError(isRefresh: Boolean, apiException: ApiException) {
        colorSwipeRefreshLayout.setRefreshing(false)

        // When nothing is shown yet, the full-screen error view appears, with the exception's
        // message when it has one, and offers a retry through the retry listener. Otherwise the
        // existing rows stay, and only the load-more footer reports the failure.
        if (commonMultiItemAdapter.data.size == 0) {
            if (!apiException.displayMessage.isNullOrEmpty()) {
                loadingLayout.setErrorText(apiException.displayMessage)
            }
            loadingLayout.showError()
        } else {
            commonMultiItemAdapter.run {
                loadMoreFail()
            }
        }


    }


}
