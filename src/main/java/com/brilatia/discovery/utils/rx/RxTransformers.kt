/*
 * Builds reusable RxJava pieces: a transformer moving work to the io scheduler with delivery on
 * the main thread, one mapping upstream errors through ApiExceptionMapper, lifecycle cutoffs, and
 * a single-value source. Transformers without state are single objects typed on Any and cast to
 * the caller's item type, while the error one is made per call to keep its context.
 */
package com.brilatia.discovery.utils.rx

import android.content.Context
import com.brilatia.discovery.model.net.bean.ApiExceptionMapper
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * 处理流程的工具
 */
object RxTransformers {

    /**
     * 线程切换
     * @param <T> observable internal data type
     * @return see [SchedulerTransformer]
     * @see Schedulers
     * @see ObservableTransformer
     */
    fun <T> applyIoSchedulers(): ObservableTransformer<T, T> {
        // The unchecked cast holds at runtime because generics are erased and this transformer
        // only changes schedulers, never items, so one shared instance serves every T.
        return SchedulerTransformer as ObservableTransformer<T, T>
    }

    /**
     * 转换上游的错误
     * @param <T> observable internal data type
     * @param mContext Context
     * @return see [ErrorResumeTransformer]
     * @see ObservableTransformer
     */
    fun <T> handleErrors(mContext: Context): ObservableTransformer<T, T> {
        // A new instance each call keeps the given context for ApiExceptionMapper.
        return ErrorResumeTransformer(mContext) as ObservableTransformer<T, T>
    }

    /**
     * 将生命周期绑定到Activity和fragment上
     * @param <T> 泛型
     * @return 指定destroy
     */
    private fun <T, C> bindUntilDestroy(o: C): ObservableTransformer<T, T> {
        // Support fragments, platform fragments and support dialog fragments end the stream at
        // DESTROY_VIEW, RxAppCompatActivity ends it at DESTROY, and any other object gets the
        // pass-through transformer, so its stream is not tied to a lifecycle.
        val transformer: ObservableTransformer<T, T>
        if (o is com.trello.rxlifecycle3.components.support.RxFragment) {
            o.lifecycle()
            transformer = o.bindUntilEvent(FragmentEvent.DESTROY_VIEW)
        } else if (o is com.trello.rxlifecycle3.components.RxFragment) {
            o.lifecycle()
            transformer = o.bindUntilEvent(FragmentEvent.DESTROY_VIEW)
        } else if (o is com.trello.rxlifecycle3.components.support.RxAppCompatActivity) {
            o.lifecycle()
            transformer = o.bindUntilEvent(ActivityEvent.DESTROY)
        } else if (o is com.trello.rxlifecycle3.components.support.RxDialogFragment) {
            o.lifecycle()
            transformer = o.bindUntilEvent(FragmentEvent.DESTROY_VIEW)
        } else {
            transformer = PassThroughTransformer as ObservableTransformer<T, T>
        }
        return transformer
    }

    /**
     * 发射单个值后完成
     */
    fun <T : Any> just(o: T): Observable<T> {
        // Each subscriber gets the value once, then completion; the type bound keeps the value
        // non-null.
        return Observable.create(ValueObservable(o))
    }

    /**
     * 指定在什么时候结束生命周期
     * @param <T>     数据泛型
     * @param <C>     对象泛型(For Fragment Async task destroy event)
     * @param mContext Context
     * @return 把声明周期绑定到Destroy
     */
    fun <T, C : Context> bindDestroy(mContext: C): ObservableTransformer<T, T> {
        // Only a Context-typed argument reaches the checks, so a match needs a class that is both
        // a Context and one of the checked types, such as RxAppCompatActivity.
        return bindUntilDestroy(mContext)
    }

    /**
     * pass through
     */
    private object PassThroughTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
            return passThrough(upstream)
        }

        fun passThrough(upstream: Observable<Any>): Observable<Any> {
            return upstream
        }
    }

    /**
     * 结果转发
     */
    private class ValueObservable<T : Any>(private val value: T) : ObservableOnSubscribe<T> {
        override fun subscribe(observableEmitter: ObservableEmitter<T>) {
            // A subscriber already disposed at subscription gets nothing, not even completion.
            if (!observableEmitter.isDisposed) {
                observableEmitter.onNext(value)
                observableEmitter.onComplete()
            }
        }

    }

    /**
     * error resume
     */
    private class ErrorResumeTransformer constructor(private val context: Context) : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): Observable<Any> {
            // Items pass unchanged; any upstream error is replaced by an error stream carrying
            // what ApiExceptionMapper.map returns for that throwable, so downstream sees only the
            // mapped error.
            return upstream.onErrorResumeNext(Function<Throwable, ObservableSource<Any>> { throwable -> Observable.error<Any>(ApiExceptionMapper.map(context, throwable)) })
        }
    }

    /**
     * thread switch
     */
    private object SchedulerTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): Observable<Any> {
            // Subscription and disposal run on Schedulers.io(), while downstream receives items on
            // the Android main thread.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
        }
    }

}
