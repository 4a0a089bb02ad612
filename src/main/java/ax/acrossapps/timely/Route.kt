/*
 * Shows one route's stops on a map and in a list, with live arrival times that refresh every
 * minute. onCreate reads the intent extras and starts a Timer whose task calls runasync on the UI
 * thread. runasync fetches the stop list as JSON and copies each field into the parallel arrays
 * below, indexed by stop position. It then fires one arrival request per stop through s11, s2, s3,
 * s4 or s60, rebuilds `contacts` for RouteAdapter, and on the first pass with the map ready draws
 * the lines and numbered markers. For every stop but the last, an AsyncTaskRunner shows a loading
 * row, sends a second request, and after 2.5 s `delays` rebuilds that row from whatever the
 * callbacks have written into the arrays by then.
 */
package ax.acrossapps.timely

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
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
 * The activity is its own listener for the map being ready and for TextToSpeech initialisation, so
 * onMapReady and onInit can arrive in either order after onCreate.
 */
class Route : AppCompatActivity(), OnMapReadyCallback, TextToSpeech.OnInitListener {
    /**
     * Fare-group index for the stop being parsed. runasync resets it to 0 when a response has
     * data, adds one at each stop whose fare differs from the stop before, and stores the value
     * per stop in afs.
     */
    var fx = 0
    /**
     * The last fare seen while runasync walks the response. It is seeded from the first stop so
     * that the first stop always gets group 0.
     */
    var fare = ""
    /**
     * Request code sent with the location permission request and checked again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSIONS = 1
    /**
     * Set only in onMapReady. addline, add200, findbus, relocate, recenter and addcircle all use
     * it without a check, so they must not run before the map is ready. The drawing block in
     * runasync checks isInitialized first.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Overwritten by every addline call with the length in metres of the polyline it just drew. It
     * holds only the last segment's length, not a route total.
     */
    var distance : Double = 0.0
    /**
     * Created in onCreate with this activity as the init listener. It is shut down in onDestroy,
     * and welcomeaboard may only speak after onInit reports success.
     */
    private var tts: TextToSpeech? = null
    /**
     * Kept so that onDestroy can cancel the minute-by-minute refresh.
     */
    private var refreshTimer: Timer? = null
    /**
     * Hex colours without the leading '#', one per fare group. The drawing code in runasync picks
     * an entry by a counter `co` that grows by one each time the fare changes from one stop to the
     * next.
     */
    var fc = arrayOf("990000","FF6600","999900","006600", "33CC00","006699","666699", "6600FF","FF33CC","99CC66","33FF66","663366", "66CCFF")

    // delare variables
    var atotal :Int = 0;
    /**
     * Start of the parallel per-stop arrays, all indexed by a stop's position in the server
     * response and all sized 100. Entries never written stay null, and Kotlin's toString on a null
     * gives the text "null", which is what Points then receives for those fields.
     */
    var ajid = arrayOfNulls<String>(100);
    var ajd = arrayOfNulls<String>(100);
    var aline = arrayOfNulls<String>(100);
    /**
     * Travel time in seconds for each stop's segment, stored as text. findbus compares it as an
     * Int, and findloc uses it as the segment's total time.
     */
    var aseconds = arrayOfNulls<String>(100);
    /**
     * Route number per stop, used in every arrival request URL or body.
     */
    var aroute = arrayOfNulls<String>(100);
    /**
     * Operator mode per stop, as text. runasync and AsyncTaskRunner pick the request method by the
     * values "1", "2", "3", "4" and "6"; any other value gets no arrival request.
     */
    var amode = arrayOfNulls<String>(100);
    var asc = arrayOfNulls<String>(100);
    var ase = arrayOfNulls<String>(100);
    var aptc = arrayOfNulls<String>(100);
    var apte = arrayOfNulls<String>(100);
    var aback = arrayOfNulls<String>(100);
    var afont = arrayOfNulls<String>(100);
    var aco = arrayOfNulls<String>(100);
    var abound1 = arrayOfNulls<String>(100);
    var abound2 = arrayOfNulls<String>(100);
    var astop1 = arrayOfNulls<String>(100);
    var astop2 = arrayOfNulls<String>(100);
    var asvtype = arrayOfNulls<String>(100);
    var asv2 = arrayOfNulls<String>(100);
    var aseq1 = arrayOfNulls<String>(100);
    var aseq2 = arrayOfNulls<String>(100);
    var atype = arrayOfNulls<String>(100);
    var ablur = arrayOfNulls<String>(100);
    var armc = arrayOfNulls<String>(100);
    var arme = arrayOfNulls<String>(100);
    var asid = arrayOfNulls<String>(100);
    var alat = arrayOfNulls<String>(100);
    var alng = arrayOfNulls<String>(100);
    var afare = arrayOfNulls<String>(100);
    /**
     * Fare-group index per stop, copied from fx. Points needs a non-null Int here, so every
     * position up to atotal-1 must have been filled by runasync before a row is built.
     */
    var afs = arrayOfNulls<Int>(100);
    /**
     * Bearing in degrees per stop, as text. It is used both to rotate the marker and to
     * counter-rotate the number drawn on it.
     */
    var abear = arrayOfNulls<String>(100);
    var astopper = arrayOfNulls<String>(100);
    /**
     * Arrival slots 1, 2 and 3 (and a, b, c) are filled by the request callbacks. In s4, the
     * `atime` arrays hold HH:mm, `asec` the seconds, `aleft` whole minutes as a Double string such
     * as "5.0", `als` the same minutes as an integer string, and `armk` the variant name.
     */
    var atime1 = arrayOfNulls<String>(100);
    var atime2 = arrayOfNulls<String>(100);
    var atime3 = arrayOfNulls<String>(100);
    var atimea = arrayOfNulls<String>(100);
    var atimeb = arrayOfNulls<String>(100);
    var atimec = arrayOfNulls<String>(100);
    var asec1 = arrayOfNulls<String>(100);
    var asec2 = arrayOfNulls<String>(100);
    var asec3 = arrayOfNulls<String>(100);
    var aseca = arrayOfNulls<String>(100);
    var asecb = arrayOfNulls<String>(100);
    var asecc = arrayOfNulls<String>(100);
    var armk1 = arrayOfNulls<String>(100);
    var armk2 = arrayOfNulls<String>(100);
    var armk3 = arrayOfNulls<String>(100);
    var armka = arrayOfNulls<String>(100);
    var armkb = arrayOfNulls<String>(100);
    var armkc = arrayOfNulls<String>(100);
    var aleft1 = arrayOfNulls<String>(100);
    var aleft2 = arrayOfNulls<String>(100);
    var aleft3 = arrayOfNulls<String>(100);
    var alefta = arrayOfNulls<String>(100);
    var aleftb = arrayOfNulls<String>(100);
    var aleftc = arrayOfNulls<String>(100);
    var als1 = arrayOfNulls<String>(100);
    var als2 = arrayOfNulls<String>(100);
    var als3 = arrayOfNulls<String>(100);
    var alsa = arrayOfNulls<String>(100);
    var alsb = arrayOfNulls<String>(100);
    var alsc = arrayOfNulls<String>(100);

