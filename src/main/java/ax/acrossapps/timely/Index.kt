/*
 * Runs the home screen: a map with a tile overlay, a list of stops near a chosen centre, a weather
 * strip, and a panel of starred routes with arrival times. onCreate builds the views and timers,
 * and onMapReady sets the first centre. Each later centre (a map tap, the location button, a
 * search hit or an activity result) goes through recenter, addcircle, and then runasync or runsr.
 * Replies come in on OkHttp threads, fill the shared fixed-size arrays and reach the adapters
 * through runOnUiThread. Starred rows take two passes: runstar loads them, then starAsynTask
 * starts one arrival request per row and stardelays copies the arrays back into the row a second
 * later.
 */
package ax.acrossapps.timely

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ax.acrossapps.timely.databinding.IndexBinding

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import timber.log.Timber

import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Implements OnMapReadyCallback, so the map fragment hands its GoogleMap to onMapReady. Until that
 * happens mMap is unset, so recenter, addcircle, relocate and runasync's marker drawing must not
 * run before it.
 */
class Index : AppCompatActivity(), OnMapReadyCallback {
    /**
     * Created in onCreate, before the map can be ready, because onMapReady's delayed start and the
     * location-button handler both ask it for a current location.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Replaced rather than reused: runasync and search each build a new StopAdapter over contacts
     * and attach it to the recycler view. relocate and newcenter notify it directly, so one of
     * those two must have run first.
     */
    private lateinit var adapter: StopAdapter
    /**
     * Inflated first in onCreate; every view access in this class goes through it, so no view code
     * may run before setContentView.
     */
    private lateinit var binding : IndexBinding

    /**
     * Bound once in onCreate to starss; runstar refills that same list, and starAsynTask and
     * stardelays replace single rows, so the adapter itself never has to be swapped.
     */
    private lateinit var staradapter: MyAdapter
    /**
     * Created only in runsr, which puts it on the same recycler view the stop adapter uses;
     * whichever of the two ran last owns the list.
     */
    private lateinit var sradapter: StopRouteAdapter

    /**
     * Null until onCreate creates it, which is why checkAppUpdate and appUpdateInProgress reach it
     * only through safe calls.
     */
    private var upmanager: AppUpdateManager? = null
    /**
     * Started in onCreate and cancelled in onDestroy, so the one-minute weather refresh stops with
     * the activity.
     */
    private var weatherTimer: Timer? = null
    /**
     * Null until the star button is first long-pressed; each long press cancels the old timer and
     * starts a new one, so at most one star refresh schedule runs at a time.
     */
    private var starTimer: Timer? = null
    companion object {
        /**
         * Request code passed to both startUpdateFlowForResult calls.
         */
        private const val UPDATE_APP_REQUEST_CODE = 1020
        private const val ONE_DAY = 24 * 3600 * 1000
    }

