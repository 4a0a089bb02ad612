/*
 * Shows one transit route as a map with numbered stop markers, a list of stops with up to three
 * arrival estimates each, and a fare table that a toggle shows or hides. The stop list is fetched
 * on open, every 60 seconds and on sync. Each answer fills parallel arrays indexed by stop
 * position and starts one coordinate request per stop. 2.5 s after the stop list arrives, the main
 * thread rebuilds rows and markers from whatever the arrays hold, starts arrival requests, and
 * schedules per-row redraws 2.5 s later. Network callbacks write the arrays from OkHttp threads,
 * so new values appear in the rows only at these delayed rebuilds.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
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
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * getMapAsync in onCreate hands the map to onMapReady. mMap is lateinit and only set there, so
 * recenter, addline and the marker drawing in rungmb all assume the map has already arrived.
 */
class GMBRoute : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var adapter: GMBRouteAdapter
    private lateinit var adapterf: FareRowAdapter
    /**
     * Number of stops in the latest route-stop answer. It bounds the rebuild loop in rungmb and
     * keeps the previous count when a request fails.
     */
    var atotal=0
    /**
     * Length in metres of the points from the last addline call, as SphericalUtil.computeLength
     * gives it.
     */
    var distance=0.0
    private lateinit var mMap: GoogleMap
    private val stopMarkers = ArrayList<Marker>()
    private lateinit var binding: GmbBinding
    /**
     * 0 until the camera has once been moved to stop 0, then 1. This stops the 60-second refreshes
     * from pulling the camera back after the user pans.
     */
    var centered=0
    /**
     * Points of the last addline call; cleared at the start of each call.
     */
    var arr= ArrayList<LatLng>();
    /**
     * Rows shown by recyclerView. The row at index i is stop position i, which delays and
     * runAsynTask rely on when they replace rows by position.
     */
    private var contacts = ArrayList<GMBPoints>()
    /**
     * Rows shown by fareView, filled by runfare.
     */
    private var contactf = ArrayList<FareRow>()
    private val REQUEST_PERMISSIONS = 1
    /**
     * Kept so that onDestroy can cancel the 60-second stop refresh.
     */
    private var refreshTimer: Timer? = null
    /**
     * Parallel arrays indexed by stop position as listed in the route-stop answer, with 100 slots
     * each, so positions must stay below 100. arid and arsq hold the two path values of the route,
     * aseq the stop sequence, astopid the stop id, asc and ase the two names, and alat and alng
     * the coordinates as text.
     */
    var arid = arrayOfNulls<String>(100)
    var arsq = arrayOfNulls<String>(100)
    var astopid = arrayOfNulls<String>(100)
    var aseq = arrayOfNulls<String>(100)
    var asc = arrayOfNulls<String>(100)
    var ase = arrayOfNulls<String>(100)
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)

    /**
     * Arrival slots. Suffixes 1, 2 and 3 match eta_seq 1, 2 and 3 in loadEta. atime holds HH:mm
     * and asec the seconds of the same timestamp.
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

    /**
     * armk holds the remark in the device language and aleft the diff value of the same arrival
     * entry; suffixes as for the time slots.
     */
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
     * The lists and adapters are set up before the extras are read, because the timer started
     * below calls rungmb at once, and rungmb's rebuild notifies adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GmbBinding.inflate(
            layoutInflater
        )
        val view: View = binding.root
        setContentView(view)
        // Only coarse location is requested here. onMapReady checks the permission once, when the
        // map arrives, so if the dialog is still unanswered then, no recenter happens from there.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_PERMISSIONS
            )
        }
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady runs later on the main thread, once the map is ready.
        mapFragment.getMapAsync(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recyclerView.setLayoutManager(layoutManager)

        val layoutManagerf = LinearLayoutManager(this)
        layoutManagerf.setOrientation(LinearLayoutManager.VERTICAL)
        binding.fareView.setLayoutManager(layoutManagerf)

        // The adapter is given the contacts list itself, so later changes to contacts show after a
        // notify call.
        adapter = GMBRouteAdapter(contacts)
        binding.recyclerView.setAdapter(adapter)

        adapterf = FareRowAdapter(contactf)
        binding.fareView.setAdapter(adapterf)
        val intent: Intent? = getIntent()
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // rtgp and bound become the two path values of every stop and arrival request;
                // route, back and font style the route label; sc and se are the two titles.
                val path = bundle.getString("route")
                val bgc = bundle.getString("back")
                val fontc = bundle.getString("font")
                val sc = bundle.getString("sc")
                val se = bundle.getString("se")
                val rtgp = bundle.getString("rtgp")
                val bound = bundle.getString("bound")
                val svtype = bundle.getString("svtype")
                Log.e("cox", "$rtgp-$bound")
                var autoTimer = Timer()
                refreshTimer = autoTimer
                // The TimerTask runs on the Timer's own thread, first at once and then every 60000
                // ms. rungmb only enqueues requests, so no view is touched from that thread.
                autoTimer.schedule(object : TimerTask() {
                    override fun run() {
                        rungmb(rtgp,bound)
                    }
                }, 0,60000)
                adapter.notifyDataSetChanged()
                binding.titlec.setText(sc)
                binding.titlee.setText(se)
                binding.routes.setText(path)
                // The colour extras come without '#': "FF0000" becomes "#FF0000". A missing extra
                // or non-hex text makes parseColor throw.
                binding.routes.setBackgroundColor(Color.parseColor("#" + bgc))
                binding.routes.setTextColor(Color.parseColor("#" + fontc))
                // Fares are loaded once per activity, with the route label and rtgp as query
                // values; the timer does not refresh them.
                runfare("${path}", "${rtgp}")
            }
        }
        // Refetches at once without waiting for the timer. rungmb's delayed block clears and
        // rebuilds the rows again 2.5 s after its answer arrives.
        binding.sync.setOnClickListener(View.OnClickListener {
            contacts.clear()
            val intent: Intent? = getIntent()
            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    val rtgp = bundle.getString("rtgp")
                    val bound = bundle.getString("bound")
                    rungmb(rtgp,bound)
                }
            }
            adapter.notifyDataSetChanged()
        })
        binding.closes.setOnClickListener(View.OnClickListener {
            finish()
        })

        // Only visibility follows the toggle; the fare data stays as runfare loaded it.
        binding.orders.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                binding.fareView.setVisibility(View.VISIBLE);
            }else{
                binding.fareView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the map controls, lays a tile overlay over the base map and, if a location permission
     * is held, moves the camera to a fixed start point.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap!!.uiSettings.isMapToolbarEnabled = false
        mMap!!.uiSettings.isZoomControlsEnabled = true
        mMap!!.isIndoorEnabled = false
        mMap!!.uiSettings.isRotateGesturesEnabled = false;
        // 創建自定義的瓦片提供商
        val customTileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val adjustedZoom = zoom
                val tileUrl =
                    String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png", adjustedZoom, x, y)

                // 判斷該地圖是否可用
                if (!checkTileExists(x, y, zoom)) {
                    // For zoom 9 or 21, for example, this returns null, so the overlay draws no
                    // tile there and the base map below shows through.
                    return null
                }

                try {
                    return URL(tileUrl)
                } catch (e: MalformedURLException) {
                    throw AssertionError(e)
                }
            }

            // x and y are ignored; only the zoom level decides, inclusive at both ends.
            private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
                // 只根據縮放等級來判斷地圖是否可用
                val minZoom = 10
                val maxZoom = 20
                return zoom in minZoom..maxZoom
            }
        }
        // 添加自定義的圖層至地圖
        mMap?.addTileOverlay(TileOverlayOptions().tileProvider(customTileProvider))
        // Recenters only when fine or coarse location is granted. With both denied, the camera
        // stays where the map starts until stop 0 gets a coordinate in rungmb.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
        } else {
            // Zoom 16 is set inside recenter. The first refresh with a coordinate for stop 0 moves
            // the camera again if centered is still 0.
            recenter(22.3, 114.17)
        }
    }

    override fun onDestroy() {
        refreshTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Moves the camera without animation to (x, y) at zoom 16. A null argument throws at the !!
     * before the camera moves, and mMap must already be set.
     */
    fun recenter(x: Double?, y: Double?) {
        val myPosition: LatLng = LatLng(x!!, y!!)
        val latLng = LatLng(x, y)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    /**
     * Parses space-separated "lng,lat" pairs. For example, "114.1,22.3 114.2,22.4" gives the
     * points (22.3, 114.1) and (22.4, 114.2), since index 1 is taken as latitude. It then draws
     * them as one polyline and stores its length.
     */
    fun addline(jd: String, color: String) {
        arr.clear();
        val linee = jd!!.split(" ")
        for (i in linee) {
            var pl = i.split(",")
            if (pl!!.size > 1) {
                arr.add(LatLng(pl[1].toDouble(), pl[0].toDouble()))
            }
        }
        distance = SphericalUtil.computeLength(arr)
        val line: Polyline =
            mMap!!.addPolyline(PolylineOptions().addAll(arr).zIndex(98f))
        // The colour comes as hex without '#', as for the route label in onCreate.
        line.color = Color.parseColor("#" + color)
    }
    fun runfare(route: String,code:String) {
        // The list is cleared on the calling thread. Rows are appended later through runOnUiThread,
        // and the adapter is told the same way.
        contactf.clear()
        val request: Request = Request.Builder()
            .url("https://fares.example/tt/jsonGMBFare.php?route=$route&code=$code")
            .build()

        // OkHttp runs these callbacks on a background thread, so contactf and the adapter are only
        // touched inside runOnUiThread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response?.code == 200) {
                    var jsonData:String?= response!!.body?.string()
                    // A null body returns here without reaching the notify below, so the fare list
                    // stays as cleared.
                    if(jsonData==null){
                        return
                    }
                    val gson = Gson()
                    val results = gson.fromJson(jsonData, Fares::class.java)

                    // Both runOnUiThread posts come from this one callback thread and run in
                    // order, so these rows are added before the notify posted further down.
                    runOnUiThread {
                    for (i in 0 until results!!.data.size) {
                        val item = results.data[i]
                        contactf.add(
                            FareRow(
                                item.row,
                                item.direction,
                                item.fare,
                                item.validfrom
                            )
                        )
                    }
                    }
                }else if (!response.isSuccessful) {
                    // Any status that isSuccessful rejects, such as 404 or 500, is only logged and
                    // leaves the fare list empty.
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else{

                    // Reached for 2xx codes other than 200, such as 204, which isSuccessful
                    // accepts but the first check does not.
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
                runOnUiThread {
                    adapterf.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * Fetches the ordered stops for product and cid, fills the stop arrays, then schedules the row
     * and marker rebuild that also starts the arrival requests.
     */
    fun rungmb(product: String?,  cid: String?) {
        var request: Request = Request.Builder()
            .url("https://data.etagmb.gov.hk/route-stop/$product/$cid")
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response?.code == 200) {
                    var jsonData:String?= response!!.body?.string()
                    if(jsonData==null){
                        return
                    }
                    val gson = Gson()
                    val results = gson.fromJson(jsonData, GMB_Stops::class.java)
                    // atotal is set before the loop, so the delayed rebuild iterates over this
                    // answer's count. Slots past it keep any older values but are not read.
                    atotal=results!!.data.route_stops.size
                    for (i in 0 until results!!.data.route_stops.size) {
                        val item = results.data.route_stops[i]
                        arid[i]=product
                        arsq[i]=cid
                        aseq[i] = item.stop_seq.toString()
                        astopid[i]=item.stop_id.toString()
                        asc[i]=item.name_tc
                        ase[i]=item.name_en
                        // Each coordinate request finishes later on another thread and writes alat
                        // and alng at position i. The rebuild 2.5 s from now reads whatever has
                        // arrived by then.
                        gmbstop(i,item.stop_id.toString())
                    }
                }else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else{
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
                // Handler() here takes the main looper, since runOnUiThread runs on the main
                // thread. The 2500 ms delay gives the gmbstop answers time to land.
                runOnUiThread {
                    Handler().postDelayed({
                    // Clearing first lets the loop re-add one row per position in order, which
                    // keeps the row index equal to the stop position.
                    contacts.clear()
                    adapter.notifyDataSetChanged()
                    // The stop markers of the previous refresh are taken off before this one's.
                    for (old in stopMarkers) old.remove()
                    stopMarkers.clear()
                    for (i in 0 until atotal) {
                        // The row added below is built from the arrays as they are now, not from
                        // this request. Slots that were never written become the text "null"
                        // through toString, and runAsynTask and delays bring newer values in
                        // later.
                        loadEta(i, product.toString(),cid.toString(), aseq[i].toString())
                        contacts.add(
                            GMBPoints(
                                i,
                                asc[i].toString(),
                                ase[i].toString(),
                                atime1[i].toString(),
                                atime2[i].toString(),
                                atime3[i].toString(),
                                asec1[i].toString(),
                                asec2[i].toString(),
                                asec3[i].toString(),
                                aleft1[i].toString(),
                                aleft2[i].toString(),
                                aleft3[i].toString(),
                                armk1[i].toString(),
                                armk2[i].toString(),
                                armk3[i].toString(),
                                alat[i].toString(),
                                alng[i].toString(),
                            )
                        )
                        // The marker needs gmbstop to have already stored a coordinate for index
                        // i. A slot still null at this point skips the marker.
                        if (alat[i] != null && alng[i] != null) {
                        val coordinate = LatLng(alat[i]!!.toDouble(), alng[i]!!.toDouble())
                        // 繪製帶站序號的圓形標記
                        val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val typeface = ResourcesCompat.getFont(this@GMBRoute, R.font.overpasssemibold)
                        val paint = Paint()
                        paint.setColor(
                            Color.parseColor("#067B23")
                        )
                        canvas.drawCircle(40F,40F, 40F, paint)
                        canvas.save()
                        val paint1 = Paint()
                        paint1.setColor(Color.WHITE)
                        paint1.textSize = 50f
                        paint1.typeface=typeface
                        paint1.textAlign = Paint.Align.CENTER
                        canvas.drawText("${i}", 40F,55F, paint1)
                        val markerOptions = MarkerOptions()
                            .position(coordinate)
                            .title(asc[i])
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(bitmap)
                            )
                        // Only markers that addMarker returns are kept, so that the next refresh
                        // can remove them.
                        mMap.addMarker(markerOptions)?.let { stopMarkers.add(it) }
                        // Runs the first time stop 0 has a coordinate. After that, centered stays
                        // 1 for the life of the activity.
                        if(i==0 && centered==0){
                            centered=1
                            recenter(alat[i]!!.toDouble(), alng[i]!!.toDouble())
                        }
                        }
                        // Every position except the last gets the loading placeholder and the
                        // delayed redraw. With atotal 12, positions 0 to 10 do, and row 11 keeps
                        // the values the rebuild wrote.
                        if(i<(atotal-1)) {
                            runAsynTask(i)
                        }
                    }
                 }, 2500)
                    // Runs as soon as the delayed block is queued, before that block runs, so at
                    // this moment the list still shows the previous rows.
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        // Runs on the calling thread right after the request is queued, before any answer.
        // sortedBy returns a new list and leaves contacts in its order; the result only goes to
        // standard output.
        contacts.sortedBy { it.posit }.forEach { println(it) }

    }
    /**
     * Fetches one stop's WGS84 coordinate and stores it as text at positional in alat and alng;
     * nothing is written on failure.
     */
    fun gmbstop(positional: Int, stopid: String) {
        val request: Request = Request.Builder()
            .url("https://data.etagmb.gov.hk/stop/$stopid")
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response?.code == 200) {
                    var jsonData:String?= response!!.body?.string()
                    if(jsonData==null){
                        return
                    }
                    val gson = Gson()
                    val results = gson.fromJson(jsonData, GMB_coord::class.java)
                    // Written from the OkHttp thread and read later by the main-thread rebuild in
                    // rungmb and by delays.
                    alat[positional]=results!!.data.coordinates.wgs84.latitude.toString()
                    alng[positional]=results.data.coordinates.wgs84.longitude.toString()
                }else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else{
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
     * Fetches arrival estimates for one route stop and writes up to three of them into the slots
     * at positiona. The rows pick these up only when delays or the next rebuild copies the arrays.
     */
    fun loadEta(positiona:Int,route_id: String, route_seq: String, seq: String){
        var request = Request.Builder()
            .url("https://data.etagmb.gov.hk/eta/route-stop/${route_id}/${route_seq}/${seq}")
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses?.code == 200) {
                    var jsonData:String?= responses!!.body?.string()
                    if(jsonData==null){
                        return
                    }
                    val gson = Gson()
                    val buslist = gson.fromJson(jsonData, ETAGMB::class.java)
                    // Z reads an RFC 822 zone such as +0800, so the parsed instant is absolute.
                    // The formatters below render it in the device's default zone.
                    val formats = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
                    // When enabled is false or the list is empty, nothing is written, so the slots
                    // keep earlier values or stay null.
                    if(buslist.data.enabled){
                        for(j in 0 until buslist.data.eta.size){
                            if(buslist.data.eta[j].timestamp!=null){
                                if (buslist.data.eta[j].timestamp!!.length > 0) {
                                    // Example: an instant that reads 12:34:56 in the default zone
                                    // gives atime "12:34" and asec "56".
                                    var timesss=SimpleDateFormat("HH:mm")
                                    var dta=SimpleDateFormat("ss")
                                    // Entries with an eta_seq other than 1, 2 or 3 are ignored.
                                    // Slots are only written, never cleared, so a sequence missing
                                    // from this answer keeps an earlier value.
                                    when (buslist.data.eta[j].eta_seq) {
                                        1 -> {
                                            if (buslist.data.eta[j].timestamp!= "") {
                                                atime1[positiona] =
                                                    (timesss.format(
                                                        formats.parse(buslist.data.eta[j].timestamp)
                                                    ))
                                                asec1[positiona] =
                                                    (dta.format(
                                                        formats.parse(buslist.data.eta[j].timestamp)
                                                    ))
                                                aleft1[positiona]=(buslist.data.eta[j].diff.toString())
                                            }
                                            // Any device language other than "zh" gets remarks_en.
                                            if(Locale.getDefault().language == "zh") {
                                                armk1[positiona] = buslist.data.eta[j].remarks_tc
                                            }else{
                                                armk1[positiona] = buslist.data.eta[j].remarks_en
                                            }
                                        }
                                        2 -> {
                                            if (buslist.data.eta[j].timestamp!= "") {
                                                atime2[positiona] =
                                                    (timesss.format(
                                                        formats.parse(buslist.data.eta[j].timestamp)
                                                    ))
                                                asec2[positiona] =
                                                    (dta.format(
                                                        formats.parse(buslist.data.eta[j].timestamp)
                                                    ))
                                                aleft2[positiona]=(buslist.data.eta[j].diff.toString())
                                            }
                                            if(Locale.getDefault().language == "zh") {
                                                armk2[positiona] = buslist.data.eta[j].remarks_tc
                                            }else{
                                                armk2[positiona] = buslist.data.eta[j].remarks_en
                                            }
                                        }
                                        3 -> {
                                            if (buslist.data.eta[j].timestamp!= "") {
                                                atime3[positiona] =
                                                    (timesss.format(
                                                        formats.parse(buslist.data.eta[j].timestamp)
                                                    ))
                                                asec3[positiona] =
                                                    (dta.format(
                                                        formats.parse(buslist.data.eta[j].timestamp)
                                                    ))
                                                aleft3[positiona]=(buslist.data.eta[j].diff.toString())
                                            }
                                            if(Locale.getDefault().language == "zh") {
                                                armk3[positiona] = buslist.data.eta[j].remarks_tc
                                            }else{
                                                armk3[positiona] = buslist.data.eta[j].remarks_en
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else{
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * After 2500 ms on the main thread, rebuilds the row from the arrays so that values loadEta
     * has written since then appear. A position not present in contacts at that time is left
     * alone.
     */
    fun delays(position:Int){
        // Handler() binds to the calling thread's looper. delays is called from onPostExecute, so
        // the block runs on the main thread.
        Handler().postDelayed({
            // contacts.set would throw for an index at or past the size. This can happen if sync
            // or a refresh has cleared the list in the meantime.
            if (position >= contacts.size) return@postDelayed
            contacts.set(position, GMBPoints(position,asc[position].toString(),ase[position].toString(),
                atime1[position].toString(),atime2[position].toString(),atime3[position].toString(),
                asec1[position].toString(),asec2[position].toString(),asec3[position].toString(),
                aleft1[position].toString(),aleft2[position].toString(),aleft3[position].toString(),
                armk1[position].toString(),armk2[position].toString(),armk3[position].toString(),
                alat[position].toString(),
                alng[position].toString()))
            // Only this row is redrawn, not the whole list.
            adapter.notifyItemChanged(position) }, 2500)
    }
    /**
     * Shows a loading placeholder in the row, starts a second arrival request for the position,
     * then hands over to delays to redraw the row from the arrays.
     */
    private fun runAsynTask(position:Int) {
        object : AsyncTask<Void?, Void?, Boolean?>() {
            override fun onPreExecute() {

                super.onPreExecute()
                // execute() calls onPreExecute right away on the calling thread. In rungmb's loop
                // that comes after contacts.add for this position, so set finds the index.
                contacts.set(position, GMBPoints(position,asc[position].toString(),ase[position].toString(),
                    "-","Loading...","-",
                    "","","",
                    "","","",
                    "","","",
                    alat[position].toString(),
                    alng[position].toString()))
                adapter.notifyItemChanged(position)         //雙線程功能1

            }
            override fun doInBackground(vararg voids: Void?): Boolean? {
                // loadEta only enqueues and returns, so this ends almost at once; the answer
                // arrives later on an OkHttp thread.
                loadEta(position,arid[position].toString(),arsq[position].toString(),aseq[position].toString())
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // delays waits 2500 ms and then copies the arrays into the row. An answer slower
                // than that shows at the next rebuild.
                delays(position)
            }
        }.execute()
    }

}
