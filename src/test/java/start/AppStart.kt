/*
 * Drives a whole app start in one Robolectric test and saves an image of its last screen. start()
 * prepares in a fixed order before the first activity is built: known hosts, the paused
 * choreographer, the StandInRouter, then the returning-start flag. It then follows up to ten
 * activity starts, settles the last activity and draws its decor view. waitForNextActivity and
 * settle share one rhythm through frame(): 16 ms of looper clock, then 50 ms of real sleep, so
 * background threads get wall time.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import app.contacts.PreferenceStore
import de.zalriza.android.fritzapp.AppTestRunner
import de.zalriza.android.fritzapp.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import standin.router.StandInRouter
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts the app as Android would (Application.onCreate, then the
 * launcher activity through its lifecycle), follows each activity that one starts, prints the class
 * of the activity it ends on and saves a PNG of that screen under target/.
 * -Dstart.tel=NUMBER starts it with a DIAL tel: intent instead of the launcher's MAIN intent;
 * -Dstart.returning=true starts it as a start after the first one (no onboarding).
 * The stand-in router (stubs/router) answers first, on 127.0.0.1, where the known hosts point.
 * Frames come as the clock moves, one per 16 ms step, as on a device (the splash screen skips
 * every frame while StartActivity stands, which a clock that jumps to each next frame never ends).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // Only set when not given with -D, and before the router starts.
        if (System.getProperty("router.knownHosts") == null) System.setProperty("router.knownHosts", "127.0.0.1")
        ShadowChoreographer.setPaused(true)
        val router = StandInRouter(File("stubs/router/data")).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        println("stand-in router: http://127.0.0.1:" + router.port + ", https://127.0.0.1:" + router.tlsPort)
        val app = RuntimeEnvironment.getApplication()
        // Written before StartActivity is built, so it sees the flag. An unset property gives
        // false from toBoolean(), and then the stored value is left alone.
        if (System.getProperty("start.returning").toBoolean()) PreferenceStore(app).edit { it.putBoolean("first_app_start", false) }
        val tel = System.getProperty("start.tel")
        // An unset or blank start.tel gives the launcher intent; -Dstart.tel=123 gives ACTION_DIAL
        // with tel:123.
        var intent: Intent = if (tel.isNullOrBlank()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
        }.setClass(app, StartActivity::class.java)
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(StartActivity::class.java, intent).setup()
        println("started: " + controller.get().javaClass.name)
        for (step in 0 until 10) {
            val next = waitForNextActivity(controller.get()) ?: break
            // as Android does: an activity that finished once it started the next one is destroyed
            if (controller.get().isFinishing) controller.pause().stop().destroy()
            // Each started intent must name a component; the class is loaded by that name and must
            // be an Activity.
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            controller = Robolectric.buildActivity(cls, next).setup()
            println("started: " + cls.name)
            intent = next
        }
        settle()
        val activity = controller.get()
        println("ended on: " + activity.javaClass.name)
        val view = activity.window.decorView
        // At least 1×1, as createBitmap rejects a zero width or height from a window that was
        // never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start-" + activity.javaClass.simpleName + ".png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + png.absolutePath)
    }

    /** Runs the main looper (and gives background work time) until the activity starts another. */
    private fun waitForNextActivity(activity: Activity): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Gives up after 100 rounds, about 5 s of wall time. A start may be recorded on the
        // activity or on the application, so both are checked.
        repeat(100) {
            frame()
            (shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * Twenty rounds: about 1 s of wall time and 320 ms of looper clock.
     */
    private fun settle() = repeat(20) {
        frame()
        Thread.sleep(50)
    }

    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
}
