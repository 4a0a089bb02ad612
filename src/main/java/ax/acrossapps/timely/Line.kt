/*
 * Shows one saved rail line or light-rail route with live arrival times, refreshed every minute.
 * onCreate fills the route picker from the parallel lrt_* arrays, then reads lroute and lbound
 * from the "sid" preferences. An empty bound takes the rail path: prerail once, then runasync on
 * each tick. A non-empty bound takes the light-rail path: prelight once, then runlight on each
 * tick. Each tick fetches a stop list from the R.string.core server into fixed slot arrays,
 * rebuilds the rows on the main thread and starts one AsyncTask per row, whose schedule fetch (l1
 * or l2) fills more slots that delays or delayl copy into the row a second later.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.RailBinding
import com.google.android.gms.maps.GoogleMap
import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * All state lives in plain activity properties, so a recreated activity starts with empty slot
 * arrays and a new timer from onCreate.
 */
class Line : AppCompatActivity() {
    private var mMap: GoogleMap? = null
    /**
     * Rail row adapter over contacts, created only in prerail; runasync, runAsynTask and delays
     * notify it, so prerail must have run before any of them.
     */
    private lateinit var adapter: LineAdapter
    /**
     * Rail rows; row i is built from slot i of the b* arrays.
     */
    private var contacts = ArrayList<Lines>()
    /**
     * Horizontal picker adapter on binding.rv over contactb, rebuilt by runbox.
     */
    private lateinit var bdapter: LineBox
    private var contactb = ArrayList<LineB>()
    /**
     * Vertical picker adapter over contactc; it holds binding.recyclerView until prerail or
     * prelight installs a timetable adapter there.
     */
    private lateinit var cdapter: LineRow
    private var contactc = ArrayList<LineB>()
    /**
     * Light-rail row adapter over contactl, created only in prelight, which must precede runlight,
     * runl2 and delayl.
     */
    private lateinit var ldapter: LRTAdapter
    /**
     * Light-rail rows; row i is built from slot i of the c* arrays.
     */
    private var contactl = ArrayList<Lights>()
    private val REQUEST_PERMISSIONS = 1
    private lateinit var binding: RailBinding
    /**
     * Kept so onDestroy can cancel the once-a-minute refresh.
     */
    private var timer: Timer? = null
    /**
     * Row count shared by runasync and runlight; it is set from the latest response that carries
     * at least one entry, and both rebuild loops read it.
     */
    var btotal = 0
    /**
     * Rail slot arrays filled from the stop-list response, one slot per row. Every slot array here
     * holds 30 entries, so row positions run 0 to 29.
     */
    var bline = arrayOfNulls<String>(30)
    var bstation = arrayOfNulls<String>(30)
    var bsc = arrayOfNulls<String>(30)
    var bse = arrayOfNulls<String>(30)
    var cstation = arrayOfNulls<String>(30)
    /**
     * Light-rail slot arrays filled by runlight; runl2 passes cstop1 to l2 as the station id and
     * csv2 as the platform id to match.
     */
    var cstop = arrayOfNulls<String>(30)
    var cstop1: Array<String?> = arrayOfNulls(30)
    var csv2: Array<String?> = arrayOfNulls(30)
    /**
     * Five departure slots per light-rail row, a to e, written by l2 in the order the schedule
     * lists them; ctime* holds the time text.
     */
    var ctimea: Array<String?> = arrayOfNulls(30)
    var ctimeb: Array<String?> = arrayOfNulls(30)
    var ctimec: Array<String?> = arrayOfNulls(30)
    var ctimed: Array<String?> = arrayOfNulls(30)
    var ctimee: Array<String?> = arrayOfNulls(30)
    /**
     * Route of each light-rail row, copied from runlight's route argument.
     */
    var croute: Array<String?> = arrayOfNulls(30)
    /**
     * Route numbers for departure slots a to e.
     */
    var croutea: Array<String?> = arrayOfNulls(30)
    var crouteb: Array<String?> = arrayOfNulls(30)
    var croutec: Array<String?> = arrayOfNulls(30)
    var crouted: Array<String?> = arrayOfNulls(30)
    var croutee: Array<String?> = arrayOfNulls(30)
    /**
     * Train lengths for slots a to e; l2 sets them to 0 before each fetch, which keeps the !! in
     * delayl from meeting null.
     */
    var ccara: Array<Int?> = arrayOfNulls(30)
    var ccarb: Array<Int?> = arrayOfNulls(30)
    var ccarc: Array<Int?> = arrayOfNulls(30)
    var ccard: Array<Int?> = arrayOfNulls(30)
    var ccare: Array<Int?> = arrayOfNulls(30)
    /**
     * l1 writes btime1 to btime3 and bplat1 to bplat3 from the first three UP trains, and btimea
     * to btimed and bplata to bplatd from the first four DOWN trains; times take the form HH:mm
     * (destination).
     */
    var btime1 = arrayOfNulls<String>(30)
    var btime2 = arrayOfNulls<String>(30)
    var btime3 = arrayOfNulls<String>(30)
    var btime4 = arrayOfNulls<String>(30)
    var btimea = arrayOfNulls<String>(30)
    var btimeb = arrayOfNulls<String>(30)
    var btimec = arrayOfNulls<String>(30)
    var btimed = arrayOfNulls<String>(30)
    var bplat1 = arrayOfNulls<String>(30)
    var bplat2 = arrayOfNulls<String>(30)
    var bplat3 = arrayOfNulls<String>(30)
    var bplat4 = arrayOfNulls<String>(30)
    var bplata = arrayOfNulls<String>(30)
    var bplatb = arrayOfNulls<String>(30)
    var bplatc = arrayOfNulls<String>(30)
    var bplatd = arrayOfNulls<String>(30)

