package ax.acrossapps.timely

import android.Manifest
import android.animation.ValueAnimator
import android.os.Looper
import android.os.SystemClock
import ax.acrossapps.timely.standin.StandIn
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app against the stand-in server, in Hong Kong time, with the permissions a user grants at the prompt. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var standIn: StandIn

    @Before
    fun startStandIn() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"))
        standIn = StandIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA
        )
        // A device build installs Picasso's content provider at start; Robolectric installs none by itself.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Animations off, as on a test device: Robolectric plays an animation by moving the app's clock through it,
        // which would run the app's delayed redraws before the replies they wait for.
        ValueAnimator.setDurationScale(0f)
    }

    @After
    fun stopStandIn() = standIn.close()

    /** Lets the app's network calls and the main looper run until [done], as a user waits for a screen to load. */
    fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what; requests: ${standIn.requests.joinToString("\n")}")
    }

    /** Lets [ms] of the app's clock pass, one delayed post at a time, each only once no call of the app is in flight. */
    fun later(ms: Long) {
        val main = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        do {
            calm()
            val next = main.nextScheduledTaskTime.toMillis()
            main.idleFor(Duration.ofMillis((if (next in 1..end) next else end) - SystemClock.uptimeMillis()))
        } while (SystemClock.uptimeMillis() < end)
        calm()
    }

    /** Runs the main thread until no call is queued, on the wire or in its callback: the stand-in has answered all it
     *  took, and each thread of OkHttp's dispatchers, AsyncTask and Timers is parked waiting for work. */
    private fun calm() {
        val main = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 60_000
        fun working() = standIn.open.get() > 0 || Thread.getAllStackTraces().any { (t, stack) ->
            listOf("OkHttp http", "OkHttp Dispatcher", "AsyncTask #", "Timer-").any { t.name.startsWith(it) } &&
                !(t.state in setOf(Thread.State.WAITING, Thread.State.TIMED_WAITING) && stack.any { it.methodName == "getTask" || it.methodName == "mainLoop" })
        }
        while (!main.isIdle || working()) {
            main.idle()
            Thread.sleep(5)
            if (System.currentTimeMillis() > end) fail("the app's calls did not end")
        }
    }
}
