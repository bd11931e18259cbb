/*
 * Base for fragments that inflates getLayoutId once and reuses that root view on later view
 * creations, registering on the event bus while a view exists. Lazy loading needs both a created
 * view and a true user-visible hint, which can arrive in either order. It then calls onLazyLoad
 * once per instance, and later visible hints that find a view go to onUserVisible.
 */
package com.brilatia.discovery.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.shared.common.bus.event.SettingStatusEvent
import app.shared.common.bus.event.util.EventBusUtils
import com.brilatia.discovery.utils.logging.AppLogger
import com.trello.rxlifecycle3.components.support.RxFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : RxFragment() {

    protected val logTag: String by lazy { javaClass.simpleName }
    protected abstract fun getLayoutId(): Int
    protected lateinit var mContext: Context
    protected lateinit var mActivity: FragmentActivity
    private var mRootView: View? = null
    /**
     * Set once and never cleared here, so onLazyLoad runs at most once per fragment instance, even
     * across recreated views.
     */
    private var hasLazyLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (activity != null) {
            mActivity = activity!!
        } else {
            throw NullPointerException()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false)
        }
        // A cached root view may still sit in the container of an earlier view, so it is detached
        // first; adding a view that has a parent throws.
        val parent = mRootView!!.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(mRootView)
        }
        // Paired with the unregister in onDestroyView, so events arrive only while a view exists.
        // initView runs on every view creation, including reuse of the cached root.
        EventBusUtils.register(this)
        initView(mRootView!!)
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint && !hasLazyLoaded) {
            hasLazyLoaded = true
            onLazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null && isVisibleToUser) {
            if (hasLazyLoaded) {
                onUserVisible()
            } else {
                hasLazyLoaded = true
                onLazyLoad()
            }
        }
    }

    /**
     * 初始化视图
     */
    protected open fun initView(rootView: View) {
        AppLogger.log(logTag, "initView")
    }

    /**
     * Fragment生命周期中没有从不可见到可见的回调，只能通过setUserVisibleHint()进行判断，
     * 而onViewCreated()和setUserVisibleHint()的执行顺序并不固定，因此必须保证界面加载完成和对用户可见同时满足才可以进行懒加载
     */
    protected open fun onLazyLoad() {
        AppLogger.log(logTag, "onLazyLoad")
    }

    /**
     * 此时：已在主线程，Fragment可见
     */
    protected open fun onUserVisible() {}

    /**
     * Drops any views a subclass keeps besides the root view; does nothing by default.
     */
    protected open fun clearViewCache() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeSettingStatusEvent(settingStatusEvent: SettingStatusEvent) {
    }
}
