/*
 * Holds the shared rail helpers (railWait, railRow, railText) and the MTRIndex tests. railRow lays
 * a list out at a fixed size so a row's view holder exists before it is read or tapped. railWait
 * polls with later(25) run before each check. The tests pick a line chip and wait for station
 * times to fill as "HH:MM (destination)". They then check platforms, saved preferences, refresh
 * requests and the activity a long press starts.
 */
package ax.acrossapps.timely

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Waits as a user does, the screen's clock running on (see later). Shared by the rail group's tests. */
internal fun AppTest.railWait(what: String, seconds: Int = 25, done: () -> Boolean) = waitFor(what, seconds) { later(25); done() }

/** Row [i] of a list as laid out on screen, [height] pixels tall at most. */
internal fun RecyclerView.railRow(i: Int, height: Int = 200000): View {
    // Width is fixed at 1080 and height is capped, so with the 200000 default a long list lays out
    // all its rows.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
    // Layout uses the measured height; only rows inside that area get view holders.
    layout(0, 0, 1080, measuredHeight)
    // If row i was not laid out, there is no view holder and the !! throws.
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * A row with no TextView of that id throws instead of returning text.
 */
internal fun View.railText(id: Int) = findViewById<TextView>(id).text.toString()

class MTRIndexTest : AppTest() {
    private val train = Regex("\\d\\d:\\d\\d \\((.*)\\)")


    private fun start() = Robolectric.buildActivity(MTRIndex::class.java).setup().get()
    private fun MTRIndex.lines() = findViewById<RecyclerView>(R.id.lines)
    private fun MTRIndex.stations() = findViewById<RecyclerView>(R.id.stations)

    /** Picks the line chip [chip] and waits for station [row] to show its next trains both ways. */
    private fun MTRIndex.pickLine(chip: Int, rows: Int, row: Int): View {
        // Waiting on both slots of one row, plus the exact station count, ensures the new line has
        // replaced the old list.
        lines().railRow(chip).performClick()
        railWait("trains at station $row") {
            stations().adapter!!.itemCount == rows && train.matches(stations().railRow(row).railText(R.id.time1)) &&
                train.matches(stations().railRow(row).railText(R.id.timea))
        }
        return stations().railRow(row)
    }

    @Test
    fun lineChipShowsEachStationsTrainsAndPlatforms() {
        val a = start()
        // Mong Kok fills four slots: time4 and plat1 for Tsuen Wan on platform 2, and timed and
        // plata for Central on platform 3.
        val mok = a.pickLine(1, 16, 10) // TWL, Mong Kok
        assertEquals("Mong Kok", mok.railText(R.id.se))
        assertEquals("Tsuen Wan", train.find(mok.railText(R.id.time4))!!.groupValues[1])
        assertEquals("2", mok.railText(R.id.plat1))
        assertEquals("Central", train.find(mok.railText(R.id.timed))!!.groupValues[1])
        assertEquals("3", mok.railText(R.id.plata))
        // Picking a chip saves its line code under "lroute".
        assertEquals("TWL", a.getSharedPreferences("sid", Context.MODE_PRIVATE).getString("lroute", ""))
        // Both ends show the trains leaving them: Tsuen Wan's towards Central, Central's towards Tsuen Wan.
        railWait("trains at both ends") { train.matches(a.stations().railRow(0).railText(R.id.timea)) && train.matches(a.stations().railRow(15).railText(R.id.time1)) }
    }

    @Test
    fun lightRailChipShowsEachStopsRoutesWithTheirCars() {
        val a = start()
        a.lines().railRow(27).performClick() // 751 towards Tin Yat
        val stops = a.stations()
        // Light rail stops fill routea to routee; the wait holds until row 2's fifth slot is set.
        railWait("routes at Tin Shui Wai") { stops.adapter!!.itemCount == 5 && stops.railRow(2).railText(R.id.routee) != "" }
        val tsw = stops.railRow(2)
        assertEquals("天水圍", tsw.railText(R.id.stop))
        val routes = listOf(R.id.routea, R.id.routeb, R.id.routec, R.id.routed, R.id.routee).map { tsw.railText(it) }
        assertEquals(setOf("751", "761P"), routes.toSet())
        // 751 runs two cars, 761P one
        val second = listOf(R.id.ca2, R.id.cb2, R.id.cc2, R.id.cd2, R.id.ce2).map { tsw.findViewById<View>(it).visibility == View.VISIBLE }
        // The second-car view is visible only beside a 751 slot.
        assertEquals(routes.map { it == "751" }, second)
        assertTrue(tsw.railText(R.id.desa).matches(Regex("\\d+ mins?|Arriving|Departing")))
        assertTrue(tsw.railText(R.id.timea).matches(Regex("\\d\\d:\\d\\d")))
        // The light rail chip stores "1" under "lbound".
        assertEquals("1", a.getSharedPreferences("sid", Context.MODE_PRIVATE).getString("lbound", ""))
    }

    @Test
    fun tappingAStationRefreshesItsTrains() {
        val a = start()
        val yat = a.pickLine(5, 8, 5) // TKL, Yau Tong
        // Counting first lets the test check that the refresh sends exactly one more sta=YAT
        // request.
        val asked = standIn.requests.count { it.query["sta"] == "YAT" }
        yat.performClick()
        // The slot is blank right after the tap, before the reply arrives.
        assertEquals("", a.stations().railRow(5).railText(R.id.time1)) // blanked while it loads
        railWait("Yau Tong refreshed") {  train.matches(a.stations().railRow(5).railText(R.id.time1)) }
        assertEquals(asked + 1, standIn.requests.count { it.query["sta"] == "YAT" })
        assertEquals("Po Lam", train.find(a.stations().railRow(5).railText(R.id.time1))!!.groupValues[1])
    }

    @Test
    fun longPressingAStationOpensItsInterchange() {
        val a = start()
        a.pickLine(1, 16, 10).performLongClick()
        val next = shadowOf(a).nextStartedActivityForResult
        assertEquals(MTRChangeBus::class.java.name, next.intent.component!!.className)
        // The long press starts MTRChangeBus for a result with request code 46, the station's code
        // and both of its names.
        assertEquals(46, next.requestCode)
        assertEquals(listOf("MOK", "旺角", "Mong Kok"), listOf("station", "tc", "te").map { next.intent.getStringExtra(it) })
    }

    @Test
    fun behindTheGateLongPressOffersInterchangeOrFares() {
        val index = Robolectric.buildActivity(Index::class.java).setup().get()
        // With the gate word entered in Index first, the long press shows a menu, and its item 1
        // opens WebPage.
        index.findViewById<EditText>(R.id.query).apply { setText("1005DEST"); onEditorAction(EditorInfo.IME_ACTION_GO) }
        val a = start()
        a.pickLine(1, 16, 10).performLongClick()
        val menu = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        menu.listView.performItemClick(null, 1, 1)
        val next = shadowOf(a).nextStartedActivityForResult
        assertEquals(WebPage::class.java.name, next.intent.component!!.className)
    }

    @Test
    fun rushModeListsEachExitsDoorsOnEveryPlatform() {
        val a = start()
        // Rush mode turns the chips into a list of 10; the tap goes to row 3's line_name view, not
        // to the row itself.
        a.findViewById<android.widget.Switch>(R.id.switchs).isChecked = true
        assertEquals(10, a.lines().adapter!!.itemCount)
        a.lines().railRow(3).findViewById<View>(R.id.line_name).performClick() // TWL
        val doors = a.stations()
        // The door list for the picked line has 15 rows; the first is 尖沙咀 at exit A1.
        railWait("door list") { doors.adapter!!.itemCount == 15 }
        val tst = doors.railRow(0)
        assertEquals(listOf("尖沙咀", "A1"), listOf(tst.railText(R.id.sn), tst.railText(R.id.e1)))
        // platform 1 runs to Central, platform 2 to Tsuen Wan: the same door seen from trains running opposite ways
        assertEquals(listOf("8-1", "CEN", "1-4", "TSW"), listOf(R.id.o1, R.id.d1, R.id.o2, R.id.d2).map { tst.railText(it) })
    }

    @Test
    fun theSavedRouteIsRestoredAndLoaded() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sid", Context.MODE_PRIVATE).edit().putString("lroute", "TKL").putString("lbound", "").commit()
        val a = start()
        // The background colour is read straight after setup, before any reply arrives.
        assertEquals(0xFFAE213B.toInt(), (a.findViewById<View>(R.id.bg).background as ColorDrawable).color)
        railWait("Tiu Keng Leng's trains") { a.stations().adapter!!.itemCount == 8 && train.matches(a.stations().railRow(4).railText(R.id.time1)) }
        assertEquals("Tiu Keng Leng", a.stations().railRow(4).railText(R.id.se))
    }
}
