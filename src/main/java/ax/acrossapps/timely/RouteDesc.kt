/*
 * Shows one route's stops as a numbered list and as map markers, each with live arrival times.
 * onCreate reads the route from the launching intent and schedules runasync to run now and then
 * every minute. runasync fetches the stop list and copies each entry into the parallel arrays,
 * indexed by stop position. It then hands each stop to a fetcher chosen by its mode (s11, s2, s3,
 * s4 or s6), and those fetchers write arrival slots into the same arrays from network threads. The
 * arrays are shared state: a slot filled by a fetch reaches the screen only when runAsynTask or
 * delays rebuilds that position's Points in contacts and notifies the adapter.
 */
package ax.acrossapps.timely

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ax.acrossapps.timely.databinding.RouteBinding

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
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

/**
 * Acts as its own map callback and TextToSpeech init listener, so their results arrive in
 * onMapReady and onInit.
 */
class RouteDesc : AppCompatActivity(), OnMapReadyCallback, TextToSpeech.OnInitListener {
    /**
     * Created in onCreate and passed to the adapter at once, before onInit reports whether the
     * engine started. It is shut down in onDestroy.
     */
    private var tts: TextToSpeech? = null
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the location request made in
     * onCreate.
     */
    private val REQUEST_PERMISSIONS = 1
    private lateinit var binding: RouteBinding
    /**
     * Set only in onMapReady. The route response can arrive before the map does, so the marker
     * code checks ::mMap.isInitialized before each use.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Backs the adapter, and each index equals a stop position. runAsynTask and delays replace
     * items in place, so the list must already hold an entry at that index when they run.
     */
    private var contacts = ArrayList<Points>()
    private lateinit var adapter: RouteAdapter
    /**
     * Holds the markers from the most recent refresh, so the next refresh can remove exactly those
     * and no others.
     */
    private val stopMarkers = ArrayList<Marker>()

    /**
     * Parallel arrays with one slot per stop position, 0 to 99. Slots never written stay null, and
     * calling toString() on a null gives the text "null", so that text is what Points receives for
     * those slots.
     */
    var aroute = arrayOfNulls<String?>(100)
    var amode = arrayOfNulls<String?>(100)
    var astopper = arrayOfNulls<String?>(100)
    var asc = arrayOfNulls<String?>(100)
    var ase = arrayOfNulls<String?>(100)
    var aptc = arrayOfNulls<String?>(100)
    var apte = arrayOfNulls<String?>(100)
    var ablur = arrayOfNulls<String?>(100)
    var aback = arrayOfNulls<String?>(100)
    var afont = arrayOfNulls<String?>(100)
    var aco = arrayOfNulls<String?>(100)
    var abound1 = arrayOfNulls<String?>(100)
    var abound2 = arrayOfNulls<String?>(100)
    var astop1 = arrayOfNulls<String?>(100)
    var astop2 = arrayOfNulls<String?>(100)
    var asvtype = arrayOfNulls<String?>(100)
    var asv2 = arrayOfNulls<String?>(100)
    var aseq1 = arrayOfNulls<String?>(100)
    var aseq2 = arrayOfNulls<String?>(100)
    var atype = arrayOfNulls<String?>(100)
    var armc = arrayOfNulls<String?>(100)
    var arme = arrayOfNulls<String?>(100)
    var asid = arrayOfNulls<String?>(100)
    var alat = arrayOfNulls<String?>(100)
    var alng = arrayOfNulls<String?>(100)
    var afare = arrayOfNulls<String?>(100)
    /**
     * Fare group number per stop, built from afare as the response is copied. It is the only array
     * here that holds Int.
     */
    var afs = arrayOfNulls<Int?>(100)
    var abear = arrayOfNulls<String?>(100)
    var atime1 = arrayOfNulls<String?>(100)
    var atime2 = arrayOfNulls<String?>(100)
    var atime3 = arrayOfNulls<String?>(100)
    /**
     * The 1/2/3 arrays and the a/b/c arrays are two separate sets of up to three arrivals. In this
     * class only s4 writes to any of them, and it fills the time, sec, left and rmk arrays
     * numbered 1 to 3.
     */
    var atimea = arrayOfNulls<String?>(100)
    var atimeb = arrayOfNulls<String?>(100)
    var atimec = arrayOfNulls<String?>(100)
    var asec1 = arrayOfNulls<String?>(100)
    var asec2 = arrayOfNulls<String?>(100)
    var asec3 = arrayOfNulls<String?>(100)
    var aseca = arrayOfNulls<String?>(100)
    var asecb = arrayOfNulls<String?>(100)
    var asecc = arrayOfNulls<String?>(100)
    var armk1 = arrayOfNulls<String?>(100)
    var armk2 = arrayOfNulls<String?>(100)
    var armk3 = arrayOfNulls<String?>(100)
    var armka = arrayOfNulls<String?>(100)
    var armkb = arrayOfNulls<String?>(100)
    var armkc = arrayOfNulls<String?>(100)
    var aleft1 = arrayOfNulls<String?>(100)
    var aleft2 = arrayOfNulls<String?>(100)
    var aleft3 = arrayOfNulls<String?>(100)
    var alefta = arrayOfNulls<String?>(100)
    var aleftb = arrayOfNulls<String?>(100)
    var aleftc = arrayOfNulls<String?>(100)
    var als1 = arrayOfNulls<String?>(100)
    var als2 = arrayOfNulls<String?>(100)
    var als3 = arrayOfNulls<String?>(100)
    var alsa = arrayOfNulls<String?>(100)
    var alsb = arrayOfNulls<String?>(100)
    var alsc = arrayOfNulls<String?>(100)
    var aseconds = arrayOfNulls<String?>(100)
    var ajd = arrayOfNulls<String?>(100)
    /**
     * Number of entries in the last parsed response. Every loop that rebuilds contacts or markers
     * stops at this count.
     */
    var atotal = 0

