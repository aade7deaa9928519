/*
 * main reads Dispatchers.Main on every access, so a replacement such as Dispatchers.setMain in
 * tests is picked up.
 */
package threading

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app's screens use; main is the UI thread.
 */
object AppDispatchers {
    val main: CoroutineDispatcher
        get() = Dispatchers.Main
}
