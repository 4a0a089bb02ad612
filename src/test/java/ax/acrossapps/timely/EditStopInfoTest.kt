/*
 * Follows a stop edit from EditRoute into EditStopInfo and back. A long press on the first stop
 * starts EditStopInfo for a result with request code 34, and the test builds that screen from the
 * started intent, checks the loaded fields and the map marker, moves the stop with a map tap,
 * renames it and saves. The result is then handed to EditRoute by hand with receiveResult, which
 * Robolectric leaves to the test, and the list must show the new name.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class EditStopInfoTest : AdminTest() {
    @Test
    fun editsAStopThenEditRouteShowsIt() {
        val edit = openEditRoute("104")
        val stops = edit.findViewById<RecyclerView>(R.id.recyclerView)
        rows(stops)[0].performLongClick()
        val started = shadowOf(edit).nextStartedActivityForResult
        assertEquals(34, started.requestCode)
        val info = Robolectric.buildActivity(EditStopInfo::class.java, started.intent).setup().get()
        // Set by the getMapAsync callback below; it is read only after the details wait.
        lateinit var map: GoogleMap
        (info.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        fun field(id: Int) = info.findViewById<TextView>(id).text.toString()
        // The groups field showing MKPE marks the end of the details load.
        waitFor("the stop's details") { field(R.id.groups) == "MKPE" }
        assertEquals(listOf("1001", "太子站", "Prince Edward Station", "22.3245", "114.1683", "太子站 B2 出口外", "彌敦道", "180"),
            listOf(R.id.routes, R.id.stopc, R.id.stope, R.id.lats, R.id.lngs, R.id.desc, R.id.stc, R.id.bearing).map { field(it) })
        assertEquals(LatLng(22.3245, 114.1683), map.markers.last().position)
        // A tap on the map moves the stop there.
        map.onMapClickListener!!.onMapClick(LatLng(22.3247, 114.1686))
        // The tapped position goes straight into the lat and lng fields, written with four
        // decimals.
        assertEquals(listOf("22.3247", "114.1686"), listOf(field(R.id.lats), field(R.id.lngs)))
        info.findViewById<EditText>(R.id.stopc).setText("太子站 (彌敦道)")
        info.findViewById<View>(R.id.saves).performClick()
        // Saving sends jsonUpdateStopInfo.php and finishes the screen with RESULT_OK.
        waitFor("the stop saved") { served("jsonUpdateStopInfo.php") == 1 && info.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
        shadowOf(edit).receiveResult(started.intent, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        waitFor("EditRoute showing the new name") { rows(stops).firstOrNull()?.text(R.id.sc) == "太子站 (彌敦道)()" }
        // The data now holds the tapped position, so the map tap was saved along with the new
        // name.
        assertEquals(LatLng(22.3247, 114.1686), standIn.data.stop("1001")!!.let { LatLng(it.lat, it.lng) })
    }
}
