package com.brilatia.discovery.ui.fragment.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.brilatia.discovery.R
import com.brilatia.discovery.ui.bean.LanguageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LanguageFragAdapter(data: MutableList<LanguageBean>) : BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_frag_language, data) {

    var listener: OnLanguageSelectedListener? = null

    override fun convert(helper: BaseViewHolder, item: LanguageBean) {
        val itemView = helper.itemView
        val textView = helper.getView<TextView>(R.id.language_tv)
        val checkBox = helper.getView<CheckBox>(R.id.language_cb)
        checkBox.isChecked = item.isCheck
        textView.text = mContext.getText(item.language.nameRes);
        // A tap anywhere on the row is forwarded to the checkbox, so it reaches the listener below
        // as well.
        itemView.setOnClickListener(CheckBoxClickListener(checkBox))
        checkBox.setOnClickListener {
            // The click toggles the box on screen but never changes item.isCheck. Only an item
            // that is not yet checked notifies the listener; the checked one stays checked.
            if (!item.isCheck) {
                listener?.onItemSelected(item)
            } else {
                checkBox.isChecked = true
            }
        }
    }

    interface OnLanguageSelectedListener {
        fun onItemSelected(selected: LanguageBean)
    }
}
