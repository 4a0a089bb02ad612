/*
 * Shows ferry arrival times for the stop whose id arrives as the "sid" intent extra, together with
 * a map. A timer calls runpier right away and then every minute, and the Sync button calls it once
 * more. runpier fetches JSON with OkHttp and parses it with Gson into ETA_Ferry. It builds Ferrys
 * rows off the main thread, then swaps them into the list that FerryAdapter reads, sets the stop
 * titles and re-centres the map. Map setup waits until coarse location is already granted or the
 * permission prompt has been answered.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.PiersBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask

class Piers : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var binding: PiersBinding
    private lateinit var adapter: FerryAdapter
    /**
     * Backing list handed to FerryAdapter; it is only cleared or refilled on the main thread, so
     * each notifyDataSetChanged matches its contents.
     */
    private val contacts = ArrayList<Ferrys>()
    /**
     * Assigned only in onMapReady; the response handler checks isInitialized because a fetch can
     * finish before the map is ready.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Stays null when the intent has no extras; cancelled in onDestroy so the minute reloads stop
     * with the activity.
     */
    private var timer: Timer? = null

    /**
     * Request code that onRequestPermissionsResult matches before setting up the map.
     */
    private val REQUEST_PERMISSIONS = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PiersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only coarse location is checked here; if it is missing, map setup is deferred until the
        // permission dialog is answered.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_PERMISSIONS
            )
        } else {
            // The map is set up here when location permission is already held at creation,
            // otherwise once the permission request is answered.
            val mapFragment: SupportMapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            // onMapReady on this activity runs once the map is ready.
            mapFragment.getMapAsync(this)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        adapter = FerryAdapter(contacts)
        binding.recyclerView.adapter = adapter
        val i = intent
        if (i != null) {
            val extrax = i.extras
            if (extrax != null) {
                // A missing "sid" extra gives null, which the string concatenation in runpier
                // turns into the text "null".
                val sid = extrax.getString("sid")
                // 每分鐘重新載入一次
                timer = Timer()
                // Delay 0 and period 60000 ms: the first load starts at once on the timer's
                // background thread, then repeats every 60 s, which is why runpier posts all list
                // changes through runOnUiThread.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        runpier(sid)
                    }
                }, 0, 60000)
                adapter.notifyDataSetChanged()
            }
        }
        // Manual reload with the same sid; it empties the list at once, and the asynchronous fetch
        // refills it later.
        binding.sync.setOnClickListener {
            contacts.clear()
            val ii = intent
            if (ii != null) {
                val extraxz = ii.extras
                if (extraxz != null) {
                    val sid = extraxz.getString("sid")
                    runpier(sid)
                }
            }
            adapter.notifyDataSetChanged()
        }
        binding.closes.setOnClickListener {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The map is set up whether the permission was granted or denied; onMapReady checks
        // permission itself before centring.
        if (requestCode == REQUEST_PERMISSIONS) {
            val mapFragment: SupportMapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no further runpier call is scheduled for a finishing
        // activity.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Turns off the toolbar, indoor maps and rotation, turns on zoom buttons and adds a URL tile
     * overlay. With location permission it then centres at 22.3, 114.17.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // 禁用地图工具栏
        mMap.uiSettings.isMapToolbarEnabled = false
        // 启用缩放控件
        mMap.uiSettings.isZoomControlsEnabled = true
        // 禁用室内地图
        mMap.isIndoorEnabled = false
        // 禁用旋转手势
        mMap.uiSettings.isRotateGesturesEnabled = false

        // 256×256 tiles; the template takes z, x, y in that order, so x=3, y=5, z=12 gives
        // ".../WGS84/12/3/5.png".
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
                val s =
                    String.format(
                        "https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png",
                        z, x, y
                    )
                // 检查瓦片是否存在
                if (!checkTileExists(x, y, z)) {
                    // A null URL means the provider supplies no tile, so outside zooms 10–20 only
                    // the underlying map shows.
                    return null
                }
                return try {
                    URL(s)
                } catch (e: MalformedURLException) {
                    // The template is constant, so a malformed URL surfaces as an AssertionError
                    // rather than a missing tile.
                    throw AssertionError(e)
                }
            }

            // Only zoom levels 10 to 20 are served.
            private fun checkTileExists(x: Int, y: Int, z: Int): Boolean {
                return if (z < 10 || z > 20) {
                    false
                } else true
            }
        }
        mMap.addTileOverlay(
            TileOverlayOptions().tileProvider(tileProvider)
        )
        // 检查权限
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Without fine or coarse location the camera keeps its default position and no circle
            // is drawn.
            return
        }
        // 地图居中移至默认位置
        recenter(22.3, 114.17)
        // Marks the same default point with the 200 m circle from addcircle.
        addcircle(22.3, 114.17)
    }

    fun recenter(x: Double?, y: Double?) {
        LatLng(x!!, y!!)
        // Jumps without animation to zoom 16; both arguments must be non-null, or the !! above
        // throws NullPointerException.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(x, y), 16f))
    }

    fun addcircle(x: Double?, y: Double?) {
        val circleOptions = CircleOptions()
        // Center must be non-null; the circle has a 200 m radius and a red outline.
        circleOptions.center(LatLng(x!!, y!!))
        circleOptions.radius(200.0)
        circleOptions.strokeColor(Color.RED)
        mMap.addCircle(circleOptions)
    }

    // 添加數據到列表中
    fun runpier(sid: String?) {
        // Empties the list before the request, so rows vanish while a reload is in flight; runpier
        // is called from both the timer thread and the main thread.
        runOnUiThread {
            contacts.clear()
            adapter.notifyDataSetChanged()
        }
        // The URL is the core string resource plus "jsonFerry.php?sid=" and the raw sid.
        val request = Request.Builder()
            .url(getString(R.string.core) + "jsonFerry.php?sid=" + sid)
            .build()
        // enqueue returns at once; onFailure and onResponse run later on an OkHttp background
        // thread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failures are only logged; the list stays empty until the next minute's attempt
                // or Sync.
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // Only 200 is parsed; other codes fall to the logging branches below.
                if (response.code == 200){
                    val a: String? = response.body?.string()
                    if (a != null){
                        val results = Gson().fromJson(a, ETA_Ferry::class.java)
                        val count = results.data.size
                        var counter = 0
                        val list = ArrayList<Ferrys>()
                        // Each data entry becomes a Ferrys whose first value is its 0-based index,
                        // e.g. the third entry gets 2.
                        while (counter < count) {
                            val s = results.data[counter]
                            list.add(
                                Ferrys(
                                    counter,
                                    s.fid,
                                    s.bound,
                                    s.gptc,
                                    s.gpte,
                                    s.ptc,
                                    s.pte,
                                    s.gtype,
                                    s.gtime
                                )
                            )
                            counter++
                        }
                        // The list was built off the main thread; the swap, titles and camera move
                        // all happen on the main thread.
                        runOnUiThread {
                            contacts.clear()
                            contacts.addAll(list)
                            adapter.notifyDataSetChanged()
                            binding.titlec.setText(results.stop_c)
                            binding.titlee.setText(results.stop_e)
                            if (::mMap.isInitialized) recenter(results.lat.toDouble(), results.lng.toDouble())
                        }
                    } else {
                        return
                    }
                } else if (!response.isSuccessful){
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                }
                else{
                    // Reached only for a 2xx code other than 200, e.g. 204.
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                // Releases the connection; on a 200 the body has already been read by string().
                response.close()
                // 刷新列表
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }
}
