/*
 * Drives AddWhereabouts as its host would: it passes the route, colour, description and position
 * as extras, then submits a query from R.id.query with IME_ACTION_GO. One bus found sends the
 * sighting at once and finishes. Two found are listed, and the tapped one is sent. None found only
 * shows a toast. Each sighting is read back from the jsonAddYours1.php request that standIn
 * recorded.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.graphics.Color
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class AddWhereaboutsTest : AdminTest() {
    /**
     * Set by open(), which every test calls first.
     */
    private lateinit var aw: AddWhereabouts

    /** Started by the host with the route seen, its colour, what the user saw and where. */
    private fun open() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddWhereabouts::class.java).putExtra("route", "1A").putExtra("color", "E60012")
            .putExtra("information", "往尖沙咀碼頭").putExtra("lat", "22.3190").putExtra("lng", "114.1694")
        aw = Robolectric.buildActivity(AddWhereabouts::class.java, intent).setup().get()
    }
    /**
     * Fills the query and fires the editor action, as if Go were pressed on the keyboard.
     */
    private fun find(word: String) = aw.findViewById<EditText>(R.id.query).run { setText(word); onEditorAction(EditorInfo.IME_ACTION_GO) }
    /**
     * single() fails unless exactly one sighting request was made.
     */
    private fun report() = standIn.requests.single { it.path.endsWith("jsonAddYours1.php") }

    @Test
    fun reportsTheOneBusFound() {
        open()
        assertEquals(listOf("1A", "往尖沙咀碼頭", "22.3190", "114.1694"), listOf(R.id.routes, R.id.description, R.id.lats, R.id.lngs).map { aw.findViewById<TextView>(it).text.toString() })
        find("UV1234")
        // The request is awaited by count, not assumed sent once find returns.
        waitFor("the sighting sent") { served("jsonAddYours1.php") == 1 }
        assertTrue(aw.isFinishing)
        assertEquals("ATENU101 (UV1234) @ 1A", ShadowToast.getTextOfLatestToast())
        val content = report().q("content").split("@")
        // content is "@"-separated, e.g. "101@1A@<stamp>@往尖沙咀碼頭@0@11001". The third field changes
        // every run, so take(2) + drop(3) skips it, and the next line checks only its 14-digit
        // shape.
        assertEquals(listOf("101", "1A", "往尖沙咀碼頭", "0", "11001"), content.take(2) + content.drop(3))
        assertTrue(Regex("\\d{14}").matches(content[2]))
        assertEquals(listOf("22.3190", "114.1694", "1005"), listOf("lat", "lng", "mlog").map { report().q(it) })
    }

    @Test
    fun listsTheBusesFoundThenReportsThePickedOne() {
        open()
        find("atenu")
        val buses = aw.findViewById<RecyclerView>(R.id.outputs)
        waitFor("the buses found") { rows(buses).size == 2 }
        assertEquals(listOf("ATENU101", "ATENU102"), rows(buses).map { it.text(R.id.fleet) })
        // The "E60012" colour extra has no "#", yet each found row's bg shows it as #E60012.
        assertEquals(Color.parseColor("#E60012"), rows(buses)[1].color(R.id.bg))
        rows(buses)[1].performClick()
        assertTrue(aw.isFinishing)
        waitFor("the sighting sent") { served("jsonAddYours1.php") == 1 }
        // Only the first two fields matter here: picking the second row reports 102 on route 1A.
        assertEquals("102@1A", report().q("content").split("@").take(2).joinToString("@"))
    }

    @Test
    fun saysWhenNoBusIsFound() {
        open()
        find("ZZ9")
        // The wait ends only on this exact toast text.
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "No result shown" }
    }
}
