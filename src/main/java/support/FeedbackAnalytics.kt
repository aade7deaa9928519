/*
 * Forwards each AppDataProvider call to a provider set through setAppDataProvider. Until that
 * setter runs, every call throws IllegalStateException.
 */
package support

import android.content.Context

object FeedbackAnalytics : AppDataProvider {

    /**
     * Null until setAppDataProvider runs; a later call replaces it for every user of this
     * singleton.
     */
    private var appDataProvider: AppDataProvider? = null

    override fun getAppData(): String {
        return appDataProvider?.getAppData() ?: throw IllegalStateException("Call initialize() first!")
    }

    override fun isAvailable(context: Context): Boolean = appDataProvider?.isAvailable(context) ?: throw IllegalStateException("Call initialize() first!")

    override fun getSecret(context: Context): String = appDataProvider?.getSecret(context) ?: throw IllegalStateException("Call initialize() first!")

    fun setAppDataProvider(appDataProvider: AppDataProvider) {
        this.appDataProvider = appDataProvider
    }
}