    /**
     * The list that RouteAdapter renders. It is cleared and refilled on each refresh, and single
     * items are replaced in place by AsyncTaskRunner.onPreExecute and delays. It is touched on the
     * UI thread only.
     */
    private val contacts = ArrayList<Points>()
    /**
     * Draw-once flag for the map. It stays 0 until a response has been handled while mMap exists,
     * and is set to 1 at the end of runasync's UI runnable.
     */
    var b : Int = 0;

    /**
     * Built in onCreate over `contacts`, so mutating that list and then calling a notify method is
     * how every screen update happens.
     */
    private lateinit var adapter: RouteAdapter
    private lateinit var binding: ax.acrossapps.timely.databinding.RouteBinding

    /**
     * Sets up the layout, speech, map and list. It then reads the route extras, starts the
     * periodic refresh, fills the header and timetable, and wires the buttons. The map callback
     * and the first refresh both arrive later and asynchronously.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ax.acrossapps.timely.databinding.RouteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Passing `this` means onInit runs once the engine is ready, and the welcome announcement
        // is spoken there rather than here.
        tts = TextToSpeech(this, this)
        val permissions = ActivityCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The map is requested at start, and again once location permission has been granted.
        if (permissions != PackageManager.PERMISSION_GRANTED) {
            //Request For Permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_PERMISSIONS
            )
        }
        //Load the maps
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map is requested whether or not permission was granted. onMapReady itself decides
        // whether to add the click listener and the initial camera move.
        mapFragment.getMapAsync(this)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager

        // The stored value is handed straight to RouteAdapter; `!!` would throw only if the
        // preference held an explicit null.
        val sharedPref = getSharedPreferences("secret", MODE_PRIVATE)
        val secret: String? = sharedPref.getString("secret", "")
        // `tts!!` is safe to evaluate here because it was assigned a few lines above, even though
        // the engine may not have finished initialising yet.
        adapter = RouteAdapter(contacts, tts!!, secret!!)
        binding.recyclerView.adapter = adapter

        val id = intent
        if (id != null) {
            val extras = id.extras
            if (extras != null){
                val route = extras.getString("route")
                val back = extras.getString("back")
                val font = extras.getString("font")
                val sc = extras.getString("sc")
                val se = extras.getString("se")
                val rtgp = extras.getString("rtgp")
                val bound = extras.getString("bound")
                val svtype = extras.getString("svtype")
                val times = extras.getString("times")
                val remarks = extras.getString("remarks")
                val circular = extras.getString("circular")
                // The task first runs right away and then every 60000 ms. Each run waits a further
                // 1000 ms on the UI thread, so the first list load starts about one second after
                // the screen opens.
                val timer = Timer()
                refreshTimer = timer
                val task: TimerTask = RouteUiRunnable(this, rtgp, bound, svtype, circular)
                timer.schedule(task, 0, 60000)
                // The list is still empty at this point; this only makes the adapter draw its
                // empty state.
                adapter.notifyDataSetChanged()
                binding.titlec.text = sc
                binding.titlee.text = se
                binding.routes.text = route
                // Only an empty string hides the remarks. A missing extra is null, which is not
                // equal to "", so it takes the visible branch.
                if (remarks != "") {
                    binding.remarks.visibility = View.VISIBLE
                    binding.remarks.text = remarks
                } else {
                    binding.remarks.visibility = View.GONE
                }
                // `back` and `font` must be 6 or 8 hex digits without '#'. Color.parseColor throws
                // IllegalArgumentException for anything else, including a missing extra, which
                // turns into "#null".
                binding.routes.setBackgroundColor(Color.parseColor("#"+back))
                binding.routes.setTextColor(Color.parseColor("#"+font))
                // `times` holds three '|'-separated sections, shown as Sunday, Monday–Friday and
                // Saturday, with ',' between times inside a section. For example
                // "07:00,08:00||09:00" shows "07:00" and "08:00" on two lines for Sunday, the
                // no-service text for weekdays, and "09:00" for Saturday. `!!` throws if the extra
                // is absent.
                val s = times!!.split("|")
                if (times == "||" || times == "") {
                    binding.timet.visibility = View.GONE
                    binding.times.visibility = View.GONE
                } else {
                    binding.timet.visibility = View.VISIBLE
                    binding.times.visibility = View.VISIBLE
                    binding.sunday.text = if(s[0] != "") s[0].replace(",", "\n") else "不設服務"
                    binding.monfri.text = if(s[1] != "") s[1].replace(",", "\n") else "不設服務"
                    binding.saturday.text = if(s[2] != "") s[2].replace(",", "\n") else "不設服務"
                    // Tapping the timetable opens GetFreq only when the intent carries a non-empty
                    // "tdid"; otherwise the tap does nothing.
                    binding.timet.setOnClickListener {
                        val id = intent
                        if (id != null) {
                            val extras = id.extras
                            if (extras != null) {
                                val tdid = extras.getString("tdid")
                                val getfreq = Intent(this, GetFreq::class.java)
                                getfreq.putExtra("tdid", tdid)
                                if (!tdid.isNullOrEmpty()){
                                    startActivity(getfreq)
                                }
                            }

                        }
                    }
                }
                // Sends the capture request in the background and shows the toast at once. addeta
                // discards the reply, so the toast is the only feedback.
                binding.routes.setOnClickListener {
                    addeta(rtgp)
                    Toast.makeText(this, "ETA Capture processing...", Toast.LENGTH_SHORT).show()

                }
                binding.interchange.setOnClickListener {
                }
            }

        }
        // A manual refresh with the same extras the timer uses. Clearing `contacts` and notifying
        // right away blanks the list until the new response's UI runnable refills it.
        binding.sync.setOnClickListener {
            contacts.clear()
            val id = intent
            if (id != null) {
                val extras = id.extras
                if (extras != null) {
                val rtgp = extras.getString("rtgp")
                val bound = extras.getString("bound")
                val svtype = extras.getString("svtype")
                val circular = extras.getString("circular")
                runasync(rtgp, bound, svtype, circular)
                    }
                }
            adapter.notifyDataSetChanged()
        }
        // finish() leads to onDestroy, which stops the timer and the speech engine.
        binding.closes.setOnClickListener {
            finish()
        }


    }

    /**
     * When permission is granted, the map is requested again so that onMapReady can pass its
     * permission check and add the marker listener and the initial camera position. A denial does
     * nothing more.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val mapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }
    }

    /**
     * Stores the map and sets its controls and tile overlay before the permission check. Without
     * location permission the method returns early, so markers drawn later still appear, but
     * tapping them does not scroll the list.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.isIndoorEnabled = false
        mMap.uiSettings.isRotateGesturesEnabled = false
        // GeodataTileProvider supplies tiles drawn as an overlay on top of the base map.
        val provider: TileProvider = GeodataTileProvider()

        mMap.addTileOverlay(TileOverlayOptions().tileProvider(provider))
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // A marker's snippet is expected to hold its stop index as text, as runasync sets it, and
        // the list scrolls to that row. Returning true consumes the tap, which stops the map's
        // default handling, so the info window is opened here explicitly.
        mMap.setOnMarkerClickListener { marker ->
            marker.showInfoWindow()
            val i = marker.snippet
            if (i != null) {
                binding.recyclerView.scrollToPosition(i.toInt())
            }
            true
        }
        // Starts the camera at a fixed point at zoom 16 with a 200 m circle there. Once a route is
        // drawn, runasync moves the camera to the first stop.
        recenter(22.300,114.1700)
        addcircle(22.300,114.1700)
    }

    /**
     * Timer task that runs on the Timer's own thread. It switches to the UI thread first because
     * the no-argument Handler binds to the current thread's Looper, which the Timer thread lacks.
     */
    inner class RouteUiRunnable(private val route: Route, private val rtgp: String?, private val bound: String?, private val sv: String?, private val circular: String?) :
        TimerTask() {
        override fun run() {
            route.runOnUiThread(Runnable {
                // Delays each refresh by a further second on the main Looper before calling
                // runasync with the values captured at construction.
                Handler().postDelayed({
                    runasync(rtgp, bound, sv, circular)
                }, 1000)
            })
        }
    }

