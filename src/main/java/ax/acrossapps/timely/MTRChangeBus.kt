/*
 * Shows a rail station's interchange options on a map with exit and arrival markers, beside lists
 * of transport rows, platforms and a platform's exits. onCreate reads the station from intent
 * extras, calls loadplat once and starts a one-minute timer for loadexit and runasync;
 * onActivityResult reruns all three for a newly picked station. Each loader parses JSON with Gson
 * on the OkHttp thread, then rebuilds lists and markers inside runOnUiThread. Row data sits in
 * parallel arrays indexed by row position: runAsynTask starts one ETA request per row and delays
 * redraws that row 2.5 s later, as delayrailresult does for platforms.
 */
package ax.acrossapps.timely

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Align
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.MtrchangebusBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class MTRChangeBus : AppCompatActivity(),OnMapReadyCallback {
    /**
     * Inflated in onCreate; being lateinit, any access before setContentView runs throws instead
     * of returning null.
     */
    private lateinit var binding: MtrchangebusBinding
    /**
     * Built around the contacts list itself, so rows appear only after contacts is changed and the
     * adapter is notified, both on the main thread.
     */
    private lateinit var adapter:MTRChangeBusAdapter
    /**
     * Transport rows shown by adapter. Row n is built from index n of the parallel a-arrays, and
     * runAsynTask and delays replace contacts[n] in place, so rows must be appended in array
     * order.
     */
    private var contacts = ArrayList<MTRThrees>()

    /**
     * Horizontal platform strip; it reads the plats list directly, so plats changes need a notify
     * call to show.
     */
    private lateinit var platadapter: ETArush_plat
    private var plats = ArrayList<Plats>()
    /**
     * Exit list for one platform, filled by exitrush into exits.
     */
    private lateinit var exitadapter: ETArush_exit
    private var exits = ArrayList<Exits>()



    /**
     * Assigned only in onMapReady. recenter, relocate and the marker blocks in loadexit and
     * runasync dereference it, so they must not run before the map callback has fired.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Request code passed with the coarse location request in onCreate.
     */
    private val REQUEST_PERMISSIONS = 1
    /**
     * Station code from the "station" extra. getString returns null when the key is missing, and
     * toString then stores the text "null", which is sent to the server as-is.
     */
    var station: String=""
    /**
     * Kept apart from station because the timer task reads it on every tick, and onActivityResult
     * swaps it for the "se" value of a newly picked station.
     */
    private var exitStation: String? = null
    /**
     * Cancelled in onDestroy so the minute refresh stops with the activity.
     */
    private var refreshTimer: Timer? = null
    /**
     * False until the first exit reply for the current station moves the camera. onActivityResult
     * resets it, so a later minute refresh does not pull the camera back while the user pans.
     */
    private var exitsCentred = false
    /**
     * Arrival and exit markers are kept so each refresh can remove the previous set before
     * drawing; without this every minute would stack another copy on the map.
     */
    private val arrivalMarkers = ArrayList<Marker>()
    private val exitMarkers = ArrayList<Marker>()
    /**
     * Exit count from the last successful loadexit reply. It is written on the OkHttp thread and
     * read in the main-thread drawing loop, and a failed reply leaves the old count, so the old
     * exits are redrawn.
     */
    var j=0
    /**
     * Arrival row count from the last runasync reply; the main-thread loops over contacts and
     * markers stop at this value.
     */
    var atotal=0
    var btotal=0





    /**
     * Exit label, latitude and longitude by exit index; with 500 slots, a reply with more than 500
     * exits would index past the end.
     */
    var xits= arrayOfNulls<String>(500)
    var lats = arrayOfNulls<Double>(500)
    var lngs= arrayOfNulls<Double>(500)
    /**
     * Parallel arrays, one slot per arrival row index, written by runasync and read when rows are
     * built. A slot that a reply does not write keeps its earlier value or null, and toString on
     * null yields "null".
     */
    var asid= arrayOfNulls<String>(500)
    var aroute= arrayOfNulls<String>(500)
    var amode= arrayOfNulls<String>(500)
    var bac= arrayOfNulls<String>(500)
    var bae= arrayOfNulls<String>(500)
    var aptc= arrayOfNulls<String>(500)
    var apte= arrayOfNulls<String>(500)
    var aback= arrayOfNulls<String>(500)
    var afont= arrayOfNulls<String>(500)

    /**
     * Operator, first bound and second bound. Mode "2" rows use abound2 as the row's bound, and
     * every other mode uses abound1.
     */
    var aco= arrayOfNulls<String>(500)
    var abound1= arrayOfNulls<String>(500)
    var abound2= arrayOfNulls<String>(500)

    /**
     * Stop, service type and stop sequence per row. The "1" fields serve modes 1, 3, 4 and 6, and
     * the "2" fields serve modes 2 and 3.
     */
    var astop1 = arrayOfNulls<String>(500)
    var astop2= arrayOfNulls<String>(500)
    var asvtype= arrayOfNulls<String>(500)
    var aseq1= arrayOfNulls<String>(500)
    var aseq2= arrayOfNulls<String>(500)
    var ablur= arrayOfNulls<String>(500)
    var armc= arrayOfNulls<String>(500)
    var arme= arrayOfNulls<String>(500)
    var artgp= arrayOfNulls<String>(500)

    /**
     * Fare, then per-arrival time (HH:mm), seconds, minutes left and remark for up to three
     * arrivals. s4 writes the 1, 2 and 3 sets, and delays copies every set into the row.
     */
    var afare= arrayOfNulls<String>(500)
    var atime1 = arrayOfNulls<String>(500)
    var atime2 = arrayOfNulls<String>(500)
    var atime3 = arrayOfNulls<String>(500)
    var atimea = arrayOfNulls<String>(500)
    var atimeb = arrayOfNulls<String>(500)
    var atimec = arrayOfNulls<String>(500)
    var asec1= arrayOfNulls<String>(500)
    var asec2= arrayOfNulls<String>(500)
    var asec3= arrayOfNulls<String>(500)
    var aseca= arrayOfNulls<String>(500)
    var asecb= arrayOfNulls<String>(500)
    var asecc= arrayOfNulls<String>(500)
    var aleft1= arrayOfNulls<String>(500)
    var aleft2= arrayOfNulls<String>(500)
    var aleft3= arrayOfNulls<String>(500)
    var alefta= arrayOfNulls<String>(500)
    var aleftb= arrayOfNulls<String>(500)
    var aleftc= arrayOfNulls<String>(500)
    var armk1= arrayOfNulls<String>(500)
    var armk2= arrayOfNulls<String>(500)
    var armk3= arrayOfNulls<String>(500)
    var armka = arrayOfNulls<String>(500)
    var armkb= arrayOfNulls<String>(500)
    var armkc= arrayOfNulls<String>(500)
    /**
     * Second service value, type, alt, exit, marker position (kept as text and parsed to Double
     * when drawn) and the label drawn inside the arrival marker.
     */
    var asv2 = arrayOfNulls<String>(500)
    var atype= arrayOfNulls<String>(500)
    var aalt= arrayOfNulls<String>(500)
    var aexit = arrayOfNulls<String>(500)
    var alat= arrayOfNulls<String>(500)
    var alng= arrayOfNulls<String>(500)
    var ax= arrayOfNulls<String>(500)

    var bravodep=arrayOf("CTB","城巴班次")
    var bc:String=""
    var be:String=""
    var bline= arrayOfNulls<String>(6)
    var bptc= arrayOfNulls<String>(6)
    var bpte= arrayOfNulls<String>(6)
    var bstop= arrayOfNulls<String>(6)
    var bdir= arrayOfNulls<String>(6)
    /**
     * Train times and their platforms per platform row, read by delayrailresult at that row's
     * position, so platform indexes must stay below 30.
     */
    var btime1= arrayOfNulls<String>(30)
    var btime2= arrayOfNulls<String>(30)
    var btime3 = arrayOfNulls<String>(30)
    var btime4 = arrayOfNulls<String>(30)
    var btimea = arrayOfNulls<String>(30)
    var btimeb = arrayOfNulls<String>(30)
    var btimec = arrayOfNulls<String>(30)
    var btimed = arrayOfNulls<String>(30)
    var bplat1= arrayOfNulls<String>(30)
    var bplat2= arrayOfNulls<String>(30)
    var bplat3= arrayOfNulls<String>(30)
    var bplat4= arrayOfNulls<String>(30)
    var bplata = arrayOfNulls<String>(30)
    var bplatb = arrayOfNulls<String>(30)
    var bplatc = arrayOfNulls<String>(30)
    var bplatd = arrayOfNulls<String>(30)
    /**
     * Kept index-aligned with dest_tc and dest_en: the code at index n names the same station as
     * both name arrays at index n. MEF, ADM and TAW appear twice, each time with the same names,
     * so a first-match lookup still gives the right name.
     */
    var destcode= arrayOf(
        "CEN",
        "ADM",
        "TST",
        "JOR",
        "YMT",
        "MOK",
        "PRE",
        "SSP",
        "CSW",
        "LCK",
        "MEF",
        "LAK",
        "KWF",
        "KWH",
        "TWH",
        "TSW",
        "HOK",
        "TSY",
        "TUC",
        "TUM",
        "NOP",
        "POA",
        "TIK",
        "TKO",
        "LHP",
        "AIR",
        "AWE",
        "MEF",
        "NAC",
        "AUS",
        "ETS",
        "HUH",
        "HOM",
        "TKW",
        "SUW",
        "KAT",
        "DIH",
        "HIK",
        "TAW",
        "CKT",
        "STW",
        "CIO",
        "SHM",
        "TSH",
        "HEO",
        "MOS",
        "WKS",
        "ADM",
        "EXC",
        "MKK",
        "KOT",
        "TAW",
        "SHT",
        "FOT",
        "RAC",
        "UNI",
        "TAP",
        "TWO",
        "FAN",
        "SHS",
        "LOW",
        "LMC",
        "OCP",
        "WCH",
        "LET",
        "SOH",
        "WHA",
        "SKM",
        "LOF",
        "WTS",
        "CHH",
        "KOB",
        "NTK",
        "KWT",
        "LAT",
        "CHW",
        "HFC",
        "SKW",
        "SWH",
        "TAK",
        "FOH",
        "TIH",
        "CAB",
        "WAC",
        "SHW",
        "SYP",
        "HKU",
        "KET",
        "DIS",
        "SUN"
    )
    var dest_tc=arrayOf(
        "中環", "金鐘", "尖沙咀", "佐敦", "油麻地", "旺角", "太子", "深水埗", "長沙灣", "荔枝角", "美孚", "荔景", "葵芳", "葵興", "大窩口", "荃灣", "香港",
        "青衣", "東涌", "屯門", "北角", "寶琳", "調景嶺", "將軍澳", "康城", "機場", "博覽館", "美孚", "南昌", "柯士甸", "尖東", "紅磡", "何文田", "土瓜灣",
        "宋皇臺", "啟德", "鑽石山", "顯徑", "大圍", "車公廟", "沙田圍", "第一城", "石門", "大水坑", "恆安", "馬鞍山", "烏溪沙", "金鐘",
        "會展", "旺角東", "九龍塘", "大圍", "沙田", "火炭", "馬場", "大學", "大埔墟", "太和", "粉嶺", "上水", "羅湖", "落馬洲", "海洋公園", "黃竹坑",
        "利東", "海怡半島", "黃埔", "石硤尾", "樂富", "黃大仙", "彩虹", "九龍灣", "牛頭角", "觀塘", "藍田", "柴灣", "杏花邨", "筲箕灣", "西灣河", "太古",
        "炮台山", "天后", "銅鑼灣", "灣仔", "上環", "西營盤", "香港大學", "堅尼地城", "迪士尼", "欣澳"
    )
    var dest_en= arrayOf(
        "Central",
        "Admiralty",
        "Tsim Sha Tsui",
        "Jordan",
        "Yau Ma Tei",
        "Mong Kok",
        "Prince Edward",
        "Sham Shui Po",
        "Cheung Sha Wan",
        "Lai Chi Kok",
        "Mei Foo",
        "Lai King",
        "Kwai Fong",
        "Kwai Hing",
        "Tai Wo Hau",
        "Tsuen Wan",
        "Hong Kong",
        "Tsing Yi",
        "Tung Chung",
        "Tuen Mun",
        "North Point",
        "Po Lam",
        "Tiu Keng Leng",
        "Tseung Kwan O",
        "LOHAS Park",
        "Airport",
        "Asia-World Expo",
        "Mei Foo",
        "Nam Cheong",
        "Austin",
        "East Tsim Sha Tsui",
        "Hung Hom",
        "Ho Man Tin",
        "To Kwa Wan",
        "Sung Wong Toi",
        "Kai Tak",
        "Diamond Hill",
        "Hin Keng",
        "Tai Wai",
        "Che Kung Temple",
        "Sha Tin Wai",
        "Cityone",
        "Shek Mun",
        "Tai Shui Hang",
        "Heng On",
        "Ma On Shan",
        "Wu Kai Sha",
        "Admiralty",
        "Exhibition Centre",
        "Mongkok East",
        "Kowloon Tong",
        "Tai Wai",
        "Shatin",
        "Fo Tan",
        "Racecourse",
        "University",
        "Tai Po Market",
        "Tai Wo",
        "Fanling",
        "Sheung Shui",
        "Lo Wu",
        "Lok Ma Chau",
        "Ocean Park",
        "Wong Chuk Hang",
        "Lei Tung",
        "South Horizons",
        "Whampoa",
        "Shek Kip Mei",
        "Lok Fu",
        "Wong Tai Sin",
        "Choi Hung",
        "Kowloon Bay",
        "Ngau Tau Kok",
        "Kwun Tong",
        "Lam Tin",
        "Chai Wan",
        "Heng Fa Chuen",
        "Shau Keei Wan",
        "Sai Wan Ho",
        "Taikoo",
        "Fortress Hill",
        "Tin Hau",
        "Causeway Bay",
        "Wan Chai",
        "Sheung Wan",
        "Sai Ying Pun",
        "HKU",
        "Kennedy Town",
        "Disneyland Resort",
        "Sunny Bay"
    )





    /**
     * Sets up the three lists and the map, then reads the station from the launch intent. The
     * first data load comes from the timer, which fires at once, plus the direct loadplat call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MtrchangebusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Location permission is requested when coarse location is missing. The map is requested
        // either way, and onMapReady checks the permission itself.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_PERMISSIONS)
        }
        // getMapAsync returns at once, and onMapReady assigns mMap later on the main thread.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }


        // The adapter shares the contacts list rather than holding a copy, so clearing contacts
        // empties the list view at its next notify.
        adapter = MTRChangeBusAdapter(contacts)
        binding.recyclerView.adapter = adapter

        binding.trainlist.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // The divider orientation matches the horizontal layout so dividers fall between
        // platforms.
        binding.trainlist.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.HORIZONTAL
            )
        )

        platadapter = ETArush_plat(plats)
        binding.trainlist.adapter=platadapter
        // Tapping the title brings back the panels hidden by bigger, and filtering with an empty
        // string clears any search filter on the rows.
        binding.titlec.setOnClickListener {
            smaller()
            adapter.getFilter().filter("")
        }

        binding.exitlist.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.exitlist.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        exitadapter = ETArush_exit(exits)
        binding.exitlist.adapter=exitadapter


        // Extras: "station" is the code sent to every loader, and "tc" and "te" are the two names
        // joined in the title. "te" also names the station for the exit request.
        val i = intent
        if (i != null) {
            val bundle = i.extras
            if (bundle != null) {
                station = bundle.getString("station").toString()
                val tc = bundle.getString("tc")
                val te = bundle.getString("te")
                exitStation = te
                // Refresh exits and arrivals every minute
                refreshTimer = Timer()
                // Delay 0 with period 60000 ms runs the first refresh at once and then every
                // minute on the Timer's own thread. Both methods clear contacts through
                // runOnUiThread and only enqueue network calls, so nothing here touches views
                // directly.
                refreshTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        loadexit(exitStation)
                        runasync(station)
                    }
                }, 0, 60000)

                adapter.notifyDataSetChanged()
                binding.titlec.text = tc +" "+te
                // Platforms load once per station, not on the timer, because each platform row
                // schedules its own train lookup.
                loadplat(station)
            }
        }
        // The sync button reads the station from the launching intent again, not from the station
        // field, then refetches arrivals.
        binding.sync.setOnClickListener {
            contacts.clear()
            val c = intent
            if (c != null) {
                val b = c.extras
                if (b != null) {
                    val apple = b.getString("station")
                    runasync(apple)
                }
            }
            adapter.notifyDataSetChanged()
        }

        binding.closes.setOnClickListener {
            finish()
        }
    }
    /**
     * Cancelling first stops further timer ticks; calls that are already enqueued can still
     * complete and post to the UI afterwards.
     */
    override fun onDestroy() {
        refreshTimer?.cancel()
        super.onDestroy()
    }
    /**
     * Any camera move hides the side panels through bigger, and a tile overlay from
     * GeodataTileProvider is drawn over the base map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.setOnCameraMoveListener {
            bigger() }
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.isIndoorEnabled = false
        mMap.isTrafficEnabled = true

        mMap.uiSettings.isRotateGesturesEnabled = false

        val tileProvider: TileProvider = GeodataTileProvider()
        mMap.addTileOverlay(
            TileOverlayOptions().tileProvider(tileProvider)
        )
        // With neither location permission granted the method returns before recentring, so the
        // camera stays where it is until loadexit moves it to the first exit.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Fixed start coordinate at zoom 16, replaced by the first exit once its reply arrives.
        recenter(22.3,114.17)
    }
    /**
     * Gives the map the screen while the user pans; smaller restores the panels.
     */
    fun bigger(){
        binding.platview.visibility=View.GONE
        binding.exitlist.visibility=View.GONE
        binding.trainlist.visibility=View.GONE
    }
    fun smaller(){
        binding.platview.visibility=View.VISIBLE
        binding.exitlist.visibility=View.VISIBLE
        binding.trainlist.visibility=View.VISIBLE
    }
    /**
     * Both coordinates must be non-null or the !! throws. Draws an 80 px red disc with j centred
     * in white, adds it as a marker titled text and opens its info window at once.
     */
    fun relocate(lat:Double?,lng:Double?,bear:String?,text: String?,j:Int) {
        val latLng = LatLng(lat!!,lng!!)
        recenter(lat,lng)
        val size = 80
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val typeface = ResourcesCompat.getFont(this, R.font.overpasssemibold)
        val paint = Paint().apply {
            setColor(Color.parseColor("#FF0000"))
        }
        canvas.drawCircle(size/2F, size/2F, size/2F, paint)
        canvas.save()
        val paints = Paint().apply {
            setColor(Color.parseColor("#FFFFFF"))
            textSize = 50F
            setTypeface(typeface)
            textAlign = Align.CENTER
        }
        // The baseline sits 15 px below the centre (y = 55 in an 80 px bitmap) so 50 px text looks
        // vertically centred.
        canvas.drawText(j.toString(), size/2F, size/2F+15F, paints)
        var marker: Marker? = mMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .title(text)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
        marker?.showInfoWindow()


    }
    /**
     * Jumps, with no animation, to zoom 16 on the given point; a null coordinate throws at the !!.
     */
    fun recenter(x:Double?,y:Double?) {
        val sydney = LatLng(x!!,y!!)
        val build = LatLng(x,y)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(build,16F))
    }
    /**
     * Handles only request code 20 with RESULT_OK and non-null extras. X equal to 10 passes the
     * picked coordinates back to this activity's caller; anything else switches this screen to a
     * newly picked station.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data!=null) {
            val bundle = data.extras
            if (bundle!=null) {
                if (requestCode == 20) {
                    if (resultCode == RESULT_OK) {
                        if (bundle.getInt("X")==10){
                            val toNTYKMap=Bundle()
                            toNTYKMap.putString("lats",bundle.getString("lats"))
                            toNTYKMap.putString("lngs",bundle.getString("lngs"))
                            // The result must be set before finish so the caller receives the
                            // coordinates.
                            setResult(RESULT_OK, Intent().putExtras(toNTYKMap))
                            finish()
                            Log.e("coordinate",bundle.getString("lats")+","+bundle.getString("lngs"))
                        }else {
                            // Switching station clears the rows, resets exitsCentred so the camera
                            // moves to the new station's first exit, and reloads exits, platforms
                            // and arrivals in that order; the running timer picks up the new
                            // station on its next tick.
                            contacts.clear()
                            val apples = bundle.getString("station")
                            val tcs = bundle.getString("sc")
                            val tes = bundle.getString("se")
                            station = apples.toString()
                            exitStation = tes
                            exitsCentred = false
                            loadexit(tes)
                            loadplat(station)
                            runasync(apples)
                            adapter.notifyDataSetChanged()
                            binding.titlec.text = tcs +" "+tes
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the search word straight to the adapter's filter.
     */
    fun filters(word:String){
        adapter.getFilter().filter(word)
    }

    /**
     * Fetches the exits for a station name and redraws the exit markers. It also empties contacts,
     * so the arrival rows stay blank until runasync's reply rebuilds them.
     */
    fun loadexit(x: String?) {
        runOnUiThread { contacts.clear() }
        val request: Request = Request.Builder()
        .url(getString(R.string.core)+"jsonMTRStation.php?station="+x)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code==200){
                    val responseBody = response.body
                    // A missing body returns early, which also skips the marker redraw below.
                    val string = responseBody?.string() ?: return
                    val gson = Gson()
                    val stop = gson.fromJson(string, Station::class.java)
                    // j and the three exit arrays are written here on the OkHttp thread; the
                    // runOnUiThread block below reads them after the loop has finished.
                    j =stop.data.size
                    for (i in 0 until j){
                        val data = stop.data[i]
                        xits[i]=data.exit
                        lats[i]=data.lat.toDouble()
                        lngs[i]=data.lng.toDouble()
                    }
                }else {
                    // On a non-200 reply j and the arrays keep their previous values, so the block
                    // below redraws the previous exits.
                    response.close()
                    if (!response.isSuccessful){
                        Log.e("伺服器錯誤",response.code.toString()+" " +response.message)
                    }
                    else{
                        Log.e("其他錯誤",response.code.toString()+" " +response.message)
                    }
                }
                // mMap must already be assigned when this runs. That only happens after
                // onMapReady, which follows the getMapAsync call in onCreate.
                runOnUiThread {
                    // The first exit centres the map once per station, the others get grey exit markers
                    for (old in exitMarkers) old.remove()
                    exitMarkers.clear()
                    for (i in 0 until j) {
                        // Exit 0 moves the camera on the first load for a station and gets no
                        // marker. Exits from index 1 onward get a grey square with the exit label.
                        if (i==0){
                            if (!exitsCentred) recenter(lats[i],lngs[i])
                            exitsCentred = true
                        }else{
                            // Exit i's marker: an 80 px grey square with its label drawn in white
                            // at baseline 55, the same layout as the arrival markers.
                            val latLng = LatLng(lats[i]!!,lngs[i]!!)
                            val size = 80
                            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            val typeface = ResourcesCompat.getFont(this@MTRChangeBus, R.font.overpasssemibold)
                            val paint = Paint().apply {
                                setColor(Color.parseColor("#666666"))
                            }
                            canvas.drawRect(0F, 0F, size.toFloat(), size.toFloat(), paint)
                            canvas.save()
                            val paints = Paint().apply {
                                setColor(Color.parseColor("#FFFFFF"))
                                textSize = 50F
                                setTypeface(typeface)
                                textAlign = Align.CENTER
                            }
                            canvas.drawText(xits[i].toString(), size/2F, size/2F+15F, paints)
                            var marker: Marker? = mMap.addMarker(
                                MarkerOptions()
                                    .position(latLng)
                                    .title("")
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                            // addMarker can return null; only real markers are kept for removal on
                            // the next refresh.
                            if (marker != null) exitMarkers.add(marker)
                        }
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * Shows the chosen platform's number, colour and destination at once, then fetches that
     * platform's exits. color must be a hex string without '#', for example "E2231A", or
     * parseColor throws.
     */
    fun exitrush(station:String?,platform: String?,color: String?,des:String?){

        binding.platNum.text=platform
        binding.platNum.setBackgroundColor(Color.parseColor("#"+color))
        binding.platDes.text=des

        // exits is cleared on the main thread and refilled there once the reply is read. The
        // adapter is told only once refilling is done.
        exits.clear()
        val request: Request = Request.Builder()
            .url(getString(R.string.core)+"jsonETARush_exit.php?station="+station+"&platform="+platform+"&version=1.414")
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code==200){
                    val responseBody = response.body
                    val string = responseBody?.string() ?: return
                    val gson = Gson()
                    val stop = gson.fromJson(string, Exit_Detail::class.java)
                    val total = stop.data.size
                    for (i in 0 until total) {
                        val data = stop.data[i]
                        // Each add is posted on its own, but the main looper runs posts in order,
                        // so the notify posted after the loop runs after every add.
                        runOnUiThread { exits.add(Exits(i,data.platform,data.exits,data.esclator,data.stair,data.lift,data.walk)) }
                        Log.e("Rush",i.toString())
                    }
                }else {
                    response.close()
                    if (!response.isSuccessful){
                        Log.e("伺服器錯誤",response.code.toString()+" " +response.message)
                    }
                    else{
                        Log.e("其他錯誤",response.code.toString()+" " +response.message)
                    }
                }
                runOnUiThread {
                    exitadapter.notifyDataSetChanged()
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * The reply is read on the OkHttp thread, and plats is filled and the adapter notified on the
     * main thread.
     */
    fun loadplat(station:String?){
        // Cleared on the calling thread, which is the main thread from both onCreate and
        // onActivityResult; rows come back only when the reply is read.
        plats.clear()
        val request: Request = Request.Builder()
            .url(getString(R.string.core)+"jsonPlatforms.php?station="+station+"&version=1.414")
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val responseBody = response.body
                    val string = responseBody?.string() ?: return
                    val gson = Gson()
                    val stop = gson.fromJson(string, Plat_Detail::class.java)
                    val total = stop.data.size
                    for (i in 0 until total) {
                        val data = stop.data[i]
                        // Each platform row is added with empty train times, then delayrail(i, …)
                        // starts that row's train lookup; index i must match the row's place in
                        // plats for delayrailresult to update the right row.
                        runOnUiThread {
                            plats.add(
                                Plats(
                                    i,
                                    data.line,
                                    data.station,
                                    data.bound,
                                    data.sides,
                                    data.color,
                                    data.platform,
                                    data.destination,
                                    "",
                                    "",
                                    "",
                                    ""
                                )
                            )
                            delayrail(i, data.line, data.station, data.bound, data.sides, data.platform, data.color, data.destination)
                        }
                    }
                }else {
                    response.close()
                    if (!response.isSuccessful){
                        Log.e("伺服器錯誤",response.code.toString()+" " +response.message)
                    }
                    else{
                        Log.e("其他錯誤",response.code.toString()+" " +response.message)
                    }
                }
                runOnUiThread {
                    platadapter.notifyDataSetChanged()
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * Fetches the station's interchange rows, stores each field in the a-arrays at its row index,
     * then rebuilds contacts and arrival markers and starts one ETA request per row. It is called
     * from the timer thread, the sync button and onActivityResult.
     */
    fun runasync(x:String?) {
        runOnUiThread { contacts.clear() }
        val request: Request = Request.Builder()
            .url(getString(R.string.core)+"jsonMTRETA.php?station="+x)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code==200) {
                    val responseBody = response.body
                    val string = responseBody?.string() ?: return
                    val gson = Gson()
                    val stop = gson.fromJson(string, ETA1::class.java)
                    val total = stop.data.size
                    // atotal is set from this response before the loop, so a response with an
                    // empty data list leaves no rows to rebuild.
                    atotal=total
                    for (i in 0 until total) {
                        val data = stop.data[i]
                        asid[i] = data.sid
                        bac[i] = data.ac
                        bae[i] = data.ae
                        afare[i] = data.fare
                        // The remark follows the device language: Chinese locales take rmkc, every
                        // other locale takes rmke.
                        if (Locale.getDefault().language == "zh") {
                            armc[i] = data.rmkc

                        } else {
                            armc[i] = data.rmke

                        }
                        // The five branches copy different fields: blur "1" rows keep only display
                        // fields because runAsynTask fetches nothing for them. Modes 1, 4 and 6
                        // use the "1" stop fields, mode 2 the "2" fields, and mode 3 both. Any
                        // other mode writes none of these, so that index keeps whatever an earlier
                        // reply stored.
                        if (data.blur == "1") {
                            ablur[i] = data.blur
                            aback[i] = data.back
                            afont[i] = data.font
                            amode[i] = data.mode
                            aroute[i] = data.route
                            abound1[i] = data.bound1
                            abound2[i] = data.bound2
                            aptc[i] = data.ptc
                            apte[i] = data.pte
                            aco[i] = data.co
                            artgp[i] = data.rtgp
                        } else if (data.mode == "1") {
                            ablur[i] = data.blur
                            aback[i] = data.back
                            afont[i] = data.font
                            amode[i] = data.mode
                            aroute[i] = data.route
                            aptc[i] = data.ptc
                            apte[i] = data.pte
                            aco[i] = data.co
                            abound1[i] = data.bound1
                            asvtype[i] = data.svtype
                            astop1[i] = data.stop1
                            aseq1[i] = data.seq1
                            atype[i] = data.type
                            artgp[i] = data.rtgp
                        } else if (data.mode == "2") {
                            ablur[i] = data.blur
                            aback[i] = data.back
                            afont[i] = data.font
                            amode[i] = data.mode
                            aroute[i] = data.route
                            aptc[i] = data.ptc
                            apte[i] = data.pte
                            aco[i] = data.co
                            abound2[i] = data.bound2
                            asvtype[i] = data.svtype
                            asv2[i] = data.sv2
                            astop2[i] = data.stop2
                            aseq2[i] = data.seq2
                            atype[i] = data.type
                            artgp[i] = data.rtgp
                        } else if (data.mode == "3") {
                            ablur[i] = data.blur
                            aback[i] = data.back
                            afont[i] = data.font
                            amode[i] = data.mode
                            aroute[i] = data.route
                            aptc[i] = data.ptc
                            apte[i] = data.pte
                            aco[i] = data.co
                            abound1[i] = data.bound1
                            abound2[i] = data.bound2
                            asvtype[i] = data.svtype
                            asv2[i] = data.sv2
                            astop1[i] = data.stop1
                            astop2[i] = data.stop2
                            aseq1[i] = data.seq1
                            aseq2[i] = data.seq2
                            artgp[i] = data.rtgp
                            atype[i] = data.type
                        } else if (data.mode == "4") {
                            ablur[i] = data.blur
                            aback[i] = data.back
                            afont[i] = data.font
                            amode[i] = data.mode
                            aroute[i] = data.route
                            aptc[i] = data.ptc
                            apte[i] = data.pte
                            aco[i] = data.co
                            abound1[i] = data.bound1
                            asvtype[i] = data.svtype
                            astop1[i] = data.stop1
                            aseq1[i] = data.seq1
                            artgp[i] = data.rtgp
                        } else if (data.mode == "6") {
                            ablur[i] = data.blur
                            aback[i] = data.back
                            afont[i] = data.font
                            amode[i] = data.mode
                            aroute[i] = data.route
                            aptc[i] = data.ptc
                            apte[i] = data.pte
                            aco[i] = data.co
                            abound1[i] = data.bound1
                            asvtype[i] = data.svtype
                            astop1[i] = data.stop1
                            aseq1[i] = data.seq1
                            artgp[i] = data.rtgp
                        }
                        // Written for every row whatever its mode, since rows and markers both
                        // need them.
                        aalt[i] = data.alt
                        aexit[i] = data.exit

                        alat[i]=data.lat
                        alng[i]=data.lng
                        ax[i]=data.y
                    }
                }else {
                    response.close()
                    if (!response.isSuccessful){
                        Log.e("伺服器錯誤",response.code.toString()+" " +response.message)
                    }
                    else{
                        Log.e("其他錯誤",response.code.toString()+" " +response.message)
                    }
                }
                // Rows are appended in index order so contacts[i] matches array index i; mode "2"
                // rows carry abound2 as their bound, every other row abound1.
                runOnUiThread {
                    for (i in 0 until atotal) {
                        if (amode[i]=="2"){
                            contacts.add(
                                MTRThrees(i,ablur[i].toString(),aback[i].toString(),afont[i].toString(),amode[i].toString(),aroute[i].toString(),aptc[i].toString(),apte[i].toString(),aco[i].toString(),
                                    armc[i].toString(),atime1[i].toString(),atime2[i].toString(),atime3[i].toString(),atimea[i].toString(),atimeb[i].toString(),atimec[i].toString(),asec1[i].toString(),asec2[i].toString(),asec3[i].toString(),
                                    aseca[i].toString(),asecb[i].toString(),asecc[i].toString(),aleft1[i].toString(),aleft2[i].toString(),aleft3[i].toString(),alefta[i].toString(),aleftb[i].toString(),aleftc[i].toString(),
                                    armk1[i].toString(),armk2[i].toString(),armk3[i].toString(),armka[i].toString(),armkb[i].toString(),armkc[i].toString(),artgp[i].toString(),abound2[i].toString(),
                                    astop1[i].toString(),astop2[i].toString(),aseq1[i].toString(),aseq2[i].toString(),asvtype[i].toString(),asv2[i].toString(),"","",1,asid[i].toString(),atype[i].toString(),afare[i].toString(),aalt[i].toString(), aexit[i].toString(),alat[i].toString(),alng[i].toString(),ax[i].toString()))
                        }else{
                            contacts.add(
                                MTRThrees(i,ablur[i].toString(),aback[i].toString(),afont[i].toString(),amode[i].toString(),aroute[i].toString(),aptc[i].toString(),apte[i].toString(),aco[i].toString(),
                                    armc[i].toString(),atime1[i].toString(),atime2[i].toString(),atime3[i].toString(),atimea[i].toString(),atimeb[i].toString(),atimec[i].toString(),asec1[i].toString(),asec2[i].toString(),asec3[i].toString()
                                    ,aseca[i].toString(),asecb[i].toString(),asecc[i].toString(),aleft1[i].toString(),aleft2[i].toString(),aleft3[i].toString(),alefta[i].toString(),aleftb[i].toString(),aleftc[i].toString(),
                                    armk1[i].toString(),armk2[i].toString(),armk3[i].toString(),armka[i].toString(),armkb[i].toString(),armkc[i].toString(),artgp[i].toString(),abound1[i].toString(),
                                    astop1[i].toString(),astop2[i].toString(),aseq1[i].toString(),aseq2[i].toString(),asvtype[i].toString(),asv2[i].toString(),"","",1,asid[i].toString(),atype[i].toString(),afare[i].toString(),aalt[i].toString(),
                                    aexit[i].toString(),alat[i].toString(),alng[i].toString(),ax[i].toString()))
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Old arrival markers are removed before the new set is drawn, and the list is
                    // cleared so it holds only markers on the map.
                    for (old in arrivalMarkers) old.remove()
                    arrivalMarkers.clear()
                    for (i in 0 until atotal) {
                        val dubAlt=alat[i]!!.toDouble()
                        val dubAlng=alng[i]!!.toDouble()
                        val latLng = LatLng(dubAlt,dubAlng)
                        val size = 80
                        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val typeface = ResourcesCompat.getFont(this@MTRChangeBus, R.font.overpasssemibold)
                        val paint = Paint().apply {
                            setColor(Color.parseColor("#FF0000"))
                        }
                        canvas.drawCircle(size/2F, size/2F, size/2F, paint)
                        canvas.save()
                        val paints = Paint().apply {
                            setColor(Color.parseColor("#FFFFFF"))
                            textSize = 50F
                            setTypeface(typeface)
                            textAlign = Align.CENTER
                        }
                        canvas.drawText(ax[i].toString(), size/2F, size/2F+15F, paints)
                        // The title joins the row's exit, ac value and station with hyphens, for
                        // example "A1-XYZ-TST".
                        var marker: Marker? = mMap.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .title(aexit[i]+"-"+ bac[i]+"-"+station)
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                            if (marker != null) arrivalMarkers.add(marker)
                            // Called here, after row i is in contacts, because runAsynTask's
                            // onPreExecute replaces contacts[i] and would throw if the row were
                            // missing.
                            runAsynTask(i)
                        }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        val sortedContacts = contacts.sortedWith(RunasyncContactComparator())
        for (contact in sortedContacts) {
            println(contact)
        }
    }
    /**
     * Orders rows by defineRoutePriority of f, then defineGroupPriority of f, then the text key
     * from combineRouteAndBus of t and u. A lower number sorts first, so f "1" (6) precedes "2"
     * (7), which precedes everything else (8).
     */
    private class RunasyncContactComparator : Comparator<MTRThrees> {
        override fun compare(contact1: MTRThrees, contact2: MTRThrees): Int {
            val dep1 = defineRoutePriority(contact1.f.toString())
            val dep2 = defineRoutePriority(contact2.f.toString())
            if (dep1 != dep2) {
                return dep1 - dep2
            }
            val group1 = defineGroupPriority(contact1.f)
            val group2 = defineGroupPriority(contact2.f)
            if (group1 != group2) {
                return group1 - group2
            }
            val combined1 = combineRouteAndBus(contact1.t.toString(), contact1.u.toString())
            val combined2 = combineRouteAndBus(contact2.t.toString(), contact2.u.toString())
            return combined1.compareTo(combined2)
        }
        /**
         * Maps K, X, R, A and W to L through P and leaves other characters as they are, so "12K"
         * and "12A" get suffixes "L" and "O".
         */
        private fun convertChar(char: Char): String {
            return when (char) {
                'K' -> "L"
                'X' -> "M"
                'R' -> "N"
                'A' -> "O"
                'W' -> "P"
                else -> char.toString()
            }
        }
        private fun defineRoutePriority(f: String): Int {
            return when (f) {
                "4", "9" -> 8
                "2" -> 7
                "1" -> 6
                else -> 8
            }
        }
        /**
         * Builds the final sort key. For route "12A" and bus "3": letters "A" become "O", digits
         * "12" pad to "0012", and bus pads to "    3", giving "    30012O". Shorter bus values
         * gain more leading spaces, so they sort before longer ones.
         */
        private fun combineRouteAndBus(route: String, bus: String): String {
            val routePart = route.filter { it.isLetter() }.map { convertChar(it) }.joinToString("")
            val digitPart = route.filter { it.isDigit() }
            // Padding to four digits makes text order follow numeric order: "0009" < "0012", where
            // plain "9" > "12".
            val paddedDigitPart = digitPart.padStart(4, '0')
            val combined = "$paddedDigitPart$routePart"
            val busPart = bus.padStart(5, ' ')
            return "$busPart$combined"
        }
        /**
         * F ranks 3, N 2 and G 1, and anything else, null included, ranks 0, so unmatched values
         * sort first within a route priority.
         */
        private fun defineGroupPriority(f: String?): Int {
            return when (f) {
                "F" -> 3
                "N" -> 2
                "G" -> 1
                else -> 0
            }
        }
    }
    /**
     * Fetches minibus ETAs for a stop and appends one row per route with mode "9", operator "GMB"
     * and up to six times. Colours default to white text on green.
     */
    fun g1(x:String?) {
        val request: Request = Request.Builder()
            .url("https://gmb.example/ab3/json_getgmb.php?stop="+x)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code==200){
                    val responseBody = response.body
                    val string = responseBody?.string() ?: return
                    val gson = Gson()
                    val stop = gson.fromJson(string, G1::class.java)
                    val total = stop.data.size
                    for (i in 0 until total){
                        val data = stop.data[i]
                        val g1_line=data.route
                        val g1_loc1=data.ptc
                        val g1_loc2=data.pte
                        var g1_colour1="06B723"
                        var g1_colour2="FFFFFF"
                        // Night routes get a black background with green text
                        if (g1_line.contains("N")){
                            g1_colour2=g1_colour1
                            g1_colour1="000000"
                        }
                        // Chinese locales take remarks rc1 to rc6, other locales re1 to re6; every
                        // other field is the same in both branches.
                        if (Locale.getDefault().language == "zh") {
                            contacts.add((MTRThrees(i,"0", g1_colour1, g1_colour2, "9", g1_line, g1_loc1, g1_loc2,"GMB", "", data.time1, data.time2, data.time3, data.time4, data.time5, data.time6, data.sec1, data.sec2, data.sec3, data.sec4, data.sec5, data.sec6,data.diff1.toString(),data.diff2.toString(),data.diff3.toString(),data.diff4.toString(),data.diff5.toString(),data.diff6.toString(), data.rc1,data.rc2,data.rc3,data.rc4,data.rc5,data.rc6,"","","","","","","","","","",1,"","","","","","","","")))
                        } else {
                            contacts.add((MTRThrees(i,"0", g1_colour1, g1_colour2, "9", g1_line, g1_loc1, g1_loc2, "GMB", "",data.time1, data.time2, data.time3, data.time4, data.time5, data.time6, data.sec1, data.sec2, data.sec3, data.sec4, data.sec5, data.sec6,data.diff1.toString(),data.diff2.toString(),data.diff3.toString(),data.diff4.toString(),data.diff5.toString(),data.diff6.toString(),data.re1,data.re2,data.re3,data.re4,data.re5,data.re6,"","","","","","","","","","",1,"","","","","","","","") ))
                        }
                    }
                }else {
                    if (!response.isSuccessful){
                        Log.e("伺服器錯誤",response.code.toString()+" " +response.message)
                    }
                    else{
                        Log.e("其他錯誤",response.code.toString()+" " +response.message)
                    }
                }
                // The response is closed after the body has been read, whichever branch ran.
                response.close()
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        val sortedContacts = contacts.sortedWith(G1ContactComparator())
        for (contact in sortedContacts) {
            println(contact)
        }
    }
    /**
     * Compares f first and falls back to y only when f is equal.
     */
    private class G1ContactComparator : Comparator<MTRThrees> {
        override fun compare(contact1: MTRThrees, contact2: MTRThrees): Int {
            return if (contact1.f == contact2.f) {
                contact1.y.compareTo(contact2.y)
            } else {
                contact1.f.compareTo(contact2.f)
            }
        }
    }
    /**
     * KMB ETA request for a stop, route and service type. The reply goes to
     * MTRChangeBusKmbEtaCallback with the row position, type and bound; only route, stop, svtype,
     * bound, type and position are used here.
     */
    fun s11(
        position: Int,
        blur: String,
        back: String,
        font: String,
        mode: String,
        route: String,
        ptc: String,
        co: String,
        bound: String,
        svtype: String,
        sv2: String,
        stop: String,
        seq: String,
        rmk: String,
        type: String
    ) {
        val apiUrl =
            "https://data.etabus.gov.hk/v1/transport/kmb/eta/${stop}/${route}/${svtype}/"
        val request = Request.Builder().url(apiUrl).build()
        val client = OkHttpClient()
        // enqueue returns at once, so the calling doInBackground finishes before the reply; delays
        // redraws the row 2.5 s later whether or not the reply has arrived by then.
        client.newCall(request).enqueue(MTRChangeBusKmbEtaCallback(type, bound, this, position))
    }
    /**
     * Citybus ETA request; the operator code and route go in the path and the stop code is
     * prefixed with "00". The reply goes to NwstSv2Callback with sv2 and the row position.
     */
    fun s2(
        position: Int,
        blur: String,
        back: String,
        font: String,
        mode: String,
        route: String,
        ptc: String,
        co: String,
        bound: String,
        svtype: String,
        sv2: String,
        stop: String,
        seq: String,
        rmk: String,
        type: String
    ) {
        val apiUrl =
            "https://rt.data.gov.hk/v2/transport/citybus/eta/${co}/00${stop}/${route}/"
        val request = Request.Builder().url(apiUrl).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(NwstSv2Callback(type, sv2, this, position))
    }
    /**
     * Sends two requests for one row: KMB for stop1 and Citybus for stop2, both on the same route
     * and position. Their callbacks can finish in either order.
     */
    fun s3(
        position: Int,
        blur: String,
        back: String,
        font: String,
        mode: String,
        route: String?,
        ptc: String,
        co: String,
        rmk: String,
        bound1: String,
        bound2: String,
        svtype: String,
        sv2: String,
        stop1: String,
        stop2: String,
        seq1: String,
        seq2: String,
        type: String
    ) {
        val apiUrl =
            "https://data.etabus.gov.hk/v1/transport/kmb/eta/${stop1}/${route}/${svtype}/"
        val request = Request.Builder().url(apiUrl).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(KmbEtaSplitCallback(type, bound1, this, position))

        val apiUrls =
            "https://rt.data.gov.hk/v2/transport/citybus/eta/${co}/00${stop2}/${route}/"
        val requests = Request.Builder().url(apiUrls).build()
        val clients = OkHttpClient()
        clients.newCall(requests).enqueue(CtbEtaSplitCallback(type, sv2, this, position))


    }
    /**
     * NLB request sent as a JSON POST. bound and stop must be whole numbers: toInt throws
     * NumberFormatException on any other text, "null" included, and that ends the background task.
     */
    fun s4(position: Int, route: String?, bound: String, stop: String) {
        val apiUrl = "https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals"
        val requestBody =
            "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"zh\"}"
        val request = Request.Builder()
            .url(apiUrl)
            .post(requestBody.toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val string = response.body?.string()
                    if (string != null) {
                        val gson = Gson()
                        val nlb = gson.fromJson(string, NLB::class.java)
                        // A reply without the estimatedArrivals key is treated as zero arrivals,
                        // so the row keeps its earlier times.
                        val total = if (nlb.estimatedArrivals != null) {
                            nlb.estimatedArrivals!!.size
                        } else {
                            0
                        }
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        val outtimes = SimpleDateFormat("HH:mm")
                        val outsecs = SimpleDateFormat("ss")
                        // Only the first three arrivals are stored, in the 1, 2 and 3 arrays at
                        // this row's position. Minutes left is (arrival − generated) / 60000 with
                        // Long division: arrival 10:05:30 and generated 10:00:00 give 330000 /
                        // 60000 = 5, stored as "5.0".
                        for (i in 0 until total) {
                            if (i == 0) {
                                atime1[position] =
                                    outtimes.format(simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                asec1[position] =
                                    outsecs.format(simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                aleft1[position] =
                                    Math.floor(((simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime).time - simpleDateFormat.parse(nlb.estimatedArrivals!![i].generateTime).time) / 60000).toDouble())
                                        .toString()

                                armk1[position] = nlb.estimatedArrivals!![i].routeVariantName
                            } else if (i == 1) {
                                atime2[position] =
                                    outtimes.format(simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                asec2[position] =
                                    outsecs.format(simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                aleft2[position] =
                                    Math.floor(((simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime).time - simpleDateFormat.parse(nlb.estimatedArrivals!![i].generateTime).time) / 60000).toDouble())
                                        .toString()

                                armk2[position] = nlb.estimatedArrivals!![i].routeVariantName
                            } else if (i == 2) {
                                atime3[position] =
                                    outtimes.format(simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                asec3[position] =
                                    outsecs.format(simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                aleft3[position] =
                                    Math.floor(((simpleDateFormat.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime).time - simpleDateFormat.parse(nlb.estimatedArrivals!![i].generateTime).time) / 60000).toDouble())
                                        .toString()

                                armk3[position] = nlb.estimatedArrivals!![i].routeVariantName
                            }
                        }
                    }
                } else {
                    // Nothing is written on failure, so delays redraws the row with the values
                    // already in the arrays.
                    response.close()
                    if (!response.isSuccessful) {
                        Log.e(
                            "伺服器錯誤",
                            "${response.code} ${response.message}"
                        )
                    } else {
                        Log.e(
                            "其他錯誤",
                            "${response.code} ${response.message}"
                        )
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * MTR bus request for a route, in Chinese or English to match the device language; the result
     * is matched by stop and seq in MtrChangeBusCallback.
     */
    fun s6(position: Int, route: String?, stop: String, seq: String) {
        val chineseorEnglish = if (Locale.getDefault().language == "zh") "zh" else "en"
        // Request key: MD5 of a fixed prefix plus the current minute
        val md5Hash = HashUtil.md5(
            "API_KEY_PREFIX_${
                SimpleDateFormat(
                    "yyyyMMddHHmm",
                    Locale.CHINA
                ).format(Date())
            }"
        )
        // The key depends on the minute the request is built, so a request built in one minute
        // carries a different key from one built in the next.
        val apiUrl =
            "https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail"
        val requestBody =
            "{\"language\": \"${chineseorEnglish}\", \"routeName\": \"${route}\",\"ver\": \"1\", \"key\": \"${md5Hash}\"}"
        val request = Request.Builder()
            .url(apiUrl)
            .post(requestBody.toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(MtrChangeBusCallback(stop, seq, this, position))
    }
    /**
     * Next-train request for a line and station from the MTR open-data schedule;
     * MtrScheduleCallback gets the bound, line and row position, and delayrailresult later reads
     * btime and bplat at that position.
     */
    fun ll1(position: Int, line: String, station: String, bound: String) {
        val apiUrl =
            "https://rt.data.gov.hk/v1/transport/mtr/getSchedule.php?line=${line}&sta=${station}"
        val request = Request.Builder().url(apiUrl).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(MtrScheduleCallback(bound, this, line, position))
    }
    /**
     * ll1 only enqueues, so doInBackground returns almost at once; onPostExecute then runs on the
     * main thread and schedules the 2.5 s redraw. Tasks started with execute() run one after
     * another on AsyncTask's serial executor.
     */
    private fun delayrail(
        position: Int,
        line: String,
        station: String,
        bound: String,
        sides: String,
        platform: String,
        color: String,
        destination: String
    ) {
        object : AsyncTask<Void?, Void?, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
            }
            protected override fun doInBackground(vararg voids: Void?): Boolean {
                ll1(position, line, station, bound)
                return true
            }
            override fun onPostExecute(aBoolean: Boolean) {
                super.onPostExecute(aBoolean)
                delayrailresult(
                    position,
                    line,
                    station,
                    bound,
                    sides,
                    platform,
                    color,
                    destination
                )
            }
        }.execute()
    }
    /**
     * Handler() binds to the looper of the calling thread, here the main thread from
     * onPostExecute, so the redraw below runs on the main thread.
     */
    fun delayrailresult(
        position: Int,
        line: String,
        station: String,
        bound: String,
        sides: String,
        platform: String,
        color: String,
        destination: String
    ) {
        val handler = Handler()
        handler.postDelayed({
            // plats may have been cleared and refilled by a station switch during the 2.5 s wait;
            // an index past the end is skipped so the set call cannot throw.
            if (position >= plats.size) return@postDelayed
            // Drop times of trains that leave from another platform
            if (bplat1[position]!=platform){
                btime1[position]=""
            }
            if (bplat2[position]!=platform){
                btime2[position]=""
            }
            if (bplat3[position]!=platform){
                btime3[position]=""
            }
            if (bplat4[position]!=platform){
                btime4[position]=""
            }
            // The rebuilt row keeps its place in plats, so only its train times change on screen.
            plats[position]=
                Plats(
                    position,
                    line,
                    station,
                    bound,
                    sides,
                    color,
                    platform,
                    destination,
                    btime1[position].toString(),
                    btime2[position].toString(),
                    btime3[position].toString(),
                    btime4[position].toString()
                )
            platadapter.notifyDataSetChanged()
        }, 2500)
    }
    /**
     * 2.5 s after the ETA request was sent, replaces contacts[position] with a row rebuilt from
     * the a-arrays, so any times a callback wrote by then appear; later replies show on the next
     * refresh.
     */
    fun delays(position: Int) {
        val handler = Handler()
        handler.postDelayed({
            // contacts may have been cleared by a refresh during the wait; a stale position is
            // skipped rather than throwing.
            if (position >= contacts.size) return@postDelayed
            contacts[position] =
                MTRThrees(
                    position,
                    ablur[position].toString(),
                    aback[position].toString(),
                    afont[position].toString(),
                    amode[position].toString(),
                    aroute[position].toString(),
                    aptc[position].toString(),
                    apte[position].toString(),
                    aco[position].toString(),
                    armc[position].toString(),
                    atime1[position].toString(),
                    atime2[position].toString(),
                    atime3[position].toString(),
                    atimea[position].toString(),
                    atimeb[position].toString(),
                    atimec[position].toString(),
                    asec1[position].toString(),
                    asec2[position].toString(),
                    asec3[position].toString(),
                    aseca[position].toString(),
                    asecb[position].toString(),
                    asecc[position].toString(),
                    aleft1[position].toString(),
                    aleft2[position].toString(),
                    aleft3[position].toString(),
                    alefta[position].toString(),
                    aleftb[position].toString(),
                    aleftc[position].toString(),
                    armk1[position].toString(),
                    armk2[position].toString(),
                    armk3[position].toString(),
                    armka[position].toString(),
                    armkb[position].toString(),
                    armkc[position].toString(),
                    artgp[position].toString(),
                    if (amode[position].toString() == "2") abound2[position].toString() else abound1[position].toString(),
                    astop1[position].toString(),
                    astop2[position].toString(),
                    aseq1[position].toString(),
                    aseq2[position].toString(),
                    asvtype[position].toString(),
                    asv2[position].toString(),
                    "",
                    "",
                    1,
                    asid[position].toString(),
                    atype[position].toString(),
                    afare[position].toString(),
                    aalt[position].toString(),
                    aexit[position].toString(),
                    alat[position].toString(),
                    alng[position].toString(),
                    ax[position].toString()
                )
            contacts.sortedWith(DelaysContactComparator())
            adapter.notifyItemChanged(position)
        }, 2500)
    }
    /**
     * Same ordering as RunasyncContactComparator except the group rank comes from c instead of f,
     * so routes with equal f are split by F, N, G and then the rest.
     */
    private class DelaysContactComparator : Comparator<MTRThrees> {
        override fun compare(contact1: MTRThrees, contact2: MTRThrees): Int {
            val dep1 = defineRoutePriority(contact1.f)
            val dep2 = defineRoutePriority(contact2.f)

            if (dep1 != dep2) {
                return dep1 - dep2
            }

            val group1 = defineGroupPriority(contact1.c)
            val group2 = defineGroupPriority(contact2.c)
            if (group1 != group2) {
                return group1 - group2
            }
            val combined1 = combineRouteAndBus(contact1.t, contact1.u)
            val combined2 = combineRouteAndBus(contact2.t, contact2.u)

            return combined1.compareTo(combined2)
        }

        private fun defineRoutePriority(f: String): Int {
            return when (f) {
                "4","9" -> 8
                "2" -> 7
                "1" -> 6
                else -> 8
            }
        }

        private fun convertChar(char: Char): String {
            return when (char) {
                'K' -> "L"
                'X' -> "M"
                'R' -> "N"
                'A' -> "O"
                'W' -> "P"
                else -> char.toString()
            }
        }
        private fun combineRouteAndBus(route: String, bus: String): String {
            val routePart = route.filter { it.isLetter() }.map { convertChar(it) }.joinToString("")
            // The same key as in RunasyncContactComparator: route "12A" with bus "3" gives "
            // 30012O".
            val digitPart = route.filter { it.isDigit() }.padStart(4, '0')
            val combined = "$digitPart$routePart"
            val busPart = bus.padStart(5, ' ')
            return "$busPart$combined"
        }
        private fun defineGroupPriority(f: String?): Int {
            return when (f) {
                "F" -> 3
                "N" -> 2
                "G" -> 1
                else -> 0
            }
        }
    }
    /**
     * Per-row ETA task. onPreExecute runs on the main thread and swaps in a placeholder row,
     * doInBackground picks the request by mode, and onPostExecute schedules delays for this
     * position.
     */
    private fun runAsynTask(position: Int) {
        object : AsyncTask<Void?, Void?, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Show a loading row until the arrival times come in
                contacts[position] =
                    MTRThrees(
                        position,
                        ablur[position].toString(),
                        aback[position].toString(),
                        afont[position].toString(),
                        amode[position].toString(),
                        aroute[position].toString(),
                        aptc[position].toString(),
                        apte[position].toString(),
                        aco[position].toString(),
                        armc[position].toString(),
                        "-",
                        "Loading...",
                        "-",
                        "-",
                        "Loading...",
                        "-",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        artgp[position].toString(),
                        if (amode[position].toString() == "2") abound2[position].toString() else abound1[position].toString(),
                        astop1[position].toString(),
                        astop2[position].toString(),
                        aseq1[position].toString(),
                        aseq2[position].toString(),
                        asvtype[position].toString(),
                        asv2[position].toString(),
                        "",
                        "",
                        1,
                        asid[position].toString(),
                        atype[position].toString(),
                        afare[position].toString(),
                        aalt[position].toString(),
                        aexit[position].toString(),
                        alat[position].toString(),
                        alng[position].toString(),
                        ax[position].toString()
                    )
                adapter.notifyItemChanged(position)
            }
            protected override fun doInBackground(vararg voids: Void?): Boolean {
                // Rows with blur "1" send no request, and modes other than 1, 2, 3, 4 and 6 send
                // none either; delays still redraws them from the arrays.
                if (ablur[position] != "1") {
                    if (amode[position] == "1") {
                        // armkc is passed as the remark for modes 1, 2 and 3, and the bound and
                        // stop values follow the same "1" or "2" split runasync used when storing
                        // them.
                        s11(
                            position,
                            ablur[position].toString(),
                            aback[position].toString(),
                            afont[position].toString(),
                            amode[position].toString(),
                            aroute[position].toString(),
                            aptc[position].toString(),
                            aco[position].toString(),
                            abound1[position].toString(),
                            asvtype[position].toString(),
                            asv2[position].toString(),
                            astop1[position].toString(),
                            aseq1[position].toString(),
                            armkc[position].toString(),
                            atype[position].toString()
                        )
                    } else if (amode[position] == "2") {
                        s2(
                            position,
                            ablur[position].toString(),
                            aback[position].toString(),
                            afont[position].toString(),
                            amode[position].toString(),
                            aroute[position].toString(),
                            aptc[position].toString(),
                            aco[position].toString(),
                            abound2[position].toString(),
                            asvtype[position].toString(),
                            asv2[position].toString(),
                            astop2[position].toString(),
                            aseq2[position].toString(),
                            armkc[position].toString(),
                            atype[position].toString()
                        )
                    } else if (amode[position] == "3") {
                        s3(
                            position,
                            ablur[position].toString(),
                            aback[position].toString(),
                            afont[position].toString(),
                            amode[position].toString(),
                            aroute[position].toString(),
                            aptc[position].toString(),
                            aco[position].toString(),
                            armkc[position].toString(),
                            abound1[position].toString(),
                            abound2[position].toString(),
                            asvtype[position].toString(),
                            asv2[position].toString(),
                            astop1[position].toString(),
                            astop2[position].toString(),
                            aseq1[position].toString(),
                            aseq2[position].toString(),
                            atype[position].toString()
                        )
                    } else if (amode[position] == "4") {
                        s4(
                            position,
                            aroute[position].toString(),
                            abound1[position].toString(),
                            astop1[position].toString()
                        )
                    } else if (amode[position] == "6") {
                        s6(
                            position,
                            aroute[position].toString(),
                            astop1[position].toString(),
                            aseq1[position].toString()
                        )
                    }
                }
                return true
            }
            override fun onPostExecute(aBoolean: Boolean) {
                super.onPostExecute(aBoolean)
                delays(position)
            }
        }.execute()
    }


    /**
     * Gson model for the exit reply: data holds one entry per exit with its label and a latitude
     * and longitude as text. data is lateinit, so a reply without that key throws when loadexit
     * reads its size.
     */
    class Station{
        lateinit var data: Array<Results>
        class Results {
            val exit:String=""
            var lat: String=""
            var lng:String=""
        }
    }
    /**
     * Gson model nesting data, then a response array whose entries hold t and ex, alongside an
     * updated value.
     */
    class KMB{
        var data: Resulta? = null
        class Resulta{
            var updated:Long = 0
            var response: Array<Results>? = null
            class Results{
                val t:String=""
                val ex:String=""
            }
        }
    }
    /**
     * Gson model for the NLB reply. estimatedArrivals stays null when the key is absent, and both
     * time strings must match "yyyy-MM-dd HH:mm:ss" for s4 to parse them.
     */
    class NLB{
        var estimatedArrivals:Array<Results>? = null
        class Results{
            val estimatedArrivalTime:String=""
            val routeVariantName:String=""
            val generateTime:String=""
        }
    }


}
