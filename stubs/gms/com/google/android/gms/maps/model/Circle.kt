// Stand-in for the Google Maps SDK's Circle (the real one needs Google Play services on a device).
// A plain value on GoogleMap.circles with the options it was added with; remove() takes it off the list.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Circle internal constructor(private val map: GoogleMap, options: CircleOptions) {
    val center = options.center
    val radius = options.radius
    val strokeColor = options.strokeColor
    val zIndex = options.zIndex

    fun remove() { map.circles.remove(this) }
}
