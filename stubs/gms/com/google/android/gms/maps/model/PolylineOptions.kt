// Stand-in for the Google Maps SDK's PolylineOptions (the real one needs Google Play services on a
// device). Keeps a copy of the points added and the z-index.
package com.google.android.gms.maps.model

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var zIndex = 0f
        private set

    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}
