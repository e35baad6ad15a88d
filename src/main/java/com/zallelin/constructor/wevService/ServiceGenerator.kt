/*
 * Builds Retrofit services for the backend. Each call creates a new Retrofit from the current
 * BASE_URL, so assigning BASE_URL affects services made later but not existing ones. The scalars
 * converter is added first, so String and primitive bodies are handled as plain text and all other
 * types go through Gson.
 */
package com.zallelin.constructor.wevService

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ServiceGenerator {

    /**
     * Backend root, set with -Dbackend.url=... (or assigned). It must end in "/": relative paths such
     * as image urls are appended to it directly.
     */
    @JvmField
    var BASE_URL: String = System.getProperty("backend.url", "http://127.0.0.1:8080/")

    /** Builds a service on the current BASE_URL; replies are delivered on the main thread. */
    fun <S> createService(serviceClass: Class<S>): S = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(Handler(Looper.getMainLooper())::post)
        .build()
        .create(serviceClass)
}
