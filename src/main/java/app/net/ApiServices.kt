package app.net

import app.session.SessionService
import app.tr064.Tr064Service

/**
 * API services which use Retrofit.
 */
interface ApiServices {
    fun getTr064Service(): Tr064Service
    fun getSessionService(): SessionService
}
