// Stand-in for the Google Maps SDK's TileOverlayOptions (the real one needs Google Play services on a
// device). Keeps the tile provider and z-index the app sets.
package com.google.android.gms.maps.model

class TileOverlayOptions {
    var tileProvider: TileProvider? = null
        private set
    var zIndex = 0f
        private set

    fun tileProvider(tileProvider: TileProvider) = apply { this.tileProvider = tileProvider }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}
