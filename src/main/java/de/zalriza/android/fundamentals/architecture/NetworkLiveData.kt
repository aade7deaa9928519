package de.zalriza.android.fundamentals.architecture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.zalriza.android.fundamentals.logger.FileLogger
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @param onFinished Called after the update has finished.
 * @param networkDispatcher The dispatcher which is used to fetch data from network.
 * @param uiDispatcher The dispatcher which is used to handle data changes.
 * @param transformDispatcher The dispatcher which is used to trigger transform function.
 */
abstract class NetworkLiveData<AppType, NetworkType>(
    private var onFinished: ((throwable: Throwable?) -> Unit)? = null,
    networkDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val transformDispatcher: CoroutineDispatcher = Dispatchers.Main
) : MediatorLiveData<AppType>() {

    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later refresh calls can
     * still launch. Failures reach the handler instead of crashing.
     */
    private val scope = CoroutineScope(
        networkDispatcher + SupervisorJob() +
                NetworkErrorHandler(
                    CoroutineExceptionHandler,
                    this
                )
    )

    private val enabled = true

    /**
     * Saves the already observed data.
     */
    private lateinit var cachedData: LiveData<AppType>

    open fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Aborts the update without logging it as a failure.
     */
    class AbortRequestException(message: String? = null, throwable: Throwable? = null) : IOException(message, throwable)

    class NetworkErrorHandler(key: CoroutineExceptionHandler.Key, private val liveData: NetworkLiveData<*, *>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // AbortRequestException is a deliberate stop, so it skips the error log but still
            // reaches onFinished with the exception.
            if (exception !is AbortRequestException) {
                FileLogger.error(
                    liveData.javaClass.name,
                    "Failed to retrieve data from network", exception
                )
            }

            liveData.onFinished?.invoke(exception)
        }
    }

    /**
     * Indicates a data change. The new data is immediately passed back to the subclass.
     */
    protected abstract fun onDataChanged(data: AppType)

    /**
     * Creates the [LiveData] whose values are published by this instance.
     */
    protected abstract fun createCache(): LiveData<AppType>

    /**
     * Is called to start the request.
     */
    protected abstract fun fetchNetworkData(): NetworkType?

    /**
     * Transforms [NetworkType] into [AppType].
     */
    protected abstract fun transform(data: NetworkType): AppType

    /**
     * Starts a request to retrieve new data from the network. [onDataChanged] is called if the new data differs from the cached value.
     */
    protected fun refresh() {
        // remove previous cache observer
        if (::cachedData.isInitialized) {
            // Only one cache source may feed this instance; the old one is removed before a new
            // one is created, otherwise both would keep pushing values.
            removeSource(cachedData)
        }

        // observe the cache
        cachedData = createCache()
        // Cached values are published before any network request, so observers see stored data
        // first.
        addSource(cachedData) { setValue(it) }

        // When disabled, no request runs, but onFinished is still called with null so callers
        // always get a completion signal.
        if (!isEnabled()) {
            onFinished?.invoke(null)
        } else {
            scope.launch {
                val networkData = fetchNetworkData()

                // A null result ends the update silently: no value is published and onFinished is
                // not invoked for this refresh.
                if (networkData == null) {
                    return@launch
                }

                withContext(transformDispatcher) {
                    val data = transform(networkData)

                    // setValue must run on the main thread, hence the switch to uiDispatcher
                    // before comparing and publishing.
                    withContext(uiDispatcher) {
                        // Equality with the cached value suppresses a redundant publish, so an
                        // unchanged network result neither calls onDataChanged nor notifies
                        // observers; onFinished still runs either way.
                        if (data != cachedData.value) {
                            onDataChanged(data)

                            // publish data
                            setValue(data)
                        }

                        onFinished?.invoke(null)
                    }
                }
            }
        }
    }
}
