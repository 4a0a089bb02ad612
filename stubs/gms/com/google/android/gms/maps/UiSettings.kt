// Stand-in for the Google Maps SDK's UiSettings (the real one needs Google Play services on a device).
// Keeps the flags the app sets; nothing is drawn.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    // The real class is Java, so the app sets these both as properties and through set calls; the
    // renamed JVM setters let both forms compile here.
    var isMapToolbarEnabled = true
        @JvmName("mapToolbarEnabled") set
    fun setMapToolbarEnabled(enabled: Boolean) { isMapToolbarEnabled = enabled }

    var isZoomControlsEnabled = true
        @JvmName("zoomControlsEnabled") set
    fun setZoomControlsEnabled(enabled: Boolean) { isZoomControlsEnabled = enabled }

    var isRotateGesturesEnabled = true
}
