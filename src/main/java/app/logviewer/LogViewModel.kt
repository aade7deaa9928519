/*
 * Connects a LogModel to the log screen. setLogger must come first, because displayOptions,
 * isEnabled and loadFromBundle all dereference the model with !!.
 */
package app.logviewer

import android.os.Bundle

import androidx.databinding.BaseObservable

import de.zalriza.android.fundamentals.logger.LogModel

import generated.BindingKeys

class LogViewModel : BaseObservable() {

    private var logger: LogModel? = null
    var adapter: LogAdapter? = null
        private set

    val displayOptions: Int
        get() = logger!!.displayOptions

    /**
     * Returns -1 when the adapter has no items.
     */
    val lastIndex: Int
        get() = adapter!!.itemCount - 1

    val isEnabled: Boolean
        get() = logger!!.enabled

    fun setAdapter(adapter: LogAdapter?) {
        this.adapter = adapter
        notifyPropertyChanged(BindingKeys.adapter)
    }

    fun setLogger(model: LogModel) {
        this.logger = model
    }

    /**
     * Builds the adapter from the bundle through the model and publishes it with a change
     * notification.
     */
    fun loadFromBundle(data: Bundle?) = setAdapter(logger!!.loadLogLines(data))
}
