// Stand-in for the Google Maps SDK's CircleOptions (the real one needs Google Play services on a device).
// Keeps the values the app sets for a circle.
package com.google.android.gms.maps.model

import android.graphics.Color

class CircleOptions {
    var center: LatLng? = null
        private set
    var radius = 0.0
        private set
    var strokeColor = Color.BLACK
        private set
    var zIndex = 0f
        private set

    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}