    /**
     * Queues a spoken welcome: the greeting clears the speech queue, and every later phrase is
     * appended. A route whose digits form a single digit is read as that digit plus "號" plus the
     * rest, so "1A" becomes "1號A". Any other route, such as "960" or "N21", is spoken one
     * character at a time. The destination is spoken last.
     */
    fun welcomeaboard(route:String,tc:String){
        tts!!.language = Locale.CHINESE
        var fwords:CharSequence  = "歡迎乘搭"
        tts!!.speak(fwords, TextToSpeech.QUEUE_FLUSH, null, "")
        val numbers = route.replace("[^0-9]".toRegex(), "")
        if (numbers.length >= 3 ) {
            for (word in route) {
                fwords = word.toString()
                tts!!.speak(fwords, TextToSpeech.QUEUE_ADD, null, "")
            }
        } else if (numbers.length == 1){
            fwords = numbers+"號"+route.replace(numbers, "")
            tts!!.speak(fwords, TextToSpeech.QUEUE_ADD, null, "")
        } else {
            for (word in route) {
                fwords = word.toString()
                tts!!.speak(fwords, TextToSpeech.QUEUE_ADD, null, "")
            }
        }
        fwords = "前往 "+tc
        tts!!.speak(fwords, TextToSpeech.QUEUE_ADD, null, "")
    }

    /**
     * `jd` is a space-separated list of "lng,lat" pairs, and each pair is swapped into LatLng(lat,
     * lng). For example "114.17,22.30 114.18,22.31" gives two points. Tokens without a comma are
     * skipped. The line is drawn at zIndex 98 in `color`, given as hex without '#'.
     */
    fun addline(jd : String,color:String){
        arr.clear();
        val split = jd.split(" ")
        for (spl in split) {
            val split2 = spl.split(",")
            if (split2.size > 1){
                arr.add(LatLng(split2[1].toDouble(), split2[0].toDouble()))
            }
        }
        // Length of the polyline just built, in metres along the sphere.
        distance = SphericalUtil.computeLength(arr);

        val polylineOptions = mMap.addPolyline(
            PolylineOptions()
                .addAll(arr).zIndex(98f)
        )
        polylineOptions.color = Color.parseColor("#"+color)
    }

    /**
     * Scratch point lists shared by the methods below. addline and add200 clear `arr` first, and
     * findbus clears `lls`, so each call starts empty.
     */
    var lls = ArrayList<LatLng>();
    var arr = ArrayList<LatLng>();
    /**
     * Checks stop indexes from `start` down to 1 (index 0 is never checked) and uses the first
     * whose segment time in aseconds is at least `left`. For example, with start 3, times 60, 90
     * and 120 at indexes 3, 2 and 1, and left 80, index 3 fails and index 2 is used. The marker
     * position comes from findloc over that segment. At most one marker is added, because of the
     * break.
     */
    fun findbus(start: Int,left : Int){
        lls.clear();
        // Counting from -start up to -1 and negating walks the indexes in descending order.
        for (i in start*-1..-1){
            if (left <= aseconds[i*-1]!!.toInt()){
                val split = ajd[i*-1].toString().split(" ")
                // Same negation trick: this adds the segment's points from last to first, so `lls`
                // holds the path reversed.
                for (spl in split.size*-1..-1) {
                    val split2 = split[spl*-1-1].split(",")
                    lls.add(LatLng(split2[1].toDouble(), split2[0].toDouble()))
                }
                mMap.addMarker(
                    MarkerOptions().position(findloc(lls,left.toDouble(),aseconds[i*-1]!!.toDouble())).title("Present").snippet("63 seconds")
                )
                break
            }

        }

    }