    /**
     * Backing list of the stop/search adapter. Network callbacks collect the rows, which are
     * added and the adapter notified on the UI thread.
     */
    private val contacts =  ArrayList<Stops>()
    /**
     * Rows of the star panel. Row i is built from index i of the star arrays, so list position and
     * array index must stay equal; runstar replaces the whole list, while starAsynTask and
     * stardelays replace single rows in place.
     */
    private val starss =  ArrayList<Threes>()
    /**
     * Backing list of StopRouteAdapter; runsr clears it and adds the parsed rows on the UI thread.
     */
    private val sr =  ArrayList<StopRoute>()
    /**
     * Assigned in onMapReady; every marker, circle and camera call depends on this having
     * happened.
     */
    lateinit var mMap: GoogleMap
    /**
     * Request code for the coarse-location request in onCreate, checked again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSIONS = 1

    /**
     * Number of valid stop slots from the last runasync reply. It bounds the marker loop, which
     * indexes alat, alng, asid and abear. search also writes it with its own result count.
     */
    var asize = 0
    /**
     * Number of star rows in the last successful runstar reply. A failed reply leaves it
     * unchanged, so the row-building loop then rebuilds rows from whatever the arrays still hold.
     */
    var atotal = 0
    /**
     * Parallel arrays with a fixed capacity of 100. Index i in each array describes the same stop
     * or star row. asid holds the stops of runasync, ssid the star rows of runstar.
     */
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)
    var asc = arrayOfNulls<String>(100)
    var ase = arrayOfNulls<String>(100)
    /**
     * Route group per stop, taken from the reply's grt field.
     */
    var arts = arrayOfNulls<String>(100)
    var lls  = ArrayList<LatLng>()
    var asid = arrayOfNulls<String>(100)
    var ssid = arrayOfNulls<String>(100)

    /**
     * From here on, the arrays are filled per star row by runstar. Which of them a row sets
     * depends on its blur flag and mode, so a slot a branch does not touch keeps the value of the
     * row that last used that index.
     */
    var aroute = arrayOfNulls<String>(100)
    var amode = arrayOfNulls<String>(100)
    var aptc = arrayOfNulls<String>(100)
    var apte = arrayOfNulls<String>(100)

    var aback = arrayOfNulls<String>(100)
    var afont = arrayOfNulls<String>(100)
    var aco = arrayOfNulls<String>(100)
    var abound1 = arrayOfNulls<String>(100)
    var abound2 = arrayOfNulls<String>(100)
    var astop1 = arrayOfNulls<String>(100)
    var astop2 = arrayOfNulls<String>(100)
    var asvtype = arrayOfNulls<String>(100)
    var asv2 = arrayOfNulls<String>(100)
    var aseq1 = arrayOfNulls<String>(100)
    var aseq2 = arrayOfNulls<String>(100)
    var ablur = arrayOfNulls<String>(100)
    var armc = arrayOfNulls<String>(100)
    var arme = arrayOfNulls<String>(100)
    var artgp = arrayOfNulls<String>(100)
    var atype = arrayOfNulls<String>(100)

    var agmb = arrayOfNulls<String>(100)
    var anb = arrayOfNulls<String>(100)
    var abear = arrayOfNulls<String>(100)
    var anight = arrayOfNulls<String>(100)

    var atimes = arrayOfNulls<String>(100)
    /**
     * The three time arrays here and the three below, together with the sec, left and rmk groups,
     * are cleared for each row at the start of runstar. s4 writes HH:mm strings into atime1 to
     * atime3, and stardelays copies all of them into the row.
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

    var aleft1 = arrayOfNulls<String>(100)
    var aleft2 = arrayOfNulls<String>(100)
    var aleft3 = arrayOfNulls<String>(100)
    var alefta = arrayOfNulls<String>(100)
    var aleftb = arrayOfNulls<String>(100)
    var aleftc = arrayOfNulls<String>(100)

    var armk1 = arrayOfNulls<String>(100)
    var armk2 = arrayOfNulls<String>(100)
    var armk3 = arrayOfNulls<String>(100)
    var armka = arrayOfNulls<String>(100)
    var armkb = arrayOfNulls<String>(100)
    var armkc = arrayOfNulls<String>(100)

    /**
     * Fare and stopper are copied in every blur and mode branch of runstar, so any row those
     * branches match carries them.
     */
    var afare = arrayOfNulls<String>(100)
    var astopper = arrayOfNulls<String>(100)

    /**
     * Chinese and English names of a star row. runstar sets them for every row whatever its mode;
     * its own rows pass empty names, while starAsynTask and stardelays pass these arrays.
     */
    var namec = arrayOfNulls<String>(100)
    var namee = arrayOfNulls<String>(100)

    /**
     * Count of the markers runsr draws: the number of commas in the last row's glat. For example,
     * "22.31,22.32," splits into three parts, giving 2.
     */
    var clat = 0
    /**
     * Comma-separated coordinate lists. Each row of a runsr reply overwrites them, so only the
     * last row's points reach the map.
     */
    var glat = ""
    var glng = ""
    private var mLocation: Location? = null

    /**
     * Created anew in every search call before the connectivity check.
     */
    lateinit var cd: ConnectionDetector
    /**
     * Registered as a field initializer, which is early enough for the Activity Result API's
     * requirement to register before the activity starts. The returned data goes to newcenter, and
     * other classes reach the launcher through getActlaunch.
     */
    private val actlaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        newcenter(result.data)
    }

    /**
     * Handles the coarse-location request made in onCreate. Only that one permission is asked for,
     * so the loop normally sees one entry: a denial finishes the activity, a grant asks the
     * fragment for the map.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result array means the request was interrupted, so nothing is decided and the
        // activity stays open without a map.
        if (grantResults.isEmpty()) {
            return
        }
        if (requestCode == REQUEST_PERMISSIONS) {
            for (x in grantResults) {
                if (x != PackageManager.PERMISSION_GRANTED) {
                    finish()
                } else {
                    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                    mapFragment.getMapAsync(this)
                }
            }
        }
    }

    /**
     * Sets up the screen. The binding must be inflated before any view is touched, and upmanager
     * must exist before checkAppUpdate reads it. Map setup either starts here or waits for the
     * permission result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IndexBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Starts hidden. In this class only the close button touches it again, hiding it and
        // storing a flag in the version preferences.
        binding.whatsnew.visibility = View.GONE
        upmanager = AppUpdateManagerFactory.create(this)
        checkAppUpdate()
        binding.temp.text = "Loading..."
        // Needed before onMapReady's one-second delayed start, which may request a current
        // location through it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Runs OnCreateOutsideRunnable on the UI thread right away and then every 60,000 ms (one
        // minute) while the activity lives.
        weatherTimer = Timer()
        weatherTimer?.schedule(object : TimerTask() {
            override fun run() {
                //Executed in every 1 minute
                runOnUiThread(OnCreateOutsideRunnable(this@Index))
            }
        }, 0, 60000)
        // Tapping the weather bar shows the loading text at once and calls outside one second
        // later; it reuses the same two requests the one-minute timer runs.
        binding.tempbar.setOnClickListener {
            binding.temp.text = "Loading..."
            // A Handler built without arguments binds to the calling thread's looper, which is the
            // UI thread inside a click listener.
            val handler = Handler()
            handler.postDelayed({
                outside()
            }, 1000)
        }
        // Only coarse location is requested here. Without it, the map is requested later in
        // onRequestPermissionsResult; with it, the map is requested right away.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_PERMISSIONS
            )
        } else {
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }

        // The layout manager is set once. The adapter is left to runasync, search or runsr, which
        // each put their own adapter on this view.
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        binding.starlayer.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Creating the adapter here, over the still-empty starss, lets runstar's later
        // clear-and-refill show up through a plain notify.
        staradapter = MyAdapter(starss)
        binding.starlayer.adapter = staradapter
        val time = Calendar.getInstance().time
        val formatter = SimpleDateFormat("yyyyMMdd")
        val current = formatter.format(time)
        // The click and touch handlers both hide the star panel, so putting focus in the search
        // field always brings the map back.
        binding.query.setOnClickListener {
            hidestar()
        }
        binding.query.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    hidestar()
                }
                // Passing the event on to the view's own onTouchEvent keeps normal text editing
                // and focus working after the panel is hidden.
                return v?.onTouchEvent(event) ?: true
            }
        })
        // Only the GO and SEARCH actions are handled, and returning true consumes them. The
        // branches are tested in order and the first five use contains, so any typed text holding
        // one of those keys goes to that branch instead of search; for example, "WORLD" contains
        // "RL".
        binding.query.setOnEditorActionListener { view, i, _ ->
            if (i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_SEARCH) {
                // The activity-opening branches below start their activity only when this stored
                // value equals the string the "1005DEST" branch writes. Otherwise they do nothing
                // and the field keeps its text.
                val password = getSharedPreferences("secret", Context.MODE_PRIVATE)
                val st = password.getString("secret", "")
                // Empty input does not search; it shows the version name, version code and last
                // update time in a long toast.
                if (view.text.toString() == "") {
                    val pinfo = packageManager.getPackageInfo(packageName, 0)
                    val versionCode = pinfo.versionCode
                    val versionName = pinfo.versionName
                    val lastUpdate = Date(pinfo.lastUpdateTime)
                    val version = "Version: $versionName ($versionCode)\n$lastUpdate"
                    Toast.makeText(this, version, Toast.LENGTH_LONG).show()
                } else if (view.text.toString().contains("EDIT")) {
                    val intent = Intent(this, EditRouteList::class.java)
                    if (st == "1005s") startActivity(intent)
                } else if (view.text.toString().contains("MMXX")) {
                    val intent = Intent(this, MTRMap::class.java)
                    if (st == "1005s") startActivity(intent)
                } else if (view.text.toString().contains("GDES")) {
                    val intent = Intent(this, SetGDES::class.java)
                    if (st == "1005s") startActivity(intent)
                } else if (view.text.toString().contains("DXX")) {
                    val intent = Intent(this, DBTrial::class.java)
                    if (st == "1005s") startActivity(intent)
                } else if (view.text.toString().contains("RL")) {
                    val intent = Intent(this, RouteList::class.java)
                    if (st == "1005s") startActivity(intent)
                } else if (view.text.toString() == "RECORD") {
                    val intent = Intent(this, Record::class.java)
                    if (st == "1005s") startActivity(intent)
                } else if (view.text.toString() == "1005DEST") {
                    // commit writes synchronously, so the value is already stored the next time
                    // any gated branch reads it.
                    password.edit().putString("secret", "1005s").commit()
                } else if (view.text.toString() == "clear") {
                    // Empties the stored time record, confirms with a toast, then opens Record
                    // under the same stored-value check as the other gated branches.
                    getSharedPreferences("timerecord", Context.MODE_PRIVATE).edit()
                        .putString("timerecord", "").commit()
                    Toast.makeText(this, "Clear", Toast.LENGTH_LONG).show()
                    val intent = Intent(this, Record::class.java)
                    if (st == "1005s") startActivity(intent)
                } else {
                    // Upper-cases only the first character with the default locale before
                    // searching. For example, "mong kok" becomes "Mong kok", and "1a" stays "1a"
                    // because a digit has no case. The field is then cleared.
                    search(view.text.toString().replaceFirstChar { ch ->
                        if (ch.isLowerCase()) ch.titlecase(Locale.getDefault()) else ch.toString()
                    })
                    view.text = ""
                }
                true
            } else {
                false
            }
        }
        // Unlike the typed "RL" key, this button opens RouteList without checking the stored
        // value.
        binding.lists.setOnClickListener {
            val intent = Intent(this, RouteList::class.java)
            startActivity(intent)
        }
        // A short tap only shows a hint; Settings opens on a long press.
        binding.prefers.setOnClickListener {
            Toast.makeText(it.context, "Long click to set your preference", Toast.LENGTH_SHORT).show()
        }
        binding.prefers.setOnLongClickListener{
            val intent = Intent(this, Settings::class.java)
            startActivity(intent)
            true
        }
        // Each long click shows the star panel and restarts the 60,000 ms timer running
        // ScheduledRunstarTask, with the first run immediate.
        binding.star.setOnLongClickListener {
            showstar()
            starTimer?.cancel()
            starTimer = Timer()
            starTimer?.schedule(ScheduledRunstarTask(this), 0, 60000)
            Toast.makeText(it.context, R.string.starnotshow, Toast.LENGTH_SHORT).show()
            true
        }
        // Reloads the stops around the last saved centre, using the default 22.3, 114.17 when none
        // is saved, then hides the star panel. The camera and the circle are left where they are.
        binding.star.setOnClickListener {
            val star = (it.context as Index).getSharedPreferences("sid", Context.MODE_PRIVATE)
            val sid = star.getString("sid", "")
            val llat = star.getString("llat", "")
            val llng = star.getString("llng", "")
            // llat and llng are always saved together, by a map tap or a marker click, so testing
            // llat alone decides for both.
            if (llat == ""){
                runasync("22.3","114.17")
            }else{
                runasync(llat.toString(),llng.toString())
            }
            hidestar()
        }
        // Opens MTRIndex without any further check.
        binding.tracks.setOnClickListener {
            val intent = Intent(it.context, MTRIndex::class.java)
            startActivity(intent)
        }
        binding.qrcode.setOnClickListener {
            val intent = Intent(it.context, BarCodeActivity::class.java)
            startActivity(intent)
        }
        // Stores a flag in the version preferences before hiding the panel.
        binding.closed.setOnClickListener {
            val ver = getSharedPreferences("version", MODE_PRIVATE)
            ver.edit().putString("1.414", "1").commit()
            binding.whatsnew.visibility = View.GONE
        }
    }

    /****************************************
     * APP IN APP UPDATES
     ****************************************/
    private fun checkAppUpdate() {
        // Checks that the platform will allow the specified type of update.
        val appUpdateInfoTask = upmanager?.appUpdateInfo

        // Starts the immediate update flow only when an update is available and the immediate type
        // is allowed; in every other case it just logs. The flow is started with this activity and
        // UPDATE_APP_REQUEST_CODE.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                Timber.d("Update Available")
                upmanager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    UPDATE_APP_REQUEST_CODE
                )
            } else {
                Timber.d("No Update Available")
            }
        }
        // A failed lookup is only logged and does not block the rest of onCreate.
        appUpdateInfoTask?.addOnFailureListener {
            Timber.e(it)
        }
    }

    /**
     * Called from onResume, so returning to the screen restarts an immediate update that is still
     * in progress. It acts only on the developer-triggered in-progress state.
     */
    private fun appUpdateInProgress()
    {
        // if the update is in progress then resume the flow
        // this usually happen when there is low network connection
        // and the update will resume once the connection is available
        upmanager?.let {
            // upmanager is checked through let, but the inner call goes through the property
            // again, so the flow still runs on whatever instance the property holds by then.
            it.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->

                if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {

                    Timber.d("appUpdate in progress")

                    upmanager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        UPDATE_APP_REQUEST_CODE
                    )

                }
            }
        }
    }

    /**
     * Runs on every return to the foreground, including the first start, after checkAppUpdate has
     * already asked once.
     */
    override fun onResume() {
        super.onResume()
        appUpdateInProgress()
    }

    /**
     * Both timers are cancelled before super, so no further weather refresh or
     * ScheduledRunstarTask run is scheduled once the activity is being torn down.
     */
    override fun onDestroy() {
        weatherTimer?.cancel()
        starTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The map layer and the star list share one spot on screen: showstar and hidestar always
     * switch both, so exactly one of them is visible.
     */
    fun showstar(){
        binding.maplayer.visibility = View.GONE
        binding.starlayer.visibility = View.VISIBLE
    }

    fun hidestar(){
        binding.maplayer.visibility = View.VISIBLE
        binding.starlayer.visibility = View.GONE
    }

    /**
     * Gives other classes the launcher registered above, so that their results come back through
     * newcenter.
     */
    fun getActlaunch(): ActivityResultLauncher<Intent> {
        return actlaunch
    }

    fun newcenter(data: Intent?){
        if (data != null) {
            val lats = data.getStringExtra("lats")
            val lngs = data.getStringExtra("lngs")
            Log.e("coordinate", "$lats,$lngs")
            // The camera and circle are set before runasync, so the map moves right away while the
            // stop list loads in the background.
            recenter(lats!!.toDouble(), lngs!!.toDouble())
            addcircle(lats.toDouble(), lngs.toDouble())
            runasync(lats,lngs)
            // Notifies the adapter runasync has just created; contacts is already empty at this
            // point, and the stops arrive later through runasync's callback.
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Without either location permission it returns at once, and the overlay, the listeners and
     * the first centre are all left out. Otherwise it sets up the map, then picks the first centre
     * one second later.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Either fine or coarse permission is enough; only when both are missing does setup stop
        // here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
           return
        }

        mMap.setMyLocationEnabled(true)
        // The overlay is added at zIndex 1 here. The tap and location-button handlers re-add it
        // after mMap.clear, because clear removes overlays as well as markers and circles.
        val tileProvider: TileProvider = GeodataTileProvider()
        mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider).zIndex(1f))
        mMap.setMyLocationEnabled(true)
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.uiSettings.isRotateGesturesEnabled = false
        mMap.isTrafficEnabled = true
        mMap.isIndoorEnabled = false
        // Posted on the main looper, so the centre is chosen one second after the map is ready.
        // The branch then either asks for a fresh location or falls back to the saved or default
        // centre.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (mLocation != null) {
                // This token never reports a cancellation, so the location request always runs
                // until it finishes; MapLocationListener receives the result.
                val currentLocationTask: Task<Location> = fusedLocationClient.getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY,
                    object : CancellationToken() {
                        override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
                            return CancellationTokenSource().token
                        }

                        override fun isCancellationRequested(): Boolean {
                            return false
                        }
                    }
                )

                currentLocationTask.addOnSuccessListener(OnSuccessListener(MapLocationListener(this)))
            } else {
                // Falls back to the centre a map tap or marker click last saved, or to the fixed
                // 22.3, 114.17 when none is saved. It then moves the camera, draws the circle and
                // loads the stops, in that order.
                val star = getSharedPreferences("sid", Context.MODE_PRIVATE)
                val llat = star.getString("llat", "")
                val llng = star.getString("llng", "")
                if (llat == ""){
                    recenter(22.3, 114.17)
                    addcircle(22.3, 114.17)
                    runasync("22.3","114.17")
                }else{
                    recenter(llat!!.toDouble(), llng!!.toDouble())
                    addcircle(llat.toDouble(), llng.toDouble())
                    runasync(llat,llng)
                }
            }
        }, 1000)

        // A tap makes the tapped point the new centre. The clear wipes the old markers and circle,
        // the overlay is re-added, and the point is saved as llat and llng so that the star button
        // and the next start can reuse it.
        mMap.setOnMapClickListener {
            mMap.clear()
            mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
            recenter(it.latitude, it.longitude)
            addcircle(it.latitude, it.longitude)
            // The two values are written in separate commits, each of them synchronous, before the
            // stop request starts.
            val star = getSharedPreferences("sid", Context.MODE_PRIVATE)
            star.edit().putString("llat", it.latitude.toString()).commit()
            star.edit().putString("llng", it.longitude.toString()).commit()
            runasync(it.latitude.toString(),it.longitude.toString())
        }


        // Clears the map and asks for a fresh location, which MyLocationListener receives.
        // Returning false lets the map also run its default action of moving the camera to the
        // device location.
        mMap.setOnMyLocationButtonClickListener {
            mMap.clear()
            mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))

            val currentLocationTask: Task<Location> = fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                object : CancellationToken() {
                    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
                        return CancellationTokenSource().token
                    }

                    override fun isCancellationRequested(): Boolean {
                        return false
                    }
                }
            )

            currentLocationTask.addOnSuccessListener(OnSuccessListener(MyLocationListener(this)))
            false
        }

        // Marker tags are the list positions set in runasync, so sn indexes the stop arrays and
        // the recycler view. A stop id above 71000 opens Piers. Any other id opens MainActivity
        // with the full stop details. Markers without a tag (runsr's, StopAdapter's) only show
        // their info window.
        mMap.setOnMarkerClickListener {
            it.showInfoWindow()
            // A marker with no tag returns false, so the map falls back to its default action. For
            // a tagged marker, tag 3 means list row 3 and the marker labelled "4".
            val sn = (it.tag ?: return@setOnMarkerClickListener false).toString().toInt()

            // Scrolls the stop list to the row this marker stands for, then refreshes the info
            // window with that stop's snippet.
            binding.recyclerView.scrollToPosition(sn)
            it.snippet = ase[sn]
            it.showInfoWindow()
            // asid must parse as an integer here. Either branch waits 1500 ms before starting the
            // activity, so the info window shows first.
            if (asid[sn]!!.toInt() > 71000){
                val intent = Intent(this@Index, Piers::class.java)
                intent.putExtra("sid", asid[sn])
                // A stop id above 71000 passes only the id to Piers; it does not save the stop as
                // the new centre.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    startActivity(intent)
                },1500)
            }else {
                val intent = Intent(this@Index, MainActivity::class.java)
                intent.putExtra("sid", asid[sn])
                intent.putExtra("sc", asc[sn])
                intent.putExtra("se", ase[sn])
                intent.putExtra("lat", alat[sn])
                intent.putExtra("lng", alng[sn])
                intent.putExtra("nearby", anb[sn])
                intent.putExtra("gmb", agmb[sn])
                // Ids strictly between 20000 and 30000 get an extra long toast; the activity opens
                // either way.
                if (asid[sn]!!.toInt()>20000 && asid[sn]!!.toInt()<30000) {
                    Toast.makeText(this@Index, getString(R.string.gmbonly), Toast.LENGTH_LONG).show()
                }
                // Saves this stop as the centre, so the star button and the next map start use it.
                val star = getSharedPreferences("sid", Context.MODE_PRIVATE)
                star.edit().putString("llat", alat[sn]).commit()
                star.edit().putString("llng", alng[sn]).commit()
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    startActivity(intent)
                    Toast.makeText(this@Index, R.string.notshow, Toast.LENGTH_SHORT).show()
                    it.hideInfoWindow()
                },1500)
            }
            true
        }
    }


    /**
     * Moves the camera without animation to zoom 16. Null arguments throw at the !! before the
     * camera moves.
     */
    fun recenter(lat: Double?, lng: Double?) {
        val position = LatLng(lat!!, lng!!)
        val latlng = LatLng(lat.toDouble(), lng.toDouble())
        val zoomLevel = 16.0f
        // The camera move happens at once, unlike addcircle, which waits before drawing.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel))
    }

    /**
     * Draws a red ring with a radius of radii × 100 metres: the default of 2 gives 200 m, and a
     * stored 5 gives 500 m. The ring is added two seconds later, at zIndex 100, above the overlay
     * at 1.
     */
    fun addcircle(lat: Double?, lng: Double?){
        val datas = getSharedPreferences("datas", Context.MODE_PRIVATE)
        val radii = datas.getInt("radii", 2)
        val mCircleOptions = CircleOptions()
            .center(LatLng(lat!!, lng!!))
            .radius(radii*100.0)
            .strokeColor(Color.RED)
            .zIndex(100f)
        // The circle is added when the delay ends, whatever the map has done in between, so a
        // mMap.clear inside those two seconds does not remove it.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            mMap.addCircle(mCircleOptions)
        },2000)
    }

    /**
     * Sends two independent requests on one client: the current readings, which fill the icon and
     * temperature text, and the warning summary, which fills up to five warning icons. Each
     * callback changes views only inside runOnUiThread.
     */
    fun outside() {
        val client = OkHttpClient()
        val apiUrl = "https://data.weather.gov.hk/weatherAPI/opendata/weather.php?dataType=rhrread&lang=tc"
        val request: Request = Request.Builder().url(apiUrl).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only code 200 is parsed. Other codes in the 2xx range fall through to the last
                // branch, and codes outside that range to the second; both only log.
                if (response.code == 200) {
                    val gson = Gson()
                    val json = response.body?.string() ?: return
                    val out = gson.fromJson(json, Outside::class.java)
                    // updateTime is parsed with a numeric zone offset and shown as HH:mm in the
                    // device's default time zone.
                    val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                    val sdf2 = SimpleDateFormat("HH:mm")
                    runOnUiThread {
                        // The icon image name is built from the first icon code in the reply.
                        Picasso.get().load("https://www.hko.gov.hk/images/HKOWxIconOutline/pic"+out.icon[0]+".png").into(binding.tempicon)
                        // Shows the reading at index 1 of the temperature list and index 0 of the
                        // humidity list, followed by the update time.
                        binding.temp.text = "${out.temperature.data[1].value}℃  ${out.humidity.data[0].value}% (${sdf2.format(sdf1.parse(out.updateTime))}) "
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

        // The second request runs alongside the first on the same client, and neither one waits
        // for the other.
        val apiUrl1 = "https://data.weather.gov.hk/weatherAPI/opendata/weather.php?dataType=warnsum&lang=tc"
        val request1: Request = Request.Builder().url(apiUrl1).build()
        client.newCall(request1).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson = Gson()
                    val json = response.body?.string() ?: return
                    val icon = gson.fromJson(json, Icons::class.java)
                    // Collects the code of each warning present, in the fixed order of the checks,
                    // each followed by a comma. For example, a rain code "WRAINA" and a cyclone
                    // code "TC3" give "WRAINA,TC3,".
                    var iconcode = ""
                    runOnUiThread {
                        if(icon.WFIRE != null) iconcode += "${icon.WFIRE!!.code},"
                        if(icon.WFROST != null) iconcode += "${icon.WFROST!!.code},"
                        if(icon.WHOT != null) iconcode += "${icon.WHOT!!.code},"
                        if(icon.WCOLD != null) iconcode += "${icon.WCOLD!!.code},"
                        if(icon.WMSGNL != null) iconcode += "${icon.WMSGNL!!.code},"
                        if(icon.WRAIN != null) iconcode += "${icon.WRAIN!!.code},"
                        if(icon.WFNTSA != null) iconcode += "${icon.WFNTSA!!.code},"
                        if(icon.WL != null) iconcode += "${icon.WL!!.code},"
                        if(icon.WTCSGNL != null) iconcode += "${icon.WTCSGNL!!.code},"
                        if(icon.WTMW != null) iconcode += "${icon.WTMW!!.code},"
                        if(icon.WTS != null) iconcode += "${icon.WTS!!.code},"

                        val images = arrayOf(binding.warn1, binding.warn2, binding.warn3, binding.warn4, binding.warn5)
                        // Lowercasing and splitting "WRAINA,TC3," gives ["wraina", "tc3", ""]; the
                        // trailing empty entry is why both loops work with ar.size - 1.
                        val ar = iconcode.lowercase(Locale.getDefault()).split(",")
                        // Fills the image slots in order, up to five. With the example above,
                        // slots 0 and 1 show icons; codes beyond the fifth are not shown.
                        for (i in 0 until minOf(ar.size - 1, images.size))  {
                            images[i].visibility = View.VISIBLE
                            if (ar[i] == "wfirey") Picasso.get().load(R.drawable.wfirey).into(images[i])
                            if (ar[i] == "wfirer") Picasso.get().load(R.drawable.wfirer).into(images[i])
                            if (ar[i] == "wfrost") Picasso.get().load(R.drawable.wfrost).into(images[i])
                            if (ar[i] == "whot") Picasso.get().load(R.drawable.whot).into(images[i])
                            if (ar[i] == "wcold") Picasso.get().load(R.drawable.wcold).into(images[i])
                            if (ar[i] == "wmsgnl") Picasso.get().load(R.drawable.wmsgnl).into(images[i])
                            if (ar[i] == "wraina") Picasso.get().load(R.drawable.wraina).into(images[i])
                            if (ar[i] == "wrainr") Picasso.get().load(R.drawable.wrainr).into(images[i])
                            if (ar[i] == "wrainb") Picasso.get().load(R.drawable.wrainb).into(images[i])
                            if (ar[i] == "wfntsa") Picasso.get().load(R.drawable.wfntsa).into(images[i])
                            if (ar[i] == "wl") Picasso.get().load(R.drawable.wl).into(images[i])
                            if (ar[i] == "tc1") Picasso.get().load(R.drawable.tc1).into(images[i])
                            if (ar[i] == "tc3") Picasso.get().load(R.drawable.tc3).into(images[i])
                            if (ar[i] == "tc8ne") Picasso.get().load(R.drawable.tc8ne).into(images[i])
                            if (ar[i] == "tc8se") Picasso.get().load(R.drawable.tc8se).into(images[i])
                            if (ar[i] == "tc8nw") Picasso.get().load(R.drawable.tc8nw).into(images[i])
                            if (ar[i] == "tc8sw") Picasso.get().load(R.drawable.tc8sw).into(images[i])
                            if (ar[i] == "tc9") Picasso.get().load(R.drawable.tc9).into(images[i])
                            if (ar[i] == "tc10") Picasso.get().load(R.drawable.tc10).into(images[i])
                            if (ar[i] == "wtmw") Picasso.get().load(R.drawable.wtmw).into(images[i])
                            if (ar[i] == "wts") Picasso.get().load(R.drawable.wts1).into(images[i])
                        }
                        // Hides the slots not used. The example above hides slots 2 to 4; with no
                        // warnings, iconcode is empty, the split gives one empty entry, and all
                        // five are hidden.
                        for (i in ar.size - 1 until 5)  {
                            images[i].visibility = View.GONE
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }


    /**
     * Loads the stops within the stored radius of lat and lng. It first resets the list and the
     * adapter on the calling thread, then fills the stop arrays from the reply, then, on the UI
     * thread, adds the rows and draws one numbered marker per stop.
     */
    fun runasync(lat: String?, lng: String?) {
        Timer().cancel()
        // A new adapter over the same contacts list is attached before the list is cleared, so the
        // recycler view shows an empty list until the reply comes in.
        adapter = StopAdapter(contacts)
        binding.recyclerView.adapter = adapter
        contacts.clear()
        // Rows are gathered into a local list on the OkHttp thread and added to contacts only on
        // the UI thread, so contacts is changed only there.
        val found = ArrayList<Stops>()
        val star = getSharedPreferences("sid", Context.MODE_PRIVATE)
        val sid = star.getString("sid", "")
        val datas = getSharedPreferences("datas", Context.MODE_PRIVATE)
        // Default radius 2, as in addcircle and Settings.
        val radii = datas.getInt("radii", 2)

        // Only when the stored value equals the one the "1005DEST" entry writes is the extra show
        // parameter appended.
        val password = getSharedPreferences("secret", Context.MODE_PRIVATE)
        val st = password.getString("secret", "")
        var showtext = ""
        if (st == "1005s") showtext = "&show=2"
        Log.e("LL", "$lat$lng")
        val client = OkHttpClient()
        // lat and lng go into the query exactly as given, usually as Double.toString output from
        // the map or from the saved preferences.
        val apiUrl = getString(R.string.core) + "jsonETA_stops.php?length=$radii&lat=$lat&lng=$lng&store=$sid$showtext"
        val request: Request = Request.Builder().url(apiUrl).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Reset before parsing, so a failed or unparsable reply leaves the UI block below
                // drawing no markers.
                asize = 0
                if (response.code == 200) {
                    val gson = Gson()
                    val json = response.body?.string() ?: return
                    val tops = gson.fromJson(json, Tops::class.java)
                    // The arrays hold 100 entries each, so a reply with more than 100 stops cannot
                    // be stored here.
                    asize = tops.data.size
                    for (i in 0 until tops.data.size) {
                        val t = tops.data[i]
                        alat[i] = t.lat
                        alng[i] = t.lng
                        asc[i] = t.sc
                        ase[i] = t.se

                        arts[i] = t.grt
                        asid[i] = t.sid
                        agmb[i] = t.gmb
                        anb[i] = t.nearby
                        abear[i] = t.bearing
                        anight[i] = t.night
                        // Stop rows carry only stop fields; the slots used by route rows are
                        // filled with empty strings.
                        found.add(Stops(t.star, t.sid, t.sc, t.se, "", "", "", "",  "", "", t.nearby, t.gmb, t.lat, t.lng, t.bearing, "", t.grt, t.night, "", "", ""))

                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()

                // This block runs on the UI thread even after an error status, when asize is 0.
                runOnUiThread {
                    contacts.addAll(found)
                    for (i in 0 until asize) {
                        // A lat of "0" adds the row to the list but draws no marker for it.
                        if (lat != "0"){
                            val location = LatLng(alat[i]!!.toDouble(), alng[i]!!.toDouble())
                            // The 80 px bitmap is a full circle plus a square over its lower-right
                            // quarter, from 40 to 80 px on each axis. This gives a teardrop whose
                            // point is the bitmap's bottom-right corner.
                            val markerSize = 80
                            val markerRadius = markerSize / 2
                            val bitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            val tf = ResourcesCompat.getFont(this@Index, R.font.overpasssemibold)
                            val paint = Paint()
                            // The fill colour is chosen by the first match: id above 71000, then
                            // id above 20000, then a gmb value that is neither empty nor "0", and
                            // red otherwise.
                            if (asid[i]!!.toInt() > 71000) {
                                paint.color = Color.parseColor("#16C1F3")
                                canvas.drawRect(markerRadius*1f, markerRadius*1f, markerSize*1f, markerSize*1f, paint)
                                canvas.drawCircle(markerRadius*1f, markerRadius*1f, markerRadius*1f, paint)
                            }else if (asid[i]!!.toInt() > 20000) {
                                paint.color = Color.parseColor("#06B723")
                                canvas.drawRect(markerRadius*1f, markerRadius*1f, markerSize*1f, markerSize*1f, paint)
                                canvas.drawCircle(markerRadius*1f, markerRadius*1f, markerRadius*1f, paint)
                            }else if (agmb[i]!! != "" && agmb[i]!! != "0") {
                                paint.color = Color.parseColor("#9b490e")
                                canvas.drawRect(markerRadius*1f, markerRadius*1f, markerSize*1f, markerSize*1f, paint)
                                canvas.drawCircle(markerRadius*1f, markerRadius*1f, markerRadius*1f, paint)
                            }else{
                                paint.color = Color.RED
                                canvas.drawRect(markerRadius*1f, markerRadius*1f, markerSize*1f, markerSize*1f, paint)
                                canvas.drawCircle(markerRadius*1f, markerRadius*1f, markerRadius*1f, paint)
                            }
                            canvas.drawCircle(markerRadius*1f, markerRadius*1f, markerRadius*1f, paint)
                            // The canvas is turned by 135 − bearing and the marker by bearing −
                            // 135, so the two cancel and the number reads upright. For bearing 90,
                            // the canvas turns 45°, the marker −45°, and the bottom-right point
                            // faces east.
                            val rotationAngle = 135-abear[i]!!.toFloat()
                            canvas.rotate(rotationAngle, markerRadius.toFloat(), markerRadius.toFloat())
                            canvas.save()
                            val paint2 = Paint()
                            // Stops whose night value is "1" get a yellow number; all others get
                            // white.
                            if (anight[i] == "1") {
                                paint2.color = Color.YELLOW
                            } else {
                                paint2.color = Color.WHITE
                            }
                            // Text size is 40 × 1.25 = 50 px, centred on x = 40, with its baseline
                            // at y = 55 of the 80 px bitmap.
                            paint2.textSize = ((markerRadius*1.25).toFloat())
                            paint2.typeface = tf
                            paint2.textAlign = Paint.Align.CENTER
                            // The label is 1-based: row 0 shows "1", matching the row numbers the
                            // list shows.
                            canvas.drawText((i + 1).toString(), markerRadius.toFloat(), 55f, paint2)
                            val marker: Marker? = mMap.addMarker(
                                MarkerOptions().position(location).title(asc[i]).snippet(ase[i])
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                    .rotation(abear[i]!!.toFloat() - 135)
                            )
                            // The tag holds the 0-based array index, which the marker click
                            // handler parses back to look up the stop arrays.
                            marker?.tag = i
                        }else{
                            val latLng = LatLng(22.3, 114.17)
                        }

                    }
                    adapter.notifyDataSetChanged()
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

        })
    }

    /**
     * Moves to a point found by coordinates: it clears the map, re-adds the overlay, recenters,
     * draws the circle and empties the list. With choose 1 it asks whether to load stops or routes
     * around the point; otherwise it loads stops at once.
     */
    fun relocate(lat: Double, lng: Double, choose: Int){
        mMap.clear()
        val tileProvider: TileProvider = GeodataTileProvider()
        mMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        recenter(lat, lng)
        addcircle(lat, lng)
        contacts.clear()

        // The item order decides the dialog indexes: 0 loads stops through runasync, 1 loads
        // routes through runsr.
        val items: Array<CharSequence> = arrayOf(getString(R.string.stoparound), getString(R.string.routearound))
        if (choose == 1) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.chooseuraction)
            builder.setItems(items) { _, item ->
                when (item) {
                    0 -> {
                        runasync(lat.toString(),lng.toString())
                    }
                    1 -> {
                        runsr(lat.toString(), lng.toString())
                    }
                }
            }
            builder.show()
        }else{
            runasync(lat.toString(),lng.toString())
        }
        // Runs right after the dialog opens or the request starts, so it only publishes the
        // emptied list. adapter must already have been set by an earlier runasync or search.
        adapter.notifyDataSetChanged()
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token comes from that
     * view.
     */
    private fun hideSoftKeyBoard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null)
        {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Sends the word to one of two lookups. A word longer than four characters, or one starting
     * with anything other than a digit or an upper-case Latin letter, goes to the place search;
     * any other word goes to the route search. For example, "1A" searches routes and "Mong kok"
     * searches places. The word must not be empty, because word[0] is read.
     */
    fun search(word: String){
        adapter = StopAdapter(contacts)
        binding.recyclerView.adapter = adapter
        hideSoftKeyBoard()
        cd = ConnectionDetector()
        if (cd.isConnectingToInternet(this)) {
            Toast.makeText(this, getString(R.string.uasearching) + " " + word, Toast.LENGTH_SHORT)
                .show()
            // The editor handler has already upper-cased a leading lower-case letter, so "a1"
            // arrives as "A1" and goes to the route search.
            if (word.length > 4 || !"1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(word[0])) {
                // The word is URL-encoded as UTF-8 for the place search; SearchCallback receives
                // the reply along with the two IntRef holders and this activity.
                val search = "https://geodata.gov.hk/gs/api/v1.0.0/locationSearch?q=${URLEncoder.encode(word, "UTF-8")}"
                val request: Request = Request.Builder().url(search).build()
                val xx = Ref.IntRef()
                val yy = Ref.IntRef()
                // SearchCallback receives the result. xx and yy are still unset when read right
                // after enqueue.
                OkHttpClient().newCall(request).enqueue(SearchCallback(xx, yy, this))
                Log.e("nowx", xx.element.toString())
            } else {
                contacts.clear()
                val client = OkHttpClient()
                // This branch puts the word into the query as it is; it is only reached by words
                // of at most four characters that start with a digit or an upper-case letter.
                val apiUrl = "https://timely-search.example/ab3/jsontimely_search2.php?word=$word"
                val request: Request = Request.Builder().url(apiUrl).build()
                val found = ArrayList<Stops>()
                client.newCall(request).enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        if (response.code == 200) {
                            val gson = Gson()
                            val json = response.body?.string() ?: return
                            val lol = gson.fromJson(
                                json,
                                TimelySearch::class.java
                            )
                            for (i in 0 until lol.data.size) {
                                // asize is set to the number of results and is also what
                                // runasync's marker loop reads; this branch draws no markers.
                                asize = lol.data.size
                                val search = lol.data[i]
                                // Route rows use "2" as their first field. The remark follows the
                                // device language, and bound2 is used whenever it is not empty,
                                // with bound1 otherwise.
                                found.add(
                                    Stops(
                                        "2", search.rtgp, search.toc, search.toe, search.route, search.color, search.font,
                                        if (Locale.getDefault().language == "zh") search.rmkc else search.rmke,
                                        search.svtype, if (search.bound2 != "") search.bound2 else search.bound1, search.nearby, "", "", "", "",
                                        search.valid, "", "", search.timelist, search.tdid, search.circular
                                    )
                                )
                            }
                        } else if (!response.isSuccessful) {
                            Log.e("伺服器錯誤", "${response.code} ${response.message}")
                        } else {
                            Log.e("其他錯誤", "${response.code} ${response.message}")
                        }
                        response.close()
                        // Runs even after an error status, adding the empty list and notifying the
                        // adapter, so the list stays cleared.
                        runOnUiThread {
                            contacts.addAll(found)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("查詢失敗", e.toString())
                    }
                })
            }
        }else{
            Toast.makeText(this, R.string.connectinternet, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Converts a northing and easting given in the hkgrid system to WGS84 latitude and longitude
     * through the transform service, then calls relocate with choose 1, so the user picks stops or
     * routes around the result.
     */
    fun hkwgs(n: Int, e: Int){
        val client = OkHttpClient()
        val apiUrl = "https://www.geodetic.gov.hk/transform/v2/?inSys=hkgrid&n=$n&e=$e"
        val request: Request = Request.Builder().url(apiUrl).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val json = response.body?.string() ?: return
                    var jsonObject = JSONObject(json)
                    runOnUiThread{
                        var wlat = jsonObject.getString("wgsLat").toDoubleOrNull()!!
                        var wlng = jsonObject.getString("wgsLong").toDoubleOrNull()!!
                        relocate(wlat, wlng, 1)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }


    /**
     * Every touch anywhere on the screen hides the keyboard whenever some view has focus, before
     * normal dispatch goes on, so the touch itself is still delivered.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }


    /****************************************
     * ETA API
     ****************************************/
    fun s11(position: Int, blur: String, back: String, font: String, mode: String,
            route: String, ptc: String, co: String, bound: String,
            svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        // The URL path is built from stop, route and svtype; type, bound, this activity and
        // position go to IndexKmbEtaCallback, which handles the reply.
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop/$route/$svtype/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(IndexKmbEtaCallback(type, bound, this, position))
    }

    /**
     * Requests arrivals for company co at a stop whose id gets a "00" prefix: stop "1234" becomes
     * "001234". route, seq, svtype and position go to IndexCityBusEtaCallback.
     */
    fun s2(position: Int, blur: String, back: String, font: String, mode: String,
           route: String, ptc: String, co: String, bound: String,
           svtype: String, stop: String, seq: String, rmk: String) {
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop/$route/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(IndexCityBusEtaCallback(route, seq, svtype, this, position))
    }

    /**
     * Sends two arrival requests at once for the same star row, the first for stop1 and the second
     * for stop2 under company co. Each gets its own callback with the same position, and the order
     * in which they finish is not fixed.
     */
    fun s3(position: Int, blur: String, back: String, font: String, mode: String,
           route: String?, ptc: String, co: String, rmk: String, bound1: String, bound2: String,
           svtype: String, sv2: String, stop1: String, stop2: String, seq1: String, seq2: String, type: String) {
        val kmbUrl = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop1/$route/$svtype/"
        val kmbRequest = Request.Builder().url(kmbUrl).build()
        // bound1 goes with the first request and sv2 with the second; each callback is told the
        // row type.
        OkHttpClient().newCall(kmbRequest).enqueue(KmbDualCallback(type, bound1, this, position))

        val ctbUrl = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop2/$route/"
        val ctbRequest = Request.Builder().url(ctbUrl).build()
        OkHttpClient().newCall(ctbRequest).enqueue(CtbDualCallback(type, sv2, this, position))
    }

    /**
     * Posts route id, stop id and language for one star row. bound and stop must parse as
     * integers, or toInt throws before any request is sent.
     */
    fun s4(position: Int, route: String?, bound: String, stop: String) {
        val lang = if (Locale.getDefault().language == "zh") "tc" else "en"
        // The language is "tc" when the device language is Chinese and "en" otherwise; the JSON
        // body is built as a literal string.
        val requestBody = "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"$lang\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
            .post(requestBody)
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val json = response.body?.string()
                    if (json != null) {
                        val gson = Gson()
                        val nlb = gson.fromJson(json, MainActivity.NLB::class.java)
                        // A reply without an arrival list counts as zero arrivals, so the loop
                        // does nothing and the slots keep the nulls runstar put there.
                        val len = nlb.estimatedArrivals?.size ?: 0
                        Log.e("JSON", len.toString())
                        for (i in 0 until len) {
                            when (i) {
                                // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" style time are
                                // its HH:mm. Only the first three arrivals are kept. They are
                                // written on the OkHttp thread, and stardelays later copies them
                                // into the row.
                                0 -> atime1[position] = nlb.estimatedArrivals!![i].estimatedArrivalTime.substring(11, 16)
                                1 -> atime2[position] = nlb.estimatedArrivals!![i].estimatedArrivalTime.substring(11, 16)
                                2 -> atime3[position] = nlb.estimatedArrivals!![i].estimatedArrivalTime.substring(11, 16)
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Posts the language and route name; the reply goes to MtrBusCallback together with stop, seq,
     * this activity and position. The language is "zh" for a Chinese device and "en" otherwise.
     */
    fun s6(position: Int, route: String?, stop: String, seq: String) {
        val lang = if (Locale.getDefault().language == "zh") "zh" else "en"
        val sdf = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)
        val time = sdf.format(Date())
        val key = HashUtil.md5("mtrMobile_$time")
        Log.e("Key", key.toString())
        // The body is a literal JSON string with the route inserted as text.
        val requestBody = "{\"language\": \"$lang\", \"routeName\": \"$route\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule")
            .post(requestBody)
            .build()
        OkHttpClient().newCall(request).enqueue(MtrBusCallback(stop, seq, this, position))
    }

    /**
     * Refreshes the star panel. It loads the starred rows named by the saved routestop string,
     * copies each into the arrays according to its blur flag and mode, builds one row per index,
     * swaps the rows in on the UI thread, and then starts one arrival task per row.
     */
    fun runstar() {
        val rows = ArrayList<Threes>()
        Timer().cancel()
        val routestop = getSharedPreferences("routestop", Context.MODE_PRIVATE)
        // The saved routestop string, empty by default, goes into the query unchanged.
        val gg = routestop.getString("routestop", "")
        val client = OkHttpClient()
        val apiUrl = getString(R.string.core) + "jsonStar.php?save=$gg"
        val request: Request = Request.Builder().url(apiUrl).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson = Gson()
                    val json = response.body?.string() ?: return
                    val eta = gson.fromJson(json, ETA1::class.java)
                    // Taken from the reply; each row must fit in the 100-slot arrays just like
                    // runasync's stops.
                    atotal = eta.data.size
                    for (i in 0 until eta.data.size) {
                        val e = eta.data[i]
                        // The row may hold another route now: its ETA slots start empty.
                        for (a in arrayOf(atime1, atime2, atime3, atimea, atimeb, atimec, asec1, asec2, asec3, aseca, asecb, asecc,
                                aleft1, aleft2, aleft3, alefta, aleftb, aleftc, armk1, armk2, armk3, armka, armkb, armkc)) a[i] = null
                        namec[i] = e.ac
                        namee[i] = e.ae
                        ssid[i] = e.sid
                        // The remark follows the device language: rmkc for Chinese, rmke
                        // otherwise.
                        if (Locale.getDefault().language == "zh") armc[i] = e.rmkc else armc[i] =
                            e.rmke
                        // The blur flag "1" takes priority over the mode: it copies display
                        // fields, both bounds and the route group, but no stops, sequences or
                        // service type, and starAsynTask sends no request for it.
                        if (e.blur == "1") {
                            ablur[i] = e.blur;aback[i] = e.back;afont[i] = e.font;amode[i] = e.mode;aroute[i] =
                                e.route
                            abound1[i] = e.bound1;abound2[i] = e.bound2;aptc[i] =
                                e.ptc;apte[i] = e.pte;aco[i] = e.co;artgp[i] = e.rtgp
                            afare[i] = e.fare;astopper[i] = e.stopper
                        } else if (e.mode == "1") {
                            ablur[i] = e.blur;aback[i] = e.back;afont[i] = e.font;amode[i] = e.mode;aroute[i] =
                                e.route
                            aptc[i] = e.ptc;apte[i] = e.pte;aco[i] = e.co;abound1[i] =
                                e.bound1;asvtype[i] = e.svtype;astop1[i] = e.stop1;aseq1[i] = e.seq1;atype[i] =
                                e.type;artgp[i] = e.rtgp
                            afare[i] = e.fare;astopper[i] = e.stopper
                        } else if (e.mode == "2") {
                            ablur[i] = e.blur;aback[i] = e.back;afont[i] = e.font;amode[i] = e.mode;aroute[i] =
                                e.route
                            aptc[i] = e.ptc;apte[i] = e.pte;aco[i] = e.co;abound2[i] =
                                e.bound2;asvtype[i] = e.svtype;astop2[i] = e.stop2;aseq2[i] = e.seq2;atype[i] =
                                e.type;artgp[i] = e.rtgp
                            afare[i] = e.fare;astopper[i] = e.stopper
                        } else if (e.mode == "3") {
                            ablur[i] = e.blur;aback[i] = e.back;afont[i] = e.font;amode[i] = e.mode;aroute[i] =
                                e.route
                            aptc[i] = e.ptc;apte[i] = e.pte;aco[i] = e.co;abound1[i] =
                                e.bound1;abound2[i] = e.bound2;asvtype[i] = e.svtype;astop1[i] = e.stop1;astop2[i] =
                                e.stop2;aseq1[i] = e.seq1;aseq2[i] = e.seq2;atype[i] = e.type;asv2[i] = e.sv2
                            artgp[i] = e.rtgp;afare[i] = e.fare;astopper[i] = e.stopper
                        } else if (e.mode == "4") {
                            ablur[i] = e.blur;aback[i] = e.back;afont[i] = e.font;amode[i] = e.mode;aroute[i] =
                                e.route
                            aptc[i] = e.ptc;apte[i] = e.pte;aco[i] = e.co;abound1[i] =
                                e.bound1;asvtype[i] = e.svtype;astop1[i] = e.stop1;aseq1[i] = e.seq1
                            artgp[i] = e.rtgp;afare[i] = e.fare;astopper[i] = e.stopper
                        }else if (e.mode == "6") {
                            ablur[i] = e.blur;aback[i] = e.back;afont[i] = e.font;amode[i] = e.mode;aroute[i] =
                                e.route
                            aptc[i] = e.ptc;apte[i] = e.pte;aco[i] = e.co;abound1[i] =
                                e.bound1;asvtype[i] = e.svtype;astop1[i] = e.stop1;aseq1[i] = e.seq1
                            artgp[i] = e.rtgp;afare[i] = e.fare;astopper[i] = e.stopper
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
                // Runs after any reply. The rows are built from the arrays on the OkHttp thread,
                // and a slot still null becomes the text "null" through toString.
                for (i in 0 until atotal) {
                    // Mode 2 rows carry abound2 in the bound position; all others carry abound1,
                    // the same choice starAsynTask and stardelays make.
                    if (amode[i] == "2")
                        rows.add(
                            Threes(
                                i,
                                ablur[i].toString(),
                                aback[i].toString(),
                                afont[i].toString(),
                                amode[i].toString(),
                                aroute[i].toString(),
                                aptc[i].toString(),
                                apte[i].toString(),
                                aco[i].toString(),
                                armc[i].toString(),
                                atime1[i].toString(),
                                atime2[i].toString(),
                                atime3[i].toString(),
                                atimea[i].toString(),
                                atimeb[i].toString(),
                                atimec[i].toString(),
                                asec1[i].toString(),
                                asec2[i].toString(),
                                asec3[i].toString(),
                                aseca[i].toString(),
                                asecb[i].toString(),
                                asecc[i].toString(),
                                aleft1[i].toString(),
                                aleft2[i].toString(),
                                aleft3[i].toString(),
                                alefta[i].toString(),
                                aleftb[i].toString(),
                                aleftc[i].toString(),
                                armk1[i].toString(),
                                armk2[i].toString(),
                                armk3[i].toString(),
                                armka[i].toString(),
                                armkb[i].toString(),
                                armkc[i].toString(),
                                artgp[i].toString(),
                                abound2[i].toString(),
                                astop1[i].toString(),
                                astop2[i].toString(),
                                aseq1[i].toString(),
                                aseq2[i].toString(),
                                asvtype[i].toString(),
                                asv2[i].toString(),
                                "",
                                "",
                                0,
                                ssid[i].toString(),
                                atype[i].toString(),
                                afare[i].toString(),
                                astopper[i].toString()
                            )
                        )
                    else
                        rows.add(
                            Threes(
                                i,
                                ablur[i].toString(),
                                aback[i].toString(),
                                afont[i].toString(),
                                amode[i].toString(),
                                aroute[i].toString(),
                                aptc[i].toString(),
                                apte[i].toString(),
                                aco[i].toString(),
                                armc[i].toString(),
                                atime1[i].toString(),
                                atime2[i].toString(),
                                atime3[i].toString(),
                                atimea[i].toString(),
                                atimeb[i].toString(),
                                atimec[i].toString(),
                                asec1[i].toString(),
                                asec2[i].toString(),
                                asec3[i].toString(),
                                aseca[i].toString(),
                                asecb[i].toString(),
                                asecc[i].toString(),
                                aleft1[i].toString(),
                                aleft2[i].toString(),
                                aleft3[i].toString(),
                                alefta[i].toString(),
                                aleftb[i].toString(),
                                aleftc[i].toString(),
                                armk1[i].toString(),
                                armk2[i].toString(),
                                armk3[i].toString(),
                                armka[i].toString(),
                                armkb[i].toString(),
                                armkc[i].toString(),
                                artgp[i].toString(),
                                abound1[i].toString(),
                                astop1[i].toString(),
                                astop2[i].toString(),
                                aseq1[i].toString(),
                                aseq2[i].toString(),
                                asvtype[i].toString(),
                                asv2[i].toString(),
                                "",
                                "",
                                0,
                                ssid[i].toString(),
                                atype[i].toString(),
                                afare[i].toString(),
                                astopper[i].toString()
                            )
                        )
                }

                // The list swap and the notify happen on the UI thread; the loop then replaces
                // each row with its loading placeholder and starts its request.
                runOnUiThread {
                    starss.clear()
                    starss.addAll(rows)
                    staradapter.notifyDataSetChanged()
                    // One task per row, in index order; each row's own delayed refresh follows one
                    // second after its task finishes.
                    for (i in 0 until atotal) {
                        starAsynTask(i)
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

        val players = starss
        val playerList = players.sortedWith(RunstarPositComparator())
        for (p in playerList) {
            println(p)
        }


    }

    /**
     * Runs one row's refresh in three steps: show placeholders on the UI thread, send the request
     * for the row's mode, then schedule stardelays. The request methods only enqueue calls, so the
     * background step returns at once and does not wait for the reply.
     */
    private fun starAsynTask(i:Int) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // The placeholder puts "-" and "Loading..." in the first six time slots and
                // empties the rest. Unlike runstar's rows, it uses the name arrays.
                starss[i] = Threes(i,ablur[i].toString(), aback[i].toString(), afont[i].toString(),  amode[i].toString(),
                    aroute[i].toString(), aptc[i].toString(), apte[i].toString(), aco[i].toString(), armc[i].toString(),
                    "-", "Loading...", "-", "-", "Loading...", "-",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    artgp[i].toString(), if (amode[i].toString() == "2") abound2[i].toString() else abound1[i].toString(), astop1[i].toString(), astop2[i].toString(),
                    aseq1[i].toString(), aseq2[i].toString(), asvtype[i].toString(), asv2[i].toString(), namec[i].toString(), namee[i].toString(), 0, ssid[i].toString(),
                    atype[i].toString(), afare[i].toString(), astopper[i].toString())
                // Only this row is redrawn, so the other rows keep their current times while it
                // loads.
                staradapter.notifyItemChanged(i)
            }
            override fun doInBackground(vararg params: Void?): Boolean {
                // Rows with the blur flag "1" send no request; stardelays later copies their
                // slots, which were cleared at the start of runstar.
                if (ablur[i] != "1"){
                    if (amode[i] == "1") {
                        s11(i,ablur[i].toString(), aback[i].toString(), afont[i].toString(),  amode[i].toString(),
                            aroute[i].toString(), aptc[i].toString(), aco[i].toString(), abound1[i].toString(), asvtype[i].toString(),
                            asv2[i].toString(), astop1[i].toString(), aseq2[i].toString(),  armkc[i].toString(), atype[i].toString())
                    } else if (amode[i] == "2") {
                        s2(i,ablur[i].toString(), aback[i].toString(), afont[i].toString(),  amode[i].toString(), aroute[i].toString(),
                            aptc[i].toString(), aco[i].toString(), abound2[i].toString(), asvtype[i].toString(),
                            astop2[i].toString(), aseq2[i].toString(), armkc[i].toString())
                    } else if (amode[i] == "3") {
                        s3(i,ablur[i].toString(), aback[i].toString(), afont[i].toString(), amode[i].toString(), aroute[i].toString(),
                            aptc[i].toString(), aco[i].toString(), armkc[i].toString(), abound1[i].toString(), abound2[i].toString(),
                            asvtype[i].toString(), asv2[i].toString(), astop1[i].toString(), astop2[i].toString(),
                            aseq1[i].toString(), aseq2[i].toString(), atype[i].toString())
                    } else if (amode[i] == "4") {
                        s4(i, aroute[i].toString(), abound1[i].toString(), astop1[i].toString())
                    } else if (amode[i] == "6") {
                        s6(i, aroute[i].toString(), astop1[i].toString(), aseq1[i].toString())
                    }
                }
                return true
            }

            /**
             * onPostExecute runs on the UI thread, so stardelays' Handler binds to the main
             * looper.
             */
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                stardelays(i)
            }
        }.execute()
    }

    /**
     * One second after its request is sent, rebuilds row position from the arrays, showing
     * whatever the callbacks have written by then; the next star timer run refreshes the row
     * again.
     */
    fun stardelays(position: Int){
        val i = position
        val handler = Handler()
        handler.postDelayed({
            // Skips the update when a newer runstar has left fewer rows than this position.
            if (i >= starss.size) return@postDelayed
            starss[i] = Threes(i,ablur[i].toString(), aback[i].toString(), afont[i].toString(),  amode[i].toString(),
                aroute[i].toString(), aptc[i].toString(), apte[i].toString(), aco[i].toString(), armc[i].toString(),
                atime1[i].toString(), atime2[i].toString(), atime3[i].toString(), atimea[i].toString(), atimeb[i].toString(),
                atimec[i].toString(), asec1[i].toString(), asec2[i].toString(), asec3[i].toString(), aseca[i].toString(),
                asecb[i].toString(), asecc[i].toString(), aleft1[i].toString(), aleft2[i].toString(), aleft3[i].toString(),
                alefta[i].toString(), aleftb[i].toString(), aleftc[i].toString(), armk1[i].toString(), armk2[i].toString(),
                armk3[i].toString(), armka[i].toString(), armkb[i].toString(), armkc[i].toString(),
                artgp[i].toString(), if (amode[i].toString() == "2") abound2[i].toString() else abound1[i].toString(), astop1[i].toString(), astop2[i].toString(),
                aseq1[i].toString(), aseq2[i].toString(), asvtype[i].toString(), asv2[i].toString(), namec[i].toString(), namee[i].toString(), 0, ssid[i].toString(),
                atype[i].toString(), afare[i].toString(), astopper[i].toString())
            staradapter.notifyItemChanged(i)
        }, 1000)
    }

    /**
     * Loads the routes around lat and lng. It puts a StopRouteAdapter on the recycler view,
     * empties both lists, and on reply adds the route rows and draws the points of the last row as
     * red dots labelled "1".
     */
    fun runsr(lat: String, lng: String){
        sradapter = StopRouteAdapter(sr)
        binding.recyclerView.adapter = sradapter
        sr.clear()
        // contacts is emptied too, so switching back to the stop adapter later starts from an
        // empty list.
        contacts.clear()
        val found = ArrayList<StopRoute>()

        val client = OkHttpClient()
        // lat and lng go into the query as given, the same way runasync sends them.
        val apiUrl = getString(R.string.core) + "jsonStopsRoute.php?lat=$lat&lng=$lng"
        val request: Request = Request.Builder().url(apiUrl).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson = Gson()
                    val json = response.body?.string() ?: return
                    val getlocation = gson.fromJson(json, SRList::class.java)
                    for (i in 0 until getlocation.data.size) {
                        val rlat = getlocation.data[i]
                        // Each row overwrites clat, glat and glng, so only the last row's points
                        // are drawn. For glat "22.31,22.32," the split gives three parts and clat
                        // becomes 2.
                        clat = rlat.glat.split(",").size - 1
                        glat = rlat.glat
                        glng = rlat.glng
                        found.add(StopRoute(rlat.loc, rlat.route, rlat.ptc, rlat.pte, rlat.back, rlat.font))
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
                // Runs after any reply. After an error, glat keeps the previous value and clat is
                // whatever the last successful reply left.
                runOnUiThread {
                    sr.addAll(found)
                    val glaty = glat.split(",")
                    val glngy = glng.split(",")
                    // Draws clat points in order, reading the matching entries of the two lists,
                    // which must have the same number of entries up to clat.
                    for (i in 0 until clat) {
                        var location = LatLng(glaty[i].toDouble(), glngy[i].toDouble())
                        val markerSize = 80
                        val markerRadius = markerSize / 2
                        val bitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val tf = ResourcesCompat.getFont(this@Index, R.font.overpasssemibold)
                        val paint = Paint()
                        paint.color = Color.RED
                        // A plain circle with no square and no rotation, so these dots point
                        // nowhere, unlike runasync's stop markers.
                        canvas.drawCircle(markerRadius*1f, markerRadius*1f, markerRadius*1f, paint)
                        val paint2 = Paint()
                        paint2.color = Color.WHITE
                        paint2.textSize = ((markerRadius * 1.25).toFloat())
                        paint2.typeface = tf
                        paint2.textAlign = Paint.Align.CENTER
                        canvas.drawText("1", markerRadius.toFloat(), 55f, paint2)
                        // No tag is set, so a tap on these markers only gets the map's default
                        // action, without opening a stop.
                        mMap.addMarker(MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                    }
                    sradapter.notifyDataSetChanged()
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

}
