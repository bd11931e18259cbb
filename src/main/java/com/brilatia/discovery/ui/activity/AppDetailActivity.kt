/*
 * Shows the detail screen for one app passed in the launching intent. The header is filled at once
 * from that AppInfoBean, then AppDetailPresenter is asked for the full page. The presenter's
 * callbacks (showLoading, showAppDetail, showError) switch the LoadingLayout state and bind the
 * store button, screenshots, description, what's-new text and recommendation rows. initView reads
 * the views and extras; initData runs after it, attaches the presenter, and closes the screen if
 * no AppInfoBean arrived. Description and what's-new share a collapse scheme: a posted check
 * clamps text over four lines and keeps an expand flag in the arrow container's tag.
 */
package com.brilatia.discovery.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.AppDetail
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.gilde.ImageLoader
import com.brilatia.discovery.model.net.gilde.ImageLoader.ImageLoaderBuilder
import com.brilatia.discovery.model.net.gilde.ImagePosition
import com.brilatia.discovery.model.net.gilde.ImageSource
import com.brilatia.discovery.ui.activity.adapter.AppDetailScreenshotAdapter
import com.brilatia.discovery.ui.activity.misc.AppRecommendView
import com.brilatia.discovery.ui.activity.presenter.AppDetailPresenter
import com.brilatia.discovery.ui.activity.view.AppDetailView
import com.brilatia.discovery.ui.base.ToolbarActivity
import com.brilatia.discovery.ui.bean.PictureBean
import com.brilatia.discovery.ui.bean.RecommendType
import com.brilatia.discovery.ui.firebase.FirebaseUtils
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.brilatia.discovery.ui.widget.divideritem.ColorDivider
import com.brilatia.discovery.ui.widget.divideritem.Divider
import com.brilatia.discovery.ui.widget.divideritem.DividerItemDecoration
import com.brilatia.discovery.utils.HtmlHelper
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.IntentHelper
import com.brilatia.discovery.utils.LoadMoreHelper
import com.brilatia.discovery.utils.ScreenUtils
import com.brilatia.discovery.utils.ThemeUtils
import com.brilatia.discovery.utils.formatter.DateFormatter
import com.brilatia.discovery.utils.formatter.FileSizeFormatterHolder
import com.brilatia.discovery.utils.listener.AppBarStateChangeListener
import com.brilatia.discovery.utils.totast.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import ezy.ui.layout.LoadingLayout

class AppDetailActivity : ToolbarActivity(), AppDetailView {

    companion object {
        private const val KEY_APP_INFO_PARAM = "key_app_info_param"
        private const val KEY_ANALYTICS_PARAM = "key_analytics_param"

        /**
         * Bundles the AppInfoBean, read back with getParcelableExtra in initView, and a
         * screen-type string that becomes analyticsParam and labels analytics events.
         */
        fun createIntent(context: Context,appInfoBean: AppInfoBean,screenType:String): Intent {
            return Intent(context, AppDetailActivity::class.java).also {
                it.putExtra(KEY_APP_INFO_PARAM,appInfoBean)
                it.putExtra(KEY_ANALYTICS_PARAM,screenType)
            }
        }
    }

    /**
     * Created on first use; attached to this view in initData and detached in onDestroy, with
     * results returned through the AppDetailView callbacks.
     */
    private val appDetailActPresenter by lazy {
        AppDetailPresenter()
    }

