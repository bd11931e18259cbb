/*
 * Shows a full-screen, swipeable browser over the pictures in the PictureSelectConfigBean that the
 * launching intent carries, with optional share and save actions on the toolbar. Share and save
 * pass the current picture's display URL to an ImageDownloadPresenter, which answers through the
 * FileView callbacks here with toasts, a media scan or a share intent. Tapping an image switches
 * between immersive mode (system bars hidden, app bar slid up) and normal mode, and the fullScreen
 * flag tracks which one is active. The OnAlphaChangeListener callbacks also switch the bars and
 * the background, and onExit finishes the activity.
 */
package com.brilatia.discovery.ui.activity

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.activity.adapter.PictureBrowseAdapter
import com.brilatia.discovery.ui.activity.misc.OnBrowseImageClickListener
import com.brilatia.discovery.ui.activity.presenter.ImageDownloadPresenter
import com.brilatia.discovery.ui.activity.view.FileView
import com.brilatia.discovery.ui.base.ToolbarActivity
import com.brilatia.discovery.ui.bean.PictureBean
import com.brilatia.discovery.ui.bean.PictureSelectConfigBean
import com.brilatia.discovery.ui.widget.ColorStatusBarView
import com.brilatia.discovery.ui.widget.layout.FingerFrameLayout
import com.brilatia.discovery.ui.widget.viewpager.CustomViewPager
import com.brilatia.discovery.utils.IconicsUtils
import com.brilatia.discovery.utils.IntentHelper
import com.brilatia.discovery.utils.totast.ToastUtils
import com.brilatia.discovery.utils.transition.TransitionUtils
import com.google.android.material.appbar.AppBarLayout
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import java.io.File

class PictureBrowseActivity : ToolbarActivity(), MenuItem.OnMenuItemClickListener, FileView, FingerFrameLayout.OnAlphaChangeListener {

    private lateinit var statusBarView: ColorStatusBarView
    private lateinit var rootFrameLayout: FrameLayout
    private lateinit var viewPagerFixed: CustomViewPager
    private lateinit var toolbar: Toolbar
    private lateinit var appbarLayout: AppBarLayout
    private lateinit var shareMenuItem: MenuItem
    private lateinit var saveMenuItem: MenuItem

    /**
     * True only while the bars are hidden; hideBars sets it and showBars clears it, and both
     * toggles read it to pick a direction.
     */
    private var fullScreen = false
    /**
     * Stays null when no config arrives, which makes onMenuItemClick return early, so the
     * menu-item fields are never read.
     */
    private var currentPicture: PictureBean? = null
    private lateinit var pagerAdapter: PictureBrowseAdapter
    /**
     * Created and attached on first access; onDestroy also reads it, so it is created there if it
     * was never used, then released.
     */
    private val picBrowseActPresenter by lazy { ImageDownloadPresenter().also { it.attachView(this) } }

    companion object {
        /**
         * The extra key must match the one initData reads.
         */
        fun createIntent(context: Context, pictureSelectConfigBean: PictureSelectConfigBean): Intent {
            val intent = Intent(context, PictureBrowseActivity::class.java)
            intent.putExtra("key_picture_config", pictureSelectConfigBean)
            return intent
        }
    }

    override fun getThemeId(): Int {
        return R.style.Custom_Transparent
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_browse
    }

    /**
     * The views must be found before layoutBehindSystemBars, which writes to statusBarView.
     */
    override fun initView() {
        super.initView()
        statusBarView = findViewById(R.id.status_bar_view)
        rootFrameLayout = findViewById(R.id.root_frame_layout)
        viewPagerFixed = findViewById(R.id.view_pager_fixed)
        toolbar = findViewById(R.id.tool_bar)
        appbarLayout = findViewById(R.id.appbar_layout)
        layoutBehindSystemBars()
    }

