/*
 * Makes REST service proxies from one Retrofit instance and cancels their pending calls.
 */
package app.core

import retrofit2.Retrofit

/**
 * Creates the REST service proxies of a box connection and cancels their calls.
 */
interface ServiceFactory {
    val retrofit: Retrofit

    fun <T> createService(service: Class<T>): T

    fun cancelRequests()
}