    /**
     * Returns the point reached after left/total of the path's length. Because the loop walks
     * `lls` from its last element back to its first, a list reversed by findbus is traversed in
     * the segment's original order. For example, with a path of 1000 m, total 90 and left 30, the
     * displacement is 333.3 m from that starting end. It returns (0,0) when the path has fewer
     * than two points or the displacement runs past the end.
     */
    fun findloc(lls : ArrayList<LatLng>,left : Double,total : Double) : LatLng{
        var extrapolate = LatLng(0.0,0.0)
        val totalLength = SphericalUtil.computeLength(lls);
        var displacement = totalLength/total*left
        for (i in (lls.size-1)*-1..-1){
            val legLength = SphericalUtil.computeDistanceBetween(lls[i*-1], lls[i*-1-1]);
            // Legs shorter than the remaining displacement are used up whole, and the remainder
            // carries on to the next leg.
            if (legLength<displacement){
                displacement -= legLength
            }else{
                // We have found the leg that contains the remaining displacement
                extrapolate = SphericalUtil.interpolate(lls[i*-1], lls[i*-1-1], displacement/legLength);
                return extrapolate
            }
        }
        return extrapolate
    }

    /**
     * Marks the `jd` path (same "lng,lat" format as addline) with a marker titled "0" at its start
     * and one every 200 m, each titled with the distance from the start. Every marker position is
     * also written to the error log under the tag "zz" followed by `jid`.
     */
    fun add200(jd : String,jid :String){
        arr.clear();
        val split = jd.split(" ")
        for (spl in split) {
            val split2 = spl.split(",")
            if (split2.size > 1){
                arr.add(LatLng(split2[1].toDouble(), split2[0].toDouble()))
            }
        }
        if (arr.size > 0) {
            val start = arr[0]
            mMap.addMarker(
                MarkerOptions().position(start).title("0")
            )
            Log.e("zz"+jid, start.toString());
            var slength = 0.0;
            (0 until arr.size-1).forEach { i ->
                val distance = SphericalUtil.computeDistanceBetween(arr[i], arr[i+1]);
                // `remain` is how far past the last 200 m boundary the walk already is. With 350 m
                // walked before a 300 m leg, remain is 150 and toNextMarker is 450, the case
                // worked through below.
                val remain = slength % 200;
                val toNextMarker = remain+distance;
                if (toNextMarker>=200){
                    // In the example this gives count (450-50)/200 = 2. The markers land at
                    // fractions (200-150)/300 and (400-150)/300 of the leg, that is 50 m and 250 m
                    // into it. The title adds the length up to the last boundary, so it reads 400
                    // and 600.
                    val count = ((toNextMarker-(toNextMarker%200))/200).toInt();
                    (0 until count).forEach { n ->
                        val marked = (n + 1) * 200
                        // Each fraction is measured from the leg's start, so (marked - remain) is
                        // the distance into this leg where the next boundary falls.
                        val extrapolate = SphericalUtil.interpolate(arr[i], arr[i + 1], (marked-remain) / distance);
                        mMap.addMarker(
                            MarkerOptions().position(extrapolate).title(Math.round(slength - remain + marked).toString())
                        )
                        Log.e("zz"+jid, extrapolate.toString());
                    }
                }
                // The running length is updated only after the leg's markers are placed, so the
                // titles use the length before this leg.
                slength += distance;
            };
        }
    }


