package ax.acrossapps.timely

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.timely.standin.Route as BusRoute
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import ax.acrossapps.timely.standin.RouteStop
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** What the board and route screens' tests share: the clock, starting a screen as its starter does, reading rows. */
abstract class BoardScreenTest : AppTest() {
    val hhmm = Regex("\\d\\d:\\d\\d")

    /** The extras Index passes when its stop [sid] is tapped (gmb: the stop's ids in the minibus feed, or "0"). */
    fun stopTap(sid: String): Array<Pair<String, String?>> {
        val st = standIn.data.stop(sid)!!
        return arrayOf("sid" to sid, "sc" to st.sc, "se" to st.se, "lat" to "${st.lat}", "lng" to "${st.lng}",
            "nearby" to st.nearby, "gmb" to st.gmb)
    }

    /** The extras a host passes to a route screen (RouteDesc, Adjacent, BBI, Timelist): route, colours, names, ids. */
    fun routeExtras(route: String): Array<Pair<String, String?>> {
        val r = standIn.data.routes.first { it.route == route && it.mode != "9" }
        return arrayOf("route" to r.route, "back" to r.back, "font" to r.font, "sc" to r.toc, "se" to r.toe, "rtgp" to r.rtgp,
            "bound" to if (r.mode == "2") r.bound2 else r.bound1, "svtype" to r.svtype)
    }

    /** Lets the clock run until every row of [list] but the last (which is never refreshed) shows its times. */
    fun settle(list: RecyclerView) = waitFor("the rows' refresh") {
        later(100)
        (0 until list.adapter!!.itemCount - 1).all { i -> list.row(i).let { it.timed(R.id.time1) || it.timed(R.id.timea) } }
    }

    /** The [id] time slot shows a time, not "", "-" or "Loading...". */
    fun View.timed(id: Int) = text(id).let { it != "" && it != "-" && it != "Loading..." }

    /** Starts [cls] the way the app's own starter does, with these String extras. */
    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String?>): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } })
            .setup().get()

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The row view at [i] once the list has laid out all its rows. */
    fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 60000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The row whose [id] view reads [text]. */
    fun RecyclerView.rowWith(id: Int, text: String): View =
        (0 until adapter!!.itemCount).map { row(it) }.first { it.text(id) == text }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    fun View.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE

    /** The map a screen's map fragment hands over. */
    fun AppCompatActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    /** Picks [item] of the dialog the app shows. */
    fun pick(item: Int) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for [done] without running the main thread, whose clock the row animations move on: for an answer the
     *  app reads later, after a fixed delay. */
    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The screen the app started last, as its Intent. */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    fun requests(part: String) = standIn.requests.count { part in "https://${it.host}${it.path}" }
}

class MainActivityTest : BoardScreenTest() {
    /** Every route row's own feed has answered. */
    fun MainActivity.answered() = atotal > 0 && (0 until atotal).all { ablur[it] == "1" || (if (amode[it] == "2") atimea[it] else atime1[it]) != null }

    /** The board of stop [sid] as a stop tap on Index opens it. */
    fun board(sid: String): MainActivity = opened(open(MainActivity::class.java, *stopTap(sid)))

    /** Waits, without running the main thread, for the minibus table the board asked for first. */
    fun minibusTable(board: MainActivity) = until("the minibus table") { board.gid.any { it != null } }

    /** Waits for the board's minibus rows. They are looked up in the table the board loads beside its first answer;
     *  when that answer wins the race they come with the next refresh, which the reload button brings at once. */
    fun minibusRows(board: MainActivity) {
        val end = System.currentTimeMillis() + 2000
        while (board.contacts.none { it.mode == "9" } && System.currentTimeMillis() < end) Thread.sleep(20)
        if (board.contacts.any { it.mode == "9" }) return
        board.binding.sync.performClick()
        waitFor("the minibus row") { later(100); board.contacts.any { it.mode == "9" } && board.contacts.none { it.time2 == "Loading..." } &&
            board.contacts.count { it.mode != "9" } == board.atotal }
    }

