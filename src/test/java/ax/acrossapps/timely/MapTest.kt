/*
 * Opens the Map screen, waits for its map fragment to hand over the GoogleMap with a marker
 * placed, then checks the only marker's title and position and that the camera looks at it.
 */
package ax.acrossapps.timely

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MapTest : AdminTest() {
    @Test
    fun marksSydneyAndLooksThere() {
        val map = Robolectric.buildActivity(Map::class.java).setup().get()
        lateinit var google: GoogleMap
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { google = it }
        waitFor("the map") { google.markers.isNotEmpty() }
        // Comparing with a one-element list fails on any extra marker.
        assertEquals(listOf("Marker in Sydney" to LatLng(-34.0, 151.0)), google.markers.map { it.title to it.position })
        assertEquals(LatLng(-34.0, 151.0), google.cameraPosition.target)
    }
}
