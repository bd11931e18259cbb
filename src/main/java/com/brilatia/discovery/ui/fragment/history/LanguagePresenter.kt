/*
 * Runs LanguageSource through the applyIoSchedulers, bindDestroy and handleErrors transformers, in
 * that order, and hands the result to a LanguageSubscriber.
 */
package com.brilatia.discovery.ui.fragment.history

import android.content.Context

import com.brilatia.discovery.ui.base.RootViewHolder
import com.brilatia.discovery.ui.fragment.view.LanguageView
import com.brilatia.discovery.utils.rx.RxTransformers

import io.reactivex.Observable

class LanguagePresenter : RootViewHolder<LanguageView>() {

    fun loadLanguages(mContext: Context) {
        // The view is captured once, so the subscriber keeps this instance; with none attached,
        // nothing runs.
        val rootView = rootView ?: return

        Observable.create(LanguageSource)
            .compose(RxTransformers.applyIoSchedulers())
            .compose(RxTransformers.bindDestroy(mContext))
            .compose(RxTransformers.handleErrors(mContext))
            .subscribe(LanguageSubscriber(rootView))
    }
}
