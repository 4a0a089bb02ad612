/*
 * Opens MTRChangeBus with a station's code and two names, then checks its bus rows, map markers,
 * platform cards and exit guides. Rows arrive only after replies, so each test waits with railWait
 * or waitBuses before reading them. The map is fetched afterwards through map(). Request counts
 * taken before a tap are compared after it to show that each refresh asks exactly once.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MTRChangeBus as a station's long press opens it: the station's code and names. */
class MTRChangeBusTest : AppTest() {
    /**
     * Matches a bare clock such as "07:45"; containsMatchIn is used where the clock sits inside
     * longer text.
     */
    private val clock = Regex("\\d\\d:\\d\\d")


    /**
     * The three extras are the same ones a station's long press in MTRIndex sends.
     */
    private fun start(code: String, tc: String, te: String) = Robolectric.buildActivity(MTRChangeBus::class.java,
        Intent(RuntimeEnvironment.getApplication(), MTRChangeBus::class.java).putExtra("station", code).putExtra("tc", tc).putExtra("te", te)).setup().get()

    private fun MTRChangeBus.map(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // getMapAsync only queues its callback; idling the main looper runs it, and map!! fails if
        // no map was delivered.
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    private fun MTRChangeBus.buses() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun MTRChangeBus.waitBuses(n: Int) = railWait("$n bus rows with their times") {
        // Citybus-only rows show their times in the second row of slots
        buses().adapter!!.itemCount == n && (0 until n).all { i -> listOf(R.id.time1, R.id.timea).any { clock.matches(buses().railRow(i).railText(it)) } }
    }

    @Test
    fun busRowsByExitShowTheirNextBusesOnTheMap() {
        val a = start("YMT", "油麻地", "Yau Ma Tei")
        a.waitBuses(6)
        val rows = (0 until 6).map { a.buses().railRow(it) }
        assertEquals(listOf("1", "104", "1A", "2", "E21", "K12"), rows.map { it.railText(R.id.routebus) })
        assertEquals(List(6) { "B2" }, rows.map { it.railText(R.id.exit) })
        assertEquals("$5.5", rows[0].railText(R.id.fare))
        // The first minutes slot reads, for example, "3 mins", "1 min", "Arriving" or "Departing".
        assertTrue(rows[5].railText(R.id.min1).matches(Regex("\\d+ mins?|Arriving|Departing")))
        val map = a.map()
        // exit A1 centres the map; the other exits get grey labels, each bus row a numbered marker
        assertEquals(LatLng(22.3139, 114.1702), map.cameraPosition.target)
        assertEquals(2, map.markers.count { it.title == "" })
        // Each bus marker's title is the exit, the station name and the code joined by dashes.
        assertEquals(6, map.markers.count { it.title == "B2-油麻地站-YMT" })
    }


    @Test
    fun withLocationDeniedTheBusesStillShowOnTheMap() {
        // Both location permissions are denied before the activity is created, so setup runs
        // without them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val a = start("YMT", "油麻地", "Yau Ma Tei")
        a.waitBuses(6)
        assertEquals(6, a.map().markers.count { it.title == "B2-油麻地站-YMT" })
    }

    @Test
    fun tappingARowRefreshesItAndShowsItsStop() {
        val a = start("YMT", "油麻地", "Yau Ma Tei")
        a.waitBuses(6)
        val map = a.map()
        // Detail requests are counted first, and the K12 tap must add exactly one.
        val asked = standIn.requests.count { it.path.endsWith("getBusStopsDetail") }
        a.buses().railRow(5).performClick() // K12, an MTR bus
        // The tapped row blanks to "-" at once, and the camera moves to its stop, which gets one
        // marker titled "XXX".
        assertEquals("-", a.buses().railRow(5).railText(R.id.time1))
        assertEquals(LatLng(22.3130, 114.1707), map.cameraPosition.target)
        assertEquals(1, map.markers.count { it.title == "XXX" })
        a.waitBuses(6)
        assertEquals(asked + 1, standIn.requests.count { it.path.endsWith("getBusStopsDetail") })
        // Tapped together, the Citybus row (E21) and the MTR bus row each show only their own times.
        a.buses().railRow(4).performClick()
        a.buses().railRow(5).performClick()
        railWait("both rows' new times") { clock.matches(a.buses().railRow(4).railText(R.id.timea)) && clock.matches(a.buses().railRow(5).railText(R.id.time1)) }
        assertEquals(listOf("", ""), listOf(a.buses().railRow(4).railText(R.id.time1), a.buses().railRow(5).railText(R.id.timea)))
    }

    @Test
    fun longPressFiltersByExitTheTitleShowsAllAndSyncReloads() {
        val a = start("TST", "尖沙咀", "Tsim Sha Tsui")
        // TST has five rows; the wait needs row 0's time so that the list is loaded.
        railWait("rows") { a.buses().adapter!!.itemCount == 5 && clock.matches(a.buses().railRow(0).railText(R.id.time1)) }
        // buses that end at the pier only set down there: greyed, with no times asked
        val pier = (0 until 5).map { a.buses().railRow(it) }.filter { it.railText(R.id.exit) == "L5" }
        assertEquals(3, pier.size)
        assertTrue(pier.all { (it.background as android.graphics.drawable.ColorDrawable).color == Color.parseColor("#666666") })
        // A long press on row 0 keeps only the rows for its exit, A1.
        a.buses().railRow(0).performLongClick()
        railWait("exit A1's rows") { a.buses().adapter!!.itemCount == 2 }
        assertEquals(listOf("A1", "A1"), (0 until 2).map { a.buses().railRow(it).railText(R.id.exit) })
        // Moving the camera hides the platform view; tapping the title shows it again and restores
        // all five rows.
        a.map().onCameraMoveListener!!.onCameraMove()
        assertEquals(View.GONE, a.findViewById<View>(R.id.platview).visibility)
        a.findViewById<View>(R.id.titlec).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.platview).visibility)
        railWait("all rows") { a.buses().adapter!!.itemCount == 5 }
        // Sync must send one more jsonMTRETA.php request and refill the rows.
        val asked = standIn.requests.count { it.path.endsWith("jsonMTRETA.php") }
        a.findViewById<View>(R.id.sync).performClick()
        railWait("rows reloaded") { a.buses().adapter!!.itemCount == 5 && clock.matches(a.buses().railRow(0).railText(R.id.time1)) }
        assertEquals(asked + 1, standIn.requests.count { it.path.endsWith("jsonMTRETA.php") })
    }

    @Test
    fun platformCardsAndTheirExitGuides() {
        val a = start("MOK", "旺角", "Mong Kok")
        val cards = a.findViewById<RecyclerView>(R.id.trainlist)
        // Mong Kok has four platform cards, each holding a clock somewhere in time4.
        railWait("platform times") { cards.adapter!!.itemCount == 4 && (0 until 4).all { clock.containsMatchIn(cards.railRow(it).railText(R.id.time4)) } }
        val twl = cards.railRow(1)
        assertEquals(listOf("2", "左邊車門 落車", " 往 荃灣"), listOf(R.id.plats, R.id.sides, R.id.destination).map { twl.railText(it) })
        assertTrue(twl.railText(R.id.time1).endsWith("(Tsuen Wan)"))
        assertEquals("右邊車門 落車", cards.railRow(2).railText(R.id.sides))
        val exits = a.findViewById<RecyclerView>(R.id.exitlist)
        // Tapping a card opens its exit guide: three rows, with the card's platform "2" in
        // plat_num.
        twl.performClick()
        railWait("exit guide") { exits.adapter!!.itemCount == 3 }
        assertEquals("2", a.findViewById<TextView>(R.id.plat_num).text)
        val a1 = exits.railRow(0)
        assertEquals(listOf("A1", "3-1"), listOf(a1.railText(R.id.exits), a1.railText(R.id.esclator)))
        // The A1 escalator text is red, and the third exit row lists both an escalator and a lift.
        assertEquals(Color.RED, a1.findViewById<TextView>(R.id.esclator).currentTextColor)
        assertEquals(listOf("8-4", "7-3"), listOf(R.id.esclator, R.id.lift).map { exits.railRow(2).railText(it) })
    }
}
