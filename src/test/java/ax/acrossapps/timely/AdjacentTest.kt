/*
 * Tests Adjacent, the stop list of one route, on feeds answered by standIn. The rows show each
 * stop's name, fare and ETAs, and a joint route shows both operators' times. The header shows the
 * route, and close leaves. Tapping a row fetches that stop again. A long press sends back the
 * stop, or its coordinates, as the activity result.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AdjacentTest : BoardScreenTest() {
    /**
     * Short access to the stop list in each test.
     */
    private val Adjacent.list get() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Adjacent of [route] as its host starts it, once every stop's feed has answered and the rows are refreshed. */
    private fun page(route: String): Adjacent {
        val page = open(Adjacent::class.java, *routeExtras(route))
        // Ready once atotal is positive and no atime1 entry is null. An empty string counts, since
        // only null is checked.
        waitFor("the stops and their ETAs") { page.atotal > 0 && (0 until page.atotal).all { page.atime1[it] != null } }
        settle(page.list)
        return page
    }

    @Test
    fun stopListShowsEachStopWithItsFareAndEtas() {
        // Route 1 must show clock times. K12 must show minute text such as "1 minute" or "5
        // minutes", or "Arriving".
        for ((route, time) in listOf("1" to hhmm, "K12" to Regex("\\d+ minutes?|Arriving"))) {
            val page = page(route)
            // The first entry for the route whose mode is not "9". Every stop but the last is
            // checked against its name, the route fare and the time pattern.
            val r = standIn.data.routes.first { it.route == route && it.mode != "9" }
            (0 until r.stops.size - 1).map { page.list.row(it) }.forEachIndexed { i, row ->
                assertEquals(standIn.data.stop(r.stops[i].sid)!!.sc, row.text(R.id.sc))
                assertEquals("$" + r.fare, row.text(R.id.fare))
                assertTrue("$route $i ${row.text(R.id.time1)}", row.text(R.id.time1).matches(time))
            }
        }
    }

    @Test
    fun firstLoadShowsBothHalvesOfAJointRouteFromTheFeedsOwnTimes() {
        // Cleared in finally, so later tests don't run with this offset.
        System.setProperty("standin.offset", "+08:00")
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        try {
            val page = open(Adjacent::class.java, *routeExtras("104"))
            // Rows 0 to 2 of the 4 must show both time1 and timea.
            waitFor("KMB and Citybus times on every row but the last, untapped") {
                later(100)
                page.list.adapter!!.itemCount == 4 &&
                    (0..2).all { i -> page.list.row(i).let { it.text(R.id.time1).matches(hhmm) && it.text(R.id.timea).matches(hhmm) } }
            }
            // In KMB's period Citybus answers with no time: the app reads on, with KMB's times only.
            standIn.data.routes.first { it.route == "104" }.partner = "九巴時段"
            // Records uncaught exceptions from any thread while the KMB-period page loads.
            val failed = ArrayList<Throwable>()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> failed += e }
            val kmb = open(Adjacent::class.java, *routeExtras("104"))
            waitFor("KMB's times") { later(100); kmb.list.adapter!!.itemCount == 4 && kmb.list.row(0).text(R.id.time1).matches(hhmm) }
            // Comparing with an empty list makes a failure print the exceptions caught.
            assertEquals(listOf<Throwable>(), failed)
        } finally {
            System.clearProperty("standin.offset")
            // Restored even when a wait fails, so a later test keeps the normal handler.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun headerShowsTheRouteAndCloseLeaves() {
        val page = open(Adjacent::class.java, *routeExtras("1"))
        val routes = page.findViewById<TextView>(R.id.routes)
        // For route 1 the title shows "佐敦".
        assertEquals(listOf("1", "佐敦"), listOf(routes, page.findViewById<TextView>(R.id.titlec)).map { it.text.toString() })
        assertEquals(Color.parseColor("#009688"), (routes.background as ColorDrawable).color)
        page.findViewById<View>(R.id.closes).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun rowTapRefreshesThatStop() {
        // Route 1 refetches through nlb/stop.php and K12 through getBusStopsDetail. Each tap is
        // seen as a rise in that feed's request count.
        for ((route, feed) in listOf("1" to "nlb/stop.php", "K12" to "getBusStopsDetail")) {
            val page = page(route)
            val before = requests(feed)
            page.list.row(1).performClick()
            // Right after the tap, before any answer comes, time2 shows the loading text.
            assertEquals("Loading...", page.list.row(1).text(R.id.time2))
            until("the row's feed") { requests(feed) > before && (page.list.adapter as AdjacentAdapter).atime1 != "" }
            waitFor("the row's new times") { later(100); page.list.row(1).text(R.id.time1).matches(hhmm) }
        }
        // Two rows tapped together each get their own stop's times.
        val page = page("1")
        val before = requests("nlb/stop.php")
        // The two rows start with different times, so the final check shows that each row got its
        // own stop's reply, not a shared one.
        assertNotEquals(page.list.row(0).text(R.id.time1), page.list.row(1).text(R.id.time1))
        page.list.row(0).performClick()
        page.list.row(1).performClick()
        // At least two new requests, one for each tap.
        waitFor("both rows' new times") { later(100); requests("nlb/stop.php") >= before + 2 && (0..1).all { page.list.row(it).text(R.id.time1).matches(hhmm) } }
        assertNotEquals(page.list.row(0).text(R.id.time1), page.list.row(1).text(R.id.time1))
    }

    @Test
    fun longPressSendsBackTheStopOrItsPlace() {
        val page = page("1")
        page.list.row(1).performLongClick()
        // The first choice returns X 20 with the stop's sid and sc, then finishes.
        pick(0)
        val stop = shadowOf(page).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(listOf(20, "1003", "油麻地站"), listOf(stop.getIntExtra("X", 0), stop.getStringExtra("sid"), stop.getStringExtra("sc")))
        assertTrue(page.isFinishing)
        val other = page("1")
        other.list.row(1).performLongClick()
        // The second choice returns X 10 with lats and lngs as strings, and shows a "lat,lng"
        // toast.
        pick(1)
        val st = standIn.data.stop("1003")!!
        assertEquals("${st.lat},${st.lng}", ShadowToast.getTextOfLatestToast())
        val place = shadowOf(other).resultIntent
        assertEquals(listOf("10", "${st.lat}", "${st.lng}"), listOf("${place.getIntExtra("X", 0)}", place.getStringExtra("lats"), place.getStringExtra("lngs")))
    }
}