    /**
     * Station codes parallel to dest_tc and dest_en: the names for destcode[i] sit at index i of
     * both. MEF, ADM and TAW each appear twice; indexOf returns the first place, and the names at
     * both places match, so lookups give the same text.
     */
    var destcode = arrayOf(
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
    /**
     * Traditional Chinese names, used by l1 when the default locale language is zh.
     */
    var dest_tc = arrayOf(
        "中環",
        "金鐘",
        "尖沙咀",
        "佐敦",
        "油麻地",
        "旺角",
        "太子",
        "深水埗",
        "長沙灣",
        "荔枝角",
        "美孚",
        "荔景",
        "葵芳",
        "葵興",
        "大窩口",
        "荃灣",
        "香港",
        "青衣",
        "東涌",
        "屯門",
        "北角",
        "寶琳",
        "調景嶺",
        "將軍澳",
        "康城",
        "機場",
        "博覽館",
        "美孚",
        "南昌",
        "柯士甸",
        "尖東",
        "紅磡",
        "何文田",
        "土瓜灣",
        "宋皇臺",
        "啟德",
        "鑽石山",
        "顯徑",
        "大圍",
        "車公廟",
        "沙田圍",
        "第一城",
        "石門",
        "大水坑",
        "恆安",
        "馬鞍山",
        "烏溪沙",
        "金鐘",
        "會展",
        "旺角東",
        "九龍塘",
        "大圍",
        "沙田",
        "火炭",
        "馬場",
        "大學",
        "大埔墟",
        "太和",
        "粉嶺",
        "上水",
        "羅湖",
        "落馬洲",
        "海洋公園",
        "黃竹坑",
        "利東",
        "海怡半島",
        "黃埔",
        "石硤尾",
        "樂富",
        "黃大仙",
        "彩虹",
        "九龍灣",
        "牛頭角",
        "觀塘",
        "藍田",
        "柴灣",
        "杏花邨",
        "筲箕灣",
        "西灣河",
        "太古",
        "炮台山",
        "天后",
        "銅鑼灣",
        "灣仔",
        "上環",
        "西營盤",
        "香港大學",
        "堅尼地城",
        "迪士尼",
        "欣澳"
    )
    /**
     * English names, used by l1 for any other locale language.
     */
    var dest_en = arrayOf(
        "Central",
        "Admiralty",
        "Tsim Sha Tsui",
        "Jordan",
        "Yau Ma Tei",
        "Mongkok",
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
        "Sai Ying Poon",
        "HKU",
        "Kennedy Town",
        "Disneyland Resort",
        "Sunny Bay"
    )


    /**
     * Picker entries. lrt_route, lrt_bound, lrt_color, destc and deste are parallel and read with
     * lrt_route.indices, so each must be at least as long as this one. The first nine entries have
     * an empty bound; the rest pair a light-rail route number with bound 1 or 2.
     */
    var lrt_route = arrayOf(
        "SIL",
        "AEL",
        "TCL",
        "TKL",
        "TML",
        "EAL",
        "ISL",
        "TWL",
        "KTL",
        "505",
        "505",
        "506P",
        "507",
        "507",
        "610",
        "610",
        "614",
        "614",
        "614P",
        "614P",
        "615",
        "615",
        "615P",
        "615P",
        "705",
        "706",
        "751",
        "751",
        "751P",
        "751P",
        "761P",
        "761P"
    )

    /**
     * An empty saved bound selects the rail path in onCreate; 1 or 2 selects the light-rail path
     * and, with the route, picks one entry in prelight. Route 610, for example, has bound 1 at
     * index 14 and bound 2 at index 15.
     */
    var lrt_bound =
        arrayOf("", "", "", "", "", "", "", "", "", "1", "2", "1", "1", "2", "1", "2", "1", "2", "1", "2", "1", "2", "1", "2", "1", "1", "1", "2", "1", "2", "1", "2")
    /**
     * Six hex digits without the leading #; prelight prepends it for Color.parseColor.
     */
    var lrt_color = arrayOf(
        "BAC429",
        "008889",
        "F7943C",
        "7150A0",
        "9A3820",
        "4CBBEB",
        "0071EC",
        "FF0000",
        "00AB4D",
        "FF0000",
        "FF0000",
        "000000",
        "006600",
        "006600",
        "551B14",
        "551B14",
        "00C0F3",
        "00C0F3",
        "F4858D",
        "F4858D",
        "FFDD00",
        "FFDD00",
        "006684",
        "006684",
        "72BF44",
        "B27AB4",
        "F5821F",
        "F5821F",
        "000000",
        "000000",
        "6F2B91",
        "6F2B91"
    )

    /**
     * Titles per picker entry: the line name for the first nine entries, the destination for the
     * rest; deste holds the English forms at the same indexes.
     */
    var destc: Array<String> = arrayOf("南港島綫", "機場快綫", "東涌綫", "將軍澳綫", "屯馬綫", "東鐵綫", "港島綫", "荃灣綫", "觀塘綫", "兆康", "三聖", "杯渡", "田景", "屯門碼頭", "元朗", "屯門碼頭", "元朗", "屯門碼頭", "兆康", "屯門碼頭", "元朗", "屯門碼頭", "兆康", "屯門碼頭", "天水圍(循環線)", "天水圍(循環線)", "天逸", "友愛", "天逸", "天水圍", "元朗", "天逸")
    var deste: Array<String> = arrayOf("South Island Line", "Airport Express", "Tune Chung Line", "Tseung Kwan O Line", "Tuen Ma Line", "East Rail Line", "Island Line", "Tsuen Wan Line", "Kwun Tong Line", "Siu Hong", "Sam Shing", "Pui To", "Tin King", "Tuen Mun Ferry Pier", "Yuen Long", "Tuen Mun Ferry Pier", "Yuen Long", "Tuen Mun Ferry Pier", "Siu Hong", "Tuen Mun Ferry Pier", "Yuen Long", "Tuen Mun Ferry Pier", "Siu Hong", "Tuen Mun Ferry Pier", "Tin Shui Wai (Circular)", "Tin Shui Wai (Circular)", "Tin Yat", "Yau Oi", "Tin Yat", "Tin Shui Wai", "Yuen Long", "Tin Yat")

    /**
     * Sets up both lists, fills the picker, restores the saved route once and then refreshes it
     * every minute.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RailBinding.inflate(layoutInflater)
        val rootView: View = binding.root
        this.setContentView(rootView)

        // The vertical list shows the picker rows first and later the timetable rows.
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        val mLayoutManager2 = LinearLayoutManager(this)
        mLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        binding.rv.layoutManager = mLayoutManager2
        // runbox installs picker adapters on both lists; prerail or prelight then replace the
        // vertical list's adapter when a route is saved.
        runbox()
        // lroute and lbound are read once and captured by the timer task, so preference changes
        // made later are only seen by a new onCreate.
        val sharedPref = getSharedPreferences("sid", Context.MODE_PRIVATE)
        val lroute = sharedPref.getString("lroute", "")
        val lbound = sharedPref.getString("lbound", "")
        // With no saved route only the picker is shown, and every timer tick does nothing.
        if (lroute != "") {
            if (lbound != "") {
                prelight(lroute.toString(), lbound.toString())
            } else {
                prerail(lroute.toString())
            }
        }
        val timer = Timer()
        this.timer = timer
        // First run is immediate, then every 60000 ms. run() executes on the Timer thread;
        // runOnUiThread posts the work to the main thread, where it runs only after onCreate
        // returns, so prelight or prerail has already created the adapter the tick notifies.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (lroute != "") {
                        if (lbound != "") {
                            runlight(lroute.toString(), lbound.toString())
                        } else {
                            runasync(lroute.toString())
                        }
                    }
                }
            }
        }, 0, 60000)
        // Closing finishes the activity, and onDestroy then stops the timer.
        binding.closes.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // Cancel stops further ticks; requests already enqueued are not cancelled by it.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Rebuilds the picker: fresh adapters on both lists, one LineB per lrt_route index added to
     * both contactb and contactc, and the route badge hidden.
     */
    fun runbox() {
        contactb.clear()
        contactc.clear()
        binding.rd.visibility = View.GONE
        bdapter = LineBox(contactb)
        cdapter = LineRow(contactc)
        binding.rv.adapter = bdapter
        binding.recyclerView.adapter = cdapter
        for (i in lrt_route.indices) {
            contactb.add(LineB(i, lrt_route[i], lrt_bound[i], lrt_color[i], destc[i], deste[i]))
            contactc.add(LineB(i, lrt_route[i], lrt_bound[i], lrt_color[i], destc[i], deste[i]))
        }
        // sortedBy returns a sorted copy that is only printed; the lists keep insertion order,
        // which already matches posit because posit is the index i.
        contactb.sortedBy { it.posit }.forEach {
            println(it)
        }
        bdapter.notifyDataSetChanged()
        contactc.sortedBy { it.posit }.forEach {
            println(it)
        }
        cdapter.notifyDataSetChanged()
    }

    /**
     * Fetches the stop list of one rail line, stores it in the b* slots, then rebuilds contacts
     * and starts one schedule fetch per row. It is called on the main thread by the timer tick and
     * returns at once; the rest happens in OkHttp callbacks.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun runasync(line: String) {
        // Both row lists are cleared before the request; contacts is refilled only inside the
        // callback below.
        contactl.clear()
        contacts.clear()
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(this.getString(R.string.core) + "jsonETA_Line.php?line=" + line)
            .build()
        // enqueue runs the call on OkHttp's own threads; onFailure only logs, and the next tick
        // tries again.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                // Only status 200 writes the slots. Any other code is logged, and the rows are
                // still rebuilt below from the previous btotal and slot values.
                if (response.code == 200) {
                    val result = response.body?.string()
                    if (result == null) {
                        return
                    }
                    val gson = Gson()
                    val result_a = gson.fromJson(result, ETA_Line::class.java)
                    // Entry i goes to slot i. For example, three stations give btotal 3 and fill
                    // slots 0 to 2; slots from an earlier, longer response keep their values but
                    // lie beyond btotal.
                    for (i in result_a.data.indices) {
                        val results = result_a.data[i]
                        this@Line.btotal = result_a.data.size
                        bline[i] = results.line
                        bstation[i] = results.station
                        bsc[i] = results.sc
                        bse[i] = results.se
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} " + response.message)
                } else {
                    Log.e("其他錯誤", "${response.code} " + response.message)
                }
                response.close()
                // Slots are written on the OkHttp thread above and read here on the main thread
                // once the posted runnable starts.
                this@Line.runOnUiThread {
                    for (i in 0 until btotal) {
                        contacts.add(
                            Lines(
                                i,
                                bline[i].toString(),
                                bstation[i].toString(),
                                bsc[i].toString(),
                                bse[i].toString(),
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
                                ""
                            )
                        )
                    }
                    // contacts is filled on the UI thread here. The adapter is notified and the
                    // per-station fetches are started on the UI thread, because AsyncTask.execute and
                    // notifyItemChanged expect it.
                    adapter.notifyDataSetChanged()
                    // Each row gets its own task; their callbacks finish in any order, and each
                    // refreshes only its own row.
                    for (i in 0 until btotal) {
                        runAsynTask(i)
                    }
                }
            }
        })
        // Runs on the main thread right after enqueue, before the posted refill can run, so it
        // prints the list as just cleared.
        contacts.sortedBy { it.posit }.forEach {
            println(it)
        }
    }
    /**
     * Puts the light-rail adapter on the vertical list and styles the badge and titles from the
     * first picker entry that matches both route and bound. Example: route 610 with bound 2
     * matches index 15, giving background #551B14, white text and the title Tuen Mun Ferry Pier.
     * With no match the badge shows the route text in its layout colours, and the titles stay
     * unchanged.
     */
    fun prelight(route:String,bound:String){
        ldapter = LRTAdapter(contactl)
        binding.recyclerView.adapter = ldapter
        binding.rd.visibility = View.VISIBLE
        binding.rd.text = route
        for (i in lrt_route.indices){
            if (lrt_route[i] == route){
                if (lrt_bound[i] == bound){
                    binding.rd.setBackgroundColor(Color.parseColor("#"+lrt_color[i]))
                    binding.titlec.text = destc[i]
                    binding.titlee.text = deste[i]
                    // Route 615 gets black text; its picker entries use the FFDD00 background.
                    if (route == "615"){
                        binding.rd.setTextColor(Color.BLACK)
                    }else{
                        binding.rd.setTextColor(Color.WHITE)
                    }
                    break
                }
            }
        }
    }
    /**
     * Prepares the rail view: clears both lists, puts a LineAdapter over contacts with the stored
     * secret on the vertical list, hides the badge and titles the page from the first entry whose
     * route equals line, ignoring bound. Example: TML matches index 4, giving 屯馬綫 and Tuen Ma
     * Line.
     */
    fun prerail(line: String){
        contactl.clear()
        contacts.clear()
        binding.bg.setBackgroundColor(Color.parseColor("#AE213B"))
        val sharedPref = this.getSharedPreferences("secret", Context.MODE_PRIVATE)
        val secret = sharedPref.getString("secret", "")
        adapter = LineAdapter(contacts,secret!!)
        binding.recyclerView.adapter = adapter
        binding.rd.visibility = View.GONE
        for (i in lrt_route.indices){
            if (lrt_route[i] == line){
                binding.titlec.text = destc[i]
                binding.titlee.text = deste[i]
                break
            }
        }
    }
    /**
     * Light-rail counterpart of runasync: fetches the stops of one route and bound from the
     * R.string.core server into the c* slots, then rebuilds contactl and starts runl2 for each
     * row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun runlight(route: String, bound: String) {
        // This background colour marks light-rail mode; prerail sets a different one.
        binding.bg.setBackgroundColor(Color.parseColor("#CD9700"))
        contactl.clear()
        contacts.clear()
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(this.getString(R.string.core) + "jsonLRT.php?route=" + route + "&bound=" + bound)
            .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                if (response.code == 200) {
                    val result = response.body?.string()
                    if (result == null) {
                        return
                    }
                    val gson = Gson()
                    val result_a = gson.fromJson(result, LRTs::class.java)
                    // Stop i goes to slot i, tagged with the route that was requested.
                    for (i in result_a.data.indices) {
                        val results = result_a.data[i]
                        this@Line.btotal = result_a.data.size
                        cstop[i] = results.ac
                        cstop1[i] = results.stop1.toString()
                        csv2[i] = results.sv2
                        croute[i] = route
                    }
                    // Blanks the slots from the response size up to index 4, so the first five
                    // positions hold no values from a longer earlier response. Example: 3 stops
                    // blank slots 3 and 4; 5 or more stops make this range empty.
                    for (i in result_a.data.size..4) {
                        cstop[i] = ""
                        cstop1[i] = ""
                        csv2[i] = ""
                        croute[i] = ""
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} " + response.message)
                } else {
                    Log.e("其他錯誤", "${response.code} " + response.message)
                }
                response.close()
                this@Line.runOnUiThread {
                    // Rows start with empty departure slots and zero train lengths; runl2 fills
                    // each one later.
                    for (i in 0 until btotal) {
                        contactl.add(
                            Lights(
                                i,
                                cstop[i].toString(),
                                csv2[i].toString(),
                                cstop1[i].toString(),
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
                                0,
                                0,
                                0,
                                0,
                                0,
                                route
                            )
                        )
                    }
                    Log.e("btotal", btotal.toString())
                    ldapter.notifyDataSetChanged()
                    // One runl2 per row; each sends its own request, so rows update in any order.
                    for (i in 0 until btotal) {
                        runl2(i)
                    }
                }
            }
        })
        contactl.sortedBy { it.posit }.forEach {
            println(it)
        }
    }

    /**
     * Waits one second, then rebuilds row j from all b* slots and notifies only that item. It is
     * called on the main thread from l1's callback, and Handler() binds to that thread's looper,
     * so the update runs there too.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun delays(j: Int) {
        Handler().postDelayed({
            contacts[j] = Lines(
                j,
                bline[j].toString(),
                bstation[j].toString(),
                bsc[j].toString(),
                bse[j].toString(),
                btime1[j].toString(),
                btime2[j].toString(),
                btime3[j].toString(),
                btime4[j].toString(),
                btimea[j].toString(),
                btimeb[j].toString(),
                btimec[j].toString(),
                btimed[j].toString(),
                bplat1[j].toString(),
                bplat2[j].toString(),
                bplat3[j].toString(),
                bplat4[j].toString(),
                bplata[j].toString(),
                bplatb[j].toString(),
                bplatc[j].toString(),
                bplatd[j].toString()
            )
            adapter.notifyItemChanged(j)
        }, 1000)
    }

    /**
     * Same as delays for light-rail row j, reading the c* slots one second after runl2 finishes.
     * l2 only enqueues its request, so the row shows whatever the response has written by then;
     * slots not yet written still hold the blanks and zeros l2 set first.
     */
    fun delayl(j: Int) {
        Handler().postDelayed({
            contactl[j] = Lights(
                j,
                cstop[j].toString(),
                cstop1[j].toString(),
                csv2[j].toString(),
                croutea[j].toString(),
                crouteb[j].toString(),
                croutec[j].toString(),
                crouted[j].toString(),
                croutee[j].toString(),
                ctimea[j].toString(),
                ctimeb[j].toString(),
                ctimec[j].toString(),
                ctimed[j].toString(),
                ctimee[j].toString(),
                ccara[j]!!,
                ccarb[j]!!,
                ccarc[j]!!,
                ccard[j]!!,
                ccare[j]!!,
                croute[j].toString()
            )
            ldapter.notifyItemChanged(j)
        }, 1000)
    }

    /**
     * Shows "Loading..." in the first UP and first DOWN time columns, then fetches in the
     * background. l1 refreshes the row through delays once its response is handled.
     */
    private fun runAsynTask(position: Int) {
        // execute must be called on the main thread; onPreExecute runs there before doInBackground
        // starts on AsyncTask's background executor.
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Show loading...
                contacts[position] = Lines(
                    position,
                    bline[position].toString(),
                    bstation[position].toString(),
                    bsc[position].toString(),
                    bse[position].toString(),
                    "",
                    "Loading...",
                    "",
                    "",
                    "Loading...",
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
                    ""
                )
                adapter.notifyItemChanged(position)
            }

            override fun doInBackground(vararg params: Void?): Boolean? {
                // Fetch the MTR schedule for this station
                l1(position, bline[position].toString(), bstation[position].toString())
                // l1 only enqueues its call, so this returns as soon as the request is queued; the
                // row is refreshed from l1's callback, not from onPostExecute.
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
            }
        }.execute()
    }

    /**
     * Resets light-rail row position to empty slots on the main thread, runs l2 in the background
     * and, once that returns, schedules delayl.
     */
    private fun runl2(position: Int) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Clear the row's times before loading
                contactl[position] = Lights(
                    position,
                    cstop[position].toString(),
                    cstop1[position].toString(),
                    csv2[position].toString(),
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
                    0,
                    0,
                    0,
                    0,
                    0,
                    croute[position].toString()
                )
                ldapter.notifyItemChanged(position)
            }

            override fun doInBackground(vararg params: Void?): Boolean? {
                // Fetch the light rail schedule for this platform
                l2(position, csv2[position].toString(), cstop1[position].toString())
                // Returns once l2 has reset the slots and queued its request, not when the
                // schedule has arrived.
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // onPostExecute runs on the main thread, so delayl's Handler posts its update
                // there.
                delayl(position)
            }
        }.execute()
    }

    /**
     * Fetches one station's schedule on one line and writes formatted times and platforms into
     * this row's b* slots, then asks delays to refresh the row. Only responses with status 1 are
     * read.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun l1(position: Int, line: String, station: String) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/getSchedule.php?line=$line&sta=$station")
            .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                if (response.code == 200) {
                    val result = response.body?.string()
                    if (result != null) {
                        val gson = Gson()
                        val result_a = gson.fromJson(result, MTR::class.java)
                        // Any status other than 1 leaves the slots as they were.
                        if (result_a.status == 1) {
                            val data = result_a.data!!
                            val rs = data.rs!!
                            if (rs.UP != null) {
                                val up = rs.UP!!


                                for (i in up.indices) {
                                    // A dest code missing from destcode gives indexOf -1, and the
                                    // code itself is shown in brackets instead of a name.
                                    val index = destcode.indexOf(up[i].dest)
                                    val a: String


                                    // The check reads only the language code, so any Chinese
                                    // locale uses the Chinese names whatever its region.
                                    if (Locale.getDefault().language == "zh") {
                                        a = " (" + dest_tc.getOrElse(index) { up[i].dest } + ")"
                                    } else {
                                        a = " (" + dest_en.getOrElse(index) { up[i].dest } + ")"
                                    }


                                    // Entries with an empty time are skipped, and that slot keeps
                                    // its earlier value. substring(11, 16) of time text shaped
                                    // like yyyy-MM-dd HH:mm:ss is HH:mm. Example: dest TUM is
                                    // index 19, so in English the first UP slot becomes HH:mm
                                    // (Tuen Mun).
                                    if (up[i].time.isNotEmpty()) {
                                        if (i == 0) {
                                            bplat1[position] = up[i].plat
                                            val b = up[i].time.substring(11, 16)
                                            btime1[position] = b + a
                                        } else if (i == 1) {
                                            bplat2[position] = up[i].plat
                                            val b = up[i].time.substring(11, 16)
                                            btime2[position] = b + a
                                        } else if (i == 2) {
                                            bplat3[position] = up[i].plat
                                            val b = up[i].time.substring(11, 16)
                                            btime3[position] = b + a
                                        }
                                    }


                                }
                            }
                            if (rs.DOWN != null) {
                                val down = rs.DOWN!!


                                // Same formatting as UP, filling four slots, a to d.
                                for (i in down.indices) {
                                    val index = destcode.indexOf(down[i].dest)
                                    val a: String


                                    if (Locale.getDefault().language == "zh") {
                                        a = " (" + dest_tc.getOrElse(index) { down[i].dest } + ")"
                                    } else {
                                        a = " (" + dest_en.getOrElse(index) { down[i].dest } + ")"
                                    }


                                    if (down[i].time.isNotEmpty()) {
                                        if (i == 0) {
                                            bplata[position] = down[i].plat
                                            val b = down[i].time.substring(11, 16)
                                            btimea[position] = b + a
                                        } else if (i == 1) {
                                            bplatb[position] = down[i].plat
                                            val b = down[i].time.substring(11, 16)
                                            btimeb[position] = b + a
                                        } else if (i == 2) {
                                            bplatc[position] = down[i].plat
                                            val b = down[i].time.substring(11, 16)
                                            btimec[position] = b + a
                                        } else if (i == 3) {
                                            bplatd[position] = down[i].plat
                                            val b = down[i].time.substring(11, 16)
                                            btimed[position] = b + a
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} " + response.message)
                } else {
                    Log.e("其他錯誤", "${response.code} " + response.message)
                }
                response.close()
                // delays is posted whatever the status, so the row is rebuilt even after an error,
                // from the slots as they stand.
                this@Line.runOnUiThread {
                    delays(position)
                }

            }
        })
    }

    /**
     * Clears this row's five departure slots, then fetches the station's light-rail schedule and
     * fills the slots from the platform whose id equals pid. It runs on an AsyncTask thread, but
     * only the enqueue happens there; the parsing runs on an OkHttp thread.
     */
    fun l2(position: Int, pid: String, station: String) {
        // Clearing first means delayl sees blanks and zeros, not nulls or stale values, if the
        // response has not been handled within its one second.
        croutea[position] = ""
        ctimea[position] = ""
        ccara[position] = 0
        crouteb[position] = ""
        ctimeb[position] = ""
        ccarb[position] = 0
        croutec[position] = ""
        ctimec[position] = ""
        ccarc[position] = 0
        crouted[position] = ""
        ctimed[position] = ""
        ccard[position] = 0
        croutee[position] = ""
        ctimee[position] = ""
        ccare[position] = 0
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/lrt/getSchedule?station_id=$station")
            .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                if (response.code == 200) {
                    val result = response.body?.string()
                    if (result != null) {
                        val gson = Gson()
                        val result_a = gson.fromJson(result, LRT::class.java)
                        if (result_a.status == 1) {
                            val platformList = result_a.platform_list!!
                            for (p in platformList.indices) {
                                // pid is parsed to an Int for each comparison; only the routes of
                                // the matching platform are used.
                                if (platformList[p].platform_id == pid.toInt()) {
                                    val routeList = platformList[p].route_list!!
                                    // take(5) keeps the first five departures, mapped in order to
                                    // slots a to e.
                                    for (i in routeList.indices.take(5)) {
                                        if (i == 0) {
                                            croutea[position] = routeList[i].route_no
                                            ctimea[position] = routeList[i].time_en
                                            ccara[position] = routeList[i].train_length
                                        } else if (i == 1) {
                                            crouteb[position] = routeList[i].route_no
                                            ctimeb[position] = routeList[i].time_en
                                            ccarb[position] = routeList[i].train_length
                                        } else if (i == 2) {
                                            croutec[position] = routeList[i].route_no
                                            ctimec[position] = routeList[i].time_en
                                            ccarc[position] = routeList[i].train_length
                                        } else if (i == 3) {
                                            crouted[position] = routeList[i].route_no
                                            ctimed[position] = routeList[i].time_en
                                            ccard[position] = routeList[i].train_length
                                        } else if (i == 4) {
                                            croutee[position] = routeList[i].route_no
                                            ctimee[position] = routeList[i].time_en
                                            ccare[position] = routeList[i].train_length
                                        }
                                    }
                                    // Blanks the slots after the last departure. Example: two
                                    // departures fill a and b and blank c, d and e; five or more
                                    // make this range empty.
                                    for (i in routeList.size..4) {
                                        if (i == 0) {
                                            croutea[position] = ""
                                            ctimea[position] = ""
                                            ccara[position] = 0
                                        } else if (i == 1) {
                                            crouteb[position] = ""
                                            ctimeb[position] = ""
                                            ccarb[position] = 0
                                        } else if (i == 2) {
                                            croutec[position] = ""
                                            ctimec[position] = ""
                                            ccarc[position] = 0
                                        } else if (i == 3) {
                                            crouted[position] = ""
                                            ctimed[position] = ""
                                            ccard[position] = 0
                                        } else if (i == 4) {
                                            croutee[position] = ""
                                            ctimee[position] = ""
                                            ccare[position] = 0
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} " + response.message)
                } else {
                    Log.e("其他錯誤", "${response.code} " + response.message)
                }
                // No UI work happens here; delayl reads the slots on its own one-second delay.
                response.close()

            }
        })
    }
}
