/*
 * Loads one direction of a route from a JSON service, keeps each stop's fields in parallel arrays,
 * and shows them as Points rows in a RecyclerView. On the first load it also draws a numbered,
 * fare-coloured marker bitmap for each stop. The route keys (route, rtgp, bound, svtype, circular)
 * come from the launching Intent's extras, and each editing method reads them again. Edits send
 * GET requests with OkHttp, whose callbacks run off the main thread, so every change to an adapter
 * list is posted through runOnUiThread. Edits that change stops end by calling runasync again,
 * which rebuilds the whole list.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ax.acrossapps.timely.databinding.EditrouteBinding

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Number of stops from the last load. The fill loop in runasync reads the parallel
 * arrays only up to this index.
 */
class EditRoute : AppCompatActivity() {
    /**
     * Written inside the network callback and read afterwards in the UI-thread block that builds
     * the rows. A reply that is not a 200 leaves the previous count in place.
     */
    var atotal: Int = 0
    /**
     * Zero until the first reply has been turned into rows. The marker drawing in runasync runs
     * only while it is zero, so reloads from sync, edits or activity results do not redraw
     * markers.
     */
    var b: Int = 0
    /**
     * Fare of the previous stop while runasync assigns fare groups. Each reply with data seeds it
     * from its first stop.
     */
    var fare: String = ""
    private  lateinit var binding: EditrouteBinding
    private lateinit var adapter: EditRouteAdapter
    /**
     * Rows shown by EditRouteAdapter. It is changed only on the UI thread and is rebuilt in full
     * on each load, with notifyDataSetChanged after each change.
     */
    private val contacts = ArrayList<Points>()
    /**
     * Parallel arrays: index i of each holds one field of stop i from the last reply. Each has 100
     * slots, so the fill loop assumes no more than 100 stops per direction.
     */
    var ajid: Array<String?> = arrayOfNulls(100)
    var ajd: Array<String?> = arrayOfNulls(100)
    var aline: Array<String?> = arrayOfNulls(100)
    var aseconds: Array<String?> = arrayOfNulls(100)
    var aroute: Array<String?> = arrayOfNulls(100)
    var amode: Array<String?> = arrayOfNulls(100)
    var astopper: Array<String?> = arrayOfNulls(100)
    var asc: Array<String?> = arrayOfNulls(100)
    var ase: Array<String?> = arrayOfNulls(100)
    var aptc: Array<String?> = arrayOfNulls(100)
    var apte: Array<String?> = arrayOfNulls(100)
    var aback: Array<String?> = arrayOfNulls(100)
    var afont: Array<String?> = arrayOfNulls(100)
    var aco: Array<String?> = arrayOfNulls(100)
    var abound1: Array<String?> = arrayOfNulls(100)
    var abound2: Array<String?> = arrayOfNulls(100)
    var astop1: Array<String?> = arrayOfNulls(100)
    var astop2: Array<String?> = arrayOfNulls(100)
    var asvtype: Array<String?> = arrayOfNulls(100)
    var asv2: Array<String?> = arrayOfNulls(100)

    var distance: Double = 0.0

    var aseq1: Array<String?> = arrayOfNulls(100)
    var aseq2: Array<String?> = arrayOfNulls(100)
    var atype: Array<String?> = arrayOfNulls(100)
    var ablur: Array<String?> = arrayOfNulls(100)
    var armc: Array<String?> = arrayOfNulls(100)
    var arme: Array<String?> = arrayOfNulls(100)
    var asid: Array<String?> = arrayOfNulls(100)
    var alat: Array<String?> = arrayOfNulls(100)
    var alng: Array<String?> = arrayOfNulls(100)
    var afare: Array<String?> = arrayOfNulls(100)
    var fx: Int = 0 // Start with 0
    /**
     * Fare group of each stop, taken from fx. A stop starts a new group whenever its fare differs
     * from the stop before it, and the value is passed into each Points row.
     */
    var afs: Array<Int?> = arrayOfNulls(100)
    var abear: Array<String?> = arrayOfNulls(100)
    /**
     * adapter1 and adapter2 are created only when their menu dialogs open. findest, adddest and
     * listfare use them at once, so the matching dialog must have been opened before those methods
     * run.
     */
    private lateinit var adapter1: DestAdapter
    private lateinit var adapter2: GDESAdapter
    /**
     * Destination search results filled by findest and shown in the terminus dialog.
     */
    private val contact1 = ArrayList<UpDest>()
    /**
     * Fare sections of this direction, filled by listfare and shown in the add-section dialog.
     */
    private val contact2 = ArrayList<GDest>()
    /**
     * Marker colours as RRGGBB without '#', chosen by fare group. There are 13 entries (index 0 to
     * 12), and a direction with more than 12 fare changes reuses them from the start.
     */
    var fc = arrayOf("990000","FF6600","999900","006600","33CC00","006699","666699","6600FF","FF33CC","99CC66","33FF66","663366","66CCFF")

