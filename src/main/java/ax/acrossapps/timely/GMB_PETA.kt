/*
 * Shows one route's stops on a map and in a list, and refreshes them with arrival estimates. A
 * timer started in onCreate calls petas every 60 seconds, and the sync button calls it on demand.
 * petas fetches the stop list and copies each stop into parallel arrays indexed by position. On
 * the UI thread it then rebuilds parray for the list adapter and redraws one numbered marker and
 * one line per stop. For each stop except the last it starts runAsynTask, which marks the row
 * loading, calls g80 or g81 by the stop's mode to fill the time arrays, and uses delays to copy
 * those arrays back into the row 2.5 seconds later.
 */
package ax.acrossapps.timely

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ax.acrossapps.timely.databinding.GmbBinding

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Implements OnMapReadyCallback so getMapAsync can hand the map back. The activity passes itself
 * both in onCreate and in onRequestPermissionsResult.
 */
class GMB_PETA : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var mMap: GoogleMap
    private lateinit var binding: GmbBinding
    private lateinit var padapter: PETAdapter
    private lateinit var adapter: GMBRouteAdapter
    /**
     * Number of stops in the last status-200 stop-list reply. The UI rebuild loops run 0 until
     * atotal over the arrays below, so a failed reply leaves both the count and the arrays as they
     * were.
     */
    var atotal = 0
    /**
     * Scratch list of points for addline. It is cleared on each call, so it only ever holds the
     * latest line's points.
     */
    var arr: ArrayList<LatLng> = ArrayList()
    private var contacts: ArrayList<GMBPoints> = ArrayList()
    private var parray: ArrayList<P_detail> = ArrayList()
    /**
     * Markers and lines drawn by the latest refresh, kept so the next refresh can remove them
     * before drawing its own.
     */
    private val stopMarkers = ArrayList<Marker>()
    private val stopLines = ArrayList<Polyline>()
    private val REQUEST_PERMISSIONS = 1
    /**
     * One timer thread runs the scheduled petas calls; petas posts its list and map work to the UI
     * thread.
     */
    private val timer = Timer()

    override fun onDestroy() {
        // Cancelling stops future scheduled refreshes; requests already enqueued with OkHttp can
        // still complete and post to the UI.
        timer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GmbBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.textView2.setText(R.string.pat)
        binding.backback.setBackgroundColor(Color.parseColor("#04992E"))
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The map is requested at start, and again once location permission has been
            // granted.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_PERMISSIONS
            )
        }
        // The map is requested whether or not permission is granted; onMapReady checks permission
        // itself before it adds the tap listener and moves the camera.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        // The adapter is given parray itself, so every change to parray is followed by a notify
        // call on the UI thread.
        padapter = PETAdapter(parray)
        binding.recyclerView.adapter = padapter
        // All extras are read as strings. rtgp and bound select the stop list, while route, back
        // and font style the route label.
        intent?.extras?.run {
            val route_id = getString("route")
            val backcolor = getString("back")
            val fontcolor = getString("font")
            val sc = getString("sc")
            val se = getString("se")
            val rtgp = getString("rtgp")
            val bound = getString("bound")
            getString("svtype")
            // refresh the stop list every 60 seconds
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer thread. A null rtgp or bound is put into the query as the
                    // text null by the string template.
                    petas(rtgp,bound)
                }
            }, 0, 60000)
            padapter.notifyDataSetChanged()
            binding.titlec!!.text = sc
            binding.titlee!!.text = se
            binding.routes!!.text = route_id
            // back and font are hex colours without the leading #, in six or eight digits, since
            // Color.parseColor throws on any other form.
            binding.routes!!.setBackgroundColor(Color.parseColor("#"+backcolor))
            binding.routes!!.setTextColor(Color.parseColor("#"+fontcolor))
        }
        // Fetches at once without waiting for the timer; the timer keeps its own 60 second
        // schedule.
        binding.sync.setOnClickListener {
            contacts.clear()
            intent?.extras?.run {
                val rtgp = getString("rtgp")
                val bound = getString("bound")
                petas(rtgp,bound)
            }
            padapter.notifyDataSetChanged()
        }
        binding.closes.setOnClickListener {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request made in onCreate is handled. Getting the map again makes onMapReady run
        // a second time, now past its permission check, so the tap listener and first camera move
        // get set up.
        if (requestCode == REQUEST_PERMISSIONS && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val mapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.isIndoorEnabled = false
        mMap.uiSettings.isRotateGesturesEnabled = false

        // Tiles are 256 by 256 pixels and are fetched by URL, with zoom, x and y in that order in
        // the path.
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val s =
                    String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png", zoom, x, y)
                // Returning null tells the map there is no tile here, so nothing is fetched
                // outside the zoom range.
                return if (!checkTileExists(x, y, zoom)) {
                    null
                } else try {
                    URL(s)
                } catch (e: MalformedURLException) {
                    // The format string is fixed and only integers are put into it; a malformed
                    // URL becomes an unchecked error rather than a null tile.
                    throw AssertionError(e)
                }
            }

            private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
                val minZoom = 10
                val maxZoom = 20
                // The range is inclusive: zoom 10 and zoom 20 both get tiles, while 9 and 21 do
                // not. x and y are not checked.
                return zoom in minZoom..maxZoom
            }
        }
        mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        // Without either location permission the method stops here. Marker taps then keep the
        // map's default behaviour, and the camera is not moved.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Returning true consumes the tap, so the map skips its default handling, which is why the
        // info window is opened by hand. The snippet carries the stop's position as set in petas,
        // so the list scrolls to the matching row.
        mMap.setOnMarkerClickListener { marker ->
            marker.showInfoWindow()
            // toInt throws on a snippet that is not a number; markers added in petas carry the
            // integer position as text.
            val abc = marker.snippet?.toInt()
            val savedScrollY = abc?.let {
                binding.recyclerView.scrollToPosition(it)
            }
            true
        }
        // Fixed starting view. On the first refresh that draws, petas moves the camera once more,
        // to stop 0.
        recenter(22.3,114.17)

    }
    /**
     * Set to 1 after the first recenter on stop 0, so later refreshes leave the camera where the
     * user put it.
     */
    var w = 0

    /**
     * Both arguments must be non-null. The camera jumps without animation to zoom 16 at that
     * point.
     */
    fun recenter(x: Double?, y: Double?) {
        val latlong = LatLng(x!!, y!!)
        val record = LatLng(x, y)
        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                record,
                16f
            )
        )
    }

    var distance = 0.0
    /**
     * jd is a space-separated list of longitude,latitude pairs, longitude first. For example
     * "114.1,22.3 114.2,22.4" becomes LatLng(22.3, 114.1) then LatLng(22.4, 114.2). Pieces without
     * a comma are skipped, and a number that does not parse throws.
     */
    fun addline(jd: String, color: String) {
        arr.clear()
        val jdsp = jd.split(" ")
        for (y in jdsp) {
            val jdpp = y.split(",")
            if (jdpp.size > 1) {
                arr.add(LatLng(jdpp[1].toDouble(), jdpp[0].toDouble()))
            }
        }
        // Length along the line in metres on a sphere; zero for fewer than two points.
        distance = SphericalUtil.computeLength(arr)
        // zIndex 98 draws the line above overlays that have a lower z-index.
        val polyline = mMap.addPolyline(
            PolylineOptions()
                .addAll(arr).zIndex(98f)
        )
        // color is hex without the #, as in the call from petas, which passes 000000 for black.
        polyline.color = Color.parseColor("#" + color)
        stopLines.add(polyline)
    }

    /**
     * Parallel arrays with one slot per stop position, filled from the stop-list and ETA replies.
     * With 100 slots, positions run 0 to 99.
     */
    var arid = arrayOfNulls<String>(100)
    var arsq = arrayOfNulls<String>(100)
    var astopid = arrayOfNulls<String>(100)
    var aroute = arrayOfNulls<String>(100)
    var artgp = arrayOfNulls<String>(100)
    var abound = arrayOfNulls<String>(100)
    var aseq = arrayOfNulls<String>(100)
    var amode = arrayOfNulls<String>(100)
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)
    var astop1 = arrayOfNulls<String>(100)
    var asc = arrayOfNulls<String>(100)
    var ase = arrayOfNulls<String>(100)
    var ajd = arrayOfNulls<String>(100)
    var ac = arrayOfNulls<String>(100)
    /**
     * atime and asec hold the HH:mm and the seconds of up to three estimates per stop, for eta_seq
     * 1 to 3. armk1 to armk3 hold a remark or an unshifted time for the same three.
     */
    var atime1 = arrayOfNulls<String>(100)
    var atime2 = arrayOfNulls<String>(100)
    var atime3 = arrayOfNulls<String>(100)
    var atimea = arrayOfNulls<String>(100)
    var atimeb = arrayOfNulls<String>(100)
    var atimec = arrayOfNulls<String>(100)
    var asec1 = arrayOfNulls<String>(100)
    var asec2 = arrayOfNulls<String>(100)
    var asec3 = arrayOfNulls<String>(100)
    var aseca = arrayOfNulls<String>(100)
    var asecb = arrayOfNulls<String>(100)
    var asecc = arrayOfNulls<String>(100)
    var armk1 = arrayOfNulls<String>(100)
    var armk2 = arrayOfNulls<String>(100)
    var armk3 = arrayOfNulls<String>(100)
    var armka = arrayOfNulls<String>(100)
    var armkb = arrayOfNulls<String>(100)
    var armkc = arrayOfNulls<String>(100)
    var aleft1 = arrayOfNulls<String>(100)
    var aleft2 = arrayOfNulls<String>(100)
    var aleft3 = arrayOfNulls<String>(100)
    var alefta = arrayOfNulls<String>(100)
    var aleftb = arrayOfNulls<String>(100)
    var aleftc = arrayOfNulls<String>(100)
    /**
     * route_id receives the rtgp extra, not the route label. It is called from the timer thread
     * and from the sync button, so all list and map work goes through runOnUiThread.
     */
    fun petas(route_id: String?, bound: String?) {
        // Cleared before the request is sent, so the list stays empty until the reply rebuilds it.
        // The list is only changed on the UI thread, where the adapter reads it.
        runOnUiThread {
            parray.clear()
            padapter.notifyDataSetChanged()
        }
        val url =
            "https://api.example/ab3/jsonPETA.php?rtgp=$route_id&bound=$bound"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only status 200 fills the arrays. Any other status leaves atotal and the arrays
                // from the previous reply, and the UI block below redraws those.
                if (response.code == 200) {
                    // A missing body returns before close and before the UI block, so the list
                    // stays empty, as cleared above, until the next refresh.
                    val myResponse = response.body?.string() ?: return
                    val petalist = Gson().fromJson(myResponse, PETA::class.java)
                    atotal = petalist.data.size
                    // Each reply row goes to the same index in every array, and only these twelve
                    // fields are set. The time arrays keep values from earlier ETA replies until
                    // g80 or g81 overwrite them.
                    for (i in 0 until petalist.data.size) {
                        val resultss = petalist.data[i]
                        aroute[i] = resultss.route
                        artgp[i] = resultss.rtgp
                        abound[i] = resultss.bound
                        aseq[i] = resultss.seq1
                        amode[i] = resultss.mode
                        alat[i] = resultss.lat
                        alng[i] = resultss.lng
                        astop1[i] = resultss.stop1
                        asc[i] = resultss.sc
                        ase[i] = resultss.se
                        ajd[i] = resultss.jd
                        ac[i] = resultss.c
                    }
                } else if (!response.isSuccessful) {
                    // 伺服器返回錯誤
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    // 其他錯誤
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
                runOnUiThread {
                    parray.clear()
                    // Rows start with empty time fields, which runAsynTask and delays fill later.
                    // A null array entry becomes the text null through toString.
                    for (i in 0 until atotal) {
                        parray.add(
                            P_detail(
                                i,
                                aroute[i].toString(),
                                artgp[i].toString(),
                                abound[i].toString(),
                                aseq[i].toString(),
                                amode[i].toString(),
                                alat[i].toString(),
                                alng[i].toString(),
                                astop1[i].toString(),
                                asc[i].toString(),
                                ase[i].toString(),
                                ajd[i].toString(),
                                ac[i].toString(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                ""
                            )
                        )
                    }
                    padapter.notifyDataSetChanged()
                    // The previous refresh's markers and lines are taken off before this one's.
                    for (old in stopMarkers) old.remove()
                    for (old in stopLines) old.remove()
                    stopMarkers.clear()
                    stopLines.clear()
                    for (i in 0 until atotal) {
                        // Before the map is ready nothing is drawn; the ETAs are still fetched.
                        if (::mMap.isInitialized) {
                        val latitude = alat[i]!!.toDouble()
                        val longitude = alng[i]!!.toDouble()
                        val latlong = LatLng(latitude, longitude)
                        // The icon is an 80 by 80 circle centred at 40,40 with radius 40, numbered
                        // with the stop's position.
                        val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val typeface1 = ResourcesCompat.getFont(this@GMB_PETA, R.font.overpasssemibold)
                        val backPaint = Paint()
                        // Mode 81 stops get green and every other mode gets amber, the same split
                        // runAsynTask uses to pick g81 or g80.
                        backPaint.color = if (amode[i].toString() == "81") Color.parseColor("#067B23") else Color.parseColor("#B68101")
                        canvas.drawCircle(40f, 40f, 40f, backPaint)
                        canvas.save()
                        val textPaint = Paint()
                        textPaint.color = Color.WHITE
                        textPaint.textSize = 50f
                        textPaint.typeface = typeface1
                        textPaint.textAlign = Paint.Align.CENTER
                        // The text is centre-aligned on x, with its baseline 15 px below the
                        // centre, so the 50 px digits sit roughly in the middle of the circle.
                        canvas.drawText(i.toString(), 40f, 40f + (10f+5f), textPaint)
                        // The snippet is the position as text; the marker tap listener reads it
                        // back to scroll the list.
                        val marker: Marker? = mMap.addMarker(
                            MarkerOptions().position(latlong)
                                .title(asc[i])
                                .snippet(i.toString())
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        )
                        if (marker != null) stopMarkers.add(marker)
                        // Only the first refresh after the activity starts recenters, and only
                        // once the map exists.
                        if (i == 0 && w == 0) { w = 1
                            recenter(alat[i]!!.toDouble(), alng[i]!!.toDouble()) }
                        // Each stop draws its own jd line in black, and addline records it in
                        // stopLines for removal on the next refresh.
                        addline(ajd[i].toString(), "000000")
                        }
                        // This sits outside the map check, so estimates are fetched even before
                        // the map is ready. With atotal 5, tasks start for positions 0 to 3.
                        if (i < atotal-1) runAsynTask(i)
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        // This is posted right after enqueue, not after the reply, and runs on the UI thread. It
        // sees parray as it is then; sortedBy returns a new list and leaves parray unchanged.
        runOnUiThread {
            val demo: List<P_detail> = parray
            val sortedDemo: List<P_detail> = demo.sortedBy { it.posit }
            for (d in sortedDemo) {
                println(d)
            }
        }
    }

    /**
     * Fetches up to three estimates for one stop and stores them, shifted earlier by c seconds, in
     * that position's time arrays. It only enqueues the request and returns at once, so the arrays
     * are written later on an OkHttp thread.
     */
    fun g80(position: Int, route_id:String, route_seq:String, seq:String, c:String) {
        val url =
            "https://data.etagmb.gov.hk/eta/route-stop/$route_id/$route_seq/$seq"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val myResponse = response.body?.string() ?: return
                    val etagmb = Gson().fromJson(myResponse, ETAGMB::class.java)
                    // The Z pattern reads a numeric zone offset such as +0800. The HH:mm and ss
                    // formats then show the parsed instant in the device's time zone.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
                    // When the reply is disabled, nothing is written and the arrays keep their
                    // earlier values.
                    if (etagmb.data.enabled) {
                        for (i in etagmb.data.eta.indices) {
                            if (!etagmb.data.eta[i].timestamp.isNullOrEmpty()) {
                                val simpleTimeFormat = SimpleDateFormat("HH:mm")
                                val simpleSecFormat = SimpleDateFormat("ss")
                                // ETA shifted earlier by c seconds
                                val date = Date(simpleDateFormat.parse(etagmb.data.eta[i].timestamp).time - (c.toDouble()*1000).toLong())
                                when (etagmb.data.eta[i].eta_seq) {
                                    1 -> {
                                        if (etagmb.data.eta[i].timestamp != "") {
                                            Log.e("Predict1-"+position, date.toString())
                                            atime1[position] = simpleTimeFormat.format(date).replace("null","")
                                            asec1[position] = simpleSecFormat.format(date).replace("null","")
                                        }
                                        // armk gets the unshifted HH:mm of the same estimate, so
                                        // it differs from atime whenever c is not zero.
                                        armk1[position] = simpleTimeFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp))
                                    }
                                    2 -> {
                                        if (etagmb.data.eta[i].timestamp != "") {
                                            atime2[position] = simpleTimeFormat.format(date).replace("null","")
                                            asec2[position] = simpleSecFormat.format(date).replace("null","")
                                        }
                                        armk2[position] = simpleTimeFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp))
                                    }
                                    3 -> {
                                        if (etagmb.data.eta[i].timestamp != "") {
                                            atime3[position] = simpleTimeFormat.format(date).replace("null","")
                                            asec3[position] = simpleSecFormat.format(date).replace("null","")
                                        }
                                        armk3[position] = simpleTimeFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp))
                                    }
                                }
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    // 伺服器返回錯誤
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    // 其他錯誤
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * Same request and slot handling as g80, but with no time shift. armk gets the reply's remark
     * instead of a time.
     */
    fun g81(position: Int, route_id:String, route_seq:String, seq:String) {
        val url =
            "https://data.etagmb.gov.hk/eta/route-stop/$route_id/$route_seq/$seq"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val myResponse = response.body?.string() ?: return
                    val etagmb = Gson().fromJson(myResponse, ETAGMB::class.java)
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
                    if (etagmb.data.enabled) {
                        for (i in etagmb.data.eta.indices) {
                            if (!etagmb.data.eta[i].timestamp.isNullOrEmpty()) {
                                val simpleTimeFormat = SimpleDateFormat("HH:mm")
                                val simpleSecFormat = SimpleDateFormat("ss")
                                when (etagmb.data.eta[i].eta_seq) {
                                    1 -> {
                                        if (etagmb.data.eta[i].timestamp != "") {
                                            atime1[position] = simpleTimeFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp)).replace("null","")
                                            asec1[position] = simpleSecFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp)).replace("null","")
                                        }
                                        // Any zh locale, whatever its region, gets remarks_tc;
                                        // every other language gets remarks_en.
                                        if (Locale.getDefault().language == "zh") armk1[position] = etagmb.data.eta[i].remarks_tc
                                        else armk1[position] = etagmb.data.eta[i].remarks_en
                                    }
                                    2 -> {
                                        if (etagmb.data.eta[i].timestamp != "") {
                                            atime2[position] = simpleTimeFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp)).replace("null","")
                                            asec2[position] = simpleSecFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp)).replace("null","")
                                        }
                                        if (Locale.getDefault().language == "zh") armk2[position] = etagmb.data.eta[i].remarks_tc
                                        else armk2[position] = etagmb.data.eta[i].remarks_en
                                    }
                                    3 -> {
                                        if (etagmb.data.eta[i].timestamp != "") {
                                            atime3[position] = simpleTimeFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp)).replace("null","")
                                            asec3[position] = simpleSecFormat.format(simpleDateFormat.parse(etagmb.data.eta[i].timestamp)).replace("null","")
                                        }
                                        if (Locale.getDefault().language == "zh") armk3[position] = etagmb.data.eta[i].remarks_tc
                                        else armk3[position] = etagmb.data.eta[i].remarks_en
                                    }
                                }
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    // 伺服器返回錯誤
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    // 其他錯誤
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * Called from onPostExecute on the UI thread, so the Handler posts back there 2.5 seconds
     * later. The row then shows whatever the ETA replies have written to the arrays by that time.
     */
    fun delays(position: Int) {
        Handler().postDelayed({
            // Requires parray to already hold a row at position. The list loop in petas adds those
            // rows before the UI block starts these tasks; a reload in the meantime empties it.
            if (position >= parray.size) return@postDelayed
            // Time slots never written show as the text null, because toString on a null entry
            // gives null.
            parray.set(
                position, P_detail(position,
                    aroute[position].toString(),
                    artgp[position].toString(),
                    abound[position].toString(),
                    aseq[position].toString(),
                    amode[position].toString(),
                    alat[position].toString(),
                    alng[position].toString(),
                    astop1[position].toString(),
                    asc[position].toString(),
                    ase[position].toString(),
                    ajd[position].toString(),
                    ac[position].toString(),
                    atime1[position].toString(),
                    atime2[position].toString(),
                    atime3[position].toString(),
                    asec1[position].toString(),
                    asec2[position].toString(),
                    asec3[position].toString()
                )
            )
            // Only this row is redrawn.
            padapter.notifyItemChanged(position)
        }, 2500)
    }
    /**
     * One task per stop. onPreExecute and onPostExecute run on the UI thread, and doInBackground
     * runs on a worker. g80 and g81 only enqueue requests, so doInBackground returns at once; the
     * 2.5 second wait in delays is what gives the replies time to arrive.
     */
    @SuppressLint("StaticFieldLeak")
    private fun runAsynTask(position: Int) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Marks the row as loading. The text Loading... goes in the slot that delays later
                // fills from atime2, and the jd, c and other time slots are emptied.
                parray.set(
                    position, P_detail(position,
                        aroute[position].toString(),
                        artgp[position].toString(),
                        abound[position].toString(),
                        aseq[position].toString(),
                        amode[position].toString(),
                        alat[position].toString(),
                        alng[position].toString(),
                        astop1[position].toString(),
                        asc[position].toString(),
                        ase[position].toString(),
                        "",
                        "",
                        "",
                        "Loading...",
                        "",
                        "", "", ""
                    )
                )
                padapter.notifyItemChanged(position)
            }
            override fun doInBackground(vararg params: Void?): Boolean? {
                // Only the mode string 81 selects g81; every other mode goes to g80 with the c
                // offset.
                if (amode[position]==81.toString())
                    g81(position, artgp[position].toString(), abound[position].toString(), aseq[position].toString())
                else
                    g80(position, artgp[position].toString(), abound[position].toString(), aseq[position].toString(), ac[position].toString())
                return true
            }
            override fun onPostExecute(aBoolean: Boolean?) {
                super.onPostExecute(aBoolean)
                delays(position)
            }
        }.execute()
    }
}
