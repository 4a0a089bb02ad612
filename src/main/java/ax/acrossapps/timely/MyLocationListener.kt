package ax.acrossapps.timely

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.widget.Toast

internal class MyLocationListener(private val index: Index) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (location == null) {
            Toast.makeText(index, "Cannot get location.", Toast.LENGTH_SHORT).show()
        } else {
            val lat = location.latitude
            val lng = location.longitude
            // Coordinates are kept as Double strings under llat and llng.
            val sharedPreferences: SharedPreferences = index.getSharedPreferences("sid", Context.MODE_PRIVATE)
            // Each commit writes synchronously before the next step. Unlike MapLocationListener,
            // the map is not recentered here.
            sharedPreferences.edit().putString("llat", lat.toString()).commit()
            sharedPreferences.edit().putString("llng", lng.toString()).commit()
            index.runasync(lat.toString(), lng.toString())

        }
    }
}