    /**
     * A 14dp star tinted with the theme's colorPrimary, built only the first time a positive score
     * is shown.
     */
    private val startIconDrawable by lazy {
        val iconDrawable = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_star)
        iconDrawable.size(com.mikepenz.iconics.IconicsSize.dp(14))
        iconDrawable.color(com.mikepenz.iconics.IconicsColor.colorInt(ThemeUtils.getThemeColor(mContext, R.attr.colorPrimary)))
        iconDrawable
    }

    /**
     * Starts with an empty list; setScreenshots swaps in real data with setNewData once the detail
     * has loaded.
     */
    private val appDetailScreenshotAdapter by lazy {
        val data = arrayListOf<String>()
        AppDetailScreenshotAdapter(data)
    }

    /**
     * Used to defer the line-count checks in bindDescription and bindWhatNew until after the
     * just-set text has been laid out, since TextView.lineCount is 0 while no layout exists.
     */
    private val mainLooperHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Each recommendation view is created on the first non-empty list and then kept, so a later
     * showAppDetail call updates it rather than adding a second row to infoContentLl.
     */
    private var similarAppView: AppRecommendView? = null
    private var developerAppView: AppRecommendView? = null

    private lateinit var toolBar: Toolbar
    private lateinit var loadingViewLl: LoadingLayout
    private lateinit var toolbarTitleTv: TextView
    private lateinit var iconIv: ImageView
    private lateinit var appNameTv: TextView
    private lateinit var companyTv: TextView
    private lateinit var scoreStartIv: ImageView
    private lateinit var scoreNumberTv: TextView
    private lateinit var startGooglePlayIv: ImageView
    private lateinit var appbarLayout: AppBarLayout
    private lateinit var infoContentLl: LinearLayout
    private lateinit var galleryLl: LinearLayout
    private lateinit var galleryRv: RecyclerView
    private lateinit var nestedScrollView: NestedScrollView

    /**
     * Remains uninitialized when the intent carries no AppInfoBean; initData checks this with
     * isInitialized before anything reads it.
     */
    private lateinit var appInfoBean: AppInfoBean
    /**
     * An empty value means no screen type was supplied; trackPageView then skips logging, and
     * initView skips its app-info log.
     */
    private var analyticsParam = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_app_detail
    }

    override fun initView() {
        super.initView()
        appbarLayout = findViewById(R.id.appbar_layout)
        toolBar = findViewById(R.id.tool_bar)
        loadingViewLl = findViewById(R.id.loading_view_ll)
        val collapsingToolbarLayout: CollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout)
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv)
        val summaryViewLl: LinearLayout = findViewById(R.id.summary_view_ll)
        iconIv = findViewById(R.id.icon_iv)
        appNameTv = findViewById(R.id.app_name_tv)
        companyTv = findViewById(R.id.company_tv)
        scoreStartIv = findViewById(R.id.score_start_iv)
        scoreNumberTv = findViewById(R.id.score_number_tv)
        startGooglePlayIv = findViewById(R.id.start_google_play_iv)
        infoContentLl = findViewById(R.id.info_content_ll)
        galleryLl = findViewById(R.id.gallery_ll)
        galleryRv = findViewById(R.id.gallery_rv)
        nestedScrollView = findViewById(R.id.nest_scroll_view)
        // The ?.apply leaves appInfoBean unassigned rather than null when the extra is missing.
        intent.getParcelableExtra<AppInfoBean>(KEY_APP_INFO_PARAM)?.apply {
            appInfoBean = this
        }

        intent.getStringExtra(KEY_ANALYTICS_PARAM)?.apply {
            analyticsParam = this
        }

        // App info is logged only when the caller supplied a screen type.
        if (analyticsParam.isNotEmpty()){
            FirebaseUtils.logAppInfo(appInfoBean,analyticsParam)
        }
    }

    override fun initData() {
        super.initData()
        appDetailActPresenter.attachView(this)
        setupToolbar(toolBar)
        // Every step below reads appInfoBean, so a missing extra ends the screen here with a
        // toast. The presenter is already attached by this point, and onDestroy still detaches it.
        if (!this::appInfoBean.isInitialized) {
            ToastUtils.show(mContext, R.string.error_info)
            finish()
            return
        }

        // The expanded header already shows the name in appNameTv, so the toolbar title gets text
        // only in the COLLAPSED state and is blank in every other state.
        appbarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                toolbarTitleTv.text = when (state) {
                    State.EXPANDED -> {
                        ""
                    }
                    State.COLLAPSED -> {
                        appInfoBean.appName
                    }
                    else -> ""
                }
            }
        })

        ImageLoaderBuilder(
            mContext,
            ImageSource(
                appInfoBean.iconUrl,
                ImagePosition.Icon
            ))
            .options(ImageLoader.defaultRequestOptions(R.color.placeholder_color))
            .prepare()
            .into(iconIv)

        // A score of 0 or less counts as unrated and hides both the star and the number; a
        // positive score shows its toString value next to the star.
        if (appInfoBean.score > 0) {
            scoreStartIv.visibility = View.VISIBLE
            scoreStartIv.setImageDrawable(startIconDrawable)
            scoreNumberTv.visibility = View.VISIBLE
            scoreNumberTv.text = appInfoBean.score.toString()
        } else {
            scoreStartIv.visibility = View.GONE
            scoreNumberTv.visibility = View.GONE
        }

        companyTv.text = appInfoBean.companyName
        companyTv.setOnClickListener {
            ActivityLauncher.openAppRecommend(mContext, appInfoBean, RecommendType.Developer)
        }

        // Kept disabled until bindStoreLink runs, because the source key it checks only arrives
        // with the loaded AppDetail.
        startGooglePlayIv.isEnabled = false
        appNameTv.text = appInfoBean.appName
        // Retry sends the same presenter request as the first load.
        loadingViewLl.setRetryListener(View.OnClickListener {
            loadAppDetail()
        })

        galleryRv.setHasFixedSize(true)
        // The gallery row has a fixed 192dp height, matching setHasFixedSize.
        galleryRv.layoutParams.height = ScreenUtils.dp2px(mContext, 192f)
        galleryRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        galleryRv.adapter = appDetailScreenshotAdapter
        // A tap opens the picture browser over all screenshots, not just the tapped one. Each URL
        // fills the first two PictureBean arguments, and the browser starts at the tapped index.
        // The bounds check ignores positions outside the current data.
        appDetailScreenshotAdapter.setOnItemClickListener { _, _, position ->
            val items = appDetailScreenshotAdapter.data
            if (position>=0 && position < items.size){
                val list = arrayListOf<PictureBean>()
                items.forEach {
                    list.add(PictureBean(it,it,""))
                }
                ActivityLauncher.openPictureBrowser(mContext,list,position)

                FirebaseUtils.logScreenshotClick(appInfoBean,analyticsParam)
            }
        }
        // Every item gets a transparent 10dp bottom divider, and the last item also gets a top
        // one. For example, with 3 screenshots only index 2 matches the first branch. Position 0
        // and middle items get the same single divider.
        galleryRv.addItemDecoration(object:DividerItemDecoration(){
            private val divider : ColorDivider = ColorDivider(Color.TRANSPARENT, ScreenUtils.dp2px(mContext, 10f) )
            override fun getDivider(itemPosition: Int): Divider {
                return when {
                    itemPosition == appDetailScreenshotAdapter.data.size-1 -> {
                        Divider.Builder().setBottomDivider(divider).setTopDivider(divider).build()
                    }
                    itemPosition == 0 -> {
                        Divider.Builder().setBottomDivider(divider).build()
                    }
                    else -> {
                        Divider.Builder().setBottomDivider(divider).build()
                    }
                }
            }
        })

        // First request for the page; the retry listener above repeats it after an error.
        loadAppDetail()
    }

    /**
     * The page view is logged only when a screen type was supplied, under the logTag provided by
     * the base activity.
     */
    override fun trackPageView() {
        if (analyticsParam.isNotEmpty()){
            FirebaseUtils.logActivityScreen(mActivity,analyticsParam,logTag)
        }
    }

    private fun loadAppDetail() {
        // The request is keyed by package name and company name; results come back through
        // showAppDetail or showError.
        appDetailActPresenter.loadAppPage(mContext, appInfoBean.packageName, appInfoBean.companyName)
    }

    override fun onDestroy() {
        // Pairs with attachView in initData and runs before the base class tears down.
        appDetailActPresenter.detachView()
        super.onDestroy()
    }


    private fun setScreenshots(screenshots: List<String>?) {
        // A null or empty list hides the whole gallery section, including its header. A non-empty
        // list shows the section and replaces the adapter's data.
        if (screenshots.isNullOrEmpty()) {
            galleryLl.visibility = View.GONE
        } else {
            galleryLl.visibility = View.VISIBLE
            appDetailScreenshotAdapter.setNewData(screenshots)
        }
    }


    /**
     * Fills the what's-new block with the formatted update time, a version label and the HTML
     * change notes. It then wires the same four-line collapse toggle used by bindDescription.
     */
    @SuppressLint("SetTextI18n")
    private fun bindWhatNew(appDetail: AppDetail) {
        val updateTimeTv = findViewById<TextView>(R.id.update_time_tv)
        val versionTv2 = findViewById<TextView>(R.id.version_tv_2)
        val whatNewInfoTv = findViewById<TextView>(R.id.what_new_info_tv)
        val whatNewRightFl = findViewById<FrameLayout>(R.id.what_new_right_arrow_fl)
        val whatNewRightIv = findViewById<ImageView>(R.id.what_new_right_arrow_iv)


        updateTimeTv.text = formatUpdateTime(appDetail)
        versionTv2.text = "${mContext.getString(R.string.version_)}${appDetail.version}"
        whatNewInfoTv.text = HtmlHelper.fromHtml(appDetail.whatNew ?: "")
        whatNewRightFl.setOnClickListener {
            // The tag is set only by the posted check below, so a click before it runs does
            // nothing. A true tag means the text is clamped and a click expands it. For example, 7
            // lines: the post sets tag true and maxLines 4, the first click shows all 7 with the
            // down arrow and sets tag false, and a second click returns to 4 lines with the right
            // arrow.
            if (whatNewRightFl.tag is Boolean) {
                val canShow = whatNewRightFl.tag as Boolean
                if (canShow) {
                    whatNewInfoTv.maxLines = Integer.MAX_VALUE
                    LoadMoreHelper.setArrowIcon(
                        mContext,
                        whatNewRightIv,
                        R.drawable.ic_arrow_below_svg
                    )
                } else {
                    whatNewInfoTv.maxLines = 4
                    LoadMoreHelper.setArrowIcon(
                        mContext,
                        whatNewRightIv,
                        R.drawable.ic_arrow_right_svg
                    )
                }
                whatNewRightFl.tag = !canShow
                whatNewInfoTv.text = HtmlHelper.fromHtml(appDetail.whatNew ?: "")
            }
        }
        // Runs after layout so lineCount reflects the full unclamped text. Text of 4 lines or
        // fewer hides and disables the arrow and stores false.
        mainLooperHandler.post {
            if (whatNewInfoTv.lineCount > 4) {
                whatNewRightFl.visibility = View.VISIBLE
                whatNewRightFl.tag = true
                whatNewRightFl.isEnabled = true
                whatNewInfoTv.maxLines = 4
            } else {
                whatNewRightFl.tag = false
                whatNewRightFl.visibility = View.GONE
                whatNewRightFl.isEnabled = false
            }
            whatNewInfoTv.text = HtmlHelper.fromHtml(appDetail.whatNew ?: "")
        }
    }

    /**
     * Called by the presenter on success. It binds the sections in order; a recommendation list
     * that is empty leaves its row absent or unchanged.
     */
    override fun showAppDetail(
        appDetailInfoBean: AppDetail,
        similarAppList: List<AppInfoBean>,
        developerAppList: List<AppInfoBean>
    ) {
        loadingViewLl.showContent()
        // Once content arrives, the fixed loading-time height from showLoading is replaced with
        // MATCH_PARENT.
        nestedScrollView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bindStoreLink(appDetailInfoBean)
        setScreenshots(appDetailInfoBean.screenshots)
        bindDescription(appDetailInfoBean)
        bindWhatNew(appDetailInfoBean)
        bindRecommendations(similarAppList, developerAppList)
    }

    /**
     * A blank displayMessage leaves the LoadingLayout's existing error text in place before
     * switching to the error state.
     */
    override fun showError(apiException: ApiException) {
        if (!apiException.displayMessage.isNullOrEmpty()) {
            loadingViewLl.setErrorText(apiException.displayMessage)
        }
        loadingViewLl.showError()
    }

    override fun showLoading() {
        // The scroll view's height is set to fill the space below the app bar's on-screen top
        // while loading, taking index 1 as the vertical coordinate. For example, a 2000px screen,
        // app bar top at 300 and a 60px status bar give 1640px. showAppDetail later restores
        // MATCH_PARENT.
        nestedScrollView.layoutParams.height =
            ScreenUtils.screenHeight - LoadMoreHelper.getLocationOnScreen(appbarLayout)[1] - ScreenUtils.statusBarHeight
        loadingViewLl.showLoading()
    }

    /**
     * Binds the description HTML, version, update date, size and source name, and adds the same
     * four-line clamp and arrow toggle described in bindWhatNew, with state kept in descRightFl's
     * tag.
     */
    private fun bindDescription(appDetail: AppDetail) {
        val descriptionTv = findViewById<TextView>(R.id.description_tv)
        val versionTv = findViewById<TextView>(R.id.version_tv)
        val updateTimeTv = findViewById<TextView>(R.id.update_data_tv)
        val sizeTv = findViewById<TextView>(R.id.size_tv)
        val sourceTv = findViewById<TextView>(R.id.source_tv)
        val descRightFl = findViewById<FrameLayout>(R.id.desc_right_arrow_fl)
        val descRightIv = findViewById<ImageView>(R.id.desc_right_arrow_iv)

        descriptionTv.text = HtmlHelper.fromHtml(appDetail.description)
        versionTv.text = appDetail.version
        updateTimeTv.text = formatUpdateTime(appDetail)
        // A missing size is formatted as 0 bytes, and a missing source shows an empty name.
        sizeTv.text = FileSizeFormatterHolder.format(appDetail.size?.bytes ?: 0L)
        sourceTv.text = appDetail.source?.name ?: ""



        descRightFl.setOnClickListener {
            if (descRightFl.tag is Boolean) {
                val canShow = descRightFl.tag as Boolean
                if (canShow) {
                    descriptionTv.maxLines = Integer.MAX_VALUE
                    LoadMoreHelper.setArrowIcon(
                        mContext,
                        descRightIv,
                        R.drawable.ic_arrow_below_svg
                    )
                } else {
                    descriptionTv.maxLines = 4
                    LoadMoreHelper.setArrowIcon(
                        mContext,
                        descRightIv,
                        R.drawable.ic_arrow_right_svg
                    )
                }
                descRightFl.tag = !canShow
                descriptionTv.text = HtmlHelper.fromHtml(appDetail.description)
            }
        }
        // Deferred for the same reason as in bindWhatNew. The text is set again after maxLines
        // changes so it is shown under the new limit.
        mainLooperHandler.post {
            if (descriptionTv.lineCount > 4) {
                descRightFl.visibility = View.VISIBLE
                descRightFl.tag = true
                descRightFl.isEnabled = true
                descriptionTv.maxLines = 4
            } else {
                descRightFl.tag = false
                descRightFl.visibility = View.GONE
                descRightFl.isEnabled = false
            }
            descriptionTv.text = HtmlHelper.fromHtml(appDetail.description)
        }
    }

    /**
     * Enables the store button only now that the source is known. It opens the market page only
     * for the "google_play" source key and shows a failure toast for any other or missing source.
     */
    private fun bindStoreLink(appDetail: AppDetail) {
        startGooglePlayIv.isEnabled = true
        startGooglePlayIv.setOnClickListener {
            // The constant is on the left, so a null source or key simply fails the comparison.
            if ("google_play" == appDetail.source?.sourceKey) {
                IntentHelper.openMarket(mContext, appInfoBean.packageName)
                FirebaseUtils.logGooglePlayClick(appInfoBean,analyticsParam)
            } else {
                ToastUtils.show(mContext, R.string.failed_start_google_play)
            }
        }
    }


    /**
     * Adds or updates the "similar" and "same developer" rows below the detail content. Each row's
     * title opens the full recommendation list of its type.
     */
    private fun bindRecommendations(
        similarAppList: List<AppInfoBean>,
        developerAppList: List<AppInfoBean>
    ) {
        if (similarAppList.isNotEmpty()) {
            if (similarAppView == null) {
                val view = AppRecommendView(mContext)
                similarAppView = view
                infoContentLl.addView(view.recommendView)
                similarAppView?.setOnTitleClickListener(View.OnClickListener {
                    ActivityLauncher.openAppRecommend(view.mContext, appInfoBean, RecommendType.Similar)
                })
                // Guards against stale positions and non-AppInfoBean items before opening another
                // detail screen. The screen-type string marks that it came from the similar-apps
                // row.
                similarAppView?.setOnItemClickListener { adapter, _, position ->
                    if (position >= 0 && position < adapter.data.size) {
                        (adapter.data[position] as? AppInfoBean)?.let {
                            ActivityLauncher.openAppDetail(view.mContext, it,"app_detail_recommend_discover")
                        }
                    }
                }
            }
            similarAppView?.let {
                it.setTitleAndData(it.mContext.getString(R.string.recommend_similar), similarAppList)
            }

        }
        if (developerAppList.isNotEmpty()) {
            if (developerAppView == null) {
                val view = AppRecommendView(mContext)
                developerAppView = view
                infoContentLl.addView(view.recommendView)
                developerAppView?.setOnTitleClickListener(View.OnClickListener {
                    ActivityLauncher.openAppRecommend(view.mContext, appInfoBean, RecommendType.Developer)
                })
                // Same guard as the similar row. Its distinct screen-type string attributes
                // analytics for the new screen to the developer row.
                developerAppView?.setOnItemClickListener { adapter, _, position ->
                    if (position >= 0 && position < adapter.data.size) {
                        (adapter.data[position] as? AppInfoBean)?.let {
                            ActivityLauncher.openAppDetail(view.mContext, it,"app_detail_recommend_developer")
                        }
                    }
                }
            }
            developerAppView?.let {
                it.setTitleAndData(it.mContext.getString(R.string.recommend_developer), developerAppList)
            }
        }
    }


    /**
     * Converts the timestamp to a day-only yyyy-MM-dd string. The input must match the pattern
     * exactly, with a literal T, milliseconds and a trailing literal Z. Any parse or format
     * failure is printed and returns an empty string, so both date fields simply show nothing.
     */
    private fun formatUpdateTime(appDetail: AppDetail): String {
        return try {
            val dateTime = DateFormatter.parse(
                appDetail.updateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            )
            DateFormatter.format(dateTime, "yyyy-MM-dd")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
