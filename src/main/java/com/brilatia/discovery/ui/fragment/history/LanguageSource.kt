/*
 * Emits one list holding a LanguageBean for each Language value, then completes. The entry equal
 * to the saved preference is flagged.
 */
package com.brilatia.discovery.ui.fragment.history

import com.brilatia.discovery.model.prefs.AppConfigPreferences
import com.brilatia.discovery.ui.bean.Language
import com.brilatia.discovery.ui.bean.LanguageBean

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object LanguageSource : ObservableOnSubscribe<List<LanguageBean>> {
    override fun subscribe(emitter: ObservableEmitter<List<LanguageBean>>) {
        val cur: Language = AppConfigPreferences.getInstance().language
        val result: MutableList<LanguageBean> = ArrayList()
        // The list follows the order of Language.values(), and at most one entry is flagged.
        for (lang in Language.values()) {
            result.add(LanguageBean(lang == cur, lang))
        }

        // Nothing is emitted once the subscriber has disposed.
        if (!emitter.isDisposed) {
            emitter.onNext(result)
            emitter.onComplete()
        }
    }
}