    /** The board once its rows and their ETAs are shown. The minibus table it asks for first must be in before the
     *  board's first answer is handled on the main thread (its minibus rows are looked up there), as on a phone. */
    fun opened(board: MainActivity): MainActivity {
        minibusTable(board)
        waitFor("the routes and their ETAs") { board.answered() }
        waitFor("the rows' refresh") { later(100); board.contacts.none { it.time2 == "Loading..." } }
        return board
    }

    val MainActivity.list get() = binding.recyclerView

    @Test
    fun boardShowsEachRouteAtTheStopWithEtasFromItsOwnFeed() {
        // 1A runs round the clock here, so at any hour its next bus has left the terminus and shows its destination.
        standIn.data.routes.first { it.route == "1A" }.apply { first = "00:00"; last = "23:59" }
        val board = board("1003")
        minibusRows(board)
        val list = board.list
        val kmb = list.rowWith(R.id.routebus, "1A")
        assertTrue(kmb.text(R.id.time1).matches(hhmm) && !kmb.shown(R.id.ncrow))
        assertEquals("Star Ferry", kmb.text(R.id.remark1))
        val ctb = list.rowWith(R.id.routebus, "E21")
        assertTrue(ctb.text(R.id.timea).matches(hhmm) && !ctb.shown(R.id.klrow))
        assertEquals("Airport", ctb.text(R.id.remarka))
        val joint = list.rowWith(R.id.routebus, "104")
        assertTrue(joint.text(R.id.time1).matches(hhmm) && joint.text(R.id.timea).matches(hhmm))
        assertEquals("旺角 > 佐敦", list.rowWith(R.id.routebus, "1").text(R.id.remark1))
        val mtr = list.rowWith(R.id.routebus, "K12")
        assertTrue(mtr.text(R.id.time1).matches(hhmm) && mtr.text(R.id.remark1).contains("F/N: "))
        val gmb = list.rowWith(R.id.routebus, "8")
        assertTrue(gmb.shown(R.id.gmbi) && gmb.text(R.id.time1).matches(hhmm))
        assertEquals("Mong Kok", gmb.text(R.id.dest))
        assertTrue(requests("kmb/eta/A1B2C3D4E5F60003/1A/") > 0 && requests("citybus/eta/CTB/001202/E21/") > 0 && requests("nlb/stop.php") > 0 &&
            requests("mtr/bus/getSchedule") > 0 && requests("etagmb.gov.hk/eta/stop/21003") > 0)
    }

    @Test
    fun orderSwitchListsEveryBusByArrivalAndIsKept() {
        val board = board("1003")
        board.binding.orders.performClick()
        assertEquals(board.getString(R.string.showbus), ShadowToast.getTextOfLatestToast())
        // Three buses of each route at the stop in each feed that runs it (both feeds for a joint route).
        val legs = standIn.data.routes.filter { r -> r.mode != "9" && r.stops.any { it.sid == "1003" } }.sumOf { if (it.mode == "3") 2L else 1L }
        until("every feed's buses") { board.cums.size.toLong() == legs * 3 }
        later(5000)
        assertEquals(View.GONE, board.binding.pb.visibility)
        assertEquals(board.cums.sortedBy { it.fulls }, board.cums)
        // The joint route's two feeds give each of its buses once.
        assertEquals(legs * 3 - 3, board.cums.size.toLong())
        assertEquals(board.cums[0].route, board.list.row(0).text(R.id.routebus))
        assertEquals(1, board.getSharedPreferences("types", Context.MODE_PRIVATE).getInt("types", 0))
        val again = open(MainActivity::class.java, *stopTap("1003"))
        assertTrue(again.binding.orders.isChecked && again.list.adapter is MyAdapter1)
    }

