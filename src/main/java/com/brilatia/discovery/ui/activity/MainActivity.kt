/*
 * Builds the app's main screen: a side drawer, a toolbar with a search row, a three-page pager
 * that cannot be swiped, and a bottom bar that picks the page. initView binds the views and
 * initData wires them, so initView must run first. Tab selections on the bottom bar set the pager
 * page, the toolbar title and whether the search row shows. Drawer menu taps open other screens,
 * matched against menu items stored during initData. Back presses close the drawer first, and
 * otherwise need a second press within two seconds to leave.
 */
package com.brilatia.discovery.ui.activity

import android.app.Activity
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.activity.presenter.MainActPresenter
import com.brilatia.discovery.ui.activity.view.ContentView
import com.brilatia.discovery.ui.base.BaseFragment
import com.brilatia.discovery.ui.base.ToolbarActivity
import com.brilatia.discovery.ui.bean.FragmentType
import com.brilatia.discovery.ui.fragment.SearchFragment
import com.brilatia.discovery.ui.fragment.TabbedFragment
import com.brilatia.discovery.ui.misc.ActivityLauncher
import com.brilatia.discovery.ui.misc.TabPagerAdapter
import com.brilatia.discovery.ui.widget.viewpager.CustomViewPager
import com.brilatia.discovery.utils.AppUtils
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.ScreenUtils
import com.brilatia.discovery.utils.totast.ToastUtils
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

