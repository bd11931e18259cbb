/*
 * Base for activities that wraps the base context with LocaleWrapper, then runs initView and
 * initData after super.onCreate, in that order. Views a subclass inflates in initView therefore
 * already exist when initData runs.
 */
package com.brilatia.discovery.ui.base

import android.content.Context
import android.os.Bundle
import com.brilatia.discovery.utils.LocaleWrapper
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {

    //依据子类命名而定
    protected val logTag: String by lazy { javaClass.simpleName }
    /**
     * Both resolve to this activity itself; lazy only delays the first lookup.
     */
    protected val mContext: BaseActivity by lazy { this@BaseActivity }
    protected val mActivity: BaseActivity by lazy { this@BaseActivity }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper.wrapWithLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * 初始化视图
     */
    protected open fun initView() {}

    /**
     * 初始化数据
     */
    protected open fun initData() {}
}
