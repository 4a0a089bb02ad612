package ax.acrossapps.timely

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/** MTReta as its host starts it: no extras; it asks the MTR bus service for route 506 and logs the buses. */
class MTRetaTest : AppTest() {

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
