package ax.acrossapps.timely

import org.robolectric.shadows.ShadowLog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.security.KeyStore
import java.time.Duration
import javax.net.ssl.TrustManagerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private fun AppTest.railWait(what: String, seconds: Int = 25, done: () -> Boolean) =
    waitFor(what, seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15)); done() }

private fun RecyclerView.railRow(i: Int, height: Int = 50000): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

private fun View.railText(id: Int) = findViewById<TextView>(id).text.toString()

/** MTReta as its host starts it: no extras; it asks the MTR bus service for route 506 and logs the buses. */
class MTRetaTest : AppTest() {
    @Before
    fun trustStore() = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)

    @Test
    fun logsTheNextBusesOfEachStop() {
        Robolectric.buildActivity(MTReta::class.java).setup()
        val buses = { ShadowLog.getLogs().filter { it.tag.startsWith("time") } }
        waitFor("the buses logged") { buses().size == 6 }
        assertTrue(buses().all { it.tag.matches(Regex("time[0-2]: (\\d+ 分鐘|即將抵達)")) && it.msg.matches(Regex("\\d\\d:\\d\\d")) })
        val sent = standIn.requests.single { it.path.endsWith("getBusStopsDetail") }.json()
        assertEquals("506", sent["routeName"].asString)
        assertEquals(32, sent["key"].asString.length)
    }
}
