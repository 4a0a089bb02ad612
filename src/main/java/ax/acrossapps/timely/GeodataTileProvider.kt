package ax.acrossapps.timely

import com.google.android.gms.maps.model.UrlTileProvider

import java.net.MalformedURLException
import java.net.URL

/**
 * Geodata tile provider
 *
 * @constructor Create empty Geodata tile provider
 */
class GeodataTileProvider : UrlTileProvider(256, 256) {

    /**
     * Returns null, and so requests no tile, when the zoom is outside 10..20.
     */
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        // Define the URL pattern for the tile based on x, y, and zoom level
        val url = String.format(
            "https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png",
            zoom,
            x,
            y
        )

        // Check if the tile exists
        if (!checkTileExists(x, y, zoom)) {
            return null
        }

        try {
            return URL(url)
        } catch (e: MalformedURLException) {
            // A fixed https pattern filled with integers always forms a valid URL, so this is not
            // expected to happen.
            throw AssertionError(e)
        }
    }

    /**
     * Decides whether a tile should be requested, based only on the zoom level.
     *
     * @param x Current x co-ordinate of the visible tile.
     * @param y Current y co-ordinate of the visible tile.
     * @param zoom Current zoom level.
     * @return Boolean true if this tile should be requested.
     */
    private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
        val minZoom = 10
        val maxZoom = 20

        // Inclusive on both ends; x and y are not checked.
        return zoom in minZoom..maxZoom
    }
}
