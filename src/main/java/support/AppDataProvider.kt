/*
 * Supplies app data, plus an availability check and a secret for a given Context.
 */
package support

import android.content.Context

interface AppDataProvider {
    fun getAppData(): String

    fun isAvailable(context: Context): Boolean

    fun getSecret(context: Context): String
}