    /**
     * Draws a numbered stop marker with the same teardrop icon as runasync and moves the camera
     * there first. `lat`, `lng` and `bear` must be non-null. The marker's rotation reads abear[j],
     * while the text counter-rotation uses `bear`.
     */
    fun relocate(lat : Double?,lng : Double?,bear : String?,text : String?,j : Int) {
        var yy = LatLng(lat!!,lng!!)
        recenter(lat,lng)
        val xx = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(xx)

        val texts = j.toString()
        val customFont: Typeface? = ResourcesCompat.getFont(this, R.font.overpasssemibold)
        val paint = Paint()
        paint.color = Color.parseColor("#13B5B1")
        // The square on the bottom-right quarter plus the circle of radius 40 forms a teardrop
        // whose point sits at the bitmap's bottom-right corner, which is 135° clockwise from up.
        canvas.drawRect(40F, 40F, 80F, 80F, paint)
        canvas.drawCircle(40F, 40F, 40F, paint)
        // Counter-rotates the canvas so that, once the marker is rotated by bearing-135, the
        // number still reads upright. For example, bearing 0 rotates the marker by -135 so the
        // point faces north, and the text is rotated +135 to cancel it.
        canvas.rotate(135F-bear!!.toFloat(), 40F, 40F)
        canvas.save()
        val p = Paint()
        p.color = Color.WHITE
        p.setTextSize(50F)
        p.typeface = customFont
        p.textAlign = Paint.Align.CENTER
        canvas.drawText(texts, 40F, 55F, p)
        val marker = mMap.addMarker(
            MarkerOptions().position(yy).title(text)
                .icon(BitmapDescriptorFactory.fromBitmap((xx)))
                .rotation(abear[j]!!.toFloat()-135)
        )
        marker?.showInfoWindow();

    }
    /**
     * Moves the camera at once, without animation, to zoom 16. Both arguments must be non-null
     * because of `!!`.
     */
    fun recenter(x : Double?,y : Double?) {
        val location = LatLng(x!!, y!!)
        var yy = LatLng(x,y)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(yy, 16F))
    }

    /**
     * Adds a circle with a 200 m radius and a red outline around the given point; both arguments
     * must be non-null.
     */
    fun addcircle(x : Double?,y : Double?) {
        var xx = CircleOptions()
        val circle = mMap.addCircle(xx
            .center(LatLng(x!!, y!!))
            .radius(200.0)
            .strokeColor(Color.RED)
        )
    }

    /**
     * Fire-and-forget GET carrying `rtgp` in the query string. The reply body is never read; the
     * response is only closed, and failures are only logged.
     */
    fun addeta(rtgp : String?) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://eta-service.example/ab5/jsonMoments.php?rtgp=$rtgp&version=3.130")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }

    /**
     * Reloads the route. The reply is parsed on OkHttp's callback thread, the parallel arrays are
     * filled there, and one arrival request per stop is sent. The UI runnable then rebuilds
     * `contacts` from the arrays and, when `b` is 0 and the map exists, draws the route. Arrival
     * callbacks that finish before that runnable runs are already included; later ones show up
     * through AsyncTaskRunner and delays.
     */
    fun runasync(rtgp: String?, bound: String?, sv: String?, circular: String?) {
        contacts.clear()
        val client = OkHttpClient()
        // A null argument appears in the query as the text "null", because Kotlin string templates
        // render null that way.
        val request = Request.Builder()
            .url(getString(R.string.core)+"jsonETA_Route1.php?rtgp=$rtgp" +"&bound=$bound" +"&sv=$sv" +"&circular=$circular")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
            override fun onResponse(call: Call, response: Response) {
                // Only status 200 is parsed. Other 2xx codes are logged under the second error
                // tag, and non-2xx codes under the first.
                if (response.code == 200) {
                    val body = response.body?.string()
                    if (body == null) return;
                    val resp = Gson().fromJson(body, ETA_Route1::class.java)
                    // Fare groups follow changes between consecutive stops. For example, fares
                    // 5.0, 5.0, 6.3, 5.0 give afs 0, 0, 1, 2, so a return to an earlier fare still
                    // starts a new group.
                    if (resp.data.size > 0) {
                        fare = resp.data[0].fare
                        fx = 0
                    }
                    // The arrays hold 100 entries, so a response must list at most 100 stops.
                    // Entries beyond the new count keep values from earlier responses, but every
                    // later loop stops at atotal.
                    for (i in resp.data.indices) {
                        val route = resp.data[i]
                        // atotal is assigned only inside the loop, so an empty data array leaves
                        // the previous refresh's count in place.
                        atotal = resp.data.size;
                        amode[i] = route.mode
                        aco[i] = route.company
                        aroute[i] = route.route
                        asc[i] = route.sc
                        ase[i] = route.se
                        abound1[i] = route.bound1
                        abound2[i] = route.bound2
                        asvtype[i] = route.svtype
                        asv2[i] = route.sv2
                        astop1[i] = route.stop1
                        astop2[i] = route.stop2
                        aseq1[i] = route.seq1
                        aseq2[i] = route.seq2
                        atype[i] = route.type
                        asid[i] = route.sid
                        alat[i] = route.lat
                        alng[i] = route.lng
                        afare[i] = route.fare;
                        abear[i] = route.bearing;
                        ajid[i] = route.jid;
                        ajd[i] = route.jd;
                        aline[i] = route.line;
                        aseconds[i] = route.seconds;
                        astopper[i] = route.stopper;
                        if (fare != route.fare){
                            fx++;
                            fare = route.fare;
                        }
                        afs[i] = fx;
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤",response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤",response.code.toString() + " " + response.message)
                }
                response.close()
                Log.e("aroute", aroute.contentToString())
                Log.e("ablur", ablur.contentToString())
                // Sends each stop's first arrival request while still on the OkHttp thread, before
                // the list is built. Mode "2" uses the bound2/stop2/seq2 fields, mode "1" uses the
                // "1" fields, and mode "3" passes both sets.
                for (cnt in 0 until atotal) {
                    if (amode[cnt]=="1") {
                        s11(cnt,ablur[cnt].toString(),aback[cnt].toString(),afont[cnt].toString(),amode[cnt].toString(),aroute[cnt].toString(),aptc[cnt].toString(),aco[cnt].toString(),abound1[cnt].toString(),asvtype[cnt].toString(),asv2[cnt].toString(),astop1[cnt].toString(),aseq1[cnt].toString(),armkc[cnt].toString(),atype[cnt].toString())
                    } else if (amode[cnt]=="2") {
                        s2(cnt,ablur[cnt].toString(),aback[cnt].toString(),afont[cnt].toString(),amode[cnt].toString(),aroute[cnt].toString(),aptc[cnt].toString(),aco[cnt].toString(),abound2[cnt].toString(),asvtype[cnt].toString(),asv2[cnt].toString(),astop2[cnt].toString(),aseq2[cnt].toString(),armkc[cnt].toString(),atype[cnt].toString())
                    } else if (amode[cnt]=="3") {
                        s3(cnt,ablur[cnt].toString(),aback[cnt].toString(),afont[cnt].toString(),amode[cnt].toString(),aroute[cnt].toString(),aptc[cnt].toString(),aco[cnt].toString(),armkc[cnt].toString(),abound1[cnt].toString(),abound2[cnt].toString(),asvtype[cnt].toString(),asv2[cnt].toString(),astop1[cnt].toString(),astop2[cnt].toString(),aseq1[cnt].toString(),aseq2[cnt].toString(),atype[cnt].toString())
                    } else if (amode[cnt]=="4") {
                        s4(cnt,aroute[cnt].toString(),abound1[cnt].toString(),astop1[cnt].toString())
                    } else if (amode[cnt]=="6") {
                        s60(cnt,aroute[cnt].toString(),astop1[cnt].toString(),aseq1[cnt].toString())
                    }
                }
                // All changes to `contacts` and the map happen in this runnable on the UI thread,
                // and it runs after every arrival request above has been sent.
                runOnUiThread(Runnable {
                    for (cnt in 0 until atotal) {
                        // The bound shown is bound2 for mode "2" and bound1 for every other mode,
                        // the same choice that delays and AsyncTaskRunner make.
                        contacts.add(
                            Points(
                                cnt,
                                asid[cnt].toString(),
                                amode[cnt].toString(),
                                astopper[cnt].toString(),
                                asc[cnt].toString(),   // sc
                                ase[cnt].toString(),   // se
                                aco[cnt].toString(),   // company
                                armc[cnt].toString(),   // rmc
                                atime1[cnt].toString(),   //time
                                atime2[cnt].toString(),   //time
                                atime3[cnt].toString(),   //time
                                atimea[cnt].toString(),   //timea
                                atimeb[cnt].toString(),   //timeb
                                atimec[cnt].toString(),   //timec
                                asec1[cnt].toString(),   //sec1
                                asec2[cnt].toString(),   //sec2
                                asec3[cnt].toString(),   //sec3
                                aseca[cnt].toString(),   //seca
                                asecb[cnt].toString(),   //secb
                                asecc[cnt].toString(),   //secc
                                aleft1[cnt].toString(),   //left1
                                aleft2[cnt].toString(),   //left2
                                aleft3[cnt].toString(),   //left3
                                alefta[cnt].toString(),   //lefta
                                aleftb[cnt].toString(),   //leftb
                                aleftc[cnt].toString(),   //leftc
                                als1[cnt].toString(),   //ls1
                                als2[cnt].toString(),   //ls2
                                als3[cnt].toString(),   //ls3
                                alsa[cnt].toString(),   //lsa
                                alsb[cnt].toString(),   //lsb
                                alsc[cnt].toString(),   //lsc
                                armk1[cnt].toString(),   //rmk1
                                armk2[cnt].toString(),   //rmk2
                                armk3[cnt].toString(),   //rmk3
                                armka[cnt].toString(),   //rmka
                                armkb[cnt].toString(),   //rmkb
                                armkc[cnt].toString(),   //rmkc
                                astop1[cnt].toString(),  // stop1
                                astop2[cnt].toString(),  // stop2
                                alat[cnt].toString(),  // latitude
                                alng[cnt].toString(),  // longitude
                                aroute[cnt].toString(),  // route
                                (if (amode[cnt].toString()=="2") abound2[cnt].toString() else abound1[cnt].toString()),  // bound
                                asvtype[cnt].toString(),  // svtype
                                asv2[cnt].toString(),  // SV2
                                aseq1[cnt].toString(),  // seq
                                aseq2[cnt].toString(),  // seq
                                atype[cnt].toString(),  // type
                                afare[cnt].toString(),  // fare
                                afs[cnt]!!.toInt(),  // FareIndex
                                abear[cnt].toString(),  // Bearing
                                aseconds[cnt].toString(),  // seconds
                                ajd[cnt].toString(),  // jd
                            )
                        )
                    }
                    // b is 0 only before the first response has been handled with the map ready. Map
                    // drawing is guarded by it, so the 60-second refreshes redraw the list but never add
                    // duplicate lines or markers. b becomes 1 even when the response was empty.
                    adapter.notifyDataSetChanged()
                    // Draws each segment and stop marker in fare-group colours. For every stop
                    // except the last, it also starts an AsyncTaskRunner.
                    if (b == 0 && ::mMap.isInitialized) {
                        // `co` indexes fc and moves on only when the fare differs from the one
                        // before, the same walk that produced afs.
                        var faredetector = afare[0].toString();
                        var co = 0
                        for (cnt in 0 until atotal) {
                            val latitude: Double = alat[cnt]!!.toDouble()
                            val longitude: Double = alng[cnt]!!.toDouble()
                            val yy = LatLng(latitude, longitude)
                            val xx = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(xx)

                            val customFont: Typeface? =
                                ResourcesCompat.getFont(this@Route, R.font.overpasssemibold)
                            val paint = Paint()
                            // The segment is drawn before `co` moves on. With fares A, A, B, at
                            // index 2 the segment uses fc[0] while the marker uses fc[1], so a
                            // line keeps the colour of the group it leaves.
                            addline(ajd[cnt].toString(),fc[co]);
                            if (faredetector != afare[cnt].toString()){
                                co++
                                faredetector = afare[cnt].toString();
                            }
                            paint.color = Color.parseColor("#" + fc[co])
                            // The last stop gets a plain circle without the pointed corner; every
                            // other stop gets the teardrop pointing along its bearing.
                            if (cnt == atotal - 1) {
                                Log.e("Count", "$cnt")
                            } else {
                                canvas.drawRect(40F, 40F, 80F, 80F, paint)
                            }
                            canvas.drawCircle(40F, 40F, 40F, paint)
                            canvas.rotate(135F - abear[cnt]!!.toFloat(), 40F, 40F)
                            canvas.save()
                            val p = Paint()
                            p.color = Color.WHITE
                            p.setTextSize(50F)
                            p.typeface = customFont
                            p.textAlign = Paint.Align.CENTER
                            canvas.drawText(cnt.toString(), 40F, 55F, p)
                            // The snippet stores the index so that the marker click listener can
                            // scroll the list to this stop.
                            val marker = mMap.addMarker(
                                MarkerOptions().position(yy).title(asc[cnt]).snippet(cnt.toString())
                                    .icon(BitmapDescriptorFactory.fromBitmap((xx)))
                                    .rotation(abear[cnt]!!.toFloat() - 135)
                            )
                            // The last stop gets no second request and no loading row; it keeps
                            // the values from the first pass.
                            if (cnt<atotal-1){
                                runAsynTask(cnt)
                            }
                        }

                        // Moves the camera to the first stop only when the response had stops.
                        if (atotal > 0){
                            recenter(alat[0]!!.toDouble(),alng[0]!!.toDouble())
                        }

                    }
                    // `b` stays 0 if the map was not ready yet, so the next timer refresh draws
                    // the route once the map exists.
                    if (::mMap.isInitialized) b = 1
                })
            }
        })

        var comparator = SortedByComparator()
        val sortedList = contacts.sortedWith(comparator)
        for (contact in sortedList){
            println(contact)
        }

    }

    /**
     * Writes display fields for one position and marks it with "1" in ablur. It sends no request.
     */
    fun s0(position: Int, blur: String, mode: String, route: String, ptc: String, co: String, rmk: String) {
        ablur[position] = "1"
        amode[position] = mode
        aroute[position] = route
        aptc[position] = ptc
        aco[position] = co
        armc[position] = rmk
    }

    /**
     * Single-stop arrival request built from stop, route and service type. ByDirectionCallback
     * receives the type, bound and position, so whatever it records goes to this stop's row.
     */
    fun s11(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop + "/" + route + "/" +  svtype + "/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(
            ByDirectionCallback(type, bound, this, position)
        )
    }

    /**
     * Requests every arrival at the stop rather than for one route. BySequenceCallback receives
     * the route, bound, type and sequence so it can pick this route's entries. AsyncTaskRunner
     * calls this for mode "1" with aseq2 as `seq`.
     */
    fun s12(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/stop-eta/" + stop + "/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(
            BySequenceCallback(route, bound, type, seq, this, position)
        )
    }

    /**
     * The stop id is prefixed with "00", so stop "1234" becomes "001234" in the path.
     * EtaSeqCallback gets the type, sv2 and sequence together with the position.
     */
    fun s2(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/" + co + "/00" + stop + "/" + route + "/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(
            EtaSeqCallback(type, sv2, seq, this, position)
        )
    }

    /**
     * Sends two independent requests, one per endpoint, using stop1 and stop2. Both callbacks
     * carry the same position, so either can update this stop's row.
     */
    fun s3(position: Int, blur: String, back: String, font: String, mode: String, route: String?, ptc: String, co: String, rmk: String, bound1: String, bound2: String, svtype: String, sv2: String, stop1: String, stop2: String, seq1: String, seq2: String, type: String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop1 + "/" + route + "/" + svtype + "/"

        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(
            KmbMixedEtaCallback(type, bound1, this, position)
        )
        val requests = "https://rt.data.gov.hk/v2/transport/citybus/eta/" + co + "/00" + stop2 + "/" + route + "/"
        val request2 = Request.Builder().url(requests).build()
        OkHttpClient().newCall(request2).enqueue(
            CityBusMixedEtaCallback(type, sv2, this, position)
        )
    }

    /**
     * Both values must be numeric, because toInt throws NumberFormatException otherwise. For
     * example, bound "12" and stop "305" produce {"routeId": 12,"stopId": 305,"language": "zh"}.
     */
    fun s4(position: Int, route: String?, bound: String, stop: String) {
        val json = "{\"routeId\": " + bound.toInt() + ",\"stopId\": " + stop.toInt() + ",\"language\": \"zh\"}"
        val client = OkHttpClient()
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
            .post(body)
            .build()
        client.newCall(request).enqueue(object : Callback {
            // Only the first three arrivals are kept, in slots 1, 2 and 3; later entries are
            // parsed but ignored. An absent estimatedArrivals leaves the arrays unchanged.
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val body = responses.body?.string()
                    if (body != null) {
                        val resp = Gson().fromJson(body, NLB::class.java)
                        if (resp.estimatedArrivals != null) {
                            val max = resp.estimatedArrivals!!.size-1
                            for (cnt in 0..max) {
                                // Server times are parsed in the yyyy-MM-dd HH:mm:ss pattern. The
                                // HH:mm and ss formatters use the device's default locale and time
                                // zone.
                                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA)
                                val format2 = SimpleDateFormat("HH:mm")
                                val format3 = SimpleDateFormat("ss")
                                if (cnt == 0) {
                                    atime1[position] = format2.format(format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime))
                                    asec1[position] = format3.format(format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime))
                                    // Minutes left is (arrival - generated) in ms divided by 60000
                                    // in Long arithmetic, which truncates before floor. Arrival
                                    // 10:05:30 generated at 10:00:00 gives atime "10:05", asec
                                    // "30", aleft "5.0" and als "5".
                                    aleft1[position] = Math.floor(((format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime).time-format.parse(resp.estimatedArrivals!![cnt].generateTime).time)/(60*1000)).toDouble()).toString()
                                    als1[position] = ((format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime).time-format.parse(resp.estimatedArrivals!![cnt].generateTime).time)/(60*1000)).toString()
                                    armk1[position] = resp.estimatedArrivals!![cnt].routeVariantName
                                } else if (cnt == 1) {
                                    atime2[position] = format2.format(format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime))
                                    asec2[position] = format3.format(format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime))
                                    aleft2[position] = Math.floor(((format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime).time-format.parse(resp.estimatedArrivals!![cnt].generateTime).time)/(60*1000)).toDouble()).toString()
                                    als2[position] = ((format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime).time-format.parse(resp.estimatedArrivals!![cnt].generateTime).time)/(60*1000)).toString()
                                    armk2[position] = resp.estimatedArrivals!![cnt].routeVariantName
                                } else if (cnt == 2) {
                                    atime3[position] = format2.format(format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime))
                                    asec3[position] = format3.format(format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime))
                                    aleft3[position] = Math.floor(((format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime).time-format.parse(resp.estimatedArrivals!![cnt].generateTime).time)/(60*1000)).toDouble()).toString()
                                    als3[position] = ((format.parse(resp.estimatedArrivals!![cnt].estimatedArrivalTime).time-format.parse(resp.estimatedArrivals!![cnt].generateTime).time)/(60*1000)).toString()
                                    armk3[position] = resp.estimatedArrivals!![cnt].routeVariantName
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤",responses.code.toString() + " " + responses.message)
                } else {
                    Log.e("其他錯誤",responses.code.toString() + " " + responses.message)
                }
                // Closing here releases the connection on both the success and the error branches.
                responses.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }

    /**
     * Same language choice as s60. The verification key is HashUtil.md5 of a fixed prefix plus the
     * current minute (yyyyMMddHHmm), so it changes every minute. The stop and sequence go to
     * RouteMtrBusStopsCallback with the position.
     */
    fun s6(position: Int, route: String?, stop: String, seq: String) {
        var language = "en"
        if (Locale.getDefault().language == "zh") {
            language = "zh"
        }
        val verification = HashUtil.md5("mtrMobile_" + SimpleDateFormat("yyyyMMddHHmm",Locale.CHINA).format(Date()))

        val json = "{\"language\": \"" + language + "\", \"routeName\": \"" + route + "\",\"ver\": \"1\", \"key\": \"" + verification + "\"}"
        val client = OkHttpClient()
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
            .post(body)
            .build()
        client.newCall(request).enqueue(
            RouteMtrBusStopsCallback(stop, seq, this, position)
        )
    }

    /**
     * POSTs the route name and a language of "zh" when the device language is Chinese, otherwise
     * "en". The reply is handled by MtrRouteStatusArrivalCallback, which receives the stop,
     * sequence and position.
     */
    fun s60(position: Int, route: String?, stop: String, seq: String) {
        var language = "en"
        if (Locale.getDefault().language == "zh") {
            language = "zh"
        }
        val verification = HashUtil.md5("mtrMobile_" + SimpleDateFormat("yyyyMMddHHmm",Locale.CHINA).format(Date()))

        val json = "{\"language\": \"" + language + "\", \"routeName\": \"" + route + "\"}"
        val client = OkHttpClient()
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule")
            .post(body)
            .build()
        client.newCall(request).enqueue(
            MtrRouteStatusArrivalCallback(stop, seq, this, position)
        )

    }

    /**
     * Rebuilds one row from the arrays 2500 ms later, so that arrival callbacks have time to write
     * their results. It must be called on a thread with a Looper (here the UI thread, from
     * onPostExecute), and `contacts` must still hold an item at `position` when the post runs.
     */
    fun delays(position: Int) {
        Handler().postDelayed({
            contacts[position] = Points(position, asid[position].toString(), amode[position].toString(), astopper[position].toString(), asc[position].toString(), ase[position].toString(), aco[position].toString(), armc[position].toString(), atime1[position].toString(), atime2[position].toString(), atime3[position].toString(), atimea[position].toString(), atimeb[position].toString(), atimec[position].toString(), asec1[position].toString(), asec2[position].toString(), asec3[position].toString(), aseca[position].toString(), asecb[position].toString(), asecc[position].toString(),aleft1[position].toString(),aleft2[position].toString(),aleft3[position].toString(),alefta[position].toString(),aleftb[position].toString(),aleftc[position].toString(),als1[position].toString(),als2[position].toString(),als3[position].toString(),alsa[position].toString(),alsb[position].toString(),alsc[position].toString(),armk1[position].toString(),armk2[position].toString(),armk3[position].toString(),armka[position].toString(),armkb[position].toString(),armkc[position].toString(),astop1[position].toString(),astop2[position].toString(),alat[position].toString(),alng[position].toString(),aroute[position].toString(),(if (amode[position].toString()=="2") abound2[position].toString() else abound1[position].toString()),asvtype[position].toString(),asv2[position].toString(),aseq1[position].toString(),aseq2[position].toString(),atype[position].toString(),afare[position].toString(),afs[position]!!.toInt(),abear[position].toString(),aseconds[position].toString(),ajd[position].toString())
            adapter.notifyItemChanged(position)
        }, 2500)
    }

    /**
     * One task per stop index. On AsyncTask's default serial executor these tasks run one after
     * another, but each one only enqueues requests and returns at once.
     */
    private fun runAsynTask(position: Int) {
        AsyncTaskRunner(position).execute()
    }

    /**
     * Runs the second arrival pass for one stop. The pre-execute step puts a loading placeholder
     * row in place, the background step sends the request, and the post-execute step schedules
     * `delays`, which rebuilds the row from the arrays.
     */
    inner class AsyncTaskRunner(private val position: Int) : AsyncTask<Void, Void, Boolean?>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
            // Placeholder row showing "-" and "Loading..." in the time fields with the rest blank.
            // The stop's identity, location and fare fields are copied as they are, so the row
            // keeps its place and colour.
            contacts[position] = Points(position, asid[position].toString(), amode[position].toString(), astopper[position].toString(), asc[position].toString(), ase[position].toString(), aco[position].toString(), armc[position].toString(), "-", "Loading...", "-", "-", "Loading...", "-", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", astop1[position].toString(),astop2[position].toString(),alat[position].toString(),alng[position].toString(),aroute[position].toString(),(if (amode[position].toString()=="2") abound2[position].toString() else abound1[position].toString()),asvtype[position].toString(),asv2[position].toString(),aseq1[position].toString(),aseq2[position].toString(),atype[position].toString(),afare[position].toString(),afs[position]!!.toInt(),abear[position].toString(),aseconds[position].toString(),ajd[position].toString())
            adapter.notifyItemChanged(position)
        }

        protected override fun doInBackground(vararg params: Void?): Boolean? {
            // Skips the request when aseq1 is 999 or aseq2 equals position+1; for example,
            // position 4 with aseq2 "5" is skipped. In that case the placeholder stays until
            // delays refills the row from the first pass's values. Both fields must parse as Int.
            if (aseq1[position]!!.toInt()!=999 && aseq2[position]!!.toInt()!=position+1) {
                // Mode "1" uses s12 (all arrivals at the stop, matched by sequence) here, while
                // the first pass used s11.
                if (amode[position]=="1") {
                    s12(position,ablur[position].toString(),aback[position].toString(),afont[position].toString(),amode[position].toString(),aroute[position].toString(),aptc[position].toString(),aco[position].toString(),abound1[position].toString(),asvtype[position].toString(),asv2[position].toString(),astop1[position].toString(),aseq2[position].toString(),armkc[position].toString(),atype[position].toString())
                } else if (amode[position]=="2") {
                    s2(position,ablur[position].toString(),aback[position].toString(),afont[position].toString(),amode[position].toString(),aroute[position].toString(),aptc[position].toString(),aco[position].toString(),abound2[position].toString(),asvtype[position].toString(),asv2[position].toString(),astop2[position].toString(),aseq2[position].toString(),armkc[position].toString(),atype[position].toString())
                } else if (amode[position]=="3") {
                    s3(position,ablur[position].toString(),aback[position].toString(),afont[position].toString(),amode[position].toString(),aroute[position].toString(),aptc[position].toString(),aco[position].toString(),armkc[position].toString(),abound1[position].toString(),abound2[position].toString(),asvtype[position].toString(),asv2[position].toString(),astop1[position].toString(),astop2[position].toString(),aseq1[position].toString(),aseq2[position].toString(),atype[position].toString())
                } else if (amode[position]=="4") {
                    s4(position,aroute[position].toString(),abound1[position].toString(),astop1[position].toString())
                } else if (amode[position]=="6") {
                    s60(position,aroute[position].toString(),astop1[position].toString(),aseq1[position].toString())
                }
            }
            return true
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            delays(position)
            // The check runs right after the first post, before any delay has passed. It is true
            // only if callbacks have already written empty strings into both fields, because
            // untouched slots render as "null".
            if (atime1[position].toString() == "" && atimea[position].toString() == "") {
                delays(position)
            }
        }
    }

    /**
     * Stops future timer refreshes and releases the speech engine before the activity is torn
     * down.
     */
    override fun onDestroy() {
        refreshTimer?.cancel()
        tts?.shutdown()
        super.onDestroy()
    }

    /**
     * Runs once the speech engine is ready. On success it selects the voice and speaks the welcome
     * from the "route" and "sc" extras; a missing extra is spoken as the text "null".
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = tts!!.setVoice(Voice("yue-HK-Standard-A", Locale.CHINESE, 1, 1, false, null))
            // setVoice reports failure as ERROR (-1), the same value as LANG_MISSING_DATA, so a
            // failed call reaches this log line.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }
            val extras = intent?.extras
            if (extras != null) {
                welcomeaboard(extras.getString("route").toString(), extras.getString("sc").toString())
            }
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    /**
     * Gson model: `response` stays null when the key is missing, and each Results entry carries
     * the `t` and `ex` text fields.
     */
    class KMB {
        var response : Array<Results>? = null
        var updated : Long = 0;
        class Results {
            val t = ""
            val ex = ""
        }
    }
    /**
     * Gson model for s4. estimatedArrivals stays null when the reply lacks the key, which s4
     * checks before reading. Gson sets the `val` fields reflectively, so "" remains only for keys
     * that are absent.
     */
    class NLB {
        var estimatedArrivals : Array<Results>? = null

        class Results {
            val estimatedArrivalTime = ""
            val routeVariantName = ""
            val generateTime = ""
        }
    }

}
