/*
 * Opens Piers with a pier's sid and waits for its ferry list to show two rows, with a time in the
 * second. It then checks the title, the map camera on the pier, each row's stops and speed-boat
 * remarks, and that sync asks the ferry feed once more. The second test denies location first and
 * checks only that the rows still fill.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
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

/** Piers as a pier's stop row (sid > 71000) opens it: the pier's sid. */
class PiersTest : AppTest() {
    /**
     * Used with matches, so the whole slot text must be HH:mm.
     */
    private val clock = Regex("\\d\\d:\\d\\d")


    @Test
    fun showsEachFerrysNextSailingsFromThePier() {
        // The only extra is the sid, as a pier's stop row passes it.
        val a = Robolectric.buildActivity(Piers::class.java, Intent(RuntimeEnvironment.getApplication(), Piers::class.java).putExtra("sid", "71001")).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The time check on row 1 waits until the feed's times are bound, not just until two rows
        // exist.
        railWait("sailings") { rows.adapter!!.itemCount == 2 && clock.matches(rows.railRow(1).railText(R.id.time4)) }
        assertEquals("尖沙咀天星碼頭", a.findViewById<TextView>(R.id.titlec).text.toString())
        var map: GoogleMap? = null
        (a.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Idling the main looper runs the getMapAsync callback, so map is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The camera sits exactly on the pier's coordinates.
        assertEquals(LatLng(22.2941, 114.1683), map!!.cameraPosition.target)
        val star = rows.railRow(0)
        assertEquals(listOf("尖沙咀天星碼頭", "中環七號碼頭"), listOf(R.id.stopa, R.id.stopb).map { star.railText(it) })
        assertTrue(listOf(R.id.remark1, R.id.remark2, R.id.remark3, R.id.remark4).none { star.railText(it) == "Speed Boat" })
        val muiWo = rows.railRow(1)
        assertEquals("梅窩碼頭", muiWo.railText(R.id.stopc))
        // Row 1 names a third stop, so its third stop row must be visible.
        assertEquals(View.VISIBLE, muiWo.findViewById<View>(R.id.rowc).visibility)
        // Only the Mui Wo row carries a Speed Boat remark; the Star Ferry row must have none in
        // any of its four remark slots.
        assertTrue(listOf(R.id.remark1, R.id.remark2, R.id.remark3, R.id.remark4).any { muiWo.railText(it) == "Speed Boat" })
        a.findViewById<View>(R.id.sync).performClick()
        railWait("sailings again") { rows.adapter!!.itemCount == 2 }
        // Two requests: one when the screen opened, one for the sync click.
        assertEquals(2, standIn.requests.count { it.path.endsWith("jsonFerry.php") })
    }

    @Test
    fun withLocationDeniedTheSailingsStillShow() {
        // Both location permissions are denied before the screen is built, so it starts without
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val a = Robolectric.buildActivity(Piers::class.java, Intent(RuntimeEnvironment.getApplication(), Piers::class.java).putExtra("sid", "71001")).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Passing this wait shows the sailings do not depend on location.
        railWait("sailings") { rows.adapter!!.itemCount == 2 && clock.matches(rows.railRow(1).railText(R.id.time4)) }
    }

}
