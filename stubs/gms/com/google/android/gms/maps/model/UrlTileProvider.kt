// Stand-in for the Google Maps SDK's UrlTileProvider (the real one needs Google Play services on a
// device). Keeps the tile size; the app's getTileUrl can be called, but no tile is fetched.
package com.google.android.gms.maps.model

import java.net.URL

abstract class UrlTileProvider(val width: Int, val height: Int) : TileProvider {
    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): URL?
}
