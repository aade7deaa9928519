/*
 * A JUnit runner that brackets each Robolectric test. Before the test it saves the current default
 * handler, swaps in a handler that prints the crash, and switches the sandbox environment to
 * install providers; after the test it puts the saved handler back.
 */
package de.zalriza.android.fritzapp

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Starts the app as Android does: the content providers of the manifest (Firebase's init provider)
 * are installed before the manifest's Application runs its onCreate. Robolectric leaves them out
 * unless its test environment is told to install them. The process-wide crash handlers that the
 * app installs (its own and the crash reporter's, which ends the process when nothing stands
 * behind it) sit on a handler that prints the crash, and are taken away after each test so that
 * they don't outlive it in the shared test JVM.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * The handler from before the test; it may be null, and the runner restores it as it was.
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Set before super.beforeTest, so the handlers that the application installs during
        // startup end up on top of this one.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread"); e.printStackTrace() }
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is looked up by name with a primitive boolean parameter and called on the
        // environment's runtime class.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // Called last, so the flag is already set when the superclass starts the application.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        // The superclass finishes its cleanup first, and only then is the saved handler restored.
        super.finallyAfterTest(method)
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }
}