    @Test
    fun nearbyStationShowsItsNextTrainsAndOpensItsBuses() {
        val board = open(MainActivity::class.java, *stopTap("1003"))
        val rails = board.binding.mtrview
        // Yau Ma Tei: Tsuen Wan line up and down, Kwun Tong line up and down.
        waitFor("the station's lines") { rails.adapter!!.itemCount == 4 && requests("mtr/getSchedule.php") >= 4 }
        assertEquals("油麻地 Yau Ma Tei", board.binding.mtrtitle.text.toString())
        until("the trains") { (0 until 4).all { board.btime1[it] != null } }
        waitFor("the rows' trains") { later(100); (0 until 4).all { rails.row(it).text(R.id.time1).matches(hhmm) } }
        val codes = board.resources.getStringArray(R.array.destcode).toList()
        val names = board.resources.getStringArray(R.array.destext)
        assertEquals(listOf("TSW", "CEN", "TIK", "WHA").map { names[codes.indexOf(it)] }, (0 until 4).map { rails.row(it).text(R.id.dest1) })
        board.binding.mtrtitle.performClick()
        val buses = started(board)
        assertEquals(MTRChangeBus::class.java.name, buses.component!!.className)
        assertEquals(listOf("YMT", "油麻地", "Yau Ma Tei"), listOf("station", "tc", "te").map { buses.getStringExtra(it) })
        // An OK answer from the buses screen loads the board again.
        shadowOf(board).receiveResult(buses, Activity.RESULT_OK, Intent())
        val again = started(board)
        assertEquals(listOf(MainActivity::class.java.name, "1003"), listOf(again.component!!.className, again.getStringExtra("sid")))
    }

    @Test
    fun rowTapFetchesThatRowsEtasAgain() {
        val board = board("1003")
        val before = requests("citybus/eta/CTB/001202/E21/")
        val row = board.list.rowWith(R.id.routebus, "E21")
        row.performClick()
        assertEquals("Loading...", board.list.rowWith(R.id.routebus, "E21").text(R.id.timeb))
        until("the row's feed") { requests("citybus/eta/CTB/001202/E21/") > before && (board.list.adapter as MyAdapter).atimea != "" }
        waitFor("the row's new times") { later(100); board.list.rowWith(R.id.routebus, "E21").text(R.id.timea).matches(hhmm) }
        // Two rows tapped together each get only their own feed's times: KMB's in slot 1, Citybus's in slot a.
        board.list.rowWith(R.id.routebus, "1A").performClick()
        board.list.rowWith(R.id.routebus, "E21").performClick()
        waitFor("both rows' new times") {
            later(100)
            board.list.rowWith(R.id.routebus, "1A").text(R.id.time1).matches(hhmm) && board.list.rowWith(R.id.routebus, "E21").text(R.id.timea).matches(hhmm)
        }
        assertEquals(listOf("", ""), listOf(board.list.rowWith(R.id.routebus, "1A").text(R.id.timea), board.list.rowWith(R.id.routebus, "E21").text(R.id.time1)))
    }

    @Test
    fun syncWhileTheRowsRefreshKeepsTheBoard() {
        val board = open(MainActivity::class.java, *stopTap("1003"))
        waitFor("the rows' refresh to start") { board.contacts.any { it.time2 == "Loading..." } }
        // Every answer asked for so far is in; the reload then finds no server, so the list stays empty when the
        // rows' copies come due.
        later(0)
        standIn.server.shutdown()
        board.binding.sync.performClick()
        later(3000)
        assertEquals(0, board.list.adapter!!.itemCount)
    }

    @Test
    fun orderSwitchKeepsTheOrderWhereTheClockPassesTheIntRange() {
        // The MTR bus answers for a moment just before the milliseconds since 1970 reach an odd multiple of 2^31, where
        // an Int of them turns negative: its first bus comes before that instant and its second after it.
        val wrap = ((System.currentTimeMillis() - (1L shl 31)) / (1L shl 32) + 1) * (1L shl 32) + (1L shl 31)
        val status = java.text.SimpleDateFormat("yyyy/MM/dd HH:mm", java.util.Locale.CHINA).format(java.util.Date(wrap - 120000))
        fun bus(sec: Int) = mapOf("busId" to "101", "isScheduled" to "0", "lineRef" to "K12_U", "arrivalTimeInSecond" to "$sec",
            "arrivalTimeText" to "", "departureTimeInSecond" to "$sec", "departureTimeText" to "")
        standIn.on("rt.data.gov.hk", "/v1/transport/mtr/bus/getSchedule") {
            mapOf("routeName" to "K12", "routeStatus" to "0", "routeStatusTime" to status,
                "busStop" to listOf(mapOf("busStopId" to "K12-U010", "bus" to listOf(bus(60), bus(600)))))
        }
        val board = board("1003")
        board.binding.orders.performClick()
        waitFor("the sorted list") { later(100); board.binding.pb.visibility == View.GONE && board.cums.count { it.route == "K12" } == 2 }
        assertEquals(listOf("1.0", "10.0"), board.cums.filter { it.route == "K12" }.map { it.left1 })
    }

