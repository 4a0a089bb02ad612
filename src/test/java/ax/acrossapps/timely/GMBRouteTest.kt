/*
 * Opens GMBRoute for minibus route 74B and checks the stop list, each stop's next times, the map's
 * markers and camera, and the fare list behind a switch. start builds the activity through setup,
 * and map gets the GoogleMap by idling the main looper so the getMapAsync callback has run before
 * it returns. The stop and fare lists are both read through railRow and railWait.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Switch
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

/** GMBRoute as a minibus row of RouteList opens it: route, colours, names, route_id (rtgp) and route_seq (bound). */
class GMBRouteTest : AppTest() {
    /**
     * An HH:mm time; a row whose time1 matches it has received its arrivals, so the waits use it
     * as the sign that loading is done.
     */
    private val clock = Regex("\\d\\d:\\d\\d")


    private fun start() = Robolectric.buildActivity(GMBRoute::class.java, Intent(RuntimeEnvironment.getApplication(), GMBRoute::class.java)
        .putExtra("route", "74B").putExtra("back", "06B723").putExtra("font", "FFFFFF").putExtra("sc", "旺角 (通菜街)")
        .putExtra("se", "Mong Kok (Tung Choi Street)").putExtra("rtgp", "2004001").putExtra("bound", "1").putExtra("svtype", "")).setup().get()
    private fun GMBRoute.stops() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun GMBRoute.map(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if the map callback has still not run after idling.
        return map!!
    }

    @Test
    fun stopsShowTheirNextMinibusesOnTheMap() {
        val a = start()
        // Only rows 0 and 1 must show times; the third stop's time1 is not checked.
        railWait("each stop's minibuses") { a.stops().adapter!!.itemCount == 3 && (0..1).all { clock.matches(a.stops().railRow(it).railText(R.id.time1)) } }
        assertEquals(listOf("通菜街", "西洋菜南街", "佐敦站"), (0..2).map { a.stops().railRow(it).railText(R.id.sc) })
        assertTrue(a.stops().railRow(0).railText(R.id.min1).matches(Regex("\\d+ min")))
        assertEquals(listOf("通菜街", "西洋菜南街", "佐敦站"), a.map().markers.map { it.title })
        // The camera starts on the position of the first stop, 通菜街.
        assertEquals(LatLng(22.3200, 114.1713), a.map().cameraPosition.target)
    }


    @Test
    fun withLocationDeniedTheStopsStillShowOnTheMap() {
        // Both location permissions are denied before start, so the stops and markers must show
        // without a location fix.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val a = start()
        railWait("each stop's minibuses") { a.stops().adapter!!.itemCount == 3 && (0..1).all { clock.matches(a.stops().railRow(it).railText(R.id.time1)) } }
        assertEquals(listOf("通菜街", "西洋菜南街", "佐敦站"), a.map().markers.map { it.title })
    }

    @Test
    fun tappingAStopCentresTheMapOnIt() {
        val a = start()
        railWait("stops") { a.stops().adapter!!.itemCount == 3 }
        a.stops().railRow(1).performClick()
        // Tapping the second stop makes its position the camera target.
        assertEquals(LatLng(22.3178, 114.1706), a.map().cameraPosition.target)
    }

    @Test
    fun faresShowWithTheSwitch() {
        val a = start()
        val fares = a.findViewById<RecyclerView>(R.id.fareView)
        railWait("fares") { fares.adapter!!.itemCount == 2 }
        val full = fares.railRow(0)
        assertEquals(listOf("最後更新：2024-01-07。資料僅供參考", "全程車費", "$7.8"), listOf(R.id.valids, R.id.directions, R.id.fare).map { full.railText(it) })
        // The full-journey fare is drawn in red; the section fare in the next row is checked only
        // for its text.
        assertEquals(Color.RED, full.findViewById<TextView>(R.id.fare).currentTextColor)
        assertEquals(listOf("西洋菜南街至佐敦", "$5.5"), listOf(R.id.directions, R.id.fare).map { fares.railRow(1).railText(it) })
        val switch = a.findViewById<Switch>(R.id.orders)
        switch.isChecked = true
        // Turning the switch on and then off checks that the fare list changes between VISIBLE and
        // GONE both ways.
        assertEquals(View.VISIBLE, fares.visibility)
        switch.isChecked = false
        assertEquals(View.GONE, fares.visibility)
    }
}