class MainActivity: ToolbarActivity(), ContentView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 puts the first
     * press far outside the 2000 ms window.
     */
    private var lastBackPressedTime = 0L
    /**
     * Created on first use, which is the attachView call in initData, and detached again in
     * onDestroy.
     */
    private val mainActPresenter by lazy {
        MainActPresenter()
    }
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var customViewPager: CustomViewPager
    private lateinit var bottomNavigationView: AHBottomNavigation
    private lateinit var appbarLayout: AppBarLayout
    private lateinit var toolBar: Toolbar
    private lateinit var mNavigationView: NavigationView
    /**
     * Set in initData and removed as a drawer listener in onDestroy, so onDestroy depends on
     * initData having run.
     */
    private lateinit var toggle: DrawerToggle
    lateinit var searchEt: EditText
    private lateinit var clearIv: ImageView
    lateinit var clearFl: FrameLayout
    private lateinit var searchLl: LinearLayout
    private lateinit var navLanguage: MenuItem
    private lateinit var navDevelopmentSource: MenuItem
    private lateinit var navPrivacyPolicy: MenuItem
    private lateinit var navTest: MenuItem
    /**
     * Array order gives the pager positions: 0 holds Recommend and News, 1 holds the two 24-hour
     * hot lists, 2 is search. This must match the bottom bar item order and the position == 2
     * check in the tab listener.
     */
    private val viewPagerFragments by lazy {
        arrayOf<BaseFragment>(
            TabbedFragment.newInstance().also {
                it.setFragmentTypes(
                    FragmentType.Recommend,
                    FragmentType.News
                )
            },
            TabbedFragment.newInstance().also { it.setFragmentTypes(FragmentType.Hot_Game_24, FragmentType.Hot_App_24)},
            SearchFragment.newInstance()
        )
    }

    override fun initView() {
        super.initView()
        drawerLayout = findViewById(R.id.drawer_layout)
        appbarLayout = findViewById(R.id.appbar_layout)
        customViewPager = findViewById(R.id.custom_view_pager)
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
        toolBar = findViewById(R.id.tool_bar)
        mNavigationView = findViewById(R.id.nav_view)
        searchEt = findViewById(R.id.search_et)
        searchLl = findViewById(R.id.search_ll)
        clearIv = findViewById(R.id.clear_iv)
        clearFl = findViewById(R.id.clear_fl)
    }

    override fun initData() {
        super.initData()
        mainActPresenter.attachView(this)
        // The toggle gets searchEt so it can hide the keyboard whenever the drawer changes state.
        toggle = DrawerToggle(this, searchEt, drawerLayout, toolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // The drawer takes 65% of the screen width; a 1080 px wide screen gives (1080 *
        // 0.65).toInt() = 702 px.
        mNavigationView.layoutParams.width = (ScreenUtils.screenWidth * 0.65f).toInt()
        mNavigationView.setNavigationItemSelectedListener(this)

        // Items are kept in fields because onNavigationItemSelected matches the tapped item by
        // comparing it to these fields.
        mNavigationView.menu.apply {
            navLanguage = findItem(R.id.nav_language).also { it.icon = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_language) }
            navDevelopmentSource = findItem(R.id.nav_development_source).also { it.icon = IconicsUtils.createDrawable(mContext, CommunityMaterial.Icon.cmd_account_card_details_outline) }
            navPrivacyPolicy = findItem(R.id.nav_privacy_policy).also { it.icon = IconicsUtils.createDrawable(mContext, CommunityMaterial.Icon2.cmd_lock_outline) }
            // The version item is not stored, so tapping it matches no branch and does nothing.
            findItem(R.id.nav_version).also { it.icon = IconicsUtils.createDrawable(mContext, CommunityMaterial.Icon.cmd_alert_circle_outline);it.title = mContext.getString(R.string.version) + "1.0" }
            // The test item is hidden here, so the IP dialog branch is only reachable if this
            // visibility changes.
            navTest = findItem(R.id.nav_test).also { it.isVisible = false;it.icon = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_bug_report) }
        }

        // Swiping is disabled, so only the bottom bar changes pages. With the limit equal to the
        // page count (3), every fragment stays alive off screen.
        customViewPager.apply {
            setNoScroll(true)
            setSmoothScroll(false)
            // toList().toTypedArray() hands the adapter a new array rather than the lazy array
            // itself.
            adapter = TabPagerAdapter(supportFragmentManager, viewPagerFragments.toList().toTypedArray())
            offscreenPageLimit = viewPagerFragments.size
        }

        bottomNavigationView.apply {
            setTitleVisible(false)
            addItems(object : ArrayList<AHBottomNavigationItem>() {
                init {
                    add(AHBottomNavigationItem(mContext.getString(R.string.home), ContextCompat.getDrawable(mContext, R.drawable.menu_home)))
                    add(AHBottomNavigationItem(mContext.getString(R.string.ranking_list), ContextCompat.getDrawable(mContext, R.drawable.menu_ranking_list)))
                    add(AHBottomNavigationItem(mContext.getString(R.string.search), ContextCompat.getDrawable(mContext, R.drawable.menu_search)))
                }
            })
            isBehaviorTranslationEnabled = false
            titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
            // Only position 2, the search page, shows the search row, gives the app bar a 2 dp
            // elevation on Lollipop and later, and expands it at once without animation. Every
            // other tab hides the row and clears the elevation.
            setOnTabSelectedListener { position, _ ->
                customViewPager.currentItem = position
                toolBar.title =  bottomNavigationView.getItem(position).getTitle(mContext)
                if (position == 2){
                    searchLl.visibility = View.VISIBLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appbarLayout.elevation = ScreenUtils.dp2px(mContext, 2f).toFloat()
                    }
                    appbarLayout.setExpanded(true, false)
                }else{
                    searchLl.visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        appbarLayout.elevation = 0f
                }
                true
            }
        }
        // The tab listener only applies the search row state when a tab is selected, so the
        // starting state is set here to match the first, non-search tab.
        searchLl.visibility = View.GONE

        clearIv.setImageDrawable( IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_clear).apply {
            color(IconicsColor.colorInt(ContextCompat.getColor(mContext, R.color.text_minor_color)))
            size(IconicsSize.dp(12))
        })

        // The title is also set here for the same reason, using the first bottom item's title.
        toolBar.title =  bottomNavigationView.getItem(0).getTitle(mContext)

        // Asked last, after every view has been set up.
        mainActPresenter.requestStoragePermission(this)
    }

    /**
     * Trace: with lastBackPressedTime at t = 0, a press shows the toast and stores t. A second
     * press 1500 ms later is under 2000 and leaves. A press 2500 ms later shows the toast again
     * and restarts the window.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START)
        }else{
            if (System.currentTimeMillis() - lastBackPressedTime < 2000){
                super.onBackPressed()
            }else{
                lastBackPressedTime = System.currentTimeMillis()
                ToastUtils.show(mContext, getString(R.string.press_again_exit))
            }

        }
    }

    /**
     * The presenter is detached and the drawer listener removed before super.onDestroy, while both
     * are still set.
     */
    override fun onDestroy() {
        mainActPresenter.detachView()
        drawerLayout.removeDrawerListener(toggle)
        super.onDestroy()
    }

    /**
     * Returning false tells NavigationView not to show the tapped item as selected, so no item
     * stays highlighted after the screen it opens.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when {
            menuItem == navLanguage -> {
                ActivityLauncher.openLanguage(mContext)
            }
            menuItem == navDevelopmentSource -> {
                ActivityLauncher.openWebView(mContext, "file:///android_asset/open_source_library.html", "webview_normal", mContext.getString(R.string.development_of_source_code_license))
            }
            menuItem == navPrivacyPolicy -> {
                ActivityLauncher.openWebView(mContext, "file:///android_asset/privacy_policy.html", "webview_normal", mContext.getString(R.string.privacy_policy))
            }
            menuItem == navTest -> {
                mainActPresenter.showChangeIpDialog(mContext)
            }
        }


        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Keeps the standard toolbar toggle behaviour and adds keyboard hiding. Every drawer state
     * change, whether dragging, settling or idle, calls hideSoftInput on the search field, so the
     * keyboard never stays over an opening drawer.
     */
    private class DrawerToggle(
        activity: Activity,
        private val searchEt: EditText,
        drawerLayout: DrawerLayout,
        toolBar: Toolbar,
        @StringRes openDrawerContentDescRes: Int,
        @StringRes closeDrawerContentDescRes: Int
    ): ActionBarDrawerToggle(activity, drawerLayout, toolBar, openDrawerContentDescRes, closeDrawerContentDescRes) {
        override fun onDrawerStateChanged(newState: Int) {
            super.onDrawerStateChanged(newState)
            AppUtils.hideSoftInput(searchEt)
        }
    }

}
