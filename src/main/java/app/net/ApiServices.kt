package app.net

import app.setup.InitialBoxSetupApi
import app.tr064.Tr064Service

/**
 * API services which use Retrofit.
 */
interface ApiServices {
    fun getTr064Service(): Tr064Service
    fun initialBoxSetupApi(): InitialBoxSetupApi
}