    /**
     * Runs the once-a-minute refresh on its own background thread, not the main thread.
     */
    private val timer = Timer()

    override fun onDestroy() {
        // Cancelling stops further scheduled runasync runs, but requests already queued still
        // deliver their callbacks.
        timer.cancel()
        tts?.shutdown()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RouteBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The map is requested at start, and again once location permission has been granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives in onRequestPermissionsResult. The map is requested below
            // regardless of that answer.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_PERMISSIONS)
        }
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recyclerView.setLayoutManager(layoutManager)
        // Reads a stored value from private preferences, defaulting to empty. The !! below cannot
        // fail because a default is supplied.
        val secrets = getSharedPreferences("secret", Context.MODE_PRIVATE)
        val secret = secrets.getString("secret", "")
        tts = TextToSpeech(this, this)
        // The adapter keeps a reference to contacts, so later clear and add calls show up once it
        // is notified.
        adapter = RouteAdapter(contacts, tts!!, secret!!)
        binding.recyclerView.setAdapter(adapter)
        val intent = intent
        if (intent != null) {
            val b = intent.extras
            if (b != null) {
                // These locals shadow the class arrays of the same names; here they are single
                // strings from the intent.
                val aroute = b.getString("route")
                val aback = b.getString("back")
                val afont = b.getString("font")
                val sc = b.getString("sc")
                val se = b.getString("se")
                val rtgp = b.getString("rtgp")
                val bound = b.getString("bound")
                val svtype = b.getString("svtype")
                // Refresh the route every minute
                val t = timer
                // The delay of 0 fires the first run right away on the Timer's thread. Later runs
                // follow every 60000 ms until onDestroy cancels the timer.
                t.schedule(object : TimerTask() {
                    override fun run() {
                        runasync(rtgp, bound, svtype)
                    }
                }, 0, 60000)

                adapter.notifyDataSetChanged()
                binding.titlec.text = sc
                binding.titlee.text = se
                binding.routes.text = aroute
                // back and font must be hex colour digits such as "FF0000". A missing extra
                // becomes "#null", which makes parseColor throw.
                binding.routes.setBackgroundColor(Color.parseColor("#$aback"))
                binding.routes.setTextColor(Color.parseColor("#$afont"))
                binding.interchange.setOnClickListener { v: View ->
                    val intent = Intent(v.context, BBI::class.java)
                    intent.putExtra("route", aroute)
                    intent.putExtra("back", aback)
                    intent.putExtra("font", afont)
                    intent.putExtra("sc", sc)
                    intent.putExtra("se", se)
                    intent.putExtra("rtgp", rtgp)
                    intent.putExtra("bound", bound)
                    intent.putExtra("svtype", svtype)
                    (v.context as RouteDesc).startActivityForResult(intent, 10)
                }
            }
        }
        binding.sync.setOnClickListener(){
            // The list empties at once and stays empty until the new response refills it on the
            // main thread.
            contacts.clear()
            val intent = getIntent()
            if (intent != null) {
                val b = intent.extras
                if (b != null) {
                    val rtgp = b.getString("rtgp")
                    val bound = b.getString("bound")
                    val svtype = b.getString("svtype")
                    runasync(rtgp, bound, svtype)
                }
            }
            adapter.notifyDataSetChanged()
        }
        binding.closes.setOnClickListener() {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the permission again instead of reading grantResults, then requests the map a
        // second time, so onMapReady can run twice.
        if (requestCode == REQUEST_PERMISSIONS && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            mapFragment!!.getMapAsync(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.getUiSettings().setMapToolbarEnabled(false)
        mMap.getUiSettings().setZoomControlsEnabled(true)
        // Either location permission is enough. With neither, the map stays at its default view
        // and gets no circle.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Centres on a fixed point at zoom 16 and draws a 200 m red circle around it. runasync
        // later moves the camera to the first stop.
        recenter(22.3, 114.17)
        addcircle(22.3, 114.17)
    }
    /**
     * Centres the camera on the given point and adds a marker there, drawn with the number j and
     * titled with text. lat and lng must be non-null.
     */
    fun relocate(lat: Double?, lng: Double?, text: String?, j: Int) {
        val location = LatLng(lat!!, lng!!)
        recenter(lat, lng)
        // The marker icon is an 80×80 bitmap: the circle drawable with white size-50 text whose
        // baseline sits at y 55.
        val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val typeface = ResourcesCompat.getFont(this, R.font.overpasssemibold)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = 50f
        paint.typeface = typeface
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circle), 0f, 0f, paint)
        // Horizontal offset depends on the width of the drawn number
        if (j == 1) {
            canvas.drawText((j).toString(), 30f, 55f, paint)
        } else if (j < 10) {
            canvas.drawText((j).toString(), 25f, 55f, paint)
        } else if (j == 11) {
            canvas.drawText((j).toString(), 23f, 55f, paint)
        } else if ((j).toString().contains("1")) {
            canvas.drawText((j).toString(), 14f, 55f, paint)
        } else {
            canvas.drawText((j).toString(), 10f, 55f, paint)
        }
        val marker = mMap.addMarker(MarkerOptions().position(location).title(text).icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
        // addMarker can return null, so the info window is opened only when a marker came back.
        marker?.showInfoWindow()
    }

    fun recenter(x: Double?, y: Double?) {
        val location = LatLng(x!!, y!!)
        val center = LatLng(x, y)
        // moveCamera jumps straight to the view, with no animation, at a fixed zoom of 16.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16f))
    }

    /**
     * The radius is in metres. Only the stroke colour is set.
     */
    fun addcircle(x: Double?, y: Double?) {
        val circleOptions = CircleOptions()
                .center(LatLng(x!!, y!!))
                .radius(200.0)
                .strokeColor(Color.RED)
        mMap.addCircle(circleOptions)
    }

    /**
     * Fetches the stop list of one route group, bound and service type, then starts arrival
     * fetches and rebuilds the list and markers. It can be called from the Timer thread or from
     * the sync button.
     */
    fun runasync(rtgp: String?, bound: String?, sv: String?) {
        val requestApi = Request.Builder()
                .url(getString(R.string.core) + "jsonETA_Route1.php?rtgp=" + rtgp + "&bound=" + bound + "&sv=" + sv)
                .build()
        // enqueue returns at once. Both callbacks run later on an OkHttp worker thread, not the
        // main thread.
        OkHttpClient().newCall(requestApi).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // With no body, this returns straight away, so none of the later steps in this
                    // callback run for that response.
                    val responseStr = response.body?.string() ?: return
                    // Gson maps the body onto ETA_Route1. Its data array gives one entry per stop,
                    // in route order.
                    val apiResponse = Gson().fromJson(responseStr, ETA_Route1::class.java)
                    val apiResults = apiResponse.data
                    val apiResultsSize = apiResults.size
                    for (i in 0 until apiResultsSize) {
                        val api = apiResults[i]
                        // Written inside the loop, so after it finishes atotal equals the number
                        // of entries in data.
                        atotal = (apiResponse.data).size
                        amode[i] = api.mode
                        aroute[i] = api.route
                        aco[i] = api.company
                        astopper[i] = api.stopper
                        asc[i] = api.sc
                        ase[i] = api.se
                        abound1[i] = api.bound1
                        abound2[i] = api.bound2
                        asvtype[i] = api.svtype
                        asv2[i] = api.sv2
                        astop1[i] = api.stop1
                        astop2[i] = api.stop2
                        aseq1[i] = api.seq1
                        aseq2[i] = api.seq2
                        atype[i] = api.type
                        asid[i] = api.sid
                        alat[i] = api.lat
                        alng[i] = api.lng
                        // A fare that differs from the previous stop's opens the next fare group (5,5,7 gives 0,0,1).
                        afs[i] = if (i == 0) 0 else afs[i - 1]!! + if (afare[i - 1] != api.fare) 1 else 0
                        afare[i] = api.fare
                        abear[i] = api.bearing
                    }
                } else {
                    // Reached for any status other than 200, including other 2xx codes, which take
                    // the second branch.
                    if (!(response.isSuccessful)) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }
                response.close()
                Log.e("aroute", aroute.contentToString())
                Log.e("ablur", ablur.contentToString())
                // This loop runs whatever the status was, using the arrays as the last successful
                // parse left them.
                var count1 = 0
                while (count1 < atotal) {
                    // String.equals on a nullable receiver is null-safe in Kotlin. A mode other
                    // than 1, 2, 3, 4 or 6 starts no fetch.
                    if (amode[count1].equals("1")) {
                        s11(count1, ablur[count1].toString(), aback[count1].toString(), afont[count1].toString(), amode[count1].toString(), aroute[count1].toString(), aptc[count1].toString(), aco[count1].toString(), abound1[count1].toString(), asvtype[count1].toString(), asv2[count1].toString(), astop1[count1].toString(), aseq1[count1].toString(), armkc[count1].toString(), atype[count1].toString())
                    } else if (amode[count1].equals("2")) {
                        s2(count1, ablur[count1].toString(), aback[count1].toString(), afont[count1].toString(), amode[count1].toString(), aroute[count1].toString(), aptc[count1].toString(), aco[count1].toString(), abound2[count1].toString(), asvtype[count1].toString(), asv2[count1].toString(), astop2[count1].toString(), aseq2[count1].toString(), armkc[count1].toString(), atype[count1].toString())
                    } else if (amode[count1].equals("3")) {
                        s3(count1, ablur[count1].toString(), aback[count1].toString(), afont[count1].toString(), amode[count1].toString(), aroute[count1].toString(), aptc[count1].toString(), aco[count1].toString(), armkc[count1].toString(), abound1[count1].toString(), abound2[count1].toString(), asvtype[count1].toString(), asv2[count1].toString(), astop1[count1].toString(), astop2[count1].toString(), aseq1[count1].toString(), aseq2[count1].toString(), atype[count1].toString())
                    } else if (amode[count1].equals("4")) {
                        s4(count1, aroute[count1].toString(), abound1[count1].toString(), astop1[count1].toString())
                    } else if (amode[count1].equals("6")) {
                        s6(count1, aroute[count1].toString(), astop1[count1].toString(), aseq1[count1].toString())
                    }
                    count1++
                }
                // Markers and adapter updates must run on the main thread, while this callback
                // runs on an OkHttp thread. The list is refilled there too, in one step.
                runOnUiThread {
                    // Runs on the main thread, so clearing and refilling contacts happens between
                    // frames and the adapter never sees a half-built list.
                    contacts.clear()
                    var count = 0
                    while (count < atotal) {
                        // Mode "2" stops take their bound from abound2, and every other mode takes
                        // it from abound1. afs is non-null for every filled index.
                        contacts.add(Points(count, asid[count].toString(), amode[count].toString(), astopper[count].toString(), asc[count].toString(), ase[count].toString(), aco[count].toString(), armc[count].toString(), atime1[count].toString(), atime2[count].toString(), atime3[count].toString(), atimea[count].toString(), atimeb[count].toString(), atimec[count].toString(), asec1[count].toString(), asec2[count].toString(), asec3[count].toString(), aseca[count].toString(), asecb[count].toString(), asecc[count].toString(), aleft1[count].toString(), aleft2[count].toString(), aleft3[count].toString(), alefta[count].toString(), aleftb[count].toString(), aleftc[count].toString(), als1[count].toString(), als2[count].toString(), als3[count].toString(), alsa[count].toString(), alsb[count].toString(), alsc[count].toString(), armk1[count].toString(), armk2[count].toString(), armk3[count].toString(), armka[count].toString(), armkb[count].toString(), armkc[count].toString(), astop1[count].toString(), astop2[count].toString(), alat[count].toString(), alng[count].toString(), aroute[count].toString(), (if ((amode[count] == "2")) abound2[count] else abound1[count]).toString(), asvtype[count].toString(), asv2[count].toString(), aseq1[count].toString(), aseq2[count].toString(), atype[count].toString(), afare[count].toString(), afs[count]!!, abear[count].toString(), aseconds[count].toString(), ajd[count].toString()))
                        count += 1
                    }
                    adapter.notifyDataSetChanged()
                    // The stop markers of the previous refresh are taken off before this one's.
                    for (old in stopMarkers) old.remove()
                    stopMarkers.clear()
                    count = 0
                    while (count < atotal) {
                        val location = LatLng(alat[count]!!.toDouble(), alng[count]!!.toDouble())
                        val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val typeface = ResourcesCompat.getFont(this@RouteDesc, R.font.overpasssemibold)
                        val paint = Paint()
                        paint.color = Color.WHITE
                        paint.textSize = 50f
                        paint.typeface = typeface
                        // The circle drawable is drawn first, at 0,0, and the number is then drawn
                        // on top of it.
                        canvas.drawBitmap(BitmapFactory.decodeResource(this@RouteDesc.getResources(), R.drawable.circle), 0f, 0f, paint)
                        if (count == 1) {
                            canvas.drawText((count).toString(), 30f, 55f, paint)
                        } else if (count < 10) {
                            canvas.drawText((count).toString(), 25f, 55f, paint)
                        } else if (count == 11) {
                            canvas.drawText((count).toString(), 23f, 55f, paint)
                        } else if ((count).toString().contains("1")) {
                            canvas.drawText((count).toString(), 14f, 55f, paint)
                        } else {
                            canvas.drawText((count).toString(), 10f, 55f, paint)
                        }
                        // Only marker 0 gets its info window opened, so the first stop's title is
                        // the one shown. Before the map is ready no marker is drawn.
                        if (::mMap.isInitialized) {
                            val marker: Marker? = mMap.addMarker(MarkerOptions().position(location).title(asc[count]).icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                            if (marker != null) stopMarkers.add(marker)
                            if (count == 0) marker?.showInfoWindow()
                        }
                        count += 1
                        // Starts runAsynTask only for indices below atotal−1. With atotal 5, tasks
                        // run for stops 0 to 3, and stop 4 gets none from here.
                        if (count - 1 < atotal - 1) {
                            runAsynTask(count - 1)
                        }
                    }
                    // The camera ends on the first stop, and only when the response had at least
                    // one entry and the map is ready.
                    if (atotal > 0 && ::mMap.isInitialized) {
                        recenter(alat[0]!!.toDouble(), alng[0]!!.toDouble())
                    }
                }
            }
        })
        // This is posted as soon as the call is queued, before its response arrives, so it prints
        // the list as it stands then, on the main thread.
        runOnUiThread {
            // Copies the list sorted by posit, so printing does not change the adapter's order.
            val listCopy = contacts.sortedBy { it.posit }
            for (c in listCopy) {
                println(c)
            }
        }
    }

    // KMB Class to Catch JSON
    internal class KMB {
        /**
         * Gson fills response and updated from the JSON fields with the same names.
         */
        var response: Array<Results>? = null
        var updated: Long = 0

        internal class Results {
            val t: String = ""
            val ex: String = ""
        }
    }

    //    Simple Stop
    fun s0(position: Int, blur: String, mode: String, route: String, ptc: String, co: String, rmk: String) {
        // Marks this slot's blur as "1" and stores the given fields. The blur parameter itself is
        // not read.
        ablur[position] = "1"
        amode[position] = mode
        aroute[position] = route
        aptc[position] = ptc
        aco[position] = co
        armc[position] = rmk
    }

    //    KMB
    fun s11(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        // The path is built from stop, route and svtype, in that order, with a trailing slash.
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop + "/" + route + "/" + svtype + "/"
        val request = Request.Builder()
                .url(url)
                .build()
        // The callback gets this activity and the position, which ties its result to this stop's
        // slot.
        OkHttpClient().newCall(request).enqueue(RouteDescKmbEtaCallback(type, bound, this@RouteDesc, position))
    }

    //    Citybus
    fun s2(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        // The stop number is prefixed with "00", so stop "1234" is requested as "001234". co and
        // route form the rest of the path.
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop/$route/"
        val request2 = Request.Builder()
                .url(url)
                .build()
        OkHttpClient().newCall(request2).enqueue(RouteDescCityBusEtaCallback(type, sv2, this@RouteDesc, position))
    }

    //    Interchange KMB & Citybus
    fun s3(position: Int, blur: String, back: String, font: String, mode: String, route: String?, ptc: String, co: String, rmk: String, bound1: String, bound2: String, svtype: String, sv2: String, stop1: String, stop2: String, seq1: String, seq2: String, type: String) {
        val url1 = "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop1 + "/" + route + "/" + svtype + "/"
        val request1 = Request.Builder()
                .url(url1)
                .build()
        // The two requests are independent, and each has its own callback for the same position.
        // Their responses may arrive in either order.
        OkHttpClient().newCall(request1).enqueue(KmbSplitCallback(type, bound1, this@RouteDesc, position))
        val url2 = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop2/$route/"
        val request2 = Request.Builder()
                .url(url2)
                .build()
        OkHttpClient().newCall(request2).enqueue(CityBusSplitCallback(type, sv2, this@RouteDesc, position))
    }

    //    NLB
    fun s4(position: Int, route: String?, bound: String, stop: String) {
        val JSON = "application/json".toMediaTypeOrNull()
        // bound and stop must be numeric: "12" becomes routeId 12. A non-numeric value makes
        // toInt() throw NumberFormatException on the calling thread, before any request is sent.
        val body = "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"zh\"}".toRequestBody(JSON)
        val request1 = Request.Builder()
                .url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
                .post(body)
                .build()
        // The response writes straight into the arrays at this position from an OkHttp thread. It
        // appears on screen only when delays next rebuilds the Points.
        OkHttpClient().newCall(request1).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val responseStr1 = response.body?.string() ?: return
                    val apiResponse1 = Gson().fromJson(responseStr1, NLB::class.java)
                    if (apiResponse1.estimatedArrivals != null) {
                        val apiResults1 = apiResponse1.estimatedArrivals!!
                        val apiResultsSize = apiResults1.size
                        for (i in 0 until apiResultsSize) {
                            // Arrival and generate times are parsed in the same time zone, so
                            // their difference does not depend on the device's zone.
                            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            val timeFormat2 = SimpleDateFormat("HH:mm")
                            val timeFormat3 = SimpleDateFormat("ss")
                            // Only the first three arrivals are kept, in slots 1, 2 and 3. Any
                            // later ones are ignored.
                            if (i == 0) {
                                atime1[position] = timeFormat2.format(timeFormat.parse(apiResults1[i].estimatedArrivalTime))
                                asec1[position] = timeFormat3.format(timeFormat.parse(apiResults1[i].estimatedArrivalTime))
                                val currentArrivalTimeInMilli = timeFormat.parse(apiResults1[i].estimatedArrivalTime).time
                                // Long division truncates toward zero. Arrival 10:05:30 minus
                                // generate time 10:00:00 is 330000 ms, which gives 5, stored below
                                // as "5.0".
                                val countDownFormat = (currentArrivalTimeInMilli - timeFormat.parse(apiResults1[i].generateTime).time) / (60 * 1000)
                                aleft1[position] = Math.floor(countDownFormat.toDouble()).toString()
                                armk1[position] = apiResults1[i].routeVariantName
                            } else if (i == 1) {
                                atime2[position] = timeFormat2.format(timeFormat.parse(apiResults1[i].estimatedArrivalTime))
                                asec2[position] = timeFormat3.format(timeFormat.parse(apiResults1[i].estimatedArrivalTime))
                                val currentArrivalTimeInMilli = timeFormat.parse(apiResults1[i].estimatedArrivalTime).time
                                val countDownFormat = (currentArrivalTimeInMilli - timeFormat.parse(apiResults1[i].generateTime).time) / (60 * 1000)
                                aleft2[position] = Math.floor(countDownFormat.toDouble()).toString()
                                armk2[position] = apiResults1[i].routeVariantName
                            } else if (i == 2) {
                                atime3[position] = timeFormat2.format(timeFormat.parse(apiResults1[i].estimatedArrivalTime))
                                asec3[position] = timeFormat3.format(timeFormat.parse(apiResults1[i].estimatedArrivalTime))
                                val currentArrivalTimeInMilli = timeFormat.parse(apiResults1[i].estimatedArrivalTime).time
                                val countDownFormat = (currentArrivalTimeInMilli - timeFormat.parse(apiResults1[i].generateTime).time) / (60 * 1000)
                                aleft3[position] = Math.floor(countDownFormat.toDouble()).toString()
                                armk3[position] = apiResults1[i].routeVariantName
                            }
                        }
                    }
                } else {
                    if (!(response.isSuccessful)) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }
                response.close()
            }
        })
    }

    internal class NLB {
        var estimatedArrivals: Array<Results>? = null

        /**
         * Gson fills these fields by name. A field missing from the JSON keeps its "" default.
         */
        internal class Results {
            val estimatedArrivalTime: String = ""
            val routeVariantName: String = ""
            val generateTime: String = ""
        }
    }

    //      MTR
    fun s6(position: Int, route: String?, stop: String, seq: String) {
        // Any device language other than zh is sent as en.
        var language = Locale.getDefault().language
        if (language != "zh") {
            language = "en"
        }
        // The key is HashUtil.md5 of a fixed prefix joined with the current time to the minute, so
        // it changes each minute.
        val key = HashUtil.md5("YOUR_MTR_KEY_PREFIX" + SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Date()))
        val JSON = "application/json".toMediaTypeOrNull()
        // route is inserted into the JSON text as it is, with no escaping. stop and seq are passed
        // only to the callback.
        val body = ("{\"language\": \"$language\", \"routeName\": \"$route\",\"ver\": \"1\", \"key\": \"" + key + "\"}").toRequestBody(JSON)
        val request1 = Request.Builder()
                .url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
                .post(body)
                .build()
        // MtrBusStatusCallback receives stop, seq and the position, so it can find this stop in
        // the reply and write to its slot.
        OkHttpClient().newCall(request1).enqueue(MtrBusStatusCallback(stop, seq, this@RouteDesc, position))
    }

    /**
     * After 2.5 s, rebuilds the Points at position from whatever the arrays hold by then, and
     * refreshes that row only.
     */
    fun delays(position: Int) {
        // Handler() binds to the calling thread's looper. Calls come from onPostExecute, so the
        // rebuild runs on the main thread.
        Handler().postDelayed({
            contacts[position] = Points(position, asid[position].toString(), amode[position].toString(), astopper[position].toString(), asc[position].toString(), ase[position].toString(), aco[position].toString(), armc[position].toString(), atime1[position].toString(), atime2[position].toString(), atime3[position].toString(), atimea[position].toString(), atimeb[position].toString(), atimec[position].toString(), asec1[position].toString(), asec2[position].toString(), asec3[position].toString(), aseca[position].toString(), asecb[position].toString(), asecc[position].toString(), aleft1[position].toString(), aleft2[position].toString(), aleft3[position].toString(), alefta[position].toString(), aleftb[position].toString(), aleftc[position].toString(), als1[position].toString(), als2[position].toString(), als3[position].toString(), alsa[position].toString(), alsb[position].toString(), alsc[position].toString(), armk1[position].toString(), armk2[position].toString(), armk3[position].toString(), armka[position].toString(), armkb[position].toString(), armkc[position].toString(), astop1[position].toString(), astop2[position].toString(), alat[position].toString(), alng[position].toString(), aroute[position].toString(), (if (amode[position] == "2") abound2[position] else abound1[position]).toString(), asvtype[position].toString(), asv2[position].toString(), aseq1[position].toString(), aseq2[position].toString(), atype[position].toString(), afare[position].toString(), afs[position]!!, abear[position].toString(), aseconds[position].toString(), ajd[position].toString())
            adapter.notifyItemChanged(position)
        }, 2500)
    }

    /**
     * Shows a loading placeholder for one stop, starts that stop's arrival fetch again, and
     * schedules the row rebuild. execute() must be called on the main thread, and contacts must
     * already hold an entry at position.
     */
    private fun runAsynTask(position: Int) {
        val mTask: AsyncTask<Void?, Void?, Boolean> = @SuppressLint("StaticFieldLeak") object : AsyncTask<Void?, Void?, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Runs inside execute() on the main thread, before doInBackground. Arrival fields
                // become "-" or "Loading..." and the other arrival texts become empty, while the
                // stop's own details are kept.
                contacts[position] = Points(position, asid[position].toString(), amode[position].toString(), astopper[position].toString(), asc[position].toString(), ase[position].toString(), aco[position].toString(), armc[position].toString(), "-", "Loading...", "-", "-", "Loading...", "-", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", astop1[position].toString(), astop2[position].toString(), alat[position].toString(), alng[position].toString(), aroute[position].toString(), (if (amode[position] == "2") abound2[position] else abound1[position]).toString(), asvtype[position].toString(), asv2[position].toString(), aseq1[position].toString(), aseq2[position].toString(), atype[position].toString(), afare[position].toString(), afs[position]!!, abear[position].toString(), aseconds[position].toString(), ajd[position].toString())
                adapter.notifyItemChanged(position)
            }

            // Runs on a worker thread but only enqueues requests, so it returns long before any
            // arrival data arrives.
            override fun doInBackground(vararg params: Void?): Boolean {
                // Both seq values must be numeric and non-null, or toInt() throws. No fetch is
                // started when aseq1 is 999 or aseq2 equals position+1; for example, position 3
                // with aseq2 "4" is skipped.
                if (aseq1[position]!!.toInt() != 999 && aseq2[position]!!.toInt() != position + 1) {
                    if (amode[position].equals("1")) {
                        s11(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), aco[position].toString(), abound1[position].toString(), asvtype[position].toString(), asv2[position].toString(), astop1[position].toString(), aseq1[position].toString(), armkc[position].toString(), atype[position].toString())
                    } else if (amode[position].equals("2")) {
                        s2(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), aco[position].toString(), abound2[position].toString(), asvtype[position].toString(), asv2[position].toString(), astop2[position].toString(), aseq2[position].toString(), armkc[position].toString(), atype[position].toString())
                    } else if (amode[position].equals("3")) {
                        s3(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), aco[position].toString(), armkc[position].toString(), abound1[position].toString(), abound2[position].toString(), asvtype[position].toString(), asv2[position].toString(), astop1[position].toString(), astop2[position].toString(), aseq1[position].toString(), aseq2[position].toString(), atype[position].toString())
                    } else if (amode[position].equals("4")) {
                        s4(position, aroute[position].toString(), abound1[position].toString(), astop1[position].toString())
                    } else if (amode[position].equals("6")) {
                        s6(position, aroute[position].toString(), astop1[position].toString(), aseq1[position].toString())
                    }
                }
                return true
            }

            // Runs on the main thread once doInBackground returns, which happens before the
            // fetches finish. The 2.5 s wait in delays gives them time to complete.
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                delays(position)
                // A second delays call is posted only when both slots hold an empty string. A slot
                // that was never written reads "null" here, not an empty string. Both posts fire
                // about 2.5 s from now.
                if (atime1[position].toString() == "" && atimea[position].toString() == "") {
                    delays(position)
                }
            }
        }
        mTask.execute()
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // Sets Chinese as the speech language. A missing or unsupported language is only
            // logged, and tts stays in use.
            val result: Int = tts!!.setLanguage(Locale.CHINESE)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) Log.e("TTS", "The Language specified is not supported!")
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }
}