    /**
     * Sets up the stop list, then reads the extras. When extras exist, it fills the header,
     * colours the route badge and starts the first load. The list adapter receives the string
     * stored under secret in the secret preferences.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditrouteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerView.layoutManager =LinearLayoutManager(this@EditRoute).apply { orientation = LinearLayoutManager.VERTICAL }
        val sharedPrefs: SharedPreferences = getSharedPreferences("secret", MODE_PRIVATE)
        val secretText = sharedPrefs.getString("secret", "")
        adapter = EditRouteAdapter(contacts,secretText!!)
        binding.recyclerView.adapter = adapter

        // Without extras the header stays empty and no load starts.
        intent?.extras?.let {
            val route = it.getString("route")
            val back = it.getString("back")
            val font = it.getString("font")
            val sc = it.getString("sc")
            val se = it.getString("se")
            val rtgp = it.getString("rtgp")
            val bound = it.getString("bound")
            val svtype = it.getString("svtype")
            val rc = it.getString("rc")
            val circular = it.getString("circular")
            // The list is still empty here; rows only appear once runasync's reply is handled.
            adapter.notifyDataSetChanged()
            binding.titlec.text = sc
            binding.titlee.text = se
            binding.routes.text= route
            binding.rc.text = rc
            // back and font must be hex colour digits without '#', for example FF0000.
            // Color.parseColor throws IllegalArgumentException on anything else, including a
            // missing extra, which becomes "#null".
            binding.routes.setBackgroundColor(Color.parseColor("#$back"));
            binding.routes.setTextColor(Color.parseColor("#$font"));
            // Tapping the route badge sends the journey update and then reloads. The toast appears
            // once the server accepts the update.
            binding.routes.setOnClickListener {
                updatejid(rtgp,bound,svtype,circular)
            }
            // First load. b is still zero, so this one also draws the markers.
            runasync(rtgp,bound,svtype,circular)
        }

        binding.closes.setOnClickListener{
            finish()
        }
        // Reloads the direction from the intent's extras. contacts is cleared here and again
        // inside runasync. b stays 1, so markers are not redrawn.
        binding.sync.setOnClickListener{
            contacts.clear()
            val extras = intent?.extras
            if (extras != null) {
                val route = extras.getString("route")
                val back = extras.getString("back")
                val font = extras.getString("font")
                val sc = extras.getString("sc")
                val se = extras.getString("se")
                val rtgp = extras.getString("rtgp")
                val bound = extras.getString("bound")
                val svtype = extras.getString("svtype")
                val circular = extras.getString("circular")
                runasync(rtgp,bound,svtype,circular)
            }
            adapter.notifyDataSetChanged()
        }
        // Menu of edit actions for this direction. Choices 0, 1, 2 and 4 each open a dialog of
        // their own below.
        binding.terminus.setOnClickListener { view ->
            val sl: Array<CharSequence> = arrayOf("改 總站","加 分段","同方向改備註","改 時間","改 顏色","取消 此方向 所有分站","重設 此方向 分段")
            AlertDialog.Builder(view.context).apply {
                setItems(sl){ dialog, which ->
                    when(which){
                        // Destination picker. The search box fills contact1 through findest, and
                        // the add icon opens a form that posts a new destination through adddest.
                        0 ->{
                            val rvwithquery = LayoutInflater.from(view.context).inflate(R.layout.rvwithquery, null)
                            val smallquery = rvwithquery.findViewById<EditText>(R.id.smallquery)
                            val smallrv = rvwithquery.findViewById<RecyclerView>(R.id.smallrv)
                            val adds = rvwithquery.findViewById<ImageView>(R.id.adds)
                            AlertDialog.Builder(view.context).apply { setView(rvwithquery) }.show()
                            smallrv.layoutManager = LinearLayoutManager(view.context).apply { orientation = LinearLayoutManager.VERTICAL}
                            contact1.clear()
                            // A new adapter is made each time the dialog opens, so adapter1 always
                            // points at the list inside the visible dialog.
                            adapter1 = DestAdapter(contact1)
                            smallrv.adapter = adapter1
                            smallrv.addItemDecoration(DividerItemDecoration( view.context, DividerItemDecoration.VERTICAL))
                            // Search destinations when the keyboard's go or search action is pressed
                            smallquery.setOnEditorActionListener { textView, actionId, _ ->
                                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    // findest clears contact1 and fills it asynchronously. The
                                    // notify here only shows the cleared list, and findest
                                    // notifies again when results arrive.
                                    findest(textView.text.toString())
                                    adapter1.notifyDataSetChanged()
                                    textView.text = ""
                                    true
                                } else {
                                    false
                                }
                            }
                            adds.setOnClickListener { addsView ->
                                val addest = LayoutInflater.from(addsView.context).inflate(R.layout.addest, null)
                                val destcode = addest.findViewById<TextView>(R.id.destcode)
                                val dc = addest.findViewById<TextView>(R.id.dc)
                                val de = addest.findViewById<TextView>(R.id.de)
                                val district = addest.findViewById<TextView>(R.id.district)
                                val button = addest.findViewById<Button>(R.id.button2)
                                val destDialog = AlertDialog.Builder(addsView.context).apply { setView(addest) }.show()
                                // The form closes as soon as the request is queued, whether or not
                                // the server later accepts it.
                                button.setOnClickListener {
                                    adddest(destcode.text.toString(),dc.text.toString(),de.text.toString(),district.text.toString())
                                    destDialog.dismiss()
                                }
                            }
                            adapter1.notifyDataSetChanged()
                        }
                        // Fare-section form. The group field is prefilled from jsonFindGDES, and
                        // the list below shows the existing sections from listfare.
                        1 ->{
                            val addfz = LayoutInflater.from(view.context).inflate(R.layout.addfz, null)
                            val gdes = addfz.findViewById<TextView>(R.id.gdes)
                            val lefts = addfz.findViewById<TextView>(R.id.lefts)
                            val rights = addfz.findViewById<TextView>(R.id.rights)
                            val fare = addfz.findViewById<TextView>(R.id.fare)
                            val holiday = addfz.findViewById<TextView>(R.id.holiday)
                            val button = addfz.findViewById<Button>(R.id.button2)
                            val rv = addfz.findViewById<RecyclerView>(R.id.rv)
                            rv.layoutManager = LinearLayoutManager(view.context).apply { orientation = LinearLayoutManager.VERTICAL}
                            contact2.clear()
                            adapter2 = GDESAdapter(contact2)
                            rv.adapter = adapter2
                            rv.addItemDecoration(DividerItemDecoration( view.context, DividerItemDecoration.VERTICAL))
                            val extras = intent?.extras
                            if (extras != null) {
                                val route = extras.getString("route")
                                val rtgp = extras.getString("rtgp")
                                val bound = extras.getString("bound")
                                // Looks up the group description for this route, rtgp and bound,
                                // to prefill the gdes field.
                                val request = Request.Builder()

                                    .url(getString(R.string.core)+"jsonFindGDES.php?route="+route+"&rtgp="+rtgp+"&bound="+bound)
                                    .build()
                                OkHttpClient().newCall(request).enqueue(object : Callback{
                                    override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
                                    override fun onResponse(call: Call, response: Response) {
                                        when {
                                            response.code == 200 -> {
                                                val responses = response.body?.string()
                                                responses?.let {
                                                    val gson = Gson()
                                                    val answer = gson.fromJson(it, Gs::class.java)
                                                    // Each entry overwrites gdes in turn. With entries A
                                                    // then B, the field ends up showing B's gdes.
                                                    for (i in answer.data.indices) {
                                                        val datas = answer.data[i]
                                                        runOnUiThread {
                                                            gdes.text = datas.gdes
                                                        }
                                                    }
                                                }
                                            }
                                            !response.isSuccessful -> {
                                                Log.e("伺服器錯誤","${response.code} ${response.message}")
                                            }
                                            else -> {
                                                Log.e("其他錯誤","${response.code} ${response.message}")
                                            }
                                        }
                                        // The response is closed on every path once its body has
                                        // been read or the error logged.
                                        response.close()
                                    }

                                })
                            }
                            // listfare must run after adapter2 is created above, because it clears
                            // contact2 and notifies adapter2 straight away.
                            listfare()
                            adapter2.notifyDataSetChanged()
                            val dialog = AlertDialog.Builder(view.context).apply { setView(addfz) }.show()
                            button.setOnClickListener {
                                // Sends the five field values as typed. The dialog closes whether
                                // or not the request later succeeds.
                                addfz(gdes.text.toString(),lefts.text.toString(),rights.text.toString(),fare.text.toString(),holiday.text.toString())
                                dialog.dismiss()
                            }
                        }
                        // Remark editor. It sends both remark texts for this direction through
                        // editremark.
                        2 -> {
                            val addfz = LayoutInflater.from(view.context).inflate(R.layout.editremark, null)
                            val rc = addfz.findViewById<EditText>(R.id.rc)
                            val re = addfz.findViewById<EditText>(R.id.re)

                            val button = addfz.findViewById<Button>(R.id.button10)
                            val dialog = AlertDialog.Builder(view.context).apply { setView(addfz) }.show()
                            button.setOnClickListener {
                                editremark(rc.text.toString(),re.text.toString())
                                dialog.dismiss()
                            }
                        }
                        // Colour pad. Its 21 button ids map to slots 0 to 20 of button1s, and a
                        // tap sends that button's label text as the colour and closes the pad.
                        4 -> {
                            val colorview = LayoutInflater.from(view.context).inflate(R.layout.colorpad, null)
                            val button1 = arrayOf(R.id.button1a,R.id.button1b,R.id.button1c,R.id.button1d,R.id.button1e,R.id.button1f,R.id.button1g,R.id.button1h,R.id.button1j,R.id.button1k,R.id.button1l,R.id.button1m,R.id.button1n,R.id.button1o,R.id.button1p,R.id.button1r,R.id.button1t,R.id.button1u,R.id.button1x,R.id.button1y,R.id.button1z)
                            var button1s = arrayOfNulls<TextView>(50)
                            val dialog = AlertDialog.Builder(view.context).apply { setView(colorview) }.show()
                            // The loop reads indices 0 to 20, so button1 must hold at least 21
                            // ids.
                            for(i in 0..20){
                                button1s[i] = colorview.findViewById(button1[i])
                                button1s[i]!!.setOnClickListener{
                                    (it.context as EditRoute).editcolor(button1s[i]!!.text.toString())
                                    dialog.dismiss()
                                }
                            }

                        }
                    }
                }
            }.show()
        }
    }
    /**
     * Replaces contact2 with this direction's fare sections, using route, rtgp and bound from the
     * extras. Without extras it only clears the list. adapter2 must already be initialised.
     */
    fun listfare(){
        contact2.clear()
        adapter2.notifyDataSetChanged()
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val route = extras.getString("route")
                val rtgp = extras.getString("rtgp")
                val bound = extras.getString("bound")
                val request = Request.Builder()
                    .url(getString(R.string.core) + "jsonListFare.php?route=$route&rtgp=$rtgp&bound=$bound")
                    .build()
                OkHttpClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("查詢失敗", e.toString())
                    }

