/*
 * Base for activities with a toolbar that applies an optional theme and transition setup before
 * the parent's onCreate. That onCreate's initView hook sets the status bar, inflates getLayoutId,
 * wires listeners and registers on the event bus until onDestroy. Each onResume logs a screen view
 * under the class name. Activities that opt into a custom transition get a vertical slide when
 * they start another activity or finish.
 */
package com.brilatia.discovery.ui.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.shared.common.bus.event.SettingStatusEvent
import app.shared.common.bus.event.util.EventBusUtils
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.firebase.FirebaseUtils
import com.brilatia.discovery.utils.IconicsUtils
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import statusbar.StatusBarUtils

abstract class ToolbarActivity : BaseActivity() {

    protected abstract fun getLayoutId(): Int

    protected open fun getThemeId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which reaches initView and setContentView, because a
        // theme only affects views inflated after it is set. A value of 0 leaves the theme
        // unchanged.
        val themeId = getThemeId()
        if (themeId != 0) {
            mContext.setTheme(themeId)
        }
        if (hasCustomTransition()) {
            setupCustomTransition()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        trackPageView()
    }

    override fun initView() {
        super.initView()
        setupStatusBar()
        setContentView(getLayoutId())
        initListeners()
        EventBusUtils.register(this)
    }

    open fun setupStatusBar() {
        StatusBarUtils.StatusBar.setStatusBar(mActivity, Color.WHITE, 100)
    }

    open fun initListeners() {}

    /**
     * 如果需要自定义转场动画，请重写返回 true.
     */
    protected open fun hasCustomTransition(): Boolean {
        return false
    }

    /**
     * Sets up the window transitions of an activity whose hasCustomTransition returns true; runs
     * before the layout is inflated.
     */
    protected open fun setupCustomTransition() {}

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // overridePendingTransition only takes effect right after startActivity or finish, which
        // is why both overrides call it after super.
        if (hasCustomTransition()) {
            playEnterAnimation()
        }
    }

    override fun finish() {
        super.finish()
        if (hasCustomTransition()) {
            playCloseAnimation()
        }
    }

    private fun playEnterAnimation() {
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_motionless)
    }

    private fun playCloseAnimation() {
        overridePendingTransition(R.anim.anim_motionless, R.anim.anim_vertical_close)
    }

    /**
     * Does nothing when the toolbar is null; otherwise it shows a back arrow that acts like the
     * system back button.
     */
    protected fun setupToolbar(toolbar: Toolbar?) {
        if (toolbar != null) {
            toolbar.navigationIcon = IconicsUtils.createSmallDrawable(mContext, GoogleMaterial.Icon.gmd_arrow_back)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    open fun trackPageView() {
        // logTag, the subclass's simple class name, is passed as both arguments.
        FirebaseUtils.logActivityScreen(mActivity, logTag, logTag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeSettingStatusEvent(settingStatusEvent: SettingStatusEvent) {
    }
}
