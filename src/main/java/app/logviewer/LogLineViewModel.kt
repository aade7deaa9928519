/*
 * Observable holder for one log line; every assignment notifies bound views.
 */
package app.logviewer

import androidx.databinding.BaseObservable

import generated.BindingKeys

class LogLineViewModel : BaseObservable() {

    var line: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BindingKeys.logListEntry)
        }
}
