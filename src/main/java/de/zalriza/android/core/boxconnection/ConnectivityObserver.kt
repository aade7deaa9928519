/*
 * Forwards every network state change from the NetworkChangeObservable to a no-argument callback,
 * and routes that observable's log output into FileLogger through LoggerAdapter. The observer is
 * registered at construction, and close removes it again.
 */
package de.zalriza.android.core.boxconnection

import android.content.Context
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObservable
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObserver
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.fundamentals.logger.FileLogger
import logging.Logger

/**
 * Connectivity observer for network changes. Invokes the onChanged function for every network change.
 * To avoid leaks don't forget to close the instance.
 */
class ConnectivityObserver(applicationContext: Context, private val onChanged: () -> Unit) : AutoCloseable {
    /**
     * The network state is not passed on, so the callback has to query whatever it needs itself.
     */
    private val observer = object : NetworkChangeObserver() {
        override fun onNetworkStateChanged(
            observable: NetworkChangeObservable,
            networkState: NetworkState
        ) {
            onChanged()
        }
    }
    /**
     * Must stay below observer. Property initializers run in declaration order, so otherwise
     * addObserver would receive a field that is not yet set.
     */
    private val observable = NetworkChangeObservable.getInstance(applicationContext).apply {
        setLogger(LoggerAdapter())
        addObserver(observer)
    }

    override fun close() {
        // Without this call the observable keeps a reference to observer and, through it, to
        // onChanged.
        observable.deleteObserver(observer)
    }

    private class LoggerAdapter : Logger {
        override fun logError(tag: String, message: String, throwable: Throwable?) {
            FileLogger.logWarnWithThrowable(
                tag, message, throwable
            )
        }

        override fun logWarning(tag: String, message: String, throwable: Throwable?) {
            FileLogger.logErrorWithThrowable(
                tag, message, throwable
            )
        }

        override fun log(tag: String, message: String, throwable: Throwable?) {
            FileLogger.logDebugWithThrowable(
                tag, message, throwable
            )
        }
    }
}
