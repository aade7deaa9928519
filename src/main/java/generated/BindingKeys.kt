package generated

/**
 * The data binding variable and property ids of the log viewer (the binding compiler's BR):
 * 0 stands for every property, the others are numbered in name order.
 */
object BindingKeys {
    const val _all = 0
    const val adapter = 1
    const val lastIndex = 2
    const val logListEntry = 3
    const val viewModel = 4
}