                    override fun onResponse(call: Call, response: Response) {
                        when {
                            response.code == 200 -> {
                                val responses = response.body?.string()
                                responses?.let {
                                    val gson = Gson()
                                    val answer = gson.fromJson(it, Gs::class.java)
                                    for (i in answer.data.indices) {
                                        val datas = answer.data[i]
                                        runOnUiThread {
                                            // Each add is posted separately. The notify below is
                                            // posted after all of them from the same thread, so it
                                            // runs once every row is in.
                                            contact2.add(GDest(datas.left, datas.right, datas.fare,datas.holiday))
                                        }
                                    }
                                    runOnUiThread { adapter2.notifyDataSetChanged() }
                                }
                            }
                            !response.isSuccessful -> {
                                Log.e("伺服器錯誤", "${response.code} ${response.message}")
                            }
                            else -> {
                                Log.e("其他錯誤", "${response.code} ${response.message}")
                            }
                        }
                        response.close()
                    }
                })
            }
        }
    }
    /**
     * Sends the chosen colour for this route, rtgp, bound and service type. The reply is parsed
     * but nothing on screen changes, and the stop list is not reloaded.
     */
    fun editcolor(color: String?){
        val extras = intent?.extras
        if (extras != null) {
            val route = extras.getString("route")
            val rtgp = extras.getString("rtgp")
            val bound = extras.getString("bound")
            val svtype = extras.getString("svtype")

            val request = Request.Builder()
                .url(getString(R.string.core)+"jsonEditColor.php?route="+route+"&rtgp="+rtgp+"&bound="+bound+"&sv="+svtype+"&color="+color)
                .build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
                override fun onResponse(call: Call, response: Response) {
                    when {
                        response.code == 200 -> {
                            val responses = response.body?.string()
                            responses?.let {
                                val gson = Gson()
                                val answer = gson.fromJson(it, Gs::class.java)
                            }
                        }
                        !response.isSuccessful -> {
                            Log.e("伺服器錯誤","${response.code} ${response.message}")
                        }
                        else -> {
                            Log.e("其他錯誤","${response.code} ${response.message}")
                        }
                    }
                    response.close()
                }

            })
        }
    }

    /**
     * Sends both remark texts for this direction, each URL-encoded with Uri.encode. Like
     * editcolor, it updates nothing on screen.
     */
    fun editremark(rc: String?, re: String?){
        val extras = intent?.extras
        if (extras != null) {
            val route = extras.getString("route")
            val rtgp = extras.getString("rtgp")
            val bound = extras.getString("bound")
            val svtype = extras.getString("svtype")
            val request = Request.Builder()
                .url(getString(R.string.core)+"jsonEditRemark.php?route="+route+"&rtgp="+rtgp+"&bound="+bound+"&sv="+svtype+"&rc="+Uri.encode(rc)+"&re="+Uri.encode(re))
                .build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
                override fun onResponse(call: Call, response: Response) {
                    when {
                        response.code == 200 -> {
                            val responses = response.body?.string()
                            responses?.let {
                                val gson = Gson()
                                val answer = gson.fromJson(it, Gs::class.java)
                            }
                        }
                        !response.isSuccessful -> {
                            Log.e("伺服器錯誤","${response.code} ${response.message}")
                        }
                        else -> {
                            Log.e("其他錯誤","${response.code} ${response.message}")
                        }
                    }
                    response.close()
                }

            })
        }
    }

    /**
     * Posts one fare section with every field URL-encoded. It takes no route keys from the extras.
     * After a 200 the body is read and dropped, and the fare list is not refreshed.
     */
    fun addfz(gdes: String?, lefts: String?, rights: String?, fare: String?, holiday: String?){
        val request = Request.Builder()
            .url(getString(R.string.core)+"jsonAddFZ.php?gdes="+Uri.encode(gdes)+"&lefts="+Uri.encode(lefts)+"&rights="+Uri.encode(rights)+"&fare="+Uri.encode(fare)+"&holday="+Uri.encode(holiday))
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        response.body?.string()
                    }
                    !response.isSuccessful -> {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    }
                    else -> {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                }
                response.close()
            }

        })
    }

    /**
     * Loads all stops of one direction and rebuilds contacts. The arrays are filled on the OkHttp
     * thread, then the rows and markers are built in a block posted to the UI thread. Callers on
     * the UI thread see contacts empty until that block runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun runasync(rtgp: String?,bound: String?,sv: String?,circular: String?){
        contacts.clear()
        adapter.notifyDataSetChanged() // Notify after updating data
        val request = Request.Builder()
            .url(getString(R.string.core)+"jsonETA_Route1.php?rtgp="+rtgp+"&bound="+bound+"&sv="+sv)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        val responses = response.body?.string()
                        responses?.let {
                            val gson = Gson()
                            val answer = gson.fromJson(it, ETA_Route1::class.java)

                            // Initialize fare and fx with the first data entry if available
                            if (answer.data.size > 0) {
                                fare = answer.data[0].fare
                                fx = 0 // Start with 0 for the first fare
                            }

                            // Set before the loop, so an empty list gives a count of zero.
                            atotal = answer.data.size
                            for (i in answer.data.indices) {
                                val datas = answer.data[i]
                                amode[i] = datas.mode
                                aco[i] = datas.company
                                aroute[i] = datas.route
                                astopper[i] = datas.stopper
                                // The stop name shown carries the stopper code in brackets. For
                                // example, a name X with stopper 12 becomes X(12).
                                asc[i] = datas.sc + "("+datas.stopper+")"
                                ase[i] = datas.se
                                abound1[i] = datas.bound1
                                abound2[i] = datas.bound2
                                asvtype[i] = datas.svtype
                                asv2[i] = datas.sv2
                                astop1[i] = datas.stop1
                                astop2[i] = datas.stop2
                                aseq1[i] = datas.seq1
                                aseq2[i] = datas.seq2
                                atype[i] = datas.type
                                asid[i] = datas.sid
                                alat[i] = datas.lat
                                alng[i] = datas.lng
                                afare[i] = datas.fare
                                abear[i] = datas.bearing
                                ajid[i] = datas.jid
                                ajd[i] = datas.jd
                                aline[i] = datas.line
                                aseconds[i] = datas.fz

                                // Determine the fare index based on changes in fare
                                if (fare != datas.fare) {
                                    // With fares 5, 5, 7, 7, 5 the groups are 0, 0, 1, 1, 2. The
                                    // first stop matches the seeded fare, and a return to an
                                    // earlier fare still opens a new group.
                                    fx++
                                    fare = datas.fare
                                }

                                // Store the fare index for the current stop
                                afs[i] = fx
                            }

                        }
                    }
                    !response.isSuccessful -> {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    }
                    else -> {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                }
                // The UI block below runs after any HTTP response, including non-200 ones. Those
                // rebuild rows from the arrays of the last good load, while a transport failure in
                // onFailure skips the block entirely.
                response.close()
                runOnUiThread {
                    contacts.clear()
                    for(i in 0 until atotal){
                        // A row's bound is abound2 when mode is "2" and abound1 otherwise. afs[i]
                        // is non-null for every i below atotal because the fill loop set it.
                        contacts.add(Points(i,"${asid[i]}","${amode[i]}","${astopper[i]}", "${asc[i]}", "${ase[i]}", "${aco[i]}","${armc[i]}","$rtgp","$bound","$sv","","","","","","","","","","","","","","","","","","","","","","","","","","","","${astop1[i]}","${astop2[i]}","${alat[i]}","${alng[i]}","${aroute[i]}","${if("${amode[i]}"=="2") abound2[i] else abound1[i]}","${asvtype[i]}","${asv2[i]}","${aseq1[i]}","${aseq2[i]}","${atype[i]}","${afare[i]}",afs[i]!!,"${abear[i]}","${aseconds[i]}","${ajd[i]}"))
                    }
                    adapter.notifyDataSetChanged() // Notify after updating data
                    if(b==0){
                        // Repeats the fx grouping, restarted from the first stop, so colorIndex
                        // equals afs[i] for each stop. The colour is fc at colorIndex modulo 13.
                        var fare = "${afare[0]}"
                        var colorIndex = 0
                        for (i in 0 until atotal) {
                            var aposit = LatLng(alat[i]!!.toDouble(), alng[i]!!.toDouble())

                            // An 80 by 80 marker: a circle of radius 40 centred at (40, 40). Every
                            // stop but the last also gets the lower-right quarter square, which
                            // gives a corner pointing down and to the right.
                            val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            val typeface = ResourcesCompat.getFont(this@EditRoute, R.font.overpasssemibold)
                            val paint = Paint().apply {

                                // The fare change is checked while the Paint is set up, so the
                                // colour belongs to the current stop.
                                if (fare!="${afare[i]}"){
                                    fare="${afare[i]}"
                                    colorIndex+=1
                                }
                                Log.e("Finderror","$i")
                                color = Color.parseColor("#${fc[colorIndex % fc.size]}")
                            }
                            if(i==atotal-1){ Log.e("Count","$i") }
                            else{ canvas.drawRect(40f, 40f, 80f, 80f, paint) }
                            canvas.drawCircle(40f, 40f, 40f, paint)
                            // Canvas transforms only affect later draws, so this rotation turns
                            // the number text and not the shapes already drawn. For a bearing of
                            // 90, the text turns by 45 degrees about the centre.
                            canvas.rotate(135f - abear[i]!!.toFloat(), 40f, 40f)
                            canvas.save()
                            val textPaint = Paint().apply {
                                color = Color.WHITE
                                textSize = 50f
                                this.typeface = typeface
                                textAlign = Paint.Align.CENTER
                            }
                            // The baseline sits 15 px below the centre, so the 50 px digits land
                            // near the middle of the circle.
                            canvas.drawText("$i", 40f, 40f+15f, textPaint)

                        }
                    }
                    // Set after the first handled reply, whether or not any markers were drawn.
                    b=1
                }
            }

        })
        fun sortPointsById(contacts: List<Points>): List<Points> {
            return contacts.sortedBy { it.posit }
        }
        val sortedContacts = sortPointsById(contacts)
        sortedContacts.forEach {
            println(it)
        }
    }

    /**
     * Clears the search results before posting the new destination. A successful reply starts a
     * search by its code.
     */
    fun adddest(dest: String?, sc: String?, se: String?, district: String?){

        contact1.clear()
        adapter1.notifyDataSetChanged()
        val request = Request.Builder()
            .url(getString(R.string.core)+"jsonAddDest.php?dest="+Uri.encode(dest)+"&sc="+Uri.encode(sc)+"&se="+Uri.encode(se)+"&district="+Uri.encode(district))
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        response.body?.string()
                        // findest touches adapter1 and contact1, so it is posted to the UI thread
                        // rather than run on the OkHttp thread.
                        runOnUiThread { findest(dest) }
                    }
                    !response.isSuccessful -> {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    }
                    else -> {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                }
                response.close()
            }

        })

    }

    /**
     * Searches destinations by word and refills contact1 with UpDest rows. Each row pairs a
     * result's via, sc and se with this screen's route keys. route, rtgp, bound and svtype must
     * all be in the extras, because a missing one throws at !!, and with no extras at all no row
     * is added.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun findest(word: String?) {

        contact1.clear()
        adapter1.notifyDataSetChanged()
        val request = Request.Builder()
            .url(getString(R.string.core)+"jsonFindest.php?word="+Uri.encode(word))
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        val responses = response.body?.string()
                        responses?.let {
                            val gson = Gson()
                            val answer = gson.fromJson(it, DEST::class.java)
                            for(i in 0 until answer.data.size) {
                                val datas = answer.data[i]
                                runOnUiThread {

                                    val extras = intent?.extras
                                    if (extras != null) {
                                        val route = extras.getString("route")
                                        val rtgp = extras.getString("rtgp")
                                        val bound = extras.getString("bound")
                                        val svtype = extras.getString("svtype")
                                        contact1.add(UpDest(route!!, rtgp!!, bound!!, svtype!!, datas.via,datas.sc,datas.se))
                                    }

                                }

                            }
                            // Posted after all the add blocks, so the list is notified once with
                            // every result in it.
                            runOnUiThread { adapter1.notifyDataSetChanged() }
                        }
                    }
                    !response.isSuccessful -> {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    }
                    else -> {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                }
                response.close()
            }

        })

    }
    /**
     * Sends seq, circular and position=9 with this direction's rtgp, bound and sv to
     * jsonReplaceStopAdd. After a 200 it reloads the whole direction without reading the reply
     * body.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun delstop(seq: String){
        val extras = intent?.extras
        if (extras != null) {
            val rtgp = extras.getString("rtgp")
            val bound = extras.getString("bound")
            val sv = extras.getString("svtype")
            val circular = extras.getString("circular")
            val url = "https://transit-data.example/ab3/jsonReplaceStopAdd.php?position=9&rtgp="+rtgp+"&bound="+bound+"&sv="+sv+"&seq="+seq+"&circular="+circular
            val request = Request.Builder()
                .url(url)
                .build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
                override fun onResponse(call: Call, response: Response) {
                    when {
                        response.code == 200 -> {
                            // The reload must run on the UI thread, because runasync clears
                            // contacts and notifies the adapter at once.
                            runOnUiThread {
                                runasync(rtgp,bound,sv,circular)
                            }
                        }
                        !response.isSuccessful -> {
                            Log.e("伺服器錯誤","${response.code} ${response.message}")
                        }
                        else -> {
                            Log.e("其他錯誤","${response.code} ${response.message}")
                        }
                    }
                    response.close()
                }

            })

        }
    }

    /**
     * Sends rtgp, bound and sv to jsonUpdateJID. On a 200 with a body, it shows a toast and
     * reloads; circular is only passed on to the reload.
     */
    fun updatejid(rtgp: String?,bound: String?,sv: String?,circular: String?){
        val url = "https://transit-data.example/ab3/jsonUpdateJID.php?rtgp="+rtgp+"&bound="+bound+"&sv="+sv
        val request = Request.Builder()
            .url(url)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        val responses = response.body?.string()
                        responses?.let {
                            val gson = Gson()
                            val answer = gson.fromJson(it, StopInfo::class.java)
                            runOnUiThread {
                                Toast.makeText(this@EditRoute,"Journey updated", Toast.LENGTH_SHORT).show()
                                runasync(rtgp,bound,sv,circular)
                            }
                        }
                    }
                    !response.isSuccessful -> {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    }
                    else -> {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                }
                response.close()
            }

        })
    }

    /**
     * Sends one stop's seq, stop1, stop2, fz and type for this direction, with rtgp, bound and sv
     * from the extras. It reloads the direction after a 200 that has a body.
     */
    fun manualupdate(seq: String,stop1: String,stop2: String,fz:String,type: String){
        val extras = intent?.extras
        if (extras != null) {
            val rtgp = extras.getString("rtgp")
            val bound = extras.getString("bound")
            val sv = extras.getString("svtype")
            val circular = extras.getString("circular")
            val url = "https://transit-data.example/ab3/jsonManualUpdateStop.php?rtgp="+rtgp+"&bound="+bound+"&sv="+sv+"&seq="+seq+"&stop1="+stop1+"&stop2="+stop2+"&fz="+fz+"&type="+type
            val request = Request.Builder()
                .url(url)
                .build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onFailure(call: Call, e: IOException) { Log.e("查詢失敗",e.toString()) }
                override fun onResponse(call: Call, response: Response) {
                    when {
                        response.code == 200 -> {
                            val responses = response.body?.string()
                            responses?.let {
                                val gson = Gson()
                                val answer = gson.fromJson(it, StopInfo::class.java)
                                runOnUiThread {
                                    runasync(rtgp,bound,sv,circular)
                                }
                            }
                        }
                        !response.isSuccessful -> {
                            Log.e("伺服器錯誤","${response.code} ${response.message}")
                        }
                        else -> {
                            Log.e("其他錯誤","${response.code} ${response.message}")
                        }
                    }
                    response.close()
                }

            })
        }
    }

    /**
     * Reloads the direction when a launched activity returns with request code 34 and RESULT_OK.
     * The returned Intent must be non-null, but only this activity's own extras are read.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 34 && resultCode == Activity.RESULT_OK) { //Handle return data
            if (data != null) {
                val extras = intent?.extras
                if (extras != null) {
                    val rtgp = extras.getString("rtgp")
                    val bound = extras.getString("bound")
                    val sv = extras.getString("svtype")
                    val circular = extras.getString("circular")
                    adapter.notifyDataSetChanged()
                    runasync(rtgp,bound,sv,circular)
                }
            }
        }
        // super is called after the reload has been started, so the base class still sees every
        // result.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
