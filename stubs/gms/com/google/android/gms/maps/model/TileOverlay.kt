// Stand-in for the Google Maps SDK's TileOverlay (the real one needs Google Play services on a device).
// A plain value on GoogleMap.tileOverlays with its provider and z-index; nothing is fetched or drawn.
// remove() takes it off the list.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class TileOverlay internal constructor(private val map: GoogleMap, options: TileOverlayOptions) {
    val tileProvider = options.tileProvider
    val zIndex = options.zIndex

    fun remove() { map.tileOverlays.remove(this) }
}
