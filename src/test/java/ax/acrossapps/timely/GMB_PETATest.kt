/*
 * Opens GMB_PETA for minibus route 8 and checks that the stops after the first get times worked
 * out from the first stop's minibuses, marked as estimates. start builds the activity with the
 * same extras a saved row passes, and map idles the main looper so the getMapAsync callback has
 * run. The tests also cover the map's markers and lines, a sync that finds no server, and a marker
 * tap scrolling the list.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** GMB_PETA as a saved minibus row with predicted times opens it: route, colours, names, rtgp (the row's sid) and bound. */
class GMB_PETATest : AppTest() {
    /**
     * An HH:mm time; the waits treat a matching time1 as the sign that a row is filled.
     */
    private val clock = Regex("\\d\\d:\\d\\d")


    private fun start() = Robolectric.buildActivity(GMB_PETA::class.java, Intent(RuntimeEnvironment.getApplication(), GMB_PETA::class.java)
        .putExtra("route", "8").putExtra("back", "06B723").putExtra("font", "FFFFFF").putExtra("sc", "佐敦").putExtra("se", "Jordan")
        .putExtra("rtgp", "2002339").putExtra("bound", "1").putExtra("svtype", "")).setup().get()
    private fun GMB_PETA.stops() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun GMB_PETA.map(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    @Test
    fun withLocationDeniedTheStopsStillShowOnTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val a = start()
        // Denying location beforehand checks that the three markers still come from the stops
        // alone.
        railWait("the stops") { a.stops().adapter!!.itemCount == 3 && (0..1).all { clock.matches(a.stops().railRow(it).railText(R.id.time1)) } }
        assertEquals(listOf("佐敦站", "油麻地站", "彌敦道 亞皆老街"), a.map().markers.map { it.title })
    }

    @Test
    fun laterStopsArePredictedFromTheFirstStopsMinibuses() {
        val a = start()
        railWait("predicted times") { a.stops().adapter!!.itemCount == 3 && (0..1).all { clock.matches(a.stops().railRow(it).railText(R.id.time1)) } }
        val first = a.stops().railRow(0)
        val next = a.stops().railRow(1)
        // four minutes on from the first stop, marked as an estimate
        val expected = listOf(R.id.time1, R.id.time2).map { LocalTime.parse(first.railText(it)).plusMinutes(4).toString() }
        // Either of the first stop's two times plus four minutes is accepted, since the second
        // stop may follow either minibus; for example, 10:02 at the first stop gives 10:06.
        assertTrue(next.railText(R.id.time1) in expected)
        assertEquals("估計途經時間", next.railText(R.id.remark1))
        // The estimate shows in #B68101, not in the colour used for the first stop's times.
        assertEquals(Color.parseColor("#B68101"), next.findViewById<TextView>(R.id.time1).currentTextColor)
        assertEquals(listOf("佐敦站", "油麻地站", "彌敦道 亞皆老街"), a.map().markers.map { it.title })
        // With three stops the map draws three polylines.
        assertEquals(3, a.map().polylines.size)
    }

    @Test
    fun syncWhileTheStopsRefreshKeepsTheScreen() {
        val a = start()
        waitFor("the stops' refresh to start") { a.stops().adapter!!.itemCount == 3 }
        // The reload finds no server, so the list stays empty when the rows' copies come due.
        standIn.server.shutdown()
        a.findViewById<android.view.View>(R.id.sync).performClick()
        // The wait lets the refresh's pending work run after the failed sync; the screen must come
        // through it with no rows.
        later(3000)
        assertEquals(0, a.stops().adapter!!.itemCount)
    }

    @Test
    fun tappingAMarkerScrollsToItsStop() {
        val a = start()
        railWait("stops") { a.stops().adapter!!.itemCount == 3 }
        val map = a.map()
        map.onMarkerClickListener!!.onMarkerClick(map.markers[2])
        a.stops().railRow(2, height = 150)
        // Tapping the third marker must leave row 2 as the first visible item.
        assertEquals(2, (a.stops().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
