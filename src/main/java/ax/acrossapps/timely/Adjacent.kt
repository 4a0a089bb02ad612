/*
 * Shows the stops of one route with their next arrivals, refreshed every minute. onCreate reads
 * the route's colours and query keys from the intent extras. It then starts a Timer that calls
 * runasync at once and every 60 s. runasync loads the stop list from the app's own server into
 * parallel arrays indexed by stop position, then calls s11, s2, s3, s4 or s6 according to each
 * stop's mode; their OkHttp callbacks write up to three arrivals into that position's slots, slots
 * 1 to 3 for s11, s4, s6 and the first request of s3, and slots a to c for s2 and the second
 * request of s3. On the main thread contacts is rebuilt from the arrays, and each row except the
 * last gets an AsyncTask that shows a loading row, queries again and, through delays, redraws the
 * row from the arrays 2.5 s later. The arrays are shared by all these steps: they are written from
 * the Timer and OkHttp threads and read on the main thread.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.AdjacentBinding
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The per-position arrays below are written from the Timer thread and from OkHttp callback
 * threads, and are read on the main thread whenever rows are built.
 */
class Adjacent : AppCompatActivity() {
    private lateinit var binding: AdjacentBinding
    private val REQUEST_PERMISSIONS = 1
    /**
     * Created in onCreate over the contacts list; updates reach it through notifyDataSetChanged
     * for a full rebuild or notifyItemChanged for a single position.
     */
    private lateinit var adapter: AdjacentAdapter
    /**
     * Rows shown by the adapter, one per stop position; row i must match array index i because
     * delays and runAsynTask replace contacts[i] directly. The list is changed only in place, by
     * clear, add and indexed set, each on the main thread.
     */
    private var contacts = ArrayList<Points>()
    /**
     * Holds the one-minute polling timer started in onCreate so that onDestroy can cancel it; it
     * stays null when the activity was opened without extras.
     */
    private var pollTimer: Timer? = null
    /**
     * Number of stops in the latest parsed route response; it bounds every dispatch, row-building
     * and marker loop. It is assigned inside the parse loop, so an empty data list or a failed
     * request leaves the previous count in place.
     */
    var atotal = 0
    /**
     * Parallel arrays: index i in each one describes the stop at position i of the route response,
     * so a route is expected to hold at most 100 entries. Slots never written stay null and become
     * the text "null" when passed through toString.
     */
    var aroute = arrayOfNulls<String>(100)
    var amode = arrayOfNulls<String>(100)
    var astopper = arrayOfNulls<String>(100)
    var asc = arrayOfNulls<String>(100)
    var ase = arrayOfNulls<String>(100)
    var aptc = arrayOfNulls<String>(100)
    var apte = arrayOfNulls<String>(100)
    var aback = arrayOfNulls<String>(100)
    var afont = arrayOfNulls<String>(100)
    var aco = arrayOfNulls<String>(100)
    /**
     * abound1 is sent for modes 1 and 4 and filters the first request of mode 3; abound2 is passed
     * to s2 and s3 and is the bound carried by mode-2 rows.
     */
    var abound1 = arrayOfNulls<String>(100)
    var abound2 = arrayOfNulls<String>(100)
    /**
     * astop1 keys the requests of modes 1, 4 and 6 and the first request of mode 3; astop2 keys
     * mode 2 and the second request of mode 3.
     */
    var astop1 = arrayOfNulls<String>(100)
    var astop2 = arrayOfNulls<String>(100)
    /**
     * asvtype is the last path segment of the mode-1 request and of the first mode-3 request; asv2
     * is the dir value that entries must match in mode 2 and in the second mode-3 request.
     */
    var asvtype = arrayOfNulls<String>(100)
    var asv2 = arrayOfNulls<String>(100)
    /**
     * runAsynTask parses both with toInt: a position is not queried again when aseq1 is 999 or
     * when aseq2 equals position + 1.
     */
    var aseq1 = arrayOfNulls<String>(100)
    var aseq2 = arrayOfNulls<String>(100)
    var atype = arrayOfNulls<String>(100)
    var ablur = arrayOfNulls<String>(100)
    var armc = arrayOfNulls<String>(100)
    var arme = arrayOfNulls<String>(100)
    var asid = arrayOfNulls<String>(100)
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)
    /**
     * afare holds each stop's fare text; afs holds a running fare-group index derived from it
     * during parsing.
     */
    var afare = arrayOfNulls<String>(100)
    var afs = arrayOfNulls<Int>(100)
    /**
     * Bearing text, converted with toFloat to turn the number label drawn on each marker bitmap.
     */
    var abear = arrayOfNulls<String>(100)
    /**
     * First-group arrival times: "HH:mm" from the timestamped services, or the service's own
     * arrival text for mode 6.
     */
    var atime1 = arrayOfNulls<String>(100)
    var atime2 = arrayOfNulls<String>(100)
    var atime3 = arrayOfNulls<String>(100)
    /**
     * Second-group arrival times, filled by s2 and by the second request of s3.
     */
    var atimea = arrayOfNulls<String>(100)
    var atimeb = arrayOfNulls<String>(100)
    var atimec = arrayOfNulls<String>(100)
    /**
     * Seconds part of each arrival time, e.g. "30" for 10:05:30; for mode 6 it is the seconds
     * count modulo 60.
     */
    var asec1 = arrayOfNulls<String>(100)
    var asec2 = arrayOfNulls<String>(100)
    var asec3 = arrayOfNulls<String>(100)
    var aseca = arrayOfNulls<String>(100)
    var asecb = arrayOfNulls<String>(100)
    var asecc = arrayOfNulls<String>(100)
    /**
     * Remark for each arrival: rmk_tc text, the rmkC field, or the route variant name for mode 4.
     */
    var armk1 = arrayOfNulls<String>(100)
    var armk2 = arrayOfNulls<String>(100)
    var armk3 = arrayOfNulls<String>(100)
    var armka = arrayOfNulls<String>(100)
    var armkb = arrayOfNulls<String>(100)
    var armkc = arrayOfNulls<String>(100)
    /**
     * Whole minutes to arrival as Double text such as "4.0", measured from the data's own
     * timestamp rather than the device clock; mode 6 derives it from the service's seconds count
     * instead.
     */
    var aleft1 = arrayOfNulls<String>(100)
    var aleft2 = arrayOfNulls<String>(100)
    var aleft3 = arrayOfNulls<String>(100)
    var alefta = arrayOfNulls<String>(100)
    var aleftb = arrayOfNulls<String>(100)
    var aleftc = arrayOfNulls<String>(100)
    var als1 = arrayOfNulls<String>(100)
    var als2 = arrayOfNulls<String>(100)
    var als3 = arrayOfNulls<String>(100)
    var alsa = arrayOfNulls<String>(100)
    var alsb = arrayOfNulls<String>(100)
    var alsc = arrayOfNulls<String>(100)
    /**
     * Raw seconds until the first mode-6 arrival; the other modes leave it untouched.
     */
    var aseconds = arrayOfNulls<String>(100)
    var ajd = arrayOfNulls<String>(100)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AdjacentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //RecyclerView 的 LayoutManager
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL //設定RecyclerView垂直方式顯示
        binding.recyclerView.layoutManager = llm

        // The adapter is attached before any data arrives; rows appear once runasync's main-thread
        // block fills contacts.
        adapter = AdjacentAdapter(contacts)
        binding.recyclerView.adapter = adapter
        // Without extras no timer is started and the header keeps its layout defaults.
        val bundle = intent?.extras
        if (bundle != null) {
            val route = bundle.getString("route")
            val back = bundle.getString("back")
            val font = bundle.getString("font")
            val sc = bundle.getString("sc")
            val se = bundle.getString("se")
            val rtgp = bundle.getString("rtgp")
            val bound = bundle.getString("bound")
            val svtype = bundle.getString("svtype")
            // rtgp, bound and svtype are read once here and captured by the task, so every poll
            // queries the same route group, direction and service type.
            val timer = Timer()
            pollTimer = timer
            // A delay of 0 and a period of 60000 ms make the first runasync happen at once and
            // then about every minute. It runs on the Timer's background thread, which is why
            // runasync posts its list rebuild through runOnUiThread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runasync(rtgp, bound, svtype)
                }
            }, 0, 60000)
            // contacts is still empty at this point, so this only resets the list view.
            adapter.notifyDataSetChanged()

            binding.titlec.text = sc
            binding.routes.text = route
            // back and font are hex colour digits without the leading '#', e.g. "FF8800" becomes
            // #FF8800. Color.parseColor throws IllegalArgumentException for anything it cannot
            // read, including a missing extra that turns into "#null".
            binding.routes.setBackgroundColor(Color.parseColor("#$back"))
            binding.routes.setTextColor(Color.parseColor("#$font"))
        }

        // finish ends the activity, which then reaches onDestroy and stops further polling.
        binding.closes.setOnClickListener {
            finish() // 關閉Adjacent頁面
        }
    }

    /**
     * Cancelling the timer stops future runasync passes. Requests already enqueued with OkHttp are
     * not cancelled here, and their callbacks still run.
     */
    override fun onDestroy() {
        pollTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Fetches the route's stop list from the server named by R.string.core, with rtgp, bound and
     * sv appended to the query as given; a null becomes "null". Parsing, dispatch and the posted
     * rebuild all happen inside the OkHttp callback, so this method returns as soon as the call is
     * enqueued.
     */
    fun runasync (rtgp: String?,bound: String?,sv: String?){
        val requestA = Request.Builder()
            .url(
                getString(R.string.core) + "jsonETA_Route1.php?rtgp=" + rtgp + "&bound=" + bound + "&sv=" + sv
            )
            .build()
        // A new OkHttpClient is created for each pass, and the arrival methods below each create
        // their own as well.
        val clientA = OkHttpClient()
        val c1: Call = clientA.newCall(requestA)
        c1.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only status 200 is parsed. A 404 is logged as a server error and a 204 as
                // another error, and in both cases the dispatch and rebuild below still run over
                // the arrays left from the previous pass.
                if (response.code == 200) {
                    // A missing body returns from the callback at once, so no dispatch or rebuild
                    // happens for this pass.
                    val strA = response.body?.string() ?: return
                    val GET_Info = Gson()
                    // Gson maps the body onto ETA_Route1; its data list gives one entry per stop
                    // position, in order.
                    val news = GET_Info.fromJson(strA, ETA_Route1::class.java)
                    //已完成資料讀取，把資料勾選出來後轉成Object
                    val count = news.data.size
                    for (i in 0 until count) {
                        val results = news.data[i]
                        // This is set on every iteration to the same value, the full list size.
                        atotal = news.data.size
                        amode[i] = results.mode
                        aco[i] = results.company
                        aroute[i] = results.route
                        asc[i] = results.sc
                        ase[i] = results.se
                        abound1[i] = results.bound1
                        abound2[i] = results.bound2
                        asvtype[i] = results.svtype
                        asv2[i] = results.sv2
                        astop1[i] = results.stop1
                        astop2[i] = results.stop2
                        aseq1[i] = results.seq1
                        aseq2[i] = results.seq2
                        atype[i] = results.type
                        asid[i] = results.sid
                        alat[i] = results.lat
                        alng[i] = results.lng
                        // A fare that differs from the previous stop's opens the next fare group (5,5,7 gives 0,0,1).
                        afs[i] = if (i == 0) 0 else afs[i - 1]!! + if (afare[i - 1] != results.fare) 1 else 0
                        // Stored after afs is computed because afs[i] compares the new fare with
                        // afare[i - 1] from this same pass; for i = 0 the old afare[0] is not
                        // read.
                        afare[i] = results.fare
                        abear[i] = results.bearing //來自 Gson
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                // Closing releases the connection; the body has already been read into strA.
                response.close()
                // Logs the whole 100-entry arrays, including the null slots past atotal.
                Log.e("aroute", Arrays.toString(aroute))
                Log.e("ablur", Arrays.toString(ablur))

                //依 mode 向對應的營運商查詢到站時間
                for (temp001 in 0 until atotal){
                    if (amode[temp001].equals("1")){
                        // Mode 1 sends the first set of fields: abound1, astop1 and aseq1.
                        s11(temp001,ablur[temp001].toString(),
                                aback[temp001].toString(),
                                afont[temp001].toString(),
                                amode[temp001].toString(),
                                aroute[temp001].toString(),
                                aptc[temp001].toString(),
                                aco[temp001].toString(),
                                abound1[temp001].toString(),
                                asvtype[temp001].toString(),
                                asv2[temp001].toString(),
                                astop1[temp001].toString(),
                                aseq1[temp001].toString(),
                                armkc[temp001].toString(),
                                atype[temp001].toString()
                        )
                    } else if (amode[temp001].equals("2")){
                        // Mode 2 sends the second set: abound2, astop2 and aseq2, with aco placed
                        // in the request path.
                        s2(temp001,ablur[temp001].toString(),
                                aback[temp001].toString(),
                                afont[temp001].toString(),
                                amode[temp001].toString(),
                                aroute[temp001].toString(),
                                aptc[temp001].toString(),
                                aco[temp001].toString(),
                                abound2[temp001].toString(),
                                asvtype[temp001].toString(),
                                asv2[temp001].toString(),
                                astop2[temp001].toString(),
                                aseq2[temp001].toString(),
                                armkc[temp001].toString(),
                                atype[temp001].toString()
                        )
                    } else if (amode[temp001].equals("3")){
                        // Mode 3 passes both sets so that s3 can query each side. Its parameter
                        // order differs from s11 and s2 because armkc comes before the bounds.
                        s3(temp001,ablur[temp001].toString(),
                                aback[temp001].toString(),
                                afont[temp001].toString(),
                                amode[temp001].toString(),
                                aroute[temp001].toString(),
                                aptc[temp001].toString(),
                                aco[temp001].toString(),
                                armkc[temp001].toString(),
                                abound1[temp001].toString(),
                                abound2[temp001].toString(),
                                asvtype[temp001].toString(),
                                asv2[temp001].toString(),
                                astop1[temp001].toString(),
                                astop2[temp001].toString(),
                                aseq1[temp001].toString(),
                                aseq2[temp001].toString(),
                                atype[temp001].toString()
                        )
                    } else if (amode[temp001].equals("4")){
                        // Mode 4 needs only route, abound1 and astop1; s4 parses the last two as
                        // integers.
                        s4(temp001,
                                aroute[temp001].toString(),
                                abound1[temp001].toString(),
                                astop1[temp001].toString()
                        )
                    }else if (amode[temp001].equals("6")){
                        // Mode 6 needs only route, astop1 and aseq1.
                        s6(temp001,
                                aroute[temp001].toString(),
                                astop1[temp001].toString(),
                                aseq1[temp001].toString()
                        )
                    }
                }

                runOnUiThread {
                    // Cleared on the main thread so this pass's rows are appended from index 0, matching
                    // their array positions.
                    contacts.clear()
                    // Rows are appended in position order from 0 to atotal - 1, so contacts[i]
                    // corresponds to array index i.
                    for (temp002 in 0 until  atotal){
                        contacts.add(
                            Points(
                                temp002,
                                asid[temp002].toString(),
                                amode[temp002].toString(),
                                astopper[temp002].toString(),
                                asc[temp002].toString(),
                                ase[temp002].toString(),
                                aco[temp002].toString(),
                                armc[temp002].toString(),

                                atime1[temp002].toString(),
                                atime2[temp002].toString(),
                                atime3[temp002].toString(),
                                atimea[temp002].toString(),
                                atimeb[temp002].toString(),
                                atimec[temp002].toString(),
                                asec1[temp002].toString(),
                                asec2[temp002].toString(),
                                asec3[temp002].toString(),
                                aseca[temp002].toString(),
                                asecb[temp002].toString(),
                                asecc[temp002].toString(),
                                aleft1[temp002].toString(),
                                aleft2[temp002].toString(),
                                aleft3[temp002].toString(),
                                alefta[temp002].toString(),
                                aleftb[temp002].toString(),
                                aleftc[temp002].toString(),
                                als1[temp002].toString(),
                                als2[temp002].toString(),
                                als3[temp002].toString(),
                                alsa[temp002].toString(),
                                alsb[temp002].toString(),
                                alsc[temp002].toString(),
                                armk1[temp002].toString(),
                                armk2[temp002].toString(),
                                armk3[temp002].toString(),
                                armka[temp002].toString(),
                                armkb[temp002].toString(),
                                armkc[temp002].toString(),
                                astop1[temp002].toString(),
                                astop2[temp002].toString(),
                                alat[temp002].toString(),
                                alng[temp002].toString(),
                                aroute[temp002].toString(),
                                if (amode[temp002].toString().equals("2")) {
                                    // Mode-2 rows carry abound2 and every other mode carries
                                    // abound1, matching the bound each mode sends.
                                    abound2[temp002]
                                } else {
                                    abound1[temp002]
                                }.toString(),
                                asvtype[temp002].toString(),
                                asv2[temp002].toString(),
                                aseq1[temp002].toString(),
                                aseq2[temp002].toString(),
                                atype[temp002].toString(),
                                afare[temp002].toString(),
                                afs[temp002]!!,
                                abear[temp002].toString(),
                                aseconds[temp002].toString(),
                                ajd[temp002].toString()
                            )
                        )
                    }

                    // A full refresh is used because the row count may differ from the previous
                    // pass.
                    adapter.notifyDataSetChanged()

                    // For each stop, this builds an 80 by 80 bitmap and starts the per-row
                    // refresh.
                    for (tempMarker in 0 until  atotal){
                        // alat and alng must be numeric text; null or any other text throws here,
                        // on the main thread.
                        val Marker1 = LatLng(alat[tempMarker]!!.toDouble(),alng[tempMarker]!!.toDouble())

                        // ARGB_8888 keeps an alpha channel, so pixels outside the circle and
                        // square stay transparent.
                        val bm = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bm)
                        val font = ResourcesCompat.getFont(this@Adjacent, R.font.overpasssemibold)
                        // Get a new Paint instance to set properties
                        val measurePaint = Paint()
                        measurePaint.color = Color.parseColor("#13B5B1")
                        // The bottom-right quarter square, together with a circle of radius 40
                        // centred at (40, 40), forms a round badge with one square corner.
                        canvas.drawRect(40f, 40f, 80f, 80f, measurePaint)
                        canvas.drawCircle(40f, 40f, 40f, measurePaint);
                        // Rotating by 135 degrees minus the bearing about the centre affects only
                        // what is drawn afterwards, here the number text; a bearing of 135 leaves
                        // the text upright.
                        canvas.rotate(135F - abear[tempMarker]!!.toFloat(), 40f, 40f);
                        canvas.save();
                        var measurePaint2 = Paint();
                        measurePaint2.color = Color.WHITE;
                        measurePaint2.textSize = 50F;
                        measurePaint2.typeface = font;
                        measurePaint2.textAlign = Paint.Align.CENTER;
                        // Draws the zero-based position in white 50-pixel text, centred at x 40
                        // with its baseline at y 55.
                        canvas.drawText("$tempMarker", 40F, 55F, measurePaint2);

                        // Every position except the last gets a refresh task: with atotal 5,
                        // positions 0 to 3 are refreshed and position 4 is not.
                        if ( tempMarker < ( atotal - 1) ) {
                            runAsynTask(tempMarker)//執行 delay 顯示
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

        // This does not wait for the callback above, so it prints contacts as they stand at that
        // moment, sorted by posit.
        for (eachcontact in contacts.sortedBy { it.posit }) {
            println(eachcontact)
        }
    }


    /**
     * Writes the general fields for one position; ablur is set to "1" whatever blur holds, and rmk
     * is stored in armc.
     */
    fun s0(position:Int,blur:String,mode:String,route:String,ptc:String,co:String,rmk:String) {
        ablur[position] = "1";//此資料可以進入
        amode[position] = mode
        aroute[position] = route
        aptc[position] = ptc
        aco[position] = co
        armc[position] = rmk
    }

    /**
     * Queries the arrival endpoint by stop, route and service type. It keeps the entries whose dir
     * equals bound and whose eta is present and not JSON null, then writes the first three into
     * slots 1 to 3 at position.
     */
    fun s11 (position: Int,blur:String,back:String,font:String,mode:String,route:String,ptc:String,co:String,bound:String,svtype:String,sv2:String,stop:String,seq:String,rmk:String,type:String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop/$route/$svtype/"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        val c1 = client.newCall(request)
        c1.enqueue(object : Callback {
            @SuppressLint("SimpleDateFormat")
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val strA = response.body?.string() ?: return
                    // A body without a data array returns early and leaves the slots unchanged.
                    val news = JsonParser.parseString(strA).asJsonObject.getAsJsonArray("data") ?: return
                    //只保留與 bound 同方向且有到站時間的班次
                    val temp1 = news.map { it.asJsonObject }.filter {
                        it.get("dir")?.asString == bound && it.get("eta") != null && !it.get("eta").isJsonNull
                    }
                    // At most three matches are used: 5 matches give 3 and 2 give 2. Slots beyond
                    // that count are not cleared and keep their values from an earlier pass.
                    val limit = if (temp1.size < 3) temp1.size else 3
                    // '+08:00' is matched as literal text and not read as an offset, so eta and
                    // data_timestamp are both parsed in the device's default time zone. Their
                    // difference is unaffected, and the HH:mm output repeats the clock time
                    // written in the string.
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'",Locale.CHINA)
                    val formatterMMSS = SimpleDateFormat("HH:mm")
                    val formatterCSS = SimpleDateFormat("ss")
                    for (count in 0 until limit) {
                        val informations = temp1[count]
                        // Both strings must match the pattern; otherwise parse throws a
                        // ParseException inside the callback.
                        val eta = formatter.parse(informations.get("eta").asString)
                        val timestamp = formatter.parse(informations.get("data_timestamp").asString)
                        // Long division truncates before floor: eta 10:05:30 with timestamp
                        // 10:00:50 gives 280000 ms, and 280000 / 60000 = 4, shown as "4.0". A gap
                        // of -30 s also truncates to 0, giving "0.0".
                        val left = floor(((eta.time - timestamp.time) / 60000).toDouble()).toString()
                        // rmk_tc may be absent, in which case null is stored as the remark.
                        val remark = informations.get("rmk_tc")?.asString
                        if (count == 0) {
                            atime1[position] = formatterMMSS.format(eta)
                            asec1[position] = formatterCSS.format(eta)
                            aleft1[position] = left
                            armk1[position] = remark
                        } else if (count == 1) {
                            atime2[position] = formatterMMSS.format(eta)
                            asec2[position] = formatterCSS.format(eta)
                            aleft2[position] = left
                            armk2[position] = remark
                        } else if (count == 2) {
                            atime3[position] = formatterMMSS.format(eta)
                            asec3[position] = formatterCSS.format(eta)
                            aleft3[position] = left
                            armk3[position] = remark
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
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
     * Fetches Citybus arrivals for company co, the stop (prefixed with "00" in the URL) and route.
     * Entries are filtered by dir equal to sv2, not bound, and fill slots a to c.
     */
    fun s2 (position: Int,blur:String,back:String,font:String,mode:String,route:String,ptc:String,co:String,bound:String,svtype:String,sv2:String,stop:String,seq:String,rmk:String,type:String){
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/"+co+"/00"+stop+"/"+route+"/"
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        val c1 = client.newCall(request)
        c1.enqueue(object : Callback {
            @SuppressLint("SimpleDateFormat", "SetTextI18n")
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val strA = response.body?.string() ?: return
                    val GET_Info = Gson()
                    // CityBusEta is used as a collection of entries with dir, eta, rmkE and rmkC
                    // fields.
                    val news = GET_Info.fromJson(strA, CityBusEta::class.java)

                    // An empty result leaves all three a-to-c slots unchanged.
                    if (!news.isEmpty()) {
                        var limit = 0
                        // An entry without a time, as in a partner's period, has nothing to show.
                        val temp1 = news.filter { it.dir.equals(sv2) && it.eta != "" }
                        // limit is the smaller of the match count and 3, as in s11.
                        if (temp1.size < 3){
                            limit = temp1.size
                        } else {
                            limit = 3
                        }
                        for (count in 0 until limit) {
                            if (count == 0) {
                                // Each slot runs the same filter again that produced temp1, so
                                // index count stays in range.
                                val informations = news.filter { it.dir.equals(sv2) && it.eta != "" }[count]
                                // Same literal '+08:00' pattern as in s11: parsing uses the device
                                // time zone, and the difference in minutes is unaffected.
                                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'",Locale.CHINA)
                                val formatterMMSS = SimpleDateFormat("HH:mm")
                                val formatterCSS = SimpleDateFormat("ss")
                                atimea[position] = formatterMMSS.format(formatter.parse(informations.eta))
                                aseca[position] = formatterCSS.format(formatter.parse(informations.eta))
                                // Whole minutes from the time in rmkE to eta, truncated by Long
                                // division; rmkE must match the same pattern, or parse throws.
                                alefta[position] = floor(((formatter.parse(informations.eta).time - formatter.parse(informations.rmkE).time) / 60000).toDouble()).toString()
                                // rmkC becomes the remark for slot a.
                                armka[position] = informations.rmkC
                            } else if (count == 1) {
                                val informations = news.filter { it.dir.equals(sv2) && it.eta != "" }[count]
                                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'",Locale.CHINA)
                                val formatterMMSS = SimpleDateFormat("HH:mm")
                                val formatterCSS = SimpleDateFormat("ss")
                                atimeb[position] = formatterMMSS.format(formatter.parse(informations.eta))
                                asecb[position] = formatterCSS.format(formatter.parse(informations.eta))
                                aleftb[position] = floor(((formatter.parse(informations.eta).time - formatter.parse(informations.rmkE).time) / 60000).toDouble()).toString()
                                armkb[position] = informations.rmkC
                            } else if (count == 2) {
                                val informations = news.filter { it.dir.equals(sv2) && it.eta != "" }[count]
                                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'",Locale.CHINA)
                                val formatterMMSS = SimpleDateFormat("HH:mm")
                                val formatterCSS = SimpleDateFormat("ss")
                                atimec[position] = formatterMMSS.format(formatter.parse(informations.eta))
                                asecc[position] = formatterCSS.format(formatter.parse(informations.eta))
                                aleftc[position] = floor(((formatter.parse(informations.eta).time - formatter.parse(informations.rmkE).time) / 60000).toDouble()).toString()
                                // Filling armkc here also changes the rmk argument passed on later
                                // dispatches, because every mode's call reads armkc.
                                armkc[position] = informations.rmkC
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    // Tags prefixed with "|||2" set these logs apart from those of the timestamped
                    // requests.
                    Log.e("|||2伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("|||2其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Sends two independent requests for one position. The first mirrors s11 with stop1, bound1
     * and svtype and fills slots 1 to 3; the second mirrors s2 with co, stop2 and sv2 and fills
     * slots a to c. Either may complete first, and because they write different slots neither one
     * overwrites the other.
     */
    fun s3(position: Int, blur:String, back:String, font:String, mode:String, route:String?, ptc:String, co:String,rmk:String,bound1:String,bound2:String,svtype: String,sv2: String,stop1:String,stop2:String,seq1:String,seq2:String,type:String ){
        val urlKMB = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop1/$route/$svtype/"
        val requestKMB = Request.Builder()
            .url(urlKMB)
            .build()
        val clientKMB = OkHttpClient()
        val c1 = clientKMB.newCall(requestKMB)
        c1.enqueue(object : Callback {
            @SuppressLint("SimpleDateFormat")
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val strA = response.body?.string() ?: return
                    val news = JsonParser.parseString(strA).asJsonObject.getAsJsonArray("data") ?: return
                    //只保留與 bound1 同方向且有到站時間的班次
                    val temp1 = news.map { it.asJsonObject }.filter {
                        it.get("dir")?.asString == bound1 && it.get("eta") != null && !it.get("eta").isJsonNull
                    }
                    val limit = if (temp1.size < 3) temp1.size else 3
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'",Locale.CHINA)
                    val formatterMMSS = SimpleDateFormat("HH:mm")
                    val formatterCSS = SimpleDateFormat("ss")
                    for (count in 0 until limit) {
                        val informations = temp1[count]
                        val eta = formatter.parse(informations.get("eta").asString)
                        val timestamp = formatter.parse(informations.get("data_timestamp").asString)
                        val left = floor(((eta.time - timestamp.time) / 60000).toDouble()).toString()
                        val remark = informations.get("rmk_tc")?.asString
                        if (count == 0) {
                            atime1[position] = formatterMMSS.format(eta)
                            asec1[position] = formatterCSS.format(eta)
                            aleft1[position] = left
                            armk1[position] = remark
                        } else if (count == 1) {
                            atime2[position] = formatterMMSS.format(eta)
                            asec2[position] = formatterCSS.format(eta)
                            aleft2[position] = left
                            armk2[position] = remark
                        } else if (count == 2) {
                            atime3[position] = formatterMMSS.format(eta)
                            asec3[position] = formatterCSS.format(eta)
                            aleft3[position] = left
                            armk3[position] = remark
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

        // Second request, for the other side, keyed by company co and stop2 with the same "00"
        // prefix as in s2.
        val urlCB = "https://rt.data.gov.hk/v2/transport/citybus/eta/"+co+"/00"+stop2+"/"+route+"/"
        val requestCB = Request.Builder()
            .url(urlCB)
            .build()
        val clientCB = OkHttpClient()
        val c2 = clientCB.newCall(requestCB)
        c2.enqueue(object : Callback {
            @SuppressLint("SimpleDateFormat", "SetTextI18n")
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val strA = response.body?.string() ?: return
                    val GET_Info = Gson()
                    val news = GET_Info.fromJson(strA, CityBusEta::class.java)

                    if (!news.isEmpty()) {
                        var limit = 0
                        // An entry without a time, as in a partner's period, has nothing to show.
                        val temp1 = news.filter { it.dir.equals(sv2) && it.eta != "" }
                        if (temp1.size < 3){
                            limit = temp1.size
                        } else {
                            limit = 3
                        }
                        for (count in 0 until limit) {
                            // Uses temp1 directly instead of filtering again; the values written
                            // match those of s2.
                            val informations = temp1[count]
                            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'",Locale.CHINA)
                            val formatterMMSS = SimpleDateFormat("HH:mm")
                            val formatterCSS = SimpleDateFormat("ss")
                            if (count == 0) {
                                atimea[position] = formatterMMSS.format(formatter.parse(informations.eta))
                                aseca[position] = formatterCSS.format(formatter.parse(informations.eta))
                                alefta[position] = floor(((formatter.parse(informations.eta).time - formatter.parse(informations.rmkE).time) / 60000).toDouble()).toString()
                                armka[position] = informations.rmkC
                            } else if (count == 1) {
                                atimeb[position] = formatterMMSS.format(formatter.parse(informations.eta))
                                asecb[position] = formatterCSS.format(formatter.parse(informations.eta))
                                aleftb[position] = floor(((formatter.parse(informations.eta).time - formatter.parse(informations.rmkE).time) / 60000).toDouble()).toString()
                                armkb[position] = informations.rmkC
                            } else if (count == 2) {
                                atimec[position] = formatterMMSS.format(formatter.parse(informations.eta))
                                asecc[position] = formatterCSS.format(formatter.parse(informations.eta))
                                aleftc[position] = floor(((formatter.parse(informations.eta).time - formatter.parse(informations.rmkE).time) / 60000).toDouble()).toString()
                                // As in s2, this writes armkc, which later dispatch calls pass on
                                // as rmk.
                                armkc[position] = informations.rmkC
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("|||2伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("|||2其他錯誤", response.code.toString() + " " + response.message)
                }
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Posts a JSON body whose routeId comes from bound and whose stopId comes from stop, both
     * converted with toInt: bound "12" and stop "345" give {"routeId": 12,"stopId":
     * 345,"language": "zh"}. A non-numeric value, including "null", throws NumberFormatException
     * before the request is built.
     */
    fun s4 (position: Int,route:String?,bound:String,stop:String){
        val urlMediaType = "application/json".toMediaTypeOrNull()
        val urlRequesBody: RequestBody = "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"zh\"}".toRequestBody(urlMediaType)
        val urlRequest = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
            .post(urlRequesBody)
            .build()

        val urlClient = OkHttpClient()
        val callB = urlClient.newCall(urlRequest)
        callB.enqueue(object : Callback {
            @SuppressLint("SetTextI18n", "SimpleDateFormat")
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val body = responses.body?.string()//處理好沒有東西的問題
                    if (body != null) {
                        val GET_body = Gson()
                        val news = GET_body.fromJson(body, NLB::class.java)
                        // A response without estimatedArrivals leaves the slots unchanged.
                        if (news.estimatedArrivals != null) {
                            val count = news.estimatedArrivals
                            // limit is the full array size, but only indexes 0 to 2 match a
                            // branch, so any later entries write nothing.
                            val limit = count!!.size
                            for (i in 0 until limit) {

                                // These times carry no offset and are parsed in the device's
                                // default time zone.
                                val startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA)
                                val formatterMMSS = SimpleDateFormat("HH:mm")
                                val formatterCSS = SimpleDateFormat("ss")
                                if (i == 0) {
                                    atime1[position] = formatterMMSS.format(startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime))
                                    asec1[position] = formatterCSS.format(startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime))
                                    // Whole minutes from generateTime to estimatedArrivalTime,
                                    // truncated: 10:04:59 minus 10:00:00 is 299000 ms, giving
                                    // "4.0".
                                    aleft1[position] = floor(((startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime).time - startTime.parse(news.estimatedArrivals!![i].generateTime).time) / 60000).toDouble()).toString()
                                    // The route variant name serves as the remark for this slot.
                                    armk1[position] = news.estimatedArrivals!![i].routeVariantName
                                } else if (i == 1) {
                                    atime2[position] = formatterMMSS.format(startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime))
                                    asec2[position] = formatterCSS.format(startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime))
                                    aleft2[position] = floor(((startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime).time - startTime.parse(news.estimatedArrivals!![i].generateTime).time) / 60000).toDouble()).toString()
                                    armk2[position] = news.estimatedArrivals!![i].routeVariantName
                                } else if (i == 2) {
                                    atime3[position] = formatterMMSS.format(startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime))
                                    asec3[position] = formatterCSS.format(startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime))
                                    aleft3[position] = floor(((startTime.parse(news.estimatedArrivals!![i].estimatedArrivalTime).time - startTime.parse(news.estimatedArrivals!![i].generateTime).time) / 60000).toDouble()).toString()
                                    armk3[position] = news.estimatedArrivals!![i].routeVariantName
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else {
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
     * Posts a request for every stop of route, finds the entry whose busStopId equals stop, and
     * writes up to three of its buses into slots 1 to 3.
     */
    fun s6(position: Int, route: String?, stop: String, seq: String){
        var language = ""
        // Any default language other than Chinese, such as French, is sent as "en".
        if (Locale.getDefault().language != "zh"){
            language = "en"
        } else {
            language = "zh"
        }
        // The key is HashUtil.md5 of a fixed prefix followed by the local time to the minute in
        // yyyyMMddHHmm form, so it changes every minute and depends on the device clock.
        val timestamp = "YOUR_MTR_KEY_PREFIX" + SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Date());
        val hash = HashUtil.md5(timestamp);
        val urlMediaType = "application/json".toMediaTypeOrNull()
        // route is inserted into the JSON text as given, and ver is fixed at "1".
        val urlRequesBody: RequestBody = "{\"language\": \"${language}\", \"routeName\": \"${route}\",\"ver\": \"1\", \"key\": \"${hash}\"}".toRequestBody(urlMediaType)
        val urlRequest = Request.Builder()
            .url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
            .post(urlRequesBody)
            .build()

        val urlClient = OkHttpClient()
        val callB = urlClient.newCall(urlRequest)
        callB.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val body = response.body?.string() ?: return
                    // A body without a busStop array returns early.
                    val busStops = JsonParser.parseString(body).asJsonObject.getAsJsonArray("busStop") ?: return
                    for (element in busStops) {
                        val busStop = element.asJsonObject
                        //以 stop 找出對應的車站
                        if (busStop.get("busStopId")?.asString != stop) continue
                        // A matching stop without a bus array is skipped.
                        val buses = busStop.getAsJsonArray("bus") ?: continue
                        val limit = if (buses.size() < 3) buses.size() else 3
                        for (count in 0 until limit) {
                            val bus = buses[count].asJsonObject
                            // A bus whose arrivalTimeInSecond is missing or not an integer is
                            // skipped and its slot is left unchanged; the buses after it keep
                            // their own slot numbers.
                            val seconds = bus.get("arrivalTimeInSecond")?.asString?.toIntOrNull() ?: continue
                            val text = bus.get("arrivalTimeText")?.asString
                            if (count == 0) {
                                // The displayed time is the service's own arrival text, not a
                                // formatted clock time.
                                atime1[position] = text
                                // 125 seconds gives asec "5", aleft "2.0" and aseconds "125".
                                asec1[position] = (seconds % 60).toString()
                                aleft1[position] = floor((seconds / 60).toDouble()).toString()
                                // Only the first bus records the raw seconds.
                                aseconds[position] = seconds.toString()
                            } else if (count == 1) {
                                atime2[position] = text
                                asec2[position] = (seconds % 60).toString()
                                aleft2[position] = floor((seconds / 60).toDouble()).toString()
                            } else if (count == 2) {
                                atime3[position] = text
                                asec3[position] = (seconds % 60).toString()
                                aleft3[position] = floor((seconds / 60).toDouble()).toString()
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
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
     * Redraws one row 2.5 s after the call, from whatever the arrays hold at that time. Handler()
     * binds to the calling thread's Looper; the method is called from onPostExecute on the main
     * thread, so the replacement and the notify run there. contacts must still hold a row at
     * position when the runnable fires.
     */
    fun delays(position: Int){////Allow the next .run() to be delayed and updated.
        val delaytime = Handler()
        delaytime.postDelayed({ //進程製作新的 Points值給 class 現有的值，這裡不能用 "add" 要用 "数组名字"[number] = xxxx

            // Set by index rather than add, so the row keeps its place and the list length does
            // not change.
            contacts[position] = Points(
                position,
                asid[position].toString(),
                amode[position].toString(),
                astopper[position].toString(),
                asc[position].toString(),
                ase[position].toString(),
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
                als1[position].toString(),
                als2[position].toString(),
                als3[position].toString(),
                alsa[position].toString(),
                alsb[position].toString(),
                alsc[position].toString(),
                armk1[position].toString(),
                armk2[position].toString(),
                armk3[position].toString(),
                armka[position].toString(),
                armkb[position].toString(),
                armkc[position].toString(),
                astop1[position].toString(),
                astop2[position].toString(),
                alat[position].toString(),
                alng[position].toString(),
                aroute[position].toString(),
                if (amode[position].toString().equals("2")) {
                    abound2[position]
                } else {
                    abound1[position]
                }.toString(),
                asvtype[position].toString(),
                asv2[position].toString(),
                aseq1[position].toString(),
                aseq2[position].toString(),
                atype[position].toString(),
                afare[position].toString(),
                afs[position]!!,
                abear[position].toString(),
                aseconds[position].toString(),
                ajd[position].toString()
            )
            // Only this one row is rebound.
            adapter.notifyItemChanged(position)
        }, 2500)     //可更改更新時間
    }

    /**
     * Per-row refresh: onPreExecute shows a loading row at once, doInBackground sends the arrival
     * request for that position again, and onPostExecute schedules delays to show the result. The
     * task is started from inside runOnUiThread, so onPreExecute and onPostExecute run on the main
     * thread.
     */
    private fun runAsynTask(position: Int) {

        @SuppressLint("SetTextI18n")
        val obj: AsyncTask<Void, Void, Boolean> = object : AsyncTask<Void, Void, Boolean>() {

            override fun onPreExecute() {
                super.onPreExecute()
                // Placeholder row: the middle time of each group shows "Loading...", the others
                // show "-", and the seconds, minutes, ls and remark fields are emptied. Location,
                // route and fare fields keep their array values.
                contacts[position] = Points(
                    position,
                    asid[position].toString(),
                    amode[position].toString(),
                    astopper[position].toString(),
                    asc[position].toString(),
                    ase[position].toString(),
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
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    astop1[position].toString(),
                    astop2[position].toString(),
                    alat[position].toString(),
                    alng[position].toString(),
                    aroute[position].toString(),
                    if (amode[position].toString().equals("2")) {
                        abound2[position]
                    } else {
                        abound1[position]
                    }.toString(),
                    asvtype[position].toString(),
                    asv2[position].toString(),
                    aseq1[position].toString(),
                    aseq2[position].toString(),
                    atype[position].toString(),
                    afare[position].toString(),
                    afs[position]!!,
                    abear[position].toString(),
                    aseconds[position].toString(),
                    ajd[position].toString()
                )

                // Rebinds the row so the placeholder shows before any request is sent.
                adapter.notifyItemChanged(position)
            }

            // Runs on a background thread, but each sX only enqueues its request, so this returns
            // true as soon as the request is enqueued; the OkHttp callbacks fill the arrays later.
            override fun doInBackground(vararg params: Void?): Boolean {
                    // A position is skipped when aseq1 is 999 or aseq2 equals position + 1, e.g.
                    // position 4 with aseq2 "5". Both must be integer text: a null makes !! throw,
                    // and "null" or any other text throws NumberFormatException.
                    if (aseq1[position]!!.toInt() != 999) {
                        if (aseq2[position]!!.toInt() != position + 1) {
                            // Uses the same mode dispatch and argument sets as runasync.
                            if (amode[position].equals("1")) {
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
                            } else if (amode[position].equals("2")) {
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
                            } else if (amode[position].equals("3")) {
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
                            } else if (amode[position].equals("4")) {
                                s4(
                                    position,
                                    aroute[position].toString(),
                                    abound1[position].toString(),
                                    astop1[position].toString()
                                )
                            } else if (amode[position].equals("6")) {
                                s6(position,
                                    aroute[position].toString(),
                                    astop1[position].toString(),
                                    aseq1[position].toString()
                                )
                            }
                        }
                    }
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // delays waits 2.5 s, which gives the request enqueued above time to fill the
                // arrays before the row is rebuilt.
                delays(position)
                // A second delayed redraw is scheduled only when atime1 and atimea both hold the
                // empty string; a null slot reads as "null" here and does not match.
                if (atime1[position].toString() == "" && atimea[position].toString() == "") {
                    delays(position)
                }
            }

        }
        // execute uses AsyncTask's default serial executor, so the tasks for the positions run one
        // after another.
        obj.execute()
    }

    /**
     * Gson target for the arrival POST in s4; estimatedArrivals stays null when the key is absent,
     * and s4 checks for that before reading it.
     */
    class NLB {
        var estimatedArrivals: Array<Results>? = null
        /**
         * Field names match the JSON keys that s4 reads; both times are parsed there with the
         * pattern "yyyy-MM-dd HH:mm:ss".
         */
        class Results {
            val estimatedArrivalTime = ""
            val routeVariantName = ""
            val generateTime = ""
        }
    }

    class KMB {
        var response: Array<Results>? = null
        var updated: Long = 0
        class Results {
            val t = ""
            val ex = ""
        }
    }

}
