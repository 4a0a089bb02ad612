package ax.acrossapps.timely

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.MalformedURLException
import java.net.URL

class GeodataTileProvider : UrlTileProvider(256, 256)
{

    /**
     * Tiles are 256 pixels square with a zoom/x/y path; returning null tells the map there is no
     * tile here.
     */
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL?
    {
        // Define the URL pattern for the tile images
        val url = String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png", zoom, x, y)

        if (!checkTileExists(x, y, zoom))
        {
            return null
        }

        return try
        {
            URL(url)
        } catch (e: MalformedURLException)
        {
            // The pattern is fixed and only integers are filled in, so the URL cannot be
            // malformed.
            throw AssertionError(e)
        }
    }

    // Tiles are only requested for zoom levels 10 to 20; x and y are not checked.
    private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean
    {
        val minZoom = 10
        val maxZoom = 20


        return zoom in minZoom..maxZoom
    }
}
