// Stand-in for the Google Maps SDK's Polyline (the real one needs Google Play services on a device).
// A plain value on GoogleMap.polylines: its points, z-index and the colour the app sets; remove() takes
// it off the list.
package com.google.android.gms.maps.model

import android.graphics.Color
import com.google.android.gms.maps.GoogleMap

class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {
    val points: List<LatLng> = ArrayList(options.points)
    val zIndex = options.zIndex
    var color = Color.BLACK

    fun remove() { map.polylines.remove(this) }
}
