package app.discovery.core.data.network.remote.client.retrofit

import app.discovery.api.DiscoveryApi
import com.brilatia.discovery.app.App
import com.brilatia.discovery.model.prefs.AppConfigPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit client of DiscoveryApi. The base URL is the string resource of the IpConfig
 * saved in AppConfigPreferences when the instance is built; reset() makes the next call build it
 * again.
 */
class ApiManager private constructor(baseUrl: String) {

    val discoveryApi: DiscoveryApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DiscoveryApi::class.java)

    companion object {
        private var instance: ApiManager? = null

        @Synchronized
        fun getInstance(): ApiManager {
            return instance ?: ApiManager(
                App.getAppContext().getString(AppConfigPreferences.getInstance().ipConfig.ipValueRes)
            ).also { instance = it }
        }

        @Synchronized
        fun reset() {
            instance = null
        }
    }
}
