/*
 * Shows live arrival times for the one stop whose id, names and coordinates arrive in the
 * launching Intent's extras, in one of two list modes kept in the "types" preference. Mode 0 loads
 * the stop's route list in runasync into the parallel a* arrays, one slot per row index, and
 * builds a Threes row per slot. runAsynTask then sends each row to s11, s2, s3, s4 or s60 by its
 * mode, and delays() rebuilds the row from the arrays 2.5 s later. Mode 1 gathers rows into cums
 * through runbatch and the b1, b2 and b6 feeds, then sorts and deduplicates them after 5 s. A rail
 * panel follows the same pattern: runrail fills the b* arrays, m1 fills the times, and mtrdelay
 * redraws each row. All of these arrays are class fields, written from OkHttp callback threads and
 * read on the UI thread.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.ActivityMainBinding
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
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
 * Covers AsyncTask, Handler() without a looper and Resources.getColor.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    /**
     * Set only when mode 0 is shown, either in onCreate or by the orders switch. runasync,
     * runmini, runmini2, g1 and delays all call it, so mode 0 must have been shown before any of
     * them runs.
     */
    private lateinit var adapter: MyAdapter
    /**
     * Rows of the mode 0 list. Rows built by runasync sit at the index of their a* array slot, and
     * runAsynTask and delays rely on that pairing. runmini2 and g1 append further rows and give
     * them their own loop index.
     */
    val contacts = ArrayList<Threes>()
    /**
     * Created again each time mode 1 is shown, over the same cums list, which runbatch clears and
     * refills.
     */
    private lateinit var adapter1: MyAdapter1
    // Each feed's callback adds its rows from its own thread, so the list is synchronized.
    val cums: MutableList<Singles> = Collections.synchronizedList(ArrayList())
    /**
     * Rail rows in railed are indexed like the b* arrays, so position n in railed, bline, bstop
     * and btime1 all describe the same line and station.
     */
    private lateinit var railadapter: RailAdapter
    private val railed = ArrayList<Rails>()
    /**
     * atotal is the row count of the last runasync response and bounds the row building and the
     * per-row task loops. btotal plays the same part for runrail. Every a* array holds one value
     * per row index from 0 to 149 and is never cleared, so a slot keeps what an earlier load wrote
     * until a later load overwrites it.
     */
    var atotal = 0; var btotal = 0; var stoppers = Array<String?>(150) { null }; var asid = Array<String?>(150) { null }; var astopper = Array<String?>(150) { null }
    var aroute = Array<String?>(150) { null }; var amode = Array<String?>(150) { null }
    var aptc = Array<String?>(150) { null }; var apte = Array<String?>(150) { null }
    var aback = Array<String?>(150) { null }; var afont = Array<String?>(150) { null }
    var aco = Array<String?>(150) { null }; var abound1 = Array<String?>(150) { null }
    var abound2 = Array<String?>(150) { null }; var astop1 = Array<String?>(150) { null }
    var astop2 = Array<String?>(150) { null }; var asvtype = Array<String?>(150) { null }
    var aseq1 = Array<String?>(150) { null }; var aseq2 = Array<String?>(150) { null }
    var ablur = Array<String?>(150) { null }; var armc = Array<String?>(150) { null }
    var arme = Array<String?>(150) { null }; var artgp = Array<String?>(150) { null }
    var afare = Array<String?>(150) { null }
    /**
     * Route lookup tables filled by pregmb at each entry's index (1200 slots). runmini2 scans gid
     * for the key route_seq + route_id and then reads the other g* arrays at the index it finds.
     */
    var groute = Array<String?>(1200) { null }; var gcolors = Array<String?>(1200) { null }
    var gc2b = Array<String?>(1200) { null }
    var gaptc = Array<String?>(1200) { null }; var gapte = Array<String?>(1200) { null }
    var gbptc = Array<String?>(1200) { null }; var gbpte = Array<String?>(1200) { null }
    var grc = Array<String?>(1200) { null }; var gre = Array<String?>(1200) { null }
    var gid = Array<String?>(1200) { null }; var gterm = Array<String?>(1200) { null }
    /**
     * Arrival slots for each row: times 1 to 3 with their seconds, minutes-left values and
     * remarks. The s4 callback writes the first three of each group at the row's position, and
     * delays() copies them into the row.
     */
    var atime1 = Array<String?>(150) { null }; var atime2 = Array<String?>(150) { null }
    var atime3 = Array<String?>(150) { null }; var atimea = Array<String?>(150) { null }
    var atimeb = Array<String?>(150) { null }; var atimec = Array<String?>(150) { null }
    var asec1 = Array<String?>(150) { null }; var asec2 = Array<String?>(150) { null }
    var asec3 = Array<String?>(150) { null }; var aseca = Array<String?>(150) { null }
    var asecb = Array<String?>(150) { null }; var asecc = Array<String?>(150) { null }
    var aleft1 = Array<String?>(150) { null }; var aleft2 = Array<String?>(150) { null }
    var aleft3 = Array<String?>(150) { null }; var alefta = Array<String?>(150) { null }
    var aleftb = Array<String?>(150) { null }; var aleftc = Array<String?>(150) { null }
    var armk1 = Array<String?>(150) { null }; var armk2 = Array<String?>(150) { null }
    var armk3 = Array<String?>(150) { null }; var armka = Array<String?>(150) { null }
    var armkb = Array<String?>(150) { null }; var armkc = Array<String?>(150) { null }
    var asv2 =Array<String?>(150) { null }; var atype =Array<String?>(150) { null }
    var bravodep = arrayOf("CTB", "城巴班次")
    /**
     * bc and be hold the rail panel's two title names. The six-slot b* arrays hold one rail row
     * each, and m1 fills plat, time and dest slots 1 to 3 for the chosen direction.
     */
    var bc = ""; var be = ""; var bline = Array<String?>(6) { null }; var bptc = Array<String?>(6) { null }
    var bpte = Array<String?>(6) { null }; var bstop = Array<String?>(6) { null }
    var bdir = Array<String?>(6) { null }; var btime1 = Array<String?>(6) { null }
    var btime2 = Array<String?>(6) { null }; var btime3 = Array<String?>(6) { null }
    var bsec1 = Array<String?>(6) { null }; var bsec2 = Array<String?>(6) { null }
    var bsec3 = Array<String?>(6) { null }
    var bplat1 = Array<String?>(6) { null }; var bplat2 = Array<String?>(6) { null }
    var bplat3 = Array<String?>(6) { null }
    var bdest1 = Array<String?>(6) { null }; var bdest2 = Array<String?>(6) { null }
    var bdest3 = Array<String?>(6) { null }
    /**
     * mtrb_code and mtrb_dest are paired by index, so each code sits at the same position as its
     * name. Both have 11 entries.
     */
    var mtrb_code = arrayOf("TSWS", "CIR", "YLS", "LKT", "TL", "CPB", "FT", "TMS", "LFS", "SHS", "TTWNTT")
    var mtrb_dest = arrayOf("天水圍站", "","元朗站", "龍鼓灘", "大欖涌", "青山灣", "富泰", "屯門站", "流浮山", "兆康站", "大棠")
    /**
     * type 0 selects the per-route list (contacts, adapter) and type 1 the batch list (cums,
     * adapter1). The value is read from and written back to the "types" preference.
     */
    var loadz = 0; var type = 0
    private lateinit var dbrw: SQLiteDatabase
    lateinit var binding: ActivityMainBinding

    /**
     * Registered as a property initializer because AndroidX requires registration before the
     * activity reaches STARTED. A RESULT_OK from the launched screen starts this activity again
     * with its own current intent, so the same stop extras are reloaded.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) startActivity(intent)
    }

    /**
     * One Timer carries both periodic refresh tasks on its single background thread. Each task
     * only posts work to the UI thread.
     */
    private val timer = Timer()

    /**
     * Cancelling the timer here stops further refresh posts once the activity is going away.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Restores the saved mode, builds the list matching that mode, schedules the refreshes and
     * wires the buttons. Everything that depends on a stop runs only when the Intent has extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Opens the database through MyDBHelper with write access.
        dbrw = MyDBHelper(this).writableDatabase
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = llm
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val mtrllm = LinearLayoutManager(this)
        mtrllm.orientation = LinearLayoutManager.VERTICAL
        binding.mtrview.layoutManager = mtrllm
        railadapter = RailAdapter(railed)
        binding.mtrview.adapter = railadapter
        // Restores the mode chosen last time. The same preference name is used as both the file
        // name and the key.
        val sharedPref = getSharedPreferences("types", Context.MODE_PRIVATE)
        type = sharedPref.getInt("types", 0)
        // Started before any refresh so that the g* tables it fills can be ready when runmini2
        // matches against them. Nothing here waits for it to finish.
        pregmb()
        // Without extras no adapter is attached and no refresh is scheduled.
        this.intent?.extras?.run {
            val sid: String? = getString("sid")
            val sc: String? = getString("sc")
            val se: String? = getString("se")
            val lat: String? = getString("lat")
            val lng: String? = getString("lng")
            val nearby = getString("nearby")
            val gmbs = getString("gmb")
            if(sid != null) {
                // sid must be numeric text here. Values strictly between 20000 and 30000, for
                // example "25000", get the gmb background, lock the orders switch off and force
                // mode 0. Any other number enables the switch.
                if(sid.toInt() > 20000 && sid.toInt() < 30000) { binding.bg.setBackgroundColor(resources.getColor(R.color.gmb)); binding.orders.isEnabled = false; type = 0 }
                else binding.orders.isEnabled = true
            }
            // isChecked is set before the change listener is attached further down, so this
            // initial state does not trigger a reload.
            if (type == 0) {
                adapter = MyAdapter(contacts)
                binding.recyclerView.adapter = adapter
                binding.orders.isChecked = false
            } else {
                // toString turns a missing extra into the text "null" rather than failing.
                adapter1 = MyAdapter1(sc.toString(), lat.toString(), lng.toString(), cums)
                binding.recyclerView.adapter = adapter1
                binding.orders.isChecked = true
            }
            // The first run happens at once (delay 0), then every 60 000 ms. The timer thread only
            // hands StopEtaRefresh, with sid and gmbs, to the UI thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread(StopEtaRefresh(this@MainActivity, sid, gmbs))
                }
            }, 0, 60 * 1000)
            binding.titlec.text = sc
            binding.titlee.text = se
            binding.lat.text = lat
            binding.lng.text = lng
            // Only the "0" and empty values turn the rail panel off. A missing nearby extra is
            // null, which passes both checks, so the refresh is still scheduled and the panel is
            // shown.
            if (nearby != "0" && nearby != "") {
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread(NearbyEtaRefresh(this@MainActivity, nearby))
                    }
                }, 0, 60 * 1000)
                binding.mtrlayer.visibility = View.VISIBLE
            } else binding.mtrlayer.visibility = View.GONE
            // Both title lines show the same toast with the stop id.
            binding.titlec.setOnClickListener {
                Toast.makeText(this@MainActivity, "Timely TV Stop ID: $sid", Toast.LENGTH_LONG).show()
            }
            binding.titlee.setOnClickListener {
                Toast.makeText(this@MainActivity, "Timely TV Stop ID: $sid", Toast.LENGTH_LONG).show()
            }
            // A Suspended screen is started on top, carrying sid, every time onCreate runs with
            // extras.
            startActivity(Intent(this@MainActivity, Suspended::class.java).apply { putExtra("sid", sid) })
        }
        // An empty filter string brings back every row. The per-route list is only set up once type 0 has been shown.
        binding.showall.setOnClickListener { if (::adapter.isInitialized) adapter.filter.filter("") }
        // Empties contacts and reloads with the current mode. The footnotes are visible only in
        // mode 0.
        binding.sync.setOnClickListener {
            contacts.clear()
            this.intent?.extras?.run {
                val sid: String? = getString("sid")
                val gmb: String? = getString("gmb")
                if (type == 0) { runasync(sid, gmb); binding.footnotes.visibility = View.VISIBLE } else { runbatch(sid); binding.footnotes.visibility = View.INVISIBLE }
            }
        }
        binding.closes.setOnClickListener {
            finish()
        }
        // Each toggle builds a fresh adapter for the chosen mode, reloads it with the stop id from
        // the extras, and saves the mode.
        binding.orders.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                this.intent?.extras?.run {
                    val sid: String? = getString("sid")
                    val sc: String? = getString("sc")
                    val lat: String? = getString("lat")
                    val lng: String? = getString("lng")
                    // type is set before the load so that later clicks on sync follow the new
                    // mode.
                    type = 1
                    adapter1 = MyAdapter1(sc.toString(), lat.toString(), lng.toString(), cums)
                    binding.recyclerView.adapter = adapter1
                    runbatch(sid)
                }
                binding.footnotes.visibility = View.INVISIBLE
                Toast.makeText(this, R.string.showbus, Toast.LENGTH_LONG).show()
                binding.textView.setText(R.string.foruref)
            } else {
                this.intent?.extras?.run {
                    val sid: String? = getString("sid")
                    val gmb: String? = getString("gmb")
                    type = 0
                    adapter = MyAdapter(contacts)
                    binding.recyclerView.adapter = adapter
                    runasync(sid, gmb)
                }
                binding.footnotes.visibility = View.VISIBLE
                binding.textView.setText(R.string.etaclick1)
            }
            // commit() writes the preference before returning, so the next onCreate reads the mode
            // just chosen.
            val sharedPref = getSharedPreferences("types", Context.MODE_PRIVATE)
            sharedPref.edit().putInt("types", type).commit()
        }
    }

    /**
     * Loads the rail rows for sid (mode=5). It fills the b* arrays by index, adds placeholder
     * Rails rows, and then, on the UI thread, starts one railAsynTask per row.
     */
    fun runrail(sid: String?) {
        // Cleared before the request so the rebuilt rows start again at index 0 and line up with
        // the b* slots.
        railed.clear()
        val request = Request.Builder().url("${getString(R.string.core)}jsonETA.php?sid=$sid&mode=5&version=1.414").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        // A null body ends the callback here, before any rows are added.
                        val data = response.body?.string() ?: return
                        val anews = Gson().fromJson(data, ETARail::class.java)
                        (0 until anews.data.size).forEach {
                            val results = anews.data[it]
                            // btotal is set from inside the loop, so an empty data list leaves it
                            // as the previous call set it.
                            btotal = anews.data.size
                            bc = results.ac; be = results.ae
                            bline[it] = results.route
                            bptc[it] = results.ptc; bpte[it] = results.pte
                            bstop[it] = results.stop1
                            bdir[it] = results.bound1
                        }
                    }
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
                (0 until btotal).forEach {
                    // Only line, names, direction and station are known at this point. The 12
                    // empty strings are filled later by mtrdelay.
                    railed.add(Rails(it, "${bline[it]}", "${bptc[it]}", "${bpte[it]}", "${bdir[it]}", "${bstop[it]}", "", "", "", "", "", "", "", "", "", "", "", ""))
                }
                // railAsynTask calls railed.set(position), so the rows added above must already
                // exist when it runs.
                runOnUiThread {
                    railadapter.notifyDataSetChanged()
                    binding.mtrtitle.text = bc + " " + be
                    (0 until btotal).forEach { railAsynTask(it) }
                    // Passes the first row's station together with the panel names to
                    // MTRChangeBus. The launch goes through resultLauncher, so a RESULT_OK reopens
                    // this stop.
                    binding.mtrtitle.setOnClickListener {
                        Intent(it.context, MTRChangeBus::class.java).run {
                            putExtra("station", "${bstop[0]}")
                            putExtra("tc", bc)
                            putExtra("te", be)
                            resultLauncher.launch(this)
                        }
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }

    /**
     * Loads the routes of stop sid into the a* arrays and builds one Threes row per response
     * entry, in order. It then shows the rows, adds minibus rows through g111 when gmb is set, and
     * starts one fetch per row.
     */
    fun runasync(sid: String?, gmb: String?) {
        contacts.clear()
        // Next free slot in stoppers. It restarts at 0 on each call, so each load writes from the
        // front again.
        var count = 0
        // Called from a click, this already runs on the UI thread and executes at once, so the
        // emptied list is shown before the request goes out.
        runOnUiThread {
            binding.recyclerView.scrollToPosition(0)
            adapter.notifyDataSetChanged()
        }
        val request = Request.Builder().url("${getString(R.string.core)}jsonETA.php?sid=$sid").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> {
                        val data = response.body?.string() ?: return
                        val anews = Gson().fromJson(data, ETA1::class.java)
                        (0 until anews.data.size).forEach {
                            val results = anews.data[it]
                            atotal = anews.data.size
                            asid[it] = results.sid
                            // A "zh" device language takes the rmkc remark and any other language
                            // takes rmke.
                            if (Locale.getDefault().language == "zh") armc[it] = results.rmkc else armc[it] = results.rmke
                            astopper[it] = results.stopper
                            // stoppers collects only the non-empty stopper values, packed from
                            // slot 0 upward regardless of row index.
                            if (results.stopper != "") { stoppers[count++] = results.stopper }
                            // blur "1" rows copy only display fields, with no stop, seq or svtype,
                            // because runAsynTask fetches nothing for them.
                            if (results.blur == "1") {
                                ablur[it] = results.blur
                                aback[it] = results.back
                                afont[it] = results.font
                                amode[it] = results.mode
                                aroute[it] = results.route
                                abound1[it] = results.bound1
                                abound2[it] = results.bound2
                                aptc[it] = results.ptc
                                apte[it] = results.pte
                                aco[it] = results.co
                                artgp[it] = results.rtgp
                                afare[it] = results.fare
                            } else if (results.mode == "1") {
                                ablur[it] = results.blur
                                aback[it] = results.back
                                afont[it] = results.font
                                amode[it] = results.mode
                                aroute[it] = results.route
                                aptc[it] = results.ptc
                                apte[it] = results.pte
                                aco[it] = results.co
                                abound1[it] = results.bound1
                                asvtype[it] = results.svtype
                                astop1[it] = results.stop1
                                aseq1[it] = results.seq1
                                atype[it] = results.type
                                artgp[it] = results.rtgp
                                afare[it] = results.fare
                            } else if (results.mode == "2") {
                                ablur[it] = results.blur
                                aback[it] = results.back
                                afont[it] = results.font
                                amode[it] = results.mode
                                aroute[it] = results.route
                                aptc[it] = results.ptc
                                apte[it] = results.pte
                                aco[it] = results.co
                                abound2[it] = results.bound2
                                asvtype[it] = results.svtype
                                asv2[it] = results.sv2
                                astop2[it] = results.stop2
                                aseq2[it] = results.seq2
                                atype[it] = results.type
                                artgp[it] = results.rtgp
                                afare[it] = results.fare
                            } else if (results.mode == "3") {
                                ablur[it] = results.blur
                                aback[it] = results.back
                                afont[it] = results.font
                                amode[it] = results.mode
                                aroute[it] = results.route
                                aptc[it] = results.ptc
                                apte[it] = results.pte
                                aco[it] = results.co
                                abound1[it] = results.bound1
                                abound2[it] = results.bound2
                                asvtype[it] = results.svtype
                                asv2[it] = results.sv2
                                astop1[it] = results.stop1
                                astop2[it] = results.stop2
                                aseq1[it] = results.seq1
                                aseq2[it] = results.seq2
                                artgp[it] = results.rtgp
                                atype[it] = results.type
                                afare[it] = results.fare
                            } else if (results.mode == "4") {
                                ablur[it] = results.blur
                                aback[it] = results.back
                                afont[it] = results.font
                                amode[it] = results.mode
                                aroute[it] = results.route
                                aptc[it] = results.ptc
                                apte[it] = results.pte
                                aco[it] = results.co
                                abound1[it] = results.bound1
                                asvtype[it] = results.svtype
                                astop1[it] = results.stop1
                                aseq1[it] = results.seq1
                                artgp[it] = results.rtgp
                                afare[it] = results.fare
                            } else if (results.mode == "6") {
                                ablur[it] = results.blur
                                aback[it] = results.back
                                afont[it] = results.font
                                amode[it] = results.mode
                                aroute[it] = results.route
                                aptc[it] = results.ptc
                                apte[it] = results.pte
                                aco[it] = results.co
                                abound1[it] = results.bound1
                                asvtype[it] = results.svtype
                                astop1[it] = results.stop1
                                aseq1[it] = results.seq1
                                artgp[it] = results.rtgp
                                afare[it] = results.fare
                            }
                        }
                    }
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                // Rows are built after the response is closed. They are built from the arrays up
                // to atotal, not from the parsed response.
                response.close()
                (0 until atotal).forEach {
                    // Mode "2" rows carry abound2 as their bound and all others carry abound1,
                    // matching the side that s2 or s11 will query. Each row's first argument is
                    // its slot index. A null slot is rendered as the text "null" by the string
                    // template.
                    if (amode[it] == "2") contacts.add(Threes(it, "${ablur[it]}", "${aback[it]}", "${afont[it]}", "${amode[it]}", "${aroute[it]}", "${aptc[it]}", "${apte[it]}", "${aco[it]}", "${armc[it]}", "${atime1[it]}", "${atime2[it]}", "${atime3[it]}", "${atimea[it]}", "${atimeb[it]}", "${atimec[it]}", "${asec1[it]}", "${asec2[it]}", "${asec3[it]}", "${aseca[it]}", "${asecb[it]}", "${asecc[it]}", "${aleft1[it]}", "${aleft2[it]}", "${aleft3[it]}", "${alefta[it]}", "${aleftb[it]}", "${aleftc[it]}", "${armk1[it]}", "${armk2[it]}", "${armk3[it]}", "${armka[it]}", "${armkb[it]}", "${armkc[it]}", "${artgp[it]}", "${abound2[it]}", "${astop1[it]}", "${astop2[it]}", "${aseq1[it]}", "${aseq2[it]}", "${asvtype[it]}", "${asv2[it]}", "", "", 1, "${asid[it]}", "${atype[it]}", "${afare[it]}", "${astopper[it]}"))
                    else contacts.add(Threes(it, "${ablur[it]}", "${aback[it]}", "${afont[it]}", "${amode[it]}", "${aroute[it]}", "${aptc[it]}", "${apte[it]}", "${aco[it]}", "${armc[it]}", "${atime1[it]}", "${atime2[it]}", "${atime3[it]}", "${atimea[it]}", "${atimeb[it]}", "${atimec[it]}", "${asec1[it]}", "${asec2[it]}", "${asec3[it]}", "${aseca[it]}", "${asecb[it]}", "${asecc[it]}", "${aleft1[it]}", "${aleft2[it]}", "${aleft3[it]}", "${alefta[it]}", "${aleftb[it]}", "${aleftc[it]}", "${armk1[it]}", "${armk2[it]}", "${armk3[it]}", "${armka[it]}", "${armkb[it]}", "${armkc[it]}", "${artgp[it]}", "${abound1[it]}", "${astop1[it]}", "${astop2[it]}", "${aseq1[it]}", "${aseq2[it]}", "${asvtype[it]}", "${asv2[it]}", "", "", 1, "${asid[it]}", "${atype[it]}", "${afare[it]}", "${astopper[it]}"))
                }
                // A gmb of "0" skips the minibus rows, and null still calls g111. The sortedWith
                // call only prints a sorted copy, so contacts keeps its order and each row still
                // matches array slot i for runAsynTask and delays.
                runOnUiThread {
                    if (gmb != "0") g111(gmb)
                    contacts.sortedWith(RunAsyncSortComparator()).forEach { println(it) }
                    adapter.notifyDataSetChanged()
                    (0 until atotal).forEach { runAsynTask(it) }
                    Log.e("lang", Locale.getDefault().language)
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }

    /**
     * Requests the stop-wide arrival list for stop from the public feed and hands the response,
     * with the group's gdes, to KmbArrivalCallback.
     */
    fun b1(stop: String?, gdes: Array<String>?) {
        val request = Request.Builder().url("https://data.etabus.gov.hk/v1/transport/kmb/stop-eta/$stop").build()
        OkHttpClient().newCall(request).enqueue(KmbArrivalCallback(gdes, this))
    }

    /**
     * Chooses zh-Hant or en from the device language. co, stop and the colour are passed through
     * unchanged: runbatch sends "CTB" with "0000FF" and "NLB" with "80C269".
     */
    fun b2(co: String?, stop: String?, color: String?, gdes: Array<String>?) {
        val lang = if (Locale.getDefault().language == "zh") "zh-Hant" else "en"
        val request = Request.Builder().url("https://rt.data.gov.hk/v1/transport/batch/stop-eta/$co/$stop?lang=$lang").build()
        OkHttpClient().newCall(request).enqueue(NcwArrivalCallback(gdes, this, color))
    }

    /**
     * Posts a JSON body naming the route and the language (zh or en). The callback gets the stop
     * and seq to pick this stop's entries from the route schedule.
     */
    fun b6(route: String?, stop: String, seq: String, gdes: Array<String>?) {
        val lang = if (Locale.getDefault().language == "zh") "zh" else "en"
        val requestBody = "{\"language\": \"$lang\", \"routeName\": \"$route\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder().url("https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule").post(requestBody).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(MtrArrivalCallback(stop, seq, gdes, route, this))
    }

    /**
     * Fills cums for the stop group. It clears the list, shows the progress bar, and dispatches
     * each group entry to b1, b2 or b6. A fixed 5 s later it sorts, deduplicates and hides the
     * progress bar, whether or not the feeds have answered.
     */
    fun runbatch(group: String?) {
        cums.clear()
        runOnUiThread {
            binding.recyclerView.scrollToPosition(0)
            adapter1.notifyDataSetChanged()
            binding.pb.visibility = View.VISIBLE
        }
        val request = Request.Builder().url("https://api.backend.example/ab3/jsonBatchBus1.php?group=$group").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> response.body?.string()?.apply {
                        val batch = Gson().fromJson(this, AllBatch::class.java)
                        batch.data!!.indices.forEach {
                            val results = batch.data!![it]
                            when {
                                (results.mode == "1" || results.mode == "3") && results.stop.length == 16 -> b1(results.stop, batch.gdes)
                                (results.mode == "2" || results.mode == "3") && results.stop.length == 4 -> b2("CTB", "00" + results.stop, "0000FF", batch.gdes)
                                results.mode == "4" -> b2("NLB", results.stop, "80C269", batch.gdes)
                                // The route is the text before the first "-", so a stop of "A-B"
                                // gives route "A", while the full stop text is still passed on.
                                results.mode == "6" -> results.stop.split("-").run { b6(this[0], results.stop, results.seq, batch.gdes) }
                            }
                        }
                    }
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
        runOnUiThread {
            // Handler() binds to the calling thread's Looper, and this block runs on the UI
            // thread. Rows that arrive after the 5 s pass stay in arrival order.
            val handler = Handler()
            handler.postDelayed({
                // After sorting, distinctBy keeps the first row of each (route, time1, sec1)
                // triple. For example, two rows of the same route with equal time and seconds
                // become one. Clearing and refilling keep the same list object that adapter1
                // holds.
                if (cums.size > 1) cums.sortWith(RunbatchFullsComparator())
                val kept = cums.distinctBy { Triple(it.route, it.time1, it.sec1) }
                cums.clear(); cums.addAll(kept)
                adapter1.notifyDataSetChanged()
                binding.pb.visibility = View.GONE
            }, 5000)
        }
    }

    /**
     * Downloads the minibus route table once and stores each entry's fields at its index in the g*
     * arrays. runmini2 later reads them by the index where gid matches.
     */
    fun pregmb() {
        val request = Request.Builder().url("https://api.backend.example/ab3/jsonBatchGMB.php").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> response.body?.string()?.apply {
                        val gmb = Gson().fromJson(this, PreGMB::class.java)
                        (gmb.data.indices).forEach {
                            gid[it] = gmb.data[it].gid; groute[it] = gmb.data[it].route; gcolors[it] = gmb.data[it].color; gc2b[it] = gmb.data[it].c2b
                            gaptc[it] = gmb.data[it].aptc; gbptc[it] = gmb.data[it].bptc; gterm[it] = gmb.data[it].terminus; grc[it] = gmb.data[it].rc
                            gapte[it] = gmb.data[it].apte; gbpte[it] = gmb.data[it].bpte; gre[it] = gmb.data[it].re
                        }
                    }
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }

    /**
     * For each ETA entry at stopId it sends a second request for that route and direction.
     * RunminiCallback receives the stop seq, stopId, the entry and the entry index.
     */
    fun runmini(stopId: String?) {
        val request = Request.Builder().url("https://data.etagmb.gov.hk/eta/stop/$stopId").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> response.body?.string()?.apply {
                        val mini = Gson().fromJson(this, MINI::class.java)
                        (mini.data.indices).forEach {
                            val result = mini.data[it]
                            val routeId = result.route_id; val routeSeq = result.route_seq; val stopSeq = result.stop_seq
                            val request1 = Request.Builder().url("https://api.backend.example/ab3/jsonGMB.php?rid=$routeId&rs=$routeSeq").build()
                            val client1 = OkHttpClient()
                            client1.newCall(request1).enqueue(RunminiCallback(stopSeq, stopId, result, this@MainActivity, it))
                        }
                    } ?: return
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
                // This refresh follows the first response only. The nested requests answer later,
                // through RunminiCallback.
                runOnUiThread { adapter.notifyDataSetChanged() }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
        // Runs right after enqueue, before any response, and only prints a sorted copy. contacts
        // is left unchanged.
        contacts.sortedWith(RunminiPositComparator()).forEach { println(it) }
    }

   /**
    * Adds one mode "9" GMB row to contacts for each ETA entry at stopId whose route is found in
    * the g* tables. Each row carries up to three times, seconds and diffs taken from the entry.
    */
   fun runmini2(stopId: String?) {
       val request = Request.Builder().url("https://data.etagmb.gov.hk/eta/stop/$stopId").build()
       val client = OkHttpClient()
       client.newCall(request).enqueue(object : Callback {
           override fun onResponse(call: Call, response: Response) {
               when {
                   response.code == 200 -> response.body?.string()?.apply {
                       val mini = Gson().fromJson(this, MINI::class.java)
                       (mini.data.indices).forEach {
                           val result = mini.data[it]
                           var pte = ""; var ptc = ""; var routeSeq: String; var stopSeq: String
                           routeSeq = result.route_seq; stopSeq = result.stop_seq
                           // The key concatenates route_seq before route_id, so route_seq "1" and
                           // route_id "200" look for gid "1200".
                           for (i in gid.indices) {
                               if (result.route_seq + result.route_id == gid[i]) {
                                   Log.e("grt", "${result.route_id}-${result.route_seq}-${groute[i]}")
                                   // When gc2b is positive and not above this stop's seq, the b
                                   // names are used, otherwise the a names. With gc2b "5", stop
                                   // seq 7 takes b, stop seq 3 takes a, and gc2b "0" always takes
                                   // a.
                                   ptc = if (gc2b[i]!!.toInt() <= stopSeq.toInt() && gc2b[i]!!.toInt() > 0) gbptc[i].toString() else gaptc[i].toString()
                                   pte = if (gc2b[i]!!.toInt() <= stopSeq.toInt() && gc2b[i]!!.toInt() > 0) gbpte[i].toString() else gapte[i].toString()
                                   // A null table slot becomes the text "null" through toString,
                                   // and the replace strips it to an empty remark.
                                   val rc = if (Locale.getDefault().language == "zh") grc[i].toString().replace("null", "") else gre[i].toString().replace("null", "")
                                   val terminus = gterm[i].toString()
                                   // Rows are skipped only when the stop is past the first stop
                                   // and is the route's terminus.
                                   if (stopSeq.toInt() <= 1 || stopId != terminus) {
                                       // A disabled route becomes a blur "1" row with no times.
                                       // Rows are added on the UI thread, as each minibus stop
                                       // answers on its own thread.
                                       if (result.enabled != false) {
                                           val etas = result.eta!!
                                           var times = arrayOfNulls<String>(3)
                                           var secs = arrayOfNulls<String>(3)
                                           var diffs =  arrayOfNulls<String>(3)
                                           // Timestamps are parsed with milliseconds and a numeric
                                           // zone, then shown as HH:mm and ss in the device's
                                           // default zone.
                                           val dtf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
                                           val sdf = SimpleDateFormat("HH:mm")
                                           val ssf = SimpleDateFormat("ss")
                                           val etaCount = etas.size
                                           (0 until etaCount).forEach { e ->
                                               diffs[e] = etas[e].diff
                                               times[e] = sdf.format(dtf.parse(etas[e].timestamp))
                                               secs[e] = ssf.format(dtf.parse(etas[e].timestamp))
                                           }
                                           // Pad the unused slots so each row always carries three entries
                                           (etaCount until 3).forEach { e ->
                                               diffs[e] = ""
                                               times[e] = ""
                                               secs[e] = ""
                                           }
                                           // gcolors "1" gives a black background with green text,
                                           // and any other value gives a green background with
                                           // white text. The index passed is the entry's position
                                           // in this stop's response, not an a* slot.
                                           if (gcolors[i] == "1") runOnUiThread { contacts.add(Threes(it, "0", "000000", "06B723", "9", "${groute[i]}", ptc, pte, "GMB", rc, times[0].toString(), times[1].toString(), times[2].toString(), "", "", "", secs[0].toString(), secs[1].toString(), secs[2].toString(), "", "", "", "${diffs[0]}", "${diffs[1]}", "${diffs[2]}", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "")) }
                                           else runOnUiThread { contacts.add(Threes(it, "0", "06B723", "FFFFFF", "9", "${groute[i]}", ptc, pte, "GMB", rc, "${times[0]}", "${times[1]}", "${times[2]}", "", "", "", "${secs[0]}", "${secs[1]}", "${secs[2]}", "", "", "", "${diffs[0]}", "${diffs[1]}", "${diffs[2]}", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "")) }
                                       } else {
                                           if (gcolors[i] == "1") runOnUiThread { contacts.add(Threes(it, "1", "000000", "06B723", "9", "${groute[i]}", ptc, pte, "GMB", rc, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "")) }
                                           else runOnUiThread { contacts.add(Threes(it, "1", "06B723", "FFFFFF", "9", "${groute[i]}", ptc, pte, "GMB", rc, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "")) }
                                       }
                                   }
                                   // Only the first gid match is used for each entry.
                                   break
                               }
                           }
                       }
                   } ?: return
                   // Reached only for non-200 codes. A null body on a 200 returns earlier through
                   // the elvis.
                   !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                   else -> Log.e("其他錯誤", "${response.code} ${response.message}")
               }
               response.close()
               runOnUiThread { adapter.notifyDataSetChanged() }
           }
           override fun onFailure(call: Call, e: IOException) {
               Log.e("查詢失敗", "$e")
           }
       })
       contacts.sortedWith(ThreesPositComparator()).forEach { println(it) }
    }

    /**
     * Loads ready-made minibus times for stop and appends one GMB row per result, with up to six
     * times, seconds, diffs and remarks. The remarks are the rc fields on a "zh" device and the re
     * fields otherwise.
     */
    fun g1(stop: String?) {
        val request = Request.Builder().url("https://api.backend.example/ab3/json_getgmb.php?stop=$stop").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> response.body?.string()?.apply {
                        val resp = Gson().fromJson(this, G1::class.java)
                        (0 until resp.data.size).forEach {
                            val results = resp.data[it]
                            val route = results.route; val ptc = results.ptc; val pte = results.pte; var color: String; var textcolor: String
                            // Same colour rule as runmini2: "1" means a black background with
                            // green text.
                            if (results.color == "1") { color = "000000"; textcolor = "06B723" }
                            else { color = "06B723"; textcolor = "FFFFFF" }
                            // Rows are added on the OkHttp thread, and the adapter is told only
                            // after the loop, on the UI thread.
                            if (Locale.getDefault().language == "zh") contacts.add(Threes(it, "0", color, textcolor, "9", "$route", "$ptc", "$pte", "GMB", "", "${results.time1}", "${results.time2}", "${results.time3}", "${results.time4}", "${results.time5}", "${results.time6}", "${results.sec1}", "${results.sec2}", "${results.sec3}", "${results.sec4}", "${results.sec5}", "${results.sec6}", "${results.diff1}", "${results.diff2}", "${results.diff3}", "${results.diff4}", "${results.diff5}", "${results.diff6}", "${results.rc1}", "${results.rc2}", "${results.rc3}", "${results.rc4}", "${results.rc5}", "${results.rc6}", "${results.rid}", "${results.rsq}", "", "", "", "", "", "", "", "", 1, "", "", "", ""))
                            else contacts.add(Threes(it, "0", color, textcolor, "9", "$route", "$ptc", "$pte", "GMB", "", "${results.time1}", "${results.time2}", "${results.time3}", "${results.time4}", "${results.time5}", "${results.time6}", "${results.sec1}", "${results.sec2}", "${results.sec3}", "${results.sec4}", "${results.sec5}", "${results.sec6}", "${results.diff1}", "${results.diff2}", "${results.diff3}", "${results.diff4}", "${results.diff5}", "${results.diff6}", "${results.re1}", "${results.re2}", "${results.re3}", "${results.re4}", "${results.re5}", "${results.re6}", "${results.rid}", "${results.rsq}", "", "", "", "", "", "", "", "", 1, "", "", "", ""))
                        }
                    } ?: return
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
                runOnUiThread { adapter.notifyDataSetChanged() }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
        contacts.sortedWith(LoadGmbSortComparator()).forEach { println(it) }
    }

   /**
    * Splits the comma-separated stop list and runs runmini2 for each, so "a,b" sends two requests.
    * The final sort only prints a copy.
    */
   fun g111(stops: String?) {
       val stop = stops.toString().split(",")
       stop.indices.forEach { runmini2(stop[it]) }
       contacts.sortedWith(LoadGmbStopsSortComparator()).forEach { println(it) }
   }

    /**
     * Fills rail slots 1 to 3 at position for the requested direction. Each slot gets the
     * platform, the HH:mm time and the destination text, from the first three schedule entries of
     * line at station.
     */
    fun m1(position: Int, line: String, station: String, dir: String) {
        val url = "https://rt.data.gov.hk/v1/transport/mtr/getSchedule.php?line=$line&sta=$station"
        val request1 = Request.Builder().url(url).build()
        val client1 = OkHttpClient()
        client1.newCall(request1).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> response.body?.string()?.apply {
                        val mtr = Gson().fromJson(this, MTR::class.java)
                        // A status other than 1 leaves the slots as they were.
                        if (mtr.status == 1) {
                            val rs = mtr.data!!.rs
                            // destcode and destext are paired by index: a destination code is
                            // looked up in destcode and its text is taken from the same position
                            // in destext.
                            val destcode = resources.getStringArray(R.array.destcode)
                            val destext = resources.getStringArray(R.array.destext)
                            if (dir == "UP" && rs!!.UP != null) {
                                rs.UP!!.indices.forEach { u ->
                                    val destInd = destcode.indexOf(rs.UP!![u].dest)
                                    // On line "EAL", entries with route "RAC" get a horse marker
                                    // after the destination.
                                    val des = if (line == "EAL" && rs.UP!![u].route == "RAC") "${destext[destInd]} 🏇" else destext[destInd]
                                    // Entries with an empty time leave their slot unchanged.
                                    // substring(11,16) takes the HH:mm part of a "yyyy-MM-dd
                                    // HH:mm:ss" string.
                                    if (rs.UP!![u].time.isNotEmpty()) {
                                        when (u) {
                                            0 -> {bplat1[position] = rs.UP!![u].plat; btime1[position] = rs.UP!![u].time.substring(11,16); bdest1[position] = des }
                                            1 -> {bplat2[position] = rs.UP!![u].plat; btime2[position] = rs.UP!![u].time.substring(11,16); bdest2[position] = des }
                                            2 -> {bplat3[position] = rs.UP!![u].plat; btime3[position] = rs.UP!![u].time.substring(11,16); bdest3[position] = des }
                                        }
                                    }
                                }
                            } else if (dir == "DOWN" && rs!!.DOWN != null) {
                                rs.DOWN!!.indices.forEach { d ->
                                    val destInd = destcode.indexOf(rs.DOWN!![d].dest)
                                    val des = if (line == "EAL" && rs.DOWN!![d].route == "RAC") "${destext[destInd]} 🏇" else destext[destInd]
                                    if (rs.DOWN!![d].time.isNotEmpty()) {
                                        when (d) {
                                            0 -> {bplat1[position] = rs.DOWN!![d].plat; btime1[position] = rs.DOWN!![d].time.substring(11,16); bdest1[position] = des }
                                            1 -> {bplat2[position] = rs.DOWN!![d].plat; btime2[position] = rs.DOWN!![d].time.substring(11,16); bdest2[position] = des }
                                            2 -> {bplat3[position] = rs.DOWN!![d].plat; btime3[position] = rs.DOWN!![d].time.substring(11,16); bdest3[position] = des }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }

    /**
     * Only stop, route and svtype shape the request. type, bound and the row position go to
     * MainActivityKmbEtaCallback, which gets its row through position.
     */
    fun s11(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        val request = Request.Builder().url("https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop/$route/$svtype/").build()
        OkHttpClient().newCall(request).enqueue(MainActivityKmbEtaCallback(type, bound, this, position))
    }

    /**
     * The stop is prefixed with "00" as in runbatch. The callback gets type, sv2, seq and the row
     * position.
     */
    fun s2(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        val request = Request.Builder().url("https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop/$route/").build()
        OkHttpClient().newCall(request).enqueue(MainActivityCtbEtaCallback(type, sv2, seq, this, position))
    }

    /**
     * Sends one request per side, stop1 with svtype to the first feed and co with "00"+stop2 to
     * the second. Both callbacks are tagged with the same row position.
     */
    fun s3(position: Int, blur: String, back: String, font: String, mode: String, route: String?, ptc: String, co: String, rmk: String, bound1: String, bound2: String, svtype: String, sv2: String, stop1: String, stop2: String, seq1: String, seq2: String, type: String) {
        val kmbRequest = Request.Builder().url("https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop1/$route/$svtype/").build()
        OkHttpClient().newCall(kmbRequest).enqueue(KmbPairCallback(type, bound1, this, position))
        val ctbRequest = Request.Builder().url("https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop2/$route/").build()
        OkHttpClient().newCall(ctbRequest).enqueue(CtbPairCallback(type, sv2, this, position))
    }

    /**
     * bound and stop must be numeric text, since toInt places them as JSON numbers. The language
     * is always "zh".
     */
    fun s4(position: Int, route: String?, bound: String, stop: String) {
        val text = "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"zh\"}"
        val requestBody = text.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder().url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals").post(requestBody).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                when {
                    response.code == 200 -> response.body?.string()?.apply {
                        val nlb = Gson().fromJson(this, NLB::class.java)
                        // A response without estimatedArrivals changes no slot.
                        if (nlb.estimatedArrivals != null) {
                            (0 until nlb.estimatedArrivals!!.size).forEach {
                                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                val tf = SimpleDateFormat("HH:mm")
                                val sf = SimpleDateFormat("ss")
                                // Only the first three arrivals fill slots 1 to 3, and later
                                // entries fall through the when.
                                when (it) {
                                    0 -> {
                                        atime1[position] = tf.format(df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime))
                                        asec1[position] = sf.format(df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime))
                                        // Long division by 60000 already drops the remainder, so
                                        // 150 000 ms gives 2. floor keeps it, and toString yields
                                        // "2.0".
                                        aleft1[position] = kotlin.math.floor(((df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime).time - df.parse(nlb.estimatedArrivals!![it].generateTime).time) / 60000).toDouble()).toString()
                                        armk1[position] = nlb.estimatedArrivals!![it].routeVariantName
                                    }
                                    1 -> {
                                        atime2[position] = tf.format(df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime))
                                        asec2[position] = sf.format(df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime))
                                        aleft2[position] = kotlin.math.floor(((df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime).time - df.parse(nlb.estimatedArrivals!![it].generateTime).time) / 60000).toDouble()).toString()
                                        armk2[position] = nlb.estimatedArrivals!![it].routeVariantName
                                    }
                                    2 -> {
                                        atime3[position] = tf.format(df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime))
                                        asec3[position] = sf.format(df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime))
                                        aleft3[position] = kotlin.math.floor(((df.parse(nlb.estimatedArrivals!![it].estimatedArrivalTime).time - df.parse(nlb.estimatedArrivals!![it].generateTime).time) / 60000).toDouble()).toString()
                                        armk3[position] = nlb.estimatedArrivals!![it].routeVariantName
                                    }
                                }
                            }
                        }
                    }
                    !response.isSuccessful -> Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    else -> Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }

    /**
     * Gson model: data.response is an array of entries, each with t and ex, next to an updated
     * number.
     */
    class KMB {
        var data: Resulta? = null
        class Resulta {
            var response: Array<Results>? = null
            var updated: Long = 0
            class Results {
                val t = ""
                val ex = ""
            }
        }
    }

    /**
     * Gson model for the s4 reply. estimatedArrivals stays null when the reply has no such field.
     */
    class NLB {
        var estimatedArrivals: Array<Results>? = null
        class Results {
            val estimatedArrivalTime = ""
            val routeVariantName = ""
            val generateTime = ""
        }
    }

    /**
     * The key comes from HashUtil.md5 over a fixed text joined to the current time to the minute
     * (yyyyMMddHHmm), so it changes every minute.
     */
    fun s6(position: Int, route: String?, stop: String, seq: String) {
        val lang = if (Locale.getDefault().language == "zh") "zh" else "en"
        val format = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)
        val key = HashUtil.md5("<KEY_PREFIX>" + format.format(Date()))
        val requestBody = "{\"language\": \"$lang\", \"routeName\": \"$route\",\"ver\": \"1\", \"key\": \"$key\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder().url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail").post(requestBody).build()
        OkHttpClient().newCall(request).enqueue(MainActivityMtrBusStopsCallback(stop, seq, this, position))
    }

    /**
     * Posts the same schedule request as b6, but MtrEtaCallback writes into the a* slots of row
     * position.
     */
    fun s60(position: Int, route: String?, stop: String, seq: String) {
        val lang = if (Locale.getDefault().language == "zh") "zh" else "en"
        val requestBody = "{\"language\": \"$lang\", \"routeName\": \"$route\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder().url("https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule").post(requestBody).build()
        OkHttpClient().newCall(request).enqueue(MtrEtaCallback(stop, seq, this, position))
    }

    /**
     * Rebuilds rail row position from the b* arrays 2 s after its fetch was queued. Missing
     * platforms and destinations become "", and values that arrive after the wait show only when
     * the row is rebuilt again.
     */
    fun mtrdelay(position: Int) {
        val runnable1 = Runnable {
            railed.set(position, Rails(position, "${bline[position]}", "${bptc[position]}", "${bpte[position]}", "${bdir[position]}", "${bstop[position]}", if (bplat1[position] == null) "" else bplat1[position].toString(), if (bplat2[position] == null) "" else bplat2[position].toString(), if (bplat3[position] == null) "" else bplat3[position].toString(), "${btime1[position]}", "${btime2[position]}", "${btime3[position]}", "${bsec1[position]}", "${bsec2[position]}", "${bsec3[position]}", if (bdest1[position] == null) "" else bdest1[position].toString(), if (bdest2[position] == null) "" else bdest2[position].toString(), if (bdest3[position] == null) "" else bdest3[position].toString()))
            railadapter.notifyItemChanged(position)
        }
        Handler().postDelayed(runnable1, 2000)
    }

    /**
     * Rebuilds row position from the a* arrays 2.5 s later, once the fetch queued by runAsynTask
     * has had time to fill the slots.
     */
    fun delays(position: Int) {
        val runnable2 = Runnable {
            // A sync in the meantime has emptied the list, and the row is built again by its load.
            if (position >= contacts.size) return@Runnable
            contacts[position] = Threes(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), apte[position].toString(), aco[position].toString(), armc[position].toString(), atime1[position].toString(), atime2[position].toString(), atime3[position].toString(), atimea[position].toString(), atimeb[position].toString(), atimec[position].toString(), asec1[position].toString(), asec2[position].toString(), asec3[position].toString(), aseca[position].toString(), asecb[position].toString(), asecc[position].toString(), aleft1[position].toString(), aleft2[position].toString(), aleft3[position].toString(), alefta[position].toString(), aleftb[position].toString(), aleftc[position].toString(), armk1[position].toString(), armk2[position].toString(), armk3[position].toString(), armka[position].toString(), armkb[position].toString(), armkc[position].toString(), artgp[position].toString(), (if (amode[position].toString() == "2") abound2[position] else abound1[position]).toString(), astop1[position].toString(), astop2[position].toString(), aseq1[position].toString(), aseq2[position].toString(), asvtype[position].toString(), asv2[position].toString(), "", "", 1, asid[position].toString(), atype[position].toString(), afare[position].toString(), astopper[position].toString())
            // The sorted copy is discarded, so the order of contacts and the row-to-slot pairing
            // stay as they were.
            contacts.sortedWith(Time1Comparator())
            adapter.notifyItemChanged(position)
        }
        Handler().postDelayed(runnable2, 2500)
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread. doInBackground only queues m1's
     * request, which runs on OkHttp's thread. The row therefore shows "Loading..." first and is
     * redrawn by mtrdelay.
     */
    private fun railAsynTask(position: Int) {
        object : AsyncTask<Void?, Void?, Boolean?>() {
            override fun onPreExecute() {
                super.onPreExecute()
                railed.set(position, (Rails(position, "${bline[position]}", "${bptc[position]}", "${bpte[position]}", "${bdir[position]}", "${bstop[position]}", "", "", "", "", "Loading...", "", "", "", "", "", "", "")))
                railadapter.notifyItemChanged(position)
            }
            override fun doInBackground(vararg params: Void?): Boolean {
                m1(position, "${bline[position]}", "${bstop[position]}", "${bdir[position]}")
                return true
            }
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                mtrdelay(position)
            }
        }.execute()
    }

    /**
     * Marks row position as loading with "-" and "Loading..." in its time slots and starts the
     * fetch for its mode. It then hands off to delays.
     */
    private fun runAsynTask(position: Int) {
        object : AsyncTask<Void?, Void?, Boolean?>() {
            override fun onPreExecute() {
                super.onPreExecute()
                contacts[position] = Threes(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), apte[position].toString(), aco[position].toString(), armc[position].toString(), "-", "Loading...", "-", "-", "Loading...", "-", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", artgp[position].toString(), (if (amode[position].toString() == "2") abound2[position] else abound1[position]).toString(), astop1[position].toString(), astop2[position].toString(), aseq1[position].toString(), aseq2[position].toString(), asvtype[position].toString(), asv2[position].toString(), "", "", 1, asid[position].toString(), atype[position].toString(), afare[position].toString(), astopper[position].toString())
                adapter.notifyItemChanged(position)
            }
            override fun doInBackground(vararg params: Void?): Boolean {
                // blur "1" rows and modes other than 1, 2, 3, 4 and 6 fetch nothing, but delays
                // still redraws them from the arrays. Mode "6" uses s60, not s6.
                if (ablur[position] != "1") {
                    if (amode[position] == "1") s11(position, "${ablur[position]}", "${aback[position]}", "${afont[position]}", "${amode[position]}", "${aroute[position]}", "${aptc[position]}", "${aco[position]}", "${abound1[position]}", "${asvtype[position]}", "${asv2[position]}", "${astop1[position]}", "${aseq1[position]}", "${armkc[position]}", "${atype[position]}")
                    else if (amode[position] == "2") s2(position, "${ablur[position]}", "${aback[position]}", "${afont[position]}", "${amode[position]}", "${aroute[position]}", "${aptc[position]}", "${aco[position]}", "${abound2[position]}", "${asvtype[position]}", "${asv2[position]}", "${astop2[position]}", "${aseq2[position]}", "${armkc[position]}", "${atype[position]}")
                    else if (amode[position] == "3") s3(position, "${ablur[position]}", "${aback[position]}", "${afont[position]}", "${amode[position]}", "${aroute[position]}", "${aptc[position]}", "${aco[position]}", "${armkc[position]}", "${abound1[position]}", "${abound2[position]}", "${asvtype[position]}", "${asv2[position]}", "${astop1[position]}", "${astop2[position]}", "${aseq1[position]}", "${aseq2[position]}", "${atype[position]}")
                    else if (amode[position] == "4") s4(position,"${aroute[position]}","${abound1[position]}","${astop1[position]}")
                    else if (amode[position] == "6") s60(position, "${aroute[position]}", "${astop1[position]}", "${aseq1[position]}")
                }
                return true
            }
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                delays(position)
            }
        }.execute()
    }
}
