/*
 * Bindings compare these ids in setVariable and onFieldChange; _all marks a change of every
 * property at once.
 */
package generated

/**
 * The data binding variable and property ids of the log viewer, the call screen and the dialpad
 * (the binding compiler's BR):
 * 0 stands for every property.
 */
object BindingKeys {
    const val _all = 0
    const val adapter = 1
    const val lastIndex = 2
    const val logListEntry = 3
    const val viewModel = 4
    const val call = 5
    const val state = 6
}
