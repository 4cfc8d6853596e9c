/*
 * Builds a new Retrofit on each read of retrofitInstance, so a pos.server value set before a call,
 * as the tests set one, takes effect; Retrofit's builder throws unless that URL ends in /. Every
 * instance shares one OkHttp client whose interceptor reads the admin token from MyApp's
 * preferences as each request goes out. So MyApp.onCreate must have run first, and a newly saved
 * token applies from the next request.
 */
package com.garrotra.mobilepos.network

import android.os.Handler
import android.os.Looper
import com.garrotra.mobilepos.ui.base.MyApp
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientInstance {
    /** Whether this build talks to the live POS server; the test server otherwise. */
    const val garrotraBuild = true

    /** The POS server; the system property pos.server points the app at another one, such as one on this machine. */
    fun garrotraBaseUrl(): String = System.getProperty("pos.server")
        ?: if (garrotraBuild) "https://pos.garrotra.com/api/" else "https://testrms.garrotra.com/api/"

    /** Every call carries the stored admin token. */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val token = MyApp.ourInstance.myPreferences.adminAccessToken
        // header replaces any Authorization the request already has instead of adding another.
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }.build()

    /**
     * Built on the current base URL for each use; callbacks arrive on the main thread, where
     * Splash's callbacks touch the UI.
     */
    val retrofitInstance: Retrofit?
        get() = Retrofit.Builder()
            .baseUrl(garrotraBaseUrl())
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
