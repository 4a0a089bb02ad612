/*
 * Drives ReplaceStop from EditRoute of route 104: a stop row's click and the first menu choice
 * start ReplaceStop, a search by word lists matching stops, tapping one lists that stop's ids, and
 * a long press on an id with a menu choice replaces the row's stop or inserts the new one before
 * or after it. Each test ends by pressing EditRoute's sync and waiting until its stop list shows
 * the change. The field edit holds the EditRoute that stops() and replace() both read, so each
 * test sets it first.
 */
package ax.acrossapps.timely

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReplaceStopTest : AdminTest() {
    /**
     * Being lateinit, it throws if stops() or replace() runs before the test assigns it.
     */
    private lateinit var edit: EditRoute

    /**
     * Rows of EditRoute's stop list, in order, so an index here is the stop's place on the route.
     */
    private fun stops() = rows(edit.findViewById(R.id.recyclerView))

    /** Opens ReplaceStop from a stop of EditRoute, finds [word] and picks the stop [sid] among those found. */
    private fun replace(row: Int, word: String, sid: String): ReplaceStop {
        stops()[row].performClick()
        // The row's click shows a menu, and its first choice must start ReplaceStop, because the
        // next started intent is handed straight to buildActivity.
        pick(0)
        val screen = Robolectric.buildActivity(ReplaceStop::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        val found = screen.find(word)
        // The found list can fill after the search call returns, so the test waits for the wanted
        // stop; first would throw if it never came.
        waitFor("stops named $word") { rows(found).any { it.text(R.id.sid) == sid } }
        rows(found).first { it.text(R.id.sid) == sid }.performClick()
        return screen
    }

    private fun ReplaceStop.find(word: String): RecyclerView {
        findViewById<EditText>(R.id.query).apply { setText(word); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        return findViewById(R.id.recyclerView)
    }

    /**
     * Tapping a found stop fills the rv list with that stop's ids; the row whose stop1 matches is
     * returned for a long press.
     */
    private fun sameStop(screen: ReplaceStop, stop1: String): View {
        val ids = screen.findViewById<RecyclerView>(R.id.rv)
        waitFor("the stop's ids") { rows(ids).any { it.text(R.id.stop1) == stop1 } }
        return rows(ids).first { it.text(R.id.stop1) == stop1 }
    }

    @Test
    fun replacesAStopWithOneFoundByName() {
        edit = openEditRoute("104")
        val screen = replace(2, "Star", "1005")
        assertEquals("1003", screen.findViewById<TextView>(R.id.oristop).text.toString())
        lateinit var map: GoogleMap
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitFor("the map") { map.markers.isNotEmpty() }
        // Only the picked stop is marked, with its id as title and its own position.
        assertEquals(listOf("1005" to LatLng(22.2937, 114.1686)), map.markers.map { it.title to it.position })
        val kmb = sameStop(screen, "A1B2C3D4E5F60005")
        assertEquals(listOf("1005", "TSTF"), listOf(kmb.text(R.id.sid), kmb.text(R.id.sc)))
        assertTrue(kmb.text(R.id.se).split(",").contains("1A"))
        kmb.performLongClick()
        // The long press's first choice replaces the original stop 1003; the toast text is
        // compared exactly as the screen shows it.
        pick(0)
        assertEquals("13001,O,1,3", ShadowToast.getTextOfLatestToast())
        // Sync is pressed only after ReplaceStop has finished, so EditRoute reloads after the
        // change is made.
        waitFor("the stop replaced") { screen.isFinishing }
        edit.findViewById<View>(R.id.sync).performClick()
        waitFor("EditRoute showing the new stop") { stops().getOrNull(2)?.let { it.text(R.id.sc) to it.text(R.id.stop1) } == ("尖沙咀碼頭()" to "A1B2C3D4E5F60005") }
    }

    @Test
    fun aNewSearchListsOnlyTheStopsItFinds() {
        edit = openEditRoute("104")
        // replace returns the screen after its first search; a second search on it must drop the
        // earlier results instead of adding to them.
        val found = replace(2, "Station", "1001").find("Road")
        waitFor("only the stops named Road") { rows(found).map { it.text(R.id.sid) } == listOf("1002", "1007") }
    }

    @Test
    fun insertsAStopAfterOrBeforeOne() {
        edit = openEditRoute("104")
        // Row 1 with pick(2) adds a stop after it; then row 0 with pick(1) adds one before it, so
        // the list grows to six stops.
        val after = replace(1, "Kowloon Park", "1006")
        sameStop(after, "A1B2C3D4E5F60006").performLongClick()
        pick(2)
        waitFor("the stop added after") { after.isFinishing }
        val before = replace(0, "1005", "1005")
        sameStop(before, "A1B2C3D4E5F60005").performLongClick()
        pick(1)
        waitFor("the stop added before") { before.isFinishing }
        edit.findViewById<View>(R.id.sync).performClick()
        waitFor("EditRoute showing both") {
            stops().map { it.text(R.id.sc) } == listOf("尖沙咀碼頭()", "太子站()", "彌敦道 亞皆老街()", "九龍公園()", "油麻地站()", "佐敦站()")
        }
    }
}
