/*
 * Supplies 256-pixel tile URLs for the map from a fixed basemap pattern. It returns null, meaning
 * no tile, for any zoom outside 10 to 20.
 */
package ax.acrossapps.timely

import com.google.android.gms.maps.model.UrlTileProvider

import java.net.MalformedURLException
import java.net.URL

class MapReadyTileProvider : UrlTileProvider(256, 256) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        // The arguments fill the pattern as zoom, x, y, so zoom 15, x 26, y 14 ends in
        // /15/26/14.png.
        val tileUrl = String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png", zoom, x, y)
        return if (!checkTileExists(x, y, zoom))
            null
        else
            try {
                URL(tileUrl)
            } catch (e: MalformedURLException) {
                throw AssertionError(e)
            }
    }

    /**
     * Only zoom decides, so zoom 9 or 21 gives null.
     */
    private fun checkTileExists(x: Int, y: Int, zoom: Int) = (zoom in 10..20)
}
