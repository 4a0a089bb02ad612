/*
 * Checks RouteDesc, opened with a route's extras: its stop rows with each stop's ETAs, the map's
 * markers and camera, the header colours, and what the interchange, reload and close buttons and a
 * row's tap and long press do. page() opens the screen, waits until every stop has a first time
 * and settles the list, so tests built on it read finished rows. Tests that only touch the header
 * or buttons open the screen without that wait.
 */
package ax.acrossapps.timely

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RouteDescTest : BoardScreenTest() {
    /**
     * Lets each test read the stop list straight off the screen.
     */
    private val RouteDesc.list get() = findViewById<RecyclerView>(R.id.recyclerView)

    /** RouteDesc of [route] as its host starts it, once every stop's feed has answered and the rows are refreshed. */
    private fun page(route: String): RouteDesc {
        val page = open(RouteDesc::class.java, *routeExtras(route))
        // atotal is the stop count and atime1 each stop's first time; requiring atotal > 0 keeps
        // an empty list from passing the all() check at once.
        waitFor("the stops and their ETAs") { page.atotal > 0 && (0 until page.atotal).all { page.atime1[it] != null } }
        settle(page.list)
        return page
    }

    @Test
    fun stopListShowsEachStopsEtasAndMarksThemOnTheMap() {
        val page = page("K12")
        val stops = standIn.data.routes.first { it.route == "K12" }.stops.map { standIn.data.stop(it.sid)!! }
        assertEquals(stops.map { it.se }, (0 until stops.size).map { page.list.row(it).text(R.id.se) })
        (0 until stops.size - 1).map { page.list.row(it) }.forEach {
            // Every row but the last must show a clock time and a minutes, Arriving or Departing
            // label.
            assertTrue(it.text(R.id.time1).matches(hhmm) && it.text(R.id.min1).matches(Regex("\\d+ mins?|Arriving|Departing")))
        }
        // Only the last stops.size markers are compared, so markers added before the stops' ones
        // don't count.
        assertEquals(stops.map { it.sc }, page.map().markers.map { it.title }.takeLast(stops.size))
        // The camera starts on the first stop.
        assertEquals(stops[0].lng, page.map().cameraPosition.target.longitude, 1e-6)
    }

    @Test
    fun headerShowsTheRouteAndCloseLeaves() {
        val page = open(RouteDesc::class.java, *routeExtras("E21"))
        val routes = page.findViewById<TextView>(R.id.routes)
        assertEquals(listOf("E21", "機場", "Airport"), listOf(routes, page.findViewById(R.id.titlec), page.findViewById<TextView>(R.id.titlee)).map { it.text.toString() })
        assertEquals(Color.parseColor("#1A237E"), routes.currentTextColor)
        assertEquals(Color.parseColor("#FFD600"), (routes.background as ColorDrawable).color)
        page.findViewById<View>(R.id.closes).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun interchangeOpensTheRoutesOffers() {
        val page = open(RouteDesc::class.java, *routeExtras("1A"))
        page.findViewById<View>(R.id.interchange).performClick()
        val bbi = started(page)
        assertEquals(BBI::class.java.name, bbi.component!!.className)
        // BBI receives the same extras RouteDesc was opened with, key for key.
        assertEquals(routeExtras("1A").map { it.second }, routeExtras("1A").map { bbi.getStringExtra(it.first) })
    }

    @Test
    fun reloadFetchesTheStopsAgain() {
        val page = page("1")
        // requests counts calls to a path so far; the reload must add at least one call and refill
        // the three rows.
        val before = requests("jsonETA_Route1.php")
        page.findViewById<View>(R.id.sync).performClick()
        waitFor("the stops again") { requests("jsonETA_Route1.php") > before && page.list.adapter!!.itemCount == 3 }
        // later(0) lets work already queued run before the markers are counted.
        later(0)
        assertEquals(3, page.map().markers.size)
    }

    @Test
    fun withLocationDeniedTheStopsStillLoad() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // With both location permissions denied, all three stops of route 1 are still marked.
        assertEquals(3, page("1").map().markers.size)
    }

    @Test
    fun rowTapRefreshesTheStopAndCentresTheMap() {
        val page = page("1")
        val before = requests("nlb/stop.php")
        page.list.row(1).performClick()
        // The tapped row shows Loading... at once, before its feed answers, and the map moves to
        // stop 1003.
        assertEquals("Loading...", page.list.row(1).text(R.id.time2))
        assertEquals(standIn.data.stop("1003")!!.lat, page.map().cameraPosition.target.latitude, 1e-6)
        // until waits for the row's new request and for the adapter's atime1 to be filled; the
        // waitFor after it gives the row time to redraw.
        until("the row's feed") { requests("nlb/stop.php") > before && (page.list.adapter as RouteAdapter).atime1 != "" }
        waitFor("the row's new times") { later(100); page.list.row(1).text(R.id.time1).matches(hhmm) }
    }

    @Test
    fun longPressOpensTheSameStopsBoard() {
        val page = page("1")
        page.list.row(1).performLongClick()
        pick(0)
        val board = started(page)
        // The first choice of the long press starts the board of stop 1003 and closes RouteDesc.
        assertEquals(listOf("1003", "油麻地站"), listOf("sid", "sc").map { board.getStringExtra(it) })
        assertTrue(page.isFinishing)
    }
}
