/*
 * Loads one stop's details from the server into editable fields, shows the stop on a map, and
 * sends the edited fields back. onCreate fills three fields from the intent extras and calls
 * showinfo, whose response fills the remaining fields and calls recenter on the UI thread. The map
 * exists only after onMapReady, which needs a location permission first; that permission is asked
 * for in onCreate and handled again in onRequestPermissionsResult. Map taps write coordinates into
 * the lats and lngs fields, and camera moves write the bearing field. The save button passes all
 * fields to updateinfo.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import ax.acrossapps.timely.databinding.StopinfoBinding

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.gson.Gson

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class EditStopInfo : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var binding: StopinfoBinding
    private lateinit var mMap: GoogleMap
    var b = 0
    private var contacts = arrayListOf<Points>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = StopinfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only coarse location is requested here. If it is already granted, the map is requested
        // at once; otherwise onRequestPermissionsResult requests it once the user grants it.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // 如果没有权限，申请权限
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_PERMISSIONS)
        } else {
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(
                this)
        }

        if (intent != null) {
            // Without extras, showinfo is never called and every field stays empty.
            intent.extras?.let {
                val sid = it.getString("sid")
                val sc = it.getString("sc")
                val se = it.getString("se")
                binding.routes.setText(sid)
                binding.titlec.setText(sc)
                binding.titlee.setText(se)
                showinfo(sid)
            }
        }

        // Every field is sent as raw text; the screen finishes only once the save succeeds.
        binding.saves.setOnClickListener {
            Toast.makeText(this, binding.routes.getText().toString(), Toast.LENGTH_SHORT).show()
            val route = binding.routes.getText().toString()
            val group = binding.groups.getText().toString()
            val stopC = binding.stopc.getText().toString()
            val stopE = binding.stope.getText().toString()
            val stC = binding.stc.getText().toString()
            val stE = binding.ste.getText().toString()
            val desc = binding.desc.getText().toString()
            val dese = binding.dese.getText().toString()
            val lat = binding.lats.getText().toString()
            val lng = binding.lngs.getText().toString()
            val bearing = binding.bearing.getText().toString()
            updateinfo(route,  group, stopC, stopE, stC, stE, desc, dese, lat, lng, bearing)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.setIndoorEnabled(false)

        // Each tile is 256 by 256 pixels. getTileUrl returns null outside zoom 19 to 20, which
        // draws no overlay tile there. For example, zoom 18 gives null, while zoom 19 gives a URL
        // with zoom, x and y in that order.
        val tileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val s =
                    String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png",
                        zoom, x, y)
                return if (!checkTileExists(x, y, zoom)) {
                    null
                } else try {
                    URL(s)
                } catch (e: MalformedURLException) {
                    // A malformed URL becomes an unchecked error instead of a null tile.
                    throw AssertionError(e)
                }
            }

            private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
                val minZoom = 19
                val maxZoom = 20
                return zoom in minZoom..maxZoom
            }
        }
        // The overlay is added before the permission check, so tiles show even when map
        // interaction is never set up.
        mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Map interaction is only set up once a location permission is granted
            return
        }

        // A tap moves the camera and a new marker to the tapped point. It then writes the
        // coordinates into the lat and lng fields as Double strings, replacing any values loaded
        // by showinfo.
        mMap.setOnMapClickListener {
            recenter(it.latitude, it.longitude, "0")
            binding.lats.setText(it.latitude.toString())
            binding.lngs.setText(it.longitude.toString())
        }
        // Any camera move clears the markers on the map, restores the tile overlay, and stores the
        // camera bearing in degrees as a Float string.
        mMap.setOnCameraMoveListener {
            mMap.clear()
            mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
            binding.bearing.setText(mMap.cameraPosition.bearing.toString())
        }
    }

    /**
     * This does nothing until onMapReady has stored the map, so a showinfo response that arrives
     * first places no marker. x and y must be non-null, or the !! throws. Zoom 19 is the lowest
     * level at which the tile overlay draws.
     */
    fun recenter(x: Double?, y: Double?, bearing: String) {
        if (!::mMap.isInitialized) return
        val sydney = LatLng(x!!, y!!)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 19.0f))
        mMap.addMarker(
            MarkerOptions()
                .position(sydney)
        )?.showInfoWindow()
    }

    /**
     * sid is placed into the query string as it is, without encoding. The callback runs on an
     * OkHttp background thread, so every view change goes through runOnUiThread.
     */
    fun showinfo(sid: String?) {
        val request = Request.Builder()
            .url("${getString(R.string.core)}jsonStopInfo.php?sid=$sid")
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // string() reads the whole body and closes it, which is why this branch needs
                    // no close call.
                    response.body?.string()?.let { json ->
                        val gson = Gson()
                        val results = gson.fromJson(json, StopInfo::class.java)
                        // Only the first result is used. An empty data array throws here, on the
                        // background thread.
                        val routes: StopInfo.Results = results.data[0]

                        runOnUiThread {
                            binding.groups.setText(routes.group)
                            binding.lats.setText(routes.lat)
                            binding.lngs.setText(routes.lng)
                            binding.stopc.setText(routes.sc)
                            binding.stope.setText(routes.se)
                            binding.desc.setText(routes.dc)
                            binding.dese.setText(routes.de)
                            binding.stc.setText(routes.tc)
                            binding.ste.setText(routes.te)
                            binding.bearing.setText(routes.bearing)
                            recenter(routes.lat.toDouble(),
                                routes.lng.toDouble(),
                                routes.bearing)
                        }
                    }
                } else {
                    // isSuccessful covers 200 to 299, so a 204 takes the second log branch and a
                    // 404 takes the first. In both cases the fields keep whatever the extras set.
                    response.close()
                    if(!response.isSuccessful){
                        Log.e("伺服器錯誤",
                            response.code.toString() + " " + response.message)
                    }else {
                        Log.e("其他錯誤",
                            response.code.toString() + " " + response.message)
                    }
                }
            }

            // A network failure is only logged, and the screen stays editable.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }

    /**
     * All eleven values go out as query parameters of one GET request. The save button passes
     * empty strings for empty fields.
     */
    fun updateinfo(sid: String?,group: String?,sc: String?,se: String?,tc: String?,te: String?,dc: String?,de: String?,lat: String?,lng: String?,bearing: String?) {
        // Query values are encoded so that user input cannot break the parameters
        val url = "${getString(R.string.core)}jsonUpdateStopInfo.php".toHttpUrl().newBuilder()
            .addQueryParameter("sid", sid)
            .addQueryParameter("group", group)
            .addQueryParameter("sc", sc)
            .addQueryParameter("se", se)
            .addQueryParameter("tc", tc)
            .addQueryParameter("te", te)
            .addQueryParameter("dc", dc)
            .addQueryParameter("de", de)
            .addQueryParameter("lat", lat)
            .addQueryParameter("lng", lng)
            .addQueryParameter("bearing", bearing)
            .build()
        val request = Request.Builder()
            .url(url)
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The response body is not read; a 200 ends the screen, any other code is logged and shown.
                if (response.code != 200) {
                    // A 201, for example, counts as successful but is not 200. It is logged in the
                    // second branch and shown as a toast, and the screen stays open.
                    if(!response.isSuccessful){
                        Log.e("伺服器錯誤",
                            response.code.toString() + " " + response.message)
                    }else {
                        Log.e("其他錯誤",
                            response.code.toString() + " " + response.message)
                    }
                    // The message is built before the response is closed, so the toast lambda
                    // never touches the response.
                    val msg = response.code.toString() + " " + response.message
                    runOnUiThread { Toast.makeText(this@EditStopInfo, msg, Toast.LENGTH_SHORT).show() }
                } else {
                    runOnUiThread {
                        // EditRoute reloads its stops on this result (request 34).
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
                // The response is closed on both paths because its body is never read.
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
                // On failure the exception text is shown, and the screen stays open so the user
                // can retry.
                runOnUiThread { Toast.makeText(this@EditStopInfo, e.toString(), Toast.LENGTH_SHORT).show() }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, because only one permission is requested. A denial
        // leaves the map unrequested, so there is no map and no tap handling.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(
                this)
        }
    }

    /**
     * This is an instance val set during construction, so it already holds 1 when onCreate uses
     * it.
     */
    private val REQUEST_PERMISSIONS = 1
}
