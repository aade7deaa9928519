/*
 * Network helpers: one checks whether the active network uses Wi-Fi, and one builds an http URL
 * and opens it with an ACTION_VIEW intent.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri

internal object NetworkUtils {
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network, or no capabilities for it, counts as not being on Wi-Fi.
        val network = manager.activeNetwork ?: return false
        val networkCapabilities = manager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun openInBrowser(context: Context?, host: String, vararg queries: Pair<String, String>) {
        if (host.isNullOrEmpty()) {
            throw IllegalStateException("host must not be empty")
        }
        // Only the scheme and host are set, with no path. appendQueryParameter encodes each key
        // and value, so a value containing spaces or "&" stays a single parameter.
        val builder = Uri.Builder()
            .scheme("http")
            .authority(host)
        for (param in queries) {
            builder.appendQueryParameter(param.first, param.second)
        }
        // A null context is only detected after the URI has been built. Errors from startActivity
        // propagate to the caller.
        context?.startActivity(Intent(Intent.ACTION_VIEW, builder.build()))
            ?: throw IllegalArgumentException("context must not be null")
    }
}
