/*
 * Drives a search screen with three panes, history plus trending tags, live suggestions and paged
 * results, and only one pane shows at a time. Typing switches to suggestions and, after a pause,
 * asks SearchHistoryPresenter for matches. Submitting a term, from the keyboard, a history row, a
 * suggestion or a trending tag, stores it in history, shows the results pane and starts a
 * first-page search. The presenter answers through the ListContentView callbacks, which fill the
 * adapters and set the loading, empty and error states. The edit box and its clear button belong
 * to MainActivity, so all wiring in onLazyLoad depends on that host.
 */
package com.brilatia.discovery.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.CmsDataBean
import com.brilatia.discovery.model.net.bean.SearchSuggestion
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.activity.MainActivity
import com.brilatia.discovery.ui.base.BaseFragment
import com.brilatia.discovery.ui.bean.DiscoveryConfig
import com.brilatia.discovery.ui.bean.NamedTimestamp
import com.brilatia.discovery.ui.firebase.FirebaseUtils
import com.brilatia.discovery.ui.fragment.adapter.CommonMultiItemAdapter
import com.brilatia.discovery.ui.fragment.adapter.SearchHistoryFragAdapter
import com.brilatia.discovery.ui.fragment.adapter.SearchSuggestionAdapter
import com.brilatia.discovery.ui.fragment.history.SearchHistoryPresenter
import com.brilatia.discovery.ui.fragment.view.ListContentView
import com.brilatia.discovery.ui.widget.ColorSwipeRefreshLayout
import com.brilatia.discovery.ui.widget.divideritem.ColorDivider
import com.brilatia.discovery.ui.widget.divideritem.Divider
import com.brilatia.discovery.ui.widget.divideritem.DividerItemDecoration
import com.brilatia.discovery.ui.widget.flowlayout.TagAdapter
import com.brilatia.discovery.ui.widget.flowlayout.TagFlowLayout
import com.brilatia.discovery.ui.widget.flowlayout.TagFlowParent
import com.brilatia.discovery.ui.widget.roundview.RoundTextView
import com.brilatia.discovery.utils.AppUtils
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.LoadMoreHelper
import com.brilatia.discovery.utils.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

import ezy.ui.layout.LoadingLayout

class SearchFragment : BaseFragment(), ListContentView {
    private val searchFragPresenter by lazy { SearchHistoryPresenter() }
    private val searchHistoryFragAdapter by lazy { SearchHistoryFragAdapter(arrayListOf()) }
    private val searchSuggestionAdapter by lazy { SearchSuggestionAdapter(arrayListOf()) }
    private val commonMultiItemAdapter by lazy { CommonMultiItemAdapter(mActivity, arrayListOf()) }
    private lateinit var searchCacheNsv: NestedScrollView
    private lateinit var trendingSearchLl: LinearLayout
    private lateinit var trendingSearchTfl: TagFlowLayout
    private lateinit var historySearchLl: LinearLayout
    private lateinit var clearHistoryIv: ImageView
    private lateinit var historyRv: RecyclerView
    private lateinit var searchAutoCompleteRv: RecyclerView
    private lateinit var searchResultNsv: NestedScrollView
    private lateinit var searchResultLoadingLl: LoadingLayout
    private lateinit var colorSwipeRefreshLayout: ColorSwipeRefreshLayout
    private lateinit var searchResultRv: RecyclerView
    private lateinit var searchEt: EditText
    private lateinit var clearFl: FrameLayout

    /**
     * True only while submitSearch writes the chosen term into searchEt; setText runs the text
     * watcher at once, and this flag keeps that call from switching back to the suggestion pane.
     */
    private var isSubmitting: Boolean = false