    override fun initData() {
        super.initData()
        // Runs before the config is read, so it happens even when no config was passed.
        picBrowseActPresenter.checkStoragePermission(this)
        val pictureSelectConfigBean = intent.getParcelableExtra<PictureSelectConfigBean>("key_picture_config")
        // Without a config, the toolbar, menu and pager are left unset and no page is shown.
        if (pictureSelectConfigBean != null) {
            val pictureBeanList = pictureSelectConfigBean.pictureBeanList
            var selectIndex = pictureSelectConfigBean.selectIndex
            val arrowIcon = IconicsUtils.createDrawable(mContext, GoogleMaterial.Icon.gmd_arrow_back)
            arrowIcon.color(com.mikepenz.iconics.IconicsColor.colorInt(Color.WHITE))
            toolbar.navigationIcon = arrowIcon
            toolbar.setNavigationOnClickListener { onBackPressed() }

            toolbar.inflateMenu(R.menu.menu_share_save)
            val menu = toolbar.menu
            shareMenuItem = menu.findItem(R.id.action_share)
            // Each menu item is shown only when its config flag allows it, but both still get this
            // activity as listener.
            shareMenuItem.isVisible = pictureSelectConfigBean.isShare
            shareMenuItem.setOnMenuItemClickListener(this)
            saveMenuItem = menu.findItem(R.id.action_save)
            saveMenuItem.isVisible = pictureSelectConfigBean.isDownload
            saveMenuItem.setOnMenuItemClickListener(this)

            pagerAdapter = PictureBrowseAdapter(mActivity, pictureBeanList)
            pagerAdapter.setOnClickBrowseImageCallback(object : OnBrowseImageClickListener {
                override fun onClick(view: View) {
                    if (fullScreen)
                        showBars()
                    else
                        hideBars()
                }
            })
            // An out-of-range start index falls back to the first page, e.g. selectIndex 5 with 3
            // pictures opens page 0.
            if (selectIndex >= pictureBeanList.size)
                selectIndex = 0
            // The limit equals the picture count, so every page stays built once the pager is laid
            // out.
            viewPagerFixed.setOffscreenPageLimit(pictureBeanList.size)
            viewPagerFixed.setAdapter(pagerAdapter)
            viewPagerFixed.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                // Keeps currentPicture and the title in step with swipes; position 2 of 5 pages
                // gives the title "3/5".
                override fun onPageSelected(position: Int) {
                    selectIndex = position
                    currentPicture = pictureBeanList[position]
                    toolbar.setTitle(String.format("%s/%s", selectIndex + 1, pagerAdapter.count))
                }
            })
            // The starting page's picture and title are also set directly here, so they are right
            // without waiting for a page-change callback.
            viewPagerFixed.setCurrentItem(selectIndex)
            currentPicture = pictureBeanList[selectIndex]
            toolbar.setTitle(String.format("%s/%s", selectIndex + 1, pagerAdapter.count))
        }
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the activity.
        picBrowseActPresenter.release()
        super.onDestroy()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns false, leaving the click unconsumed, when there is no current picture or URL;
        // both action branches also return false.
        if (currentPicture == null || currentPicture!!.displayUrl == null)
            return false
        val currentUrl = currentPicture!!.displayUrl
        // Items are matched by reference against the ones stored in initData.
        if (item == saveMenuItem) {
            picBrowseActPresenter.saveImage(mActivity, currentUrl!!)
        } else if (item == shareMenuItem) {
            picBrowseActPresenter.shareImage(mActivity, currentUrl!!)
        }
        return false
    }

    /**
     * Lets content draw under the status and navigation bars while they stay visible;
     * statusBarView is shown to fill the status-bar area.
     */
    private fun layoutBehindSystemBars() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        statusBarView.visibility = View.VISIBLE
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun hideBars() {
        fullScreen = true
        // Adds hidden navigation and sticky immersive flags to the layout flags, then slides the
        // app bar up by its own height over 200 ms.
        mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        appbarLayout.animate().translationY((-appbarLayout.height).toFloat()).setInterpolator(AccelerateInterpolator()).setDuration(200).start()
    }

    override fun showSaveError() {
        ToastUtils.show(mContext, R.string.error_download_image_error_hint)
    }

    override fun showPermissionDenied() {
        ToastUtils.show(mContext, R.string.error_request_storage_error_info)
    }

    /**
     * The saved file is scanned into the media store, and the toast names its parent folder.
     */
    override fun showSavedFile(file: File) {
        IntentHelper.scanFile(mContext, file)
        ToastUtils.show(mContext,
                String.format(getString(R.string.picture_has_save_to), file.parentFile.absolutePath))
    }

    override fun showShareError() {
        ToastUtils.show(mContext, R.string.error_picture_share_error_hint)
    }

    override fun shareFile(file: File) {
        IntentHelper.shareImages(mContext, file)
    }

    override fun onAlphaChanging(alpha: Float) {

    }

    /**
     * At alpha 0 in full screen the bars come back; at any alpha when not in full screen they
     * hide, so alpha 0 with bars shown hides them; a nonzero alpha in full screen changes nothing.
     * The background turns black at 0 and uses transparent_30 otherwise.
     */
    override fun onAlphaChanged(alpha: Float) {
        if (alpha == 0f && fullScreen) {
            showBars()
        } else if (!fullScreen) {
            hideBars()
        }
        if (alpha == 0f) {
            rootFrameLayout.setBackgroundResource(R.color.black)
        } else {
            rootFrameLayout.setBackgroundResource(R.color.transparent_30)
        }
    }

    override fun onExit() {
        finish()
    }

    /**
     * Undoes hideBars.
     */
    private fun showBars() {
        fullScreen = false
        // These are the same layout flags as layoutBehindSystemBars, so the content layout does not
        // jump when the bars come back.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        mActivity.window.decorView.systemUiVisibility = uiOptions
        // This moves the app bar back to its resting place, which undoes the upward slide in
        // hideBars, even one cut short.
        appbarLayout.animate().translationY(0f).setInterpolator(DecelerateInterpolator()).setDuration(200).start()
    }

    /**
     * Returning true makes the base class call setupCustomTransition.
     */
    override fun hasCustomTransition(): Boolean {
        return true
    }

    override fun setupCustomTransition() {
        TransitionUtils.setupTransition(mActivity)
    }

    override fun setupStatusBar() {
        // Colors the status bar black.
        statusbar.StatusBarUtils.StatusBar.setStatusBar(mActivity, Color.BLACK, 0)
    }
}
