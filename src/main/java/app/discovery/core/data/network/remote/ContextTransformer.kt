package app.discovery.core.data.network.remote

import android.content.Context
import com.brilatia.discovery.model.net.bean.ApiException
import com.brilatia.discovery.model.net.bean.ApiExceptionMapper
import com.brilatia.discovery.model.net.bean.ApiResponse
import com.brilatia.discovery.model.net.bean.AppInfoBean
import com.brilatia.discovery.model.net.bean.CmsDataBean
import io.reactivex.ObservableTransformer

/**
 * Unwraps ApiResponse for callers that want the payload alone.
 */
object ContextTransformer {

    /**
     * Emits each response's payload; a response that says it failed ends the stream with an
     * ApiException (RESPONSE_FAILED) whose displayMessage comes from the context.
     */
    fun <T> bindContext(context: Context): ObservableTransformer<ApiResponse<T>, T> {
        return ObservableTransformer { upstream ->
            upstream.map { response ->
                if (response.success != true) {
                    throw ApiExceptionMapper.map(
                        context,
                        ApiException(IllegalStateException(response.message), ApiException.RESPONSE_FAILED)
                    )
                }
                response.data()
            }
        }
    }

    /**
     * A page of apps as recommend rows (item type 6); no payload gives no rows.
     */
    fun transform(response: ApiResponse<List<AppInfoBean>>): List<CmsDataBean> {
        return response.data()?.map { CmsDataBean(6).apply { appInfoBean = it } } ?: emptyList()
    }
}
