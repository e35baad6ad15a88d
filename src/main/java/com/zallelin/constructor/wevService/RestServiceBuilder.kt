package com.zallelin.constructor.wevService

object RestServiceBuilder {

    private lateinit var service: RestService

    /**
     * Calls ServiceGenerator on every invocation and overwrites the stored service each time.
     */
    fun getApiService (): RestService{
        return ServiceGenerator.createService(RestService::class.java).also {
            service = it
        }
    }

    /** Property form of getApiService() (a JVM name of its own so the two don't clash). */
    val apiService: RestService @JvmName("apiService") get() = getApiService()
}
