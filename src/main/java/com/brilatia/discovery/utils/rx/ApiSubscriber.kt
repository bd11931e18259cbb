package com.brilatia.discovery.utils.rx

import com.brilatia.discovery.model.net.bean.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 处理Api请求请继承此
 */
abstract class ApiSubscriber<T : Any> : Observer<T> {
    /**
     * The disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {
        handleData(t)
    }

    /**
     * 处理请求数据
     * @param data t
     */
    abstract fun handleData(data: T)

    /**
     * 处理请求错误
     * @param be ApiException
     */
    abstract fun handleApiError(be: ApiException)

    /**
     * Errors that are not ApiException are wrapped with code UNKNOWN, so subclasses handle every
     * failure in handleApiError.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (e is ApiException) {
            handleApiError(e)
        } else {
            handleApiError(ApiException(e, ApiException.UNKNOWN))
        }
    }

    override fun onComplete() {}
}