    /**
     * Posts message 1 with a 500 ms delay on each keystroke; it reads searchEt when the message
     * fires, so the lookup uses the text typed last, not the text present when the message was
     * posted.
     */
    @delegate:SuppressLint("HandlerLeak")
    private val searchSuggestionHandler: Handler by lazy {
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // A delayed message can arrive after the activity has begun to finish, and then
                // nothing is loaded.
                if (mActivity.isFinishing) return

                val keyword = searchEt.text.toString()
                val searchStr = keyword.trim()

                // Whitespace-only input is never looked up.
                if (searchStr.isEmpty()) return

                searchFragPresenter.loadSuggestions(mContext, searchStr)
            }
        }
    }

    private var isMainActivity: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyLoad() {
        super.onLazyLoad()

        // The search box lives in the host activity, so under any other host the listeners below
        // are never set and searchEt and clearFl are never assigned.
        isMainActivity = mActivity is MainActivity
        if (!isMainActivity) {
            return
        }

        val mainActivity = mActivity as MainActivity
        searchEt = mainActivity.searchEt
        clearFl = mainActivity.clearFl

        // Fills the history list as soon as the screen is first shown.
        searchFragPresenter.refreshHistory(mContext, true)
        clearFl.setOnClickListener {
            searchEt.setText("")
        }

        val iconicsDrawable = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_delete)
        iconicsDrawable.color(IconicsColor.colorInt(ContextCompat.getColor(mContext, R.color.text_minor_color)))
        iconicsDrawable.size(IconicsSize.dp(14))
        clearHistoryIv.setImageDrawable(iconicsDrawable)

        // The listener clears history only while the icon is visible.
        clearHistoryIv.setOnClickListener(ClearHistoryClickListener(clearHistoryIv, this))

        searchEt.setHint(R.string.search)

        searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Ignores the programmatic setText done by submitSearch, so a submitted term stays
                // on the results pane.
                if (isSubmitting) return
                if (!TextUtils.isEmpty(editable)) {
                    clearFl.visibility = View.VISIBLE
                    showSuggestionList()
                    // Drops any pending lookup before posting a new one: typing "cat" quickly
                    // sends only one request, 500 ms after "t".
                    if (searchSuggestionHandler.hasMessages(1)) {
                        searchSuggestionHandler.removeMessages(1)
                    }
                    searchSuggestionHandler.sendEmptyMessageDelayed(1, 500)
                } else {
                    // An empty box brings back history and trending tags and hides the clear
                    // button.
                    showHistoryView()
                    clearFl.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = searchEt.text.toString()
                    if (keyword.isNotEmpty()) {
                        submitSearch(keyword)
                    }
                    return true
                }
                return false
            }
        })

        searchHistoryFragAdapter.listener = object : SearchHistoryFragAdapter.OnDeleteClickListener {
            // Deletes by name; the presenter answers with showHistoryRemoved.
            override fun onDeleteClick(searchHistory: NamedTimestamp) {
                searchFragPresenter.removeHistory(mContext, searchHistory.name)
            }

        }

        searchHistoryFragAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val namedTimestamp = searchHistoryFragAdapter.data[position] as NamedTimestamp
                submitSearch(namedTimestamp.name)
            }

        })

        historyRv.setHasFixedSize(true)
        historyRv.layoutManager = LinearLayoutManager(mContext)
        historyRv.adapter = searchHistoryFragAdapter

        // Returns false so the touch still reaches the scroll view; the touch only hides the
        // keyboard as a side effect.
        searchCacheNsv.setOnTouchListener { view, motionEvent ->
            hideKeyboard()
            false
        }

        searchCacheNsv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Only a downward scroll (scrollY rising) hides the keyboard; scrolling back up
                // leaves it as it is.
                if (scrollY > oldScrollY) hideKeyboard()
            }
        })

        searchSuggestionAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val searchSuggestion = searchSuggestionAdapter.data[position] as SearchSuggestion
                val searchStr = searchSuggestion.keyword
                submitSearch(searchStr)
            }

        })

        searchAutoCompleteRv.setHasFixedSize(true)
        searchAutoCompleteRv.layoutManager = LinearLayoutManager(mContext)
        searchAutoCompleteRv.adapter = searchSuggestionAdapter
        // Draws a 0.5 dp line under each suggestion row.
        searchAutoCompleteRv.addItemDecoration(object : DividerItemDecoration() {
            private val colorDivider: ColorDivider =
                    ColorDivider(
                            ContextCompat.getColor(mContext, R.color.line_small_color),
                            ScreenUtils.dp2px(mContext, 0.5f)
                    )

            override fun getDivider(itemPosition: Int): Divider {
                val builder = Divider.Builder()
                builder.setBottomDivider(colorDivider)
                return builder.build()
            }
        })


        // Bound to searchResultRv; reaching the end of the results asks for the next page of the
        // term now in the box.
        commonMultiItemAdapter
                .setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        requestSearch(false)
                    }
                }, searchResultRv)

        // Retry and pull-to-refresh both reload from the first page.
        searchResultLoadingLl.setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestSearch(true)
            }
        })

        colorSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestSearch(true)
            }
        })

        commonMultiItemAdapter.setLoadMoreView(LoadMoreHelper.createLoadMoreView())
        searchResultRv.setHasFixedSize(true)
        searchResultRv.layoutManager = LinearLayoutManager(mContext)
        searchResultRv.adapter = commonMultiItemAdapter

        searchResultRv.addItemDecoration(object : DividerItemDecoration() {
            private val colorDivider: ColorDivider =
                    ColorDivider(
                            ContextCompat.getColor(mContext, R.color.line_small_color),
                            ScreenUtils.dp2px(mContext, 0.5f)
                    )

            override fun getDivider(itemPosition: Int): Divider {
                val builder = Divider.Builder()
                builder.setBottomDivider(colorDivider)
                return builder.build()
            }

        })

    }

    /**
     * Logs a screen view each time the fragment becomes visible to the user, not only on first
     * creation.
     */
    override fun onUserVisible() {
        super.onUserVisible()

        trackScreenView()
    }

    private fun trackScreenView() {
        FirebaseUtils.logFragmentScreen(this, "frag_main_search", logTag)
    }

    /**
     * Releases the presenter before the base class tears down the views it calls back into.
     */
    override fun onDestroyView() {
        searchFragPresenter.release()
        super.onDestroyView()
    }

    /**
     * Reads the term again from searchEt instead of keeping the submitted one, so paging follows
     * whatever the box holds; a blank or whitespace-only box sends no request.
     */
    private fun requestSearch(isRefresh: Boolean) {
        val keyword = searchEt.text.toString()
        val searchStr = keyword.trim()

        if (searchStr.isEmpty())
            return

        searchFragPresenter.searchPage(mContext, isRefresh, searchStr)
    }

    /**
     * Removes one row when the deleted name is on screen, else reloads the whole list from
     * searchHistoryList; the section is hidden once that list is empty.
     */
    override fun showHistoryRemoved(mContext: Context, searchStr: String, searchHistoryList: List<NamedTimestamp>) {
        // the last entry with the same name wins
        val historyIndex = searchHistoryFragAdapter.data.indexOfLast {
            it.name == searchStr
        }

        if (historyIndex != -1) {
            searchHistoryFragAdapter.remove(historyIndex)
        } else {
            searchHistoryFragAdapter.setNewData(searchHistoryList)
        }

        if (searchHistoryList.isEmpty()) {
            historySearchLl.visibility = View.GONE
        } else {
            historySearchLl.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * Finds every pane and list used later by onLazyLoad; those lateinit fields must be set here
     * before that wiring runs.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        // Set before loadHotKeywords, so the presenter has a view to call back into.
        searchFragPresenter.attachView(this)
        searchCacheNsv = rootView.findViewById(R.id.search_cache_nsv)
        trendingSearchLl = rootView.findViewById(R.id.trending_search_ll)
        trendingSearchTfl = rootView.findViewById(R.id.trending_search_tfl)
        historySearchLl = rootView.findViewById(R.id.history_search_ll)
        clearHistoryIv = rootView.findViewById(R.id.clear_history_iv)
        historyRv = rootView.findViewById(R.id.history_rv)
        searchAutoCompleteRv = rootView.findViewById(R.id.search_auto_complete_rv)
        searchResultRv = rootView.findViewById(R.id.search_result_rv)
        searchResultNsv = rootView.findViewById(R.id.search_result_nsv)
        searchResultLoadingLl = rootView.findViewById(R.id.search_result_loading_ll)
        colorSwipeRefreshLayout = rootView.findViewById(R.id.color_swipe_refresh_layout)


        searchFragPresenter.loadHotKeywords(mContext)
    }

    /**
     * A null config or an empty hotSearchList hides the trending section; a null or empty history
     * hides the history section, and in that case the old adapter rows are left in place.
     */
    override fun showHistoryAndHotKeywords(historyList: List<NamedTimestamp>?, discoveryConfig: DiscoveryConfig?) {
        if (discoveryConfig == null || discoveryConfig.hotSearchList.isEmpty()) {
            trendingSearchLl.visibility = View.GONE
        } else {
            trendingSearchLl.visibility = View.VISIBLE
            trendingSearchTfl.setAdapter(object : TagAdapter<String>(discoveryConfig.hotSearchList) {
                override fun getView(parent: TagFlowParent?, position: Int, t: String): View {
                    // Each tag view is inflated without a parent and gets its own click listener
                    // that submits that tag's text.
                    val view = View.inflate(mContext, R.layout.list_item_trending_searches, null)
                    val hotFlagIv = view.findViewById<ImageView>(R.id.hot_flag_iv)
                    val trendingRtv = view.findViewById<RoundTextView>(R.id.trending_rtv)
                    trendingRtv.text = t

                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            submitSearch(t)
                        }
                    })
                    return view

                }

            })
        }

        if (historyList == null || historyList.isEmpty()) {
            historySearchLl.visibility = View.GONE
        } else {
            historySearchLl.visibility = View.VISIBLE
            searchHistoryFragAdapter.setNewData(historyList)
        }

    }

    /**
     * An empty list hides the section but leaves the adapter's old rows, which are replaced on the
     * next non-empty list.
     */
    override fun showHistory(searchHistoryList: List<NamedTimestamp>) {
        if (searchHistoryList.isEmpty()) {
            historySearchLl.visibility = View.GONE
        } else {
            historySearchLl.visibility = View.VISIBLE
            searchHistoryFragAdapter.setNewData(searchHistoryList)
        }
    }

    /**
     * Only hides the section; the adapter keeps its rows until new data arrives.
     */
    override fun showHistoryCleared(mContext: Context) {
        historySearchLl.visibility = View.GONE
    }

    /**
     * Starts the refresh spinner for first pages and further pages alike, and takes the loading
     * layout out of any empty or error state.
     */
    override fun showResultLoading(mContext: Context, isRefresh: Boolean) {
        colorSwipeRefreshLayout.isRefreshing = true
        searchResultLoadingLl.showContent()
    }

    /**
     * A refresh replaces the rows and a next page appends them; hasMore false ends paging, and if
     * no rows remain at all the empty state is shown.
     */
    override fun showResult(mContext: Context, isRefresh: Boolean, hasMore: Boolean, searchStr: String, cmsDataList: List<CmsDataBean>) {
        colorSwipeRefreshLayout.isRefreshing = false
        commonMultiItemAdapter.loadMoreComplete()
        if (isRefresh) {
            commonMultiItemAdapter.setNewData(cmsDataList)
        } else {
            commonMultiItemAdapter.addData(cmsDataList)
        }

        if (!hasMore) commonMultiItemAdapter.loadMoreEnd()
        if (commonMultiItemAdapter.data.isEmpty()) {
            searchResultLoadingLl.showEmpty()
        }
    }

    /**
     * With no rows yet the error fills the pane, using the server message when one is present;
     * otherwise only the load-more footer shows a failure so the results already loaded stay.
     */
    override fun showError(mContext: Context, isRefresh: Boolean, apiException: ApiException) {
        colorSwipeRefreshLayout.isRefreshing = false
        if (commonMultiItemAdapter.data.isEmpty()) {
            if (!apiException.displayMessage.isNullOrEmpty()) {
                searchResultLoadingLl.setErrorText(apiException.displayMessage)
            }
            searchResultLoadingLl.showError()
        } else {
            commonMultiItemAdapter.loadMoreFail()
        }
    }

    /**
     * An empty answer keeps the previous suggestions on screen instead of clearing the list.
     */
    override fun showSuggestions(mContext: Context, searchStr: String, searchSuggestionList: List<SearchSuggestion>) {
        if (searchSuggestionList.isNotEmpty())
            searchSuggestionAdapter.setNewData(searchSuggestionList)
    }

    /**
     * Order matters: the flag is set before setText, the term is stored before history is
     * refreshed, and showResultView empties the old results before the first-page request.
     */
    private fun submitSearch(searchStr: String) {
        isSubmitting = true
        clearFl.visibility = View.VISIBLE
        searchEt.setText(searchStr)
        AppConfigPreferences.instance.addSearchHistory(searchStr)
        showResultView()
        searchFragPresenter.searchPage(mContext, true, searchStr)
        hideKeyboard()
        searchFragPresenter.refreshHistory(mContext, false)
        // Reset here because setText has already called the text watcher at this point.
        isSubmitting = false
        FirebaseUtils.logSearch(searchStr)

    }

    private fun hideKeyboard() {
        AppUtils.hideSoftInput(searchEt)
    }

    /**
     * Each of the three show methods makes exactly one of the three panes visible.
     */
    private fun showSuggestionList() {
        searchCacheNsv.visibility = View.GONE
        searchAutoCompleteRv.visibility = View.VISIBLE
        searchResultNsv.visibility = View.GONE

    }

    private fun showHistoryView() {
        searchCacheNsv.visibility = View.VISIBLE
        searchAutoCompleteRv.visibility = View.GONE
        searchResultNsv.visibility = View.GONE
    }

    /**
     * Clears the old results so the next first page never shows after stale rows.
     */
    private fun showResultView() {
        searchCacheNsv.visibility = View.GONE
        searchAutoCompleteRv.visibility = View.GONE
        searchResultNsv.visibility = View.VISIBLE
        commonMultiItemAdapter.replaceData(arrayListOf())
    }

    companion object {
        /**
         * Uses an empty argument Bundle; the fragment takes no input from its creator.
         */
        fun newInstance(): SearchFragment {
            val args = Bundle()

            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the fragment directly and calls its private presenter, which Kotlin allows for a class
     * nested inside it.
     */
    private class ClearHistoryClickListener(private val imageView: ImageView, private val fragment: SearchFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The delete icon may stay clickable while hidden, so a click counts only when the
            // icon is visible.
            if (imageView.visibility == View.VISIBLE) {
                fragment.searchFragPresenter.clearHistory(fragment.mContext)
            }
        }
    }
}
