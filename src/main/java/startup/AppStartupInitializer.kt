/*
 * Runs two androidx.startup initializers on demand. AppInitializer initializes a component's
 * declared dependencies first and each component at most once per process, so a second call to
 * initialize finds both already done.
 */
package startup

import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer

/**
 * Starts the libraries that the app's background work relies on, once per process: WorkManager
 * (push registration and refresh workers) and the process lifecycle (connection monitoring).
 */
object AppStartupInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        val initializer = AppInitializer.getInstance(context)
        initializer.initializeComponent(WorkManagerInitializer::class.java)
        initializer.initializeComponent(ProcessLifecycleInitializer::class.java)
    }
}
