// Stand-in for the Google Maps SDK's MarkerOptions (the real one needs Google Play services on a device).
// Keeps the values the app sets for a marker.
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var rotation = 0f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun rotation(rotation: Float) = apply { this.rotation = rotation }
}
