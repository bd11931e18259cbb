/*
 * Lists the languages the user can pick and applies the chosen one across the app.
 * LanguagePresenter loads the list and answers through the LanguageView callbacks, which toggle
 * the swipe spinner and fill the adapter. The list, divider, selection listener and refresh action
 * are set up only in onLazyLoad. By then initView has found the views and attached the presenter,
 * and onDestroyView detaches it.
 */
package com.brilatia.discovery.ui.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatia.discovery.R
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.base.ToolbarFragment
import com.brilatia.discovery.ui.bean.LanguageBean
import com.brilatia.discovery.ui.fragment.adapter.LanguageFragAdapter
import com.brilatia.discovery.ui.fragment.history.LanguagePresenter
import com.brilatia.discovery.ui.fragment.view.LanguageView
import com.brilatia.discovery.ui.widget.ColorSwipeRefreshLayout
import com.brilatia.discovery.ui.widget.divideritem.ColorDivider
import com.brilatia.discovery.ui.widget.divideritem.Divider
import com.brilatia.discovery.ui.widget.divideritem.DividerItemDecoration
import com.brilatia.discovery.utils.AppUtils
import com.brilatia.discovery.utils.LocaleWrapper
import com.brilatia.discovery.utils.ScreenUtils

class LanguageFragment : ToolbarFragment(), LanguageView {

    private val languageFragPresenter by lazy { LanguagePresenter() }
    private val languageFragAdapter by lazy { LanguageFragAdapter(ArrayList<LanguageBean>()) }

    private lateinit var colorSwipeRefreshLayout: ColorSwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int = R.layout.fragment_language

    override fun initView(rootView: View) {
        super.initView(rootView)

        languageFragPresenter.attachView(this)

        colorSwipeRefreshLayout = rootView.findViewById(R.id.color_swipe_refresh_layout)
        recyclerView = rootView.findViewById(R.id.recycler_view)
    }

    override fun showLoading() {
        colorSwipeRefreshLayout.isRefreshing = true
    }

    override fun showLanguages(languageBeanList: List<LanguageBean>) {
        colorSwipeRefreshLayout.isRefreshing = false
        languageFragAdapter.setNewData(languageBeanList)
    }

    /**
     * A failed load only stops the spinner: any list already shown stays, and no message is
     * displayed.
     */
    override fun showError(apiException: ApiException) {
        colorSwipeRefreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        languageFragPresenter.detachView()
        super.onDestroyView()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        // Results go to languageFragAdapter, which is assigned to the list just below.
        languageFragPresenter.loadLanguages(mContext)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = languageFragAdapter
        recyclerView.addItemDecoration(object : DividerItemDecoration() {
            // Built once and reused for every row: a bottom line in line_small_color, 0.5 dp
            // converted to pixels.
            private val divider = ColorDivider(ContextCompat.getColor(mContext, R.color.line_small_color), ScreenUtils.dp2px(mContext, 0.5f))

            override fun getDivider(itemPosition: Int): Divider {
                val builder = Divider.Builder()
                return builder.setBottomDivider(divider).build()
            }
        })

        languageFragAdapter.listener = object : LanguageFragAdapter.OnLanguageSelectedListener {
            override fun onItemSelected(languageBean: LanguageBean) {
                // Only rows equal to the selected bean stay checked, which clears the previous
                // choice.
                languageFragAdapter.data.forEach {
                    it.isCheck = it == languageBean
                }
                languageFragAdapter.notifyDataSetChanged()

                // The steps run in order: the choice is saved to AppConfigPreferences, then the
                // locale is applied to mContext, and only then is the app restarted.
                AppConfigPreferences.getInstance().language = languageBean.language
                LocaleWrapper.applyLocale(mContext)
                AppUtils.restartApp(mContext)
            }
        }

        // Pull to refresh reloads the whole list, and showLanguages then replaces the adapter
        // data.
        colorSwipeRefreshLayout.setOnRefreshListener {
            languageFragPresenter.loadLanguages(mContext)
        }
    }

}