    @Test
    fun longPressSavesTheRouteStop() {
        val board = board("1003")
        board.list.rowWith(R.id.routebus, "1A").performLongClick()
        pick(0)
        val rtgp = standIn.data.routes.first { it.route == "1A" }.rtgp
        assertEquals("1003|$rtgp,", board.getSharedPreferences("routestop", Context.MODE_PRIVATE).getString("routestop", ""))
        assertEquals(board.getString(R.string.bookmarkadded), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun longPressViewsTheRouteAndLeavesTheBoard() {
        val board = board("1003")
        minibusRows(board)
        board.list.rowWith(R.id.routebus, "E21").performLongClick()
        pick(1)
        val route = started(board)
        assertEquals(Route::class.java.name, route.component!!.className)
        val e21 = standIn.data.routes.first { it.route == "E21" }
        assertEquals(listOf("E21", e21.back, e21.font, "Airport", e21.rtgp, e21.bound2, e21.svtype, ""),
            listOf("route", "back", "font", "se", "rtgp", "bound", "svtype", "times").map { route.getStringExtra(it) })
        assertTrue(board.isFinishing)
        board.list.rowWith(R.id.routebus, "8").performLongClick()
        pick(1)
        assertEquals(GMBRoute::class.java.name, started(board).component!!.className)
    }

    @Test
    fun stopTitleTellsTheStopIdAndCloseLeaves() {
        val board = open(MainActivity::class.java, *stopTap("1003"))
        board.binding.titlee.performClick()
        assertEquals("Timely TV Stop ID: 1003", ShadowToast.getTextOfLatestToast())
        board.binding.closes.performClick()
        assertTrue(board.isFinishing)
    }

    @Test
    fun showAllListsEveryRowInEitherListType() {
        val board = board("1003")
        board.binding.showall.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(board.contacts.size, board.list.adapter!!.itemCount)
        board.getSharedPreferences("types", Context.MODE_PRIVATE).edit().putInt("types", 1).commit()
        open(MainActivity::class.java, *stopTap("1003")).binding.showall.performClick()
    }

    @Test
    fun suspendedRouteIsGreyedAndAsksNoFeed() {
        val board = board("1005")
        val row = board.list.rowWith(R.id.routebus, "1A")
        assertTrue(!row.shown(R.id.klrow) && !row.shown(R.id.ncrow))
        assertEquals("Star Ferry stop closed", row.text(R.id.rmk))
        assertEquals(0, requests("kmb/eta/A1B2C3D4E5F60005/1A/"))
    }

    @Test
    fun minibusOnlyStopKeepsTheRouteListAndLocksTheSwitch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("types", Context.MODE_PRIVATE).edit().putInt("types", 1).commit()
        val board = open(MainActivity::class.java, *stopTap("20001"))
        minibusTable(board)
        assertFalse(board.binding.orders.isEnabled)
        assertEquals(board.getColor(R.color.gmb), (board.binding.bg.background as ColorDrawable).color)
        assertTrue(board.list.adapter is MyAdapter)
        minibusRows(board)
        assertTrue(board.contacts.any { it.route == "74B" })
        assertEquals(0, board.contacts.count { it.mode != "9" })
    }

    @Test
    fun typeOneRowKeepsOnlyItsOwnDirectionsBuses() {
        // The inbound 1A, added as an admin would, leaves the outbound's terminus and calls at its stop 1003 too: its buses
        // pass 2 minutes after the outbound ones, so the minute of day, modulo the headway, tells the two apart.
        val out = standIn.data.routes.first { it.route == "1A" }
        val at = out.stops.first { it.sid == "1003" }
        val first = LocalTime.parse(out.first).plusMinutes(2L + at.min)
        standIn.data.routes += BusRoute(rtgp = "19999", route = "1A", co = "KMB", mode = "1", bound1 = "I", svtype = out.svtype, toc = out.fromc,
            toe = out.frome, back = out.back, font = out.font, fare = out.fare, first = first.format(DateTimeFormatter.ofPattern("HH:mm")),
            last = out.last, headway = out.headway, stops = mutableListOf(RouteStop("1005", 1, out.stops.last().stop1, "", 0), RouteStop("1003", 2, at.stop1, "", at.min)))
        val board = board("1003")
        val rows = board.contacts.withIndex().filter { it.value.route == "1A" }
        assertEquals(listOf("1", "1"), rows.map { it.value.type })
        fun slot(t: String) = (LocalTime.parse(t).toSecondOfDay() / 60 - LocalTime.parse(out.first).toSecondOfDay() / 60 - at.min).mod(out.headway)
        rows.forEach { (i, r) ->
            val shown = board.list.row(i).let { v -> listOf(R.id.time1, R.id.time2, R.id.time3).map { v.text(it) } }
            assertEquals(r.bound, listOf(if (r.bound == "O") 0 else 2), shown.map { slot(it) }.distinct())
        }
    }

    @Test
    fun partnersPeriodFillsTheCitybusSlotsWithItsName() {
        val joint = standIn.data.routes.first { it.route == "104" }.apply { partner = "九巴時段" }
        val board = board("1003")
        val i = board.contacts.indexOfFirst { it.route == "104" }
        fun slots() = if (board.list.adapter!!.itemCount <= i) listOf() else board.list.row(i).let { v -> listOf(R.id.timea, R.id.timeb, R.id.timec).map { v.text(it) } }
        waitFor("KMB's period") { later(100); slots() == List(3) { board.getString(R.string.kmbdep) } }
        assertTrue(board.list.row(i).text(R.id.time1).matches(hhmm))
        joint.partner = "龍運時段"
        board.binding.sync.performClick()
        waitFor("LWB's period") { later(100); slots() == List(3) { board.getString(R.string.lwbdep) } }
    }

    @Test
    fun noBusesLeftClearEverySlot() {
        val board = board("1003")
        val i = board.contacts.indexOfFirst { it.route == "1A" }
        assertTrue(board.list.row(i).text(R.id.time1).matches(hhmm))
        // Past the last bus the feed answers with no entries.
        standIn.on("data.etabus.gov.hk", "/v1/transport/kmb/eta/A1B2C3D4E5F60003/1A/") { mapOf("type" to "ETA", "data" to listOf<Any>()) }
        board.binding.sync.performClick()
        waitFor("the new answer") { board.atime1[i] == "" }
        waitFor("the rows' refresh") { later(100); board.contacts[i].time2 != "Loading..." }
        assertEquals(listOf("", "", ""), board.list.row(i).let { v -> listOf(R.id.time1, R.id.time2, R.id.time3).map { v.text(it) } })
    }

    @Test
    fun fewerBusesClearTheLaterSlots() {
        val board = board("1003")
        val i = board.contacts.indexOfFirst { it.route == "1A" }
        assertTrue(board.list.row(i).text(R.id.time3).matches(hhmm))
        // One departure a day, an hour from now: at most two buses left to show.
        standIn.data.routes.first { it.route == "1A" }.apply {
            first = LocalTime.now(java.time.ZoneId.of("Asia/Hong_Kong")).plusHours(1).format(DateTimeFormatter.ofPattern("HH:mm")); last = first
        }
        val before = requests("kmb/eta/A1B2C3D4E5F60003/1A/")
        board.binding.sync.performClick()
        waitFor("the new answer") { requests("kmb/eta/A1B2C3D4E5F60003/1A/") > before && board.atime3[i] == "" }
        waitFor("the rows' refresh") { later(100); board.contacts[i].time2 != "Loading..." }
        val row = board.list.row(i)
        assertTrue(row.text(R.id.time1).matches(hhmm))
        assertEquals("", row.text(R.id.time3))
    }
}
