/*
 * Starts Line with no extras and checks what a user sees. It lists 32 chips first; picking one
 * loads that line's stations, whose time slots fill in as "HH:MM (destination)". Tests either pick
 * a chip, or seed "lroute" and "lbound" in "sid" before start, and then poll with railWait because
 * rows fill only after replies arrive.
 */
package ax.acrossapps.timely

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Line as its host starts it: no extras; it reads the saved route like MTRIndex. */
class LineTest : AppTest() {
    /**
     * Group 1 is the destination: "12:34 (Tsuen Wan)" gives "Tsuen Wan".
     */
    private val train = Regex("\\d\\d:\\d\\d \\((.*)\\)")


    private fun start() = Robolectric.buildActivity(Line::class.java).setup().get()
    private fun Line.list() = findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun pickingALineShowsEachStationsTrains() {
        val a = start()
        assertEquals(32, a.list().adapter!!.itemCount)
        a.list().railRow(7).performClick() // Tsuen Wan Line
        // Picking chip 7 turns the list into 16 stations; the wait needs row 12's time1 to match
        // before reading it.
        railWait("Jordan's trains") { a.list().adapter!!.itemCount == 16 && train.matches(a.list().railRow(12).railText(R.id.time1)) }
        val jor = a.list().railRow(12)
        assertEquals("Jordan", jor.railText(R.id.se))
        assertEquals("Tsuen Wan", train.find(jor.railText(R.id.time1))!!.groupValues[1])
        // timea holds the trains running the other way and may fill later, so it gets its own
        // wait.
        railWait("trains towards Central") { train.matches(a.list().railRow(12).railText(R.id.timea)) }
    }

    @Test
    fun pickingALightRailRouteShowsItsStops() {
        val a = start()
        a.list().railRow(27).performClick() // 751 towards Yau Oi
        railWait("routes at each stop") { a.list().adapter!!.itemCount == 5 && a.list().railRow(1).railText(R.id.routea) != "" }
        assertEquals(listOf("751", "友愛"), listOf(a.findViewById<TextView>(R.id.rd).text.toString(), a.findViewById<TextView>(R.id.titlec).text.toString()))
        assertEquals("天瑞", a.list().railRow(1).railText(R.id.stop))
    }

    @Test
    fun stripChipLoadsItsLineAndAStationsLongPressOpensItsInterchange() {
        val a = start()
        // The chip strip is scrolled so that position 7 has a view holder when railRow fetches it.
        a.findViewById<RecyclerView>(R.id.rv).apply { scrollToPosition(7) }.railRow(7).performClick() // Tsuen Wan Line
        railWait("Jordan's trains") { a.list().adapter!!.itemCount == 16 && train.matches(a.list().railRow(12).railText(R.id.time1)) }
        // Picking a chip stores its line code under "lroute".
        assertEquals("TWL", a.getSharedPreferences("sid", Context.MODE_PRIVATE).getString("lroute", ""))
        a.list().railRow(12).performLongClick()
        val next = shadowOf(a).nextStartedActivityForResult
        assertEquals(MTRChangeBus::class.java.name, next.intent.component!!.className)
        assertEquals("JOR", next.intent.getStringExtra("station"))
    }

    @Test
    fun tappingTwoStationsShowsEachItsOwnTrains() {
        // Preferences are written before start because the saved route is read during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("sid", Context.MODE_PRIVATE).edit().putString("lroute", "TKL").putString("lbound", "").commit()
        val a = start()
        fun time(i: Int) = a.list().railRow(i).railText(R.id.time1)
        railWait("the line's trains") { a.list().adapter!!.itemCount == 8 && train.matches(time(3)) && train.matches(time(4)) }
        // Next-door stations see each train two minutes apart.
        assertNotEquals(time(3), time(4))
        // Schedule requests are counted before the taps so that each tap's new request can be
        // seen.
        val asked = standIn.requests.count { it.path.endsWith("mtr/getSchedule.php") }
        a.list().railRow(3).performClick()
        // The second station is tapped while the first waits for its copy.
        waitFor("the first row's answer") { standIn.requests.count { it.path.endsWith("mtr/getSchedule.php") } > asked && standIn.open.get() == 0 }
        a.list().railRow(4).performClick()
        railWait("both rows' new trains") {
            standIn.requests.count { it.path.endsWith("mtr/getSchedule.php") } >= asked + 2 && listOf(3, 4).none { a.list().railRow(it).railText(R.id.timea) == "Loading..." }
        }
        // Times that still differ after both refreshes show that neither row took the other's
        // answer.
        assertNotEquals(time(3), time(4))
    }

    @Test
    fun theSavedRouteIsRestoredAndLoaded() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sid", Context.MODE_PRIVATE).edit().putString("lroute", "TWL").putString("lbound", "").commit()
        val a = start()
        railWait("the line's trains") { a.list().adapter!!.itemCount == 16 && train.matches(a.list().railRow(5).railText(R.id.timea)) }
        assertEquals("荃灣綫", a.findViewById<TextView>(R.id.titlec).text.toString())
    }
}
