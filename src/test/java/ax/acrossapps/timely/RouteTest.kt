/*
 * Exercises Route as Index's search list opens it, with extras that routeRow builds from standIn's
 * data. route() opens the screen and waits in two stages, first with until and then with waitFor,
 * for every stop's feeds, then settles the list unless the route's mode is 2 or 3. Tests read the
 * stop rows and remarks, the map's markers and fare-coloured lines, the header and timetable,
 * spoken announcements, and what row taps, long presses and reload do.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

class RouteTest : BoardScreenTest() {
    /**
     * Takes the first route with that number whose mode isn't 9, so a minibus with the same number
     * is never picked.
     */
    private fun bus(route: String) = standIn.data.routes.first { it.route == route && it.mode != "9" }

    /** The extras a route row of Index's search list passes (StopAdapter): the timetable "Sun|Mon-Fri|Sat", remarks, tdid. */
    private fun routeRow(route: String): Array<Pair<String, String?>> {
        // The span is built once and repeated for Sun, Mon-Fri and Sat; first 06:00, last 23:00
        // and headway 10 give 06:00-23:00,10 min three times over.
        val r = bus(route)
        val t = "${r.first}-${r.last},${r.headway} min"
        // bound is bound2 for mode 2 and bound1 otherwise; tdid repeats rtgp and circular is
        // always 0.
        return arrayOf("route" to r.route, "back" to r.back, "font" to r.font, "sc" to r.toc, "se" to r.toe, "rtgp" to r.rtgp,
            "bound" to if (r.mode == "2") r.bound2 else r.bound1, "svtype" to r.svtype, "times" to "$t|$t|$t", "remarks" to r.rmkc,
            "tdid" to r.rtgp, "circular" to "0")
    }

    private val Route.list get() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Each stop's own feeds have answered (the last stop's too). */
    private fun Route.answered() = atotal > 0 && (0 until atotal).all {
        (amode[it] == "2" || atime1[it] != null) && (amode[it] != "2" && amode[it] != "3" || atimea[it] != null)
    }

    /** Route [route] opened from a route row, once its stops' ETAs are in ([ready]) and each row has been refreshed. */
    private fun route(route: String, ready: Route.() -> Boolean = { answered() }): Route {
        val page = open(Route::class.java, *routeRow(route))
        later(1000)
        // The main thread waits, so each row's refresh, which it starts, asks only after the first answers are in.
        until("the stops and their ETAs") { page.answered() }
        // ready defaults to answered(); a caller can ask for more, as the scheduled-bus test does
        // with the first stop's remark.
        waitFor("the stops and their ETAs") { page.ready() }
        // A Citybus stop whose Citybus seq is its row number + 1 gets no row refresh, so only a reload shows its ETAs.
        if (bus(route).mode != "2" && bus(route).mode != "3") settle(page.list)
        return page
    }

    @Test
    fun stopListShowsEachStopsEtasOnceItsRowIsRefreshed() {
        // Each route comes with a pattern that its rows' first remark must match.
        for ((route, remark) in listOf("1A" to Regex("Star Ferry|\\*Scheduled"), "1" to Regex("旺角 > 佐敦"), "K12" to Regex("\\*?F/N: \\d+"))) {
            val page = route(route)
            val stops = bus(route).stops
            // Every stop has a row, but the last stop's row is left out of the time checks.
            assertEquals(stops.size, page.list.adapter!!.itemCount)
            (0 until stops.size - 1).map { page.list.row(it) }.forEachIndexed { i, row ->
                assertEquals(standIn.data.stop(stops[i].sid)!!.se, row.text(R.id.se))
                // The failure message names the route, the row and what it showed.
                assertTrue("$route $i ${row.text(R.id.time1)} ${row.text(R.id.remark1)}", row.text(R.id.time1).matches(hhmm) && row.text(R.id.remark1).matches(remark))
            }
        }
    }


    @Test
    fun withLocationDeniedTheStopsStillLoad() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // With location denied, every stop of 1A still gets a row.
        assertEquals(bus("1A").stops.size, route("1A").list.adapter!!.itemCount)
    }

    @Test
    fun reloadShowsTheCitybusEtasOfTheStops() {
        val page = route("104")
        page.findViewById<View>(R.id.sync).performClick()
        // Waits until row 1 also has a timea time, which only the reload fills for this route.
        waitFor("the reloaded stops") { page.list.adapter!!.itemCount == bus("104").stops.size && page.list.row(1).timed(R.id.timea) }
        val row = page.list.row(1)
        assertTrue(row.text(R.id.time1).matches(hhmm) && row.text(R.id.timea).matches(hhmm))
        assertEquals("Market Street", row.text(R.id.remarka))
    }

    @Test
    fun mapDrawsTheRouteByFareAndAMarkerTapShowsItsStop() {
        val page = route("1A")
        val map = page.map()
        val stops = bus("1A").stops.map { standIn.data.stop(it.sid)!! }
        assertEquals(stops.map { it.sc }, map.markers.map { it.title })
        // Exactly one tile overlay is laid on the map.
        assertEquals(1, map.tileOverlays.size)
        // Sectional fares 6.4 x3 then 4.9: the line turns to the second colour after the fare change.
        assertEquals(listOf("#990000", "#990000", "#990000", "#990000", "#FF6600").map { Color.parseColor(it) }, map.polylines.map { it.color })
        // The camera starts on the first stop.
        assertEquals(stops[0].lat, map.cameraPosition.target.latitude, 1e-6)
        val marker = map.markers[3]
        // The click handler must report the click handled and open the tapped marker's info
        // window.
        assertTrue(map.onMarkerClickListener!!.onMarkerClick(marker) && marker.isInfoWindowShown)
    }

    @Test
    fun headerShowsTheRouteAndItsTimesAndTheTimetableOpensTheFrequencies() {
        val page = open(Route::class.java, *routeRow("1A"))
        val r = bus("1A")
        val routes = page.findViewById<TextView>(R.id.routes)
        assertEquals(r.route, routes.text.toString())
        assertEquals(Color.parseColor("#" + r.back), (routes.background as ColorDrawable).color)
        assertEquals(r.toe, page.findViewById<TextView>(R.id.titlee).text.toString())
        // The header turns the span's comma into a line break: 06:00-23:00,10 min shows as
        // 06:00-23:00 over 10 min.
        assertEquals("${r.first}-${r.last}\n${r.headway} min", page.findViewById<TextView>(R.id.monfri).text.toString())
        page.findViewById<View>(R.id.timet).performClick()
        // The timetable button starts a screen whose tdid is the route's rtgp.
        assertEquals(r.rtgp, started(page).getStringExtra("tdid"))
        // Opened again with an empty times extra, the times block is hidden.
        val plain = open(Route::class.java, *routeRow("1A").map { if (it.first == "times") "times" to "" else it }.toTypedArray())
        assertEquals(View.GONE, plain.findViewById<View>(R.id.times).visibility)
    }

    @Test
    fun welcomeAnnouncesTheRouteAndWhereItGoes() {
        // The speech engine answers its start on a device; the welcome is spoken then.
        open(Route::class.java, *routeRow("1A")).onInit(TextToSpeech.SUCCESS)
        // The welcome is three utterances, the last naming the destination toc.
        assertEquals(listOf("歡迎乘搭", "1號A", "前往 " + bus("1A").toc), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList)
    }

    @Test
    fun routeNumberCapturesTheEtas() {
        val page = open(Route::class.java, *routeRow("1A"))
        page.findViewById<View>(R.id.routes).performClick()
        // The toast shows at once; the request to jsonMoments.php with the route's rtgp can come
        // later.
        assertEquals("ETA Capture processing...", ShadowToast.getTextOfLatestToast())
        waitFor("the capture") { standIn.requests.any { it.path == "/ab5/jsonMoments.php" && it.q("rtgp") == bus("1A").rtgp } }
    }

    @Test
    fun rowTapRefreshesThatStopAndCentresTheMap() {
        val page = route("1")
        // Speech is made ready before the tap, whose announcement is checked below.
        page.onInit(TextToSpeech.SUCCESS)
        val before = requests("nlb/stop.php")
        page.list.row(1).performClick()
        assertEquals("Loading...", page.list.row(1).text(R.id.time2))
        assertEquals(standIn.data.stop("1003")!!.lat, page.map().cameraPosition.target.latitude, 1e-6)
        until("the row's feed") { requests("nlb/stop.php") > before && (page.list.adapter as RouteAdapter).atime1 != "" }
        waitFor("the row's new times") { later(100); page.list.row(1).text(R.id.time1).matches(hhmm) }
        assertEquals("前往 佐敦", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        // Two rows tapped together each get their own stop's times.
        val again = requests("nlb/stop.php")
        // The two rows differ before the double tap, so equal times afterwards would mean one row
        // took the other's answer.
        assertNotEquals(page.list.row(0).text(R.id.time1), page.list.row(1).text(R.id.time1))
        page.list.row(0).performClick()
        page.list.row(1).performClick()
        // Needs at least two new stop requests, one per tapped row.
        waitFor("both rows' new times") { later(100); requests("nlb/stop.php") >= again + 2 && (0..1).all { page.list.row(it).text(R.id.time1).matches(hhmm) } }
        assertNotEquals(page.list.row(0).text(R.id.time1), page.list.row(1).text(R.id.time1))
    }

    @Test
    fun rowTapBehindTheGateChimesAndAnnouncesTheStop() {
        // With this preference set, a row tap chimes and announces the stop.
        RuntimeEnvironment.getApplication().getSharedPreferences("secret", Context.MODE_PRIVATE).edit().putString("secret", "1005s").commit()
        // The device can play the chime.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${RuntimeEnvironment.getApplication().packageName}/${R.raw.ctbnextstop}"),
            ShadowMediaPlayer.MediaInfo(1000, 0))
        val page = route("1A")
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        page.list.row(2).performClick()
        // Gives the chime and both announcements time to run.
        later(2000)
        val st = standIn.data.stop(bus("1A").stops[2].sid)!!
        // The Chinese line is spoken last and the English one before it; the row also shows its
        // distance in metres.
        assertEquals("下一站，${st.sc}", tts.lastSpokenText)
        assertTrue(tts.spokenTextList.contains("Next Stop,${st.se}"))
        assertTrue(page.list.row(2).text(R.id.distance).endsWith(" m"))
    }

    @Test
    fun longPressOpensTheSameStopsBoardOrSendsBackThePlace() {
        val page = route("1A")
        page.list.row(2).performLongClick()
        pick(0)
        val board = started(page)
        val st = standIn.data.stop(bus("1A").stops[2].sid)!!
        // For a bus stop board, nearby and gmb are passed empty.
        assertEquals(listOf(st.sid, st.sc, st.se, "", ""), listOf("sid", "sc", "se", "nearby", "gmb").map { board.getStringExtra(it) })
        assertTrue(page.isFinishing)
        // The board built from that intent must list 1A among the stop's routes.
        val stopBoard = open(MainActivity::class.java, board)
        waitFor("the stop's routes") { stopBoard.contacts.any { it.route == "1A" } }
        val other = route("1A")
        other.list.row(2).performLongClick()
        // The second choice returns the stop's coordinates as strings to the caller and closes the
        // screen.
        pick(1)
        assertEquals(listOf("${st.lat}", "${st.lng}"), listOf("lats", "lngs").map { shadowOf(other).resultIntent.getStringExtra(it) })
        assertTrue(other.isFinishing)
    }

    @Test
    fun scheduledBusesAreMarkedAndShaded() {
        // No bus has left the first stop yet, so each one there is a scheduled departure ("原定班次").
        val page = route("1A") { answered() && armk1[0] == "*Scheduled" }
        val row = page.list.row(0)
        assertEquals("*Scheduled", row.text(R.id.remark1))
        // A scheduled time gets a shaded background behind time1.
        assertEquals(Color.parseColor("#44000000"), (row.findViewById<View>(R.id.time1).background as ColorDrawable).color)
        // A row tap asks KMB's feed for that stop alone, which marks the same bus.
        row.performClick()
        waitFor("the row's new times") { later(100); page.list.row(0).text(R.id.time1).matches(hhmm) }
        assertEquals("*Scheduled", page.list.row(0).text(R.id.remark1))
    }
}
