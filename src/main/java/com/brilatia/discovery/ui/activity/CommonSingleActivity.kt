/*
 * Shows one ToolbarFragment chosen at runtime from a FragSingleConfigBean that arrives in the
 * launching Intent. createIntent stores the bean, and initData reads it back, builds the
 * configured fragment class by reflection, sets the toolbar title, passes the bean to the fragment
 * and places it in the frame layout. initData relies on the views bound in initView, because the
 * lateinit fields throw if they are read first.
 */
package com.brilatia.discovery.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.base.ErrorFragment
import com.brilatia.discovery.ui.base.ToolbarActivity
import com.brilatia.discovery.ui.base.ToolbarFragment
import com.brilatia.discovery.ui.bean.FragSingleConfigBean
import com.brilatia.discovery.utils.FragmentUtils

class CommonSingleActivity : ToolbarActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var frameLayout: FrameLayout
    /**
     * Stays null when the intent carries no config bean.
     */
    private var fragment: ToolbarFragment? = null


    override fun initView() {
        super.initView()
        toolbar = findViewById(R.id.tool_bar)
        frameLayout = findViewById(R.id.frame_layout)
    }

    override fun initData() {
        super.initData()
        setupToolbar(toolbar)
        intent?.let {
            // The key must match the one written by createIntent; without this extra no fragment is
            // added and the container stays empty.
            val fragSingleConfig = it.getParcelableExtra<FragSingleConfigBean?>("key_single_fragment_param")
                ?: return@let
            // Fall back to the error fragment when the configured class cannot be instantiated
            fragment =  try {
                // newInstance needs a no-argument constructor; a class that is not a
                // ToolbarFragment throws ClassCastException, which the catch also turns into the
                // error fragment.
                fragSingleConfig.clazz.newInstance() as ToolbarFragment
            }catch (e : Exception){
                e.printStackTrace()
                ErrorFragment.newInstance()
            }
            toolbar.title = fragSingleConfig.title
            // The bean is set on whichever fragment was created, including the error fragment.
            fragment?.configBean = fragSingleConfig
            FragmentUtils(supportFragmentManager).replaceFragment(frameLayout, fragment!!)
        }
        // Also runs when no extra was found; fragment is then null and the call is skipped.
        fragment?.clearToolbarMenu(mContext,toolbar)
    }

    override fun getLayoutId() = R.layout.activity_common_single

    companion object {
        fun createIntent(context: Context, fragSingleConfigBean: FragSingleConfigBean): Intent {
            val intent = Intent(context, CommonSingleActivity::class.java)
            intent.putExtra("key_single_fragment_param", fragSingleConfigBean)
            return intent
        }
    }
}
