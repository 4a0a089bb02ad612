// Stand-in for the Google Maps SDK's Marker (the real one needs Google Play services on a device).
// A plain value on GoogleMap.markers: its options, the tag and snippet the app sets, and whether its info
// window is shown (one at a time, as on the real map). remove() takes it off the map's list.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val position: LatLng = requireNotNull(options.position) { "latlng cannot be null - a position is required." }
    val title = options.title
    var snippet = options.snippet
    val icon = options.icon
    val rotation = options.rotation
    var tag: Any? = null

    var isInfoWindowShown = false
        private set

    fun showInfoWindow() {
        map.markers.forEach { it.isInfoWindowShown = false }
        isInfoWindowShown = true
    }

    fun hideInfoWindow() { isInfoWindowShown = false }

    fun remove() { map.markers.remove(this) }
}
