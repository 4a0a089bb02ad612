/*
 * Handles a location result for the map: a null location shows a short toast. A real one calls
 * index.recenter, addcircle and runasync in that order.
 */
package ax.acrossapps.timely

import android.location.Location
import android.widget.Toast

internal class MapLocationListener(private val index: Index) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (location == null) {
            Toast.makeText(index, "Cannot get location.", Toast.LENGTH_SHORT).show()
        } else {
            val lat = location.latitude
            val lng = location.longitude
            index.recenter(lat, lng)
            index.addcircle(lat, lng)
            // runasync receives the coordinates as Double strings.
            index.runasync(lat.toString(), lng.toString())

        }
    }
}
