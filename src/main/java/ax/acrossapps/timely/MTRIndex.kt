/*
 * Shows a heavy rail and light rail arrival board in one activity. The top list picks a line or
 * route, and the bottom list shows one row per station or stop, filled in from network schedules.
 * Loaders such as runasync and runlight fetch the station or stop list and store each row's fields
 * in fixed-size slot arrays, indexed by row position. They add placeholder rows, then start one
 * background task per row; that task calls l1 or l2, whose request callback writes times and
 * platforms into the same slot arrays. delays or delayl later rebuild the row from those arrays. A
 * switch swaps the top list between the route box and a door-list mode, and a timer reruns a task
 * every minute.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.MtrIndexBinding
import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import java.util.Timer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The backing lists and slot arrays are plain fields. They are written from the main thread, from
 * OkHttp callback threads and from AsyncTask workers, with no locking. Every adapter is lateinit,
 * so the method that creates it must run before any loader's callback calls notify on it.
 */
class MTRIndex : AppCompatActivity() {

    /**
     * Opened in onCreate. load_station queries it and onDestroy closes it, so it can only be used
     * while the activity is alive.
     */
    private lateinit var dbrw: SQLiteDatabase
    private lateinit var binding: MtrIndexBinding
    /**
     * Created only in prerail. runasync, runAsynTask and delays all notify it, so prerail must run
     * first or those calls throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: LineAdapter
    private lateinit var lineadapter: Line_Index
    /**
     * Created in runbox_rush, which must run before loadrush's callback notifies it.
     */
    private lateinit var dooradapter: Door_Index
    /**
     * Replaced with a fresh adapter on every load_station call.
     */
    private lateinit var stationadapter: Station_Index
    /**
     * bdapter and cdapter are recreated on each runbox_eta call and bound to contactb and
     * contactc.
     */
    private lateinit var bdapter: LineBox
    private lateinit var cdapter: LineRow
    /**
     * Created in prelight. runlight, runl2 and delayl notify it.
     */
    private lateinit var ldapter: LRTAdapter
    private lateinit var myTimer: Timer

    /**
     * Heavy rail rows. A row's index is both its adapter position and the index into the b* slot
     * arrays.
     */
    private val contacts = ArrayList<Lines>()
    /**
     * Route box entries, one per index of the parallel lrt_* arrays.
     */
    private val contactb = ArrayList<LineB>()
    private val contactc = ArrayList<LineB>()
    /**
     * Light rail rows. A row's index is both its adapter position and the index into the c* slot
     * arrays.
     */
    private val contactl = ArrayList<Lights>()
    private val railed = ArrayList<LinesDetail>()
    private val stationed = ArrayList<StationDetail>()
    private val doored = ArrayList<DoorDetail>()

    var atotal = 0
    var asid = arrayOfNulls<String>(100)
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
    var aseq1 = arrayOfNulls<String>(100)
    var aseq2 = arrayOfNulls<String>(100)
    var ablur = arrayOfNulls<String>(100)
    var armc = arrayOfNulls<String>(100)
    var arme = arrayOfNulls<String>(100)
    var artgp = arrayOfNulls<String>(100)
    var afare = arrayOfNulls<String>(100)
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
    var asv2 = arrayOfNulls<String>(100)
    var atype = arrayOfNulls<String>(100)

    /**
     * Row count of the latest runasync or runlight response; both loaders share it. runlight
     * resets it to 0 first, so a failed parse or a non-200 reply there yields no rows.
     */
    var btotal = 0
    /**
     * Station slots have 30 entries. A rail response with more than 30 stations throws
     * ArrayIndexOutOfBoundsException once i reaches 30.
     */
    var bline = arrayOfNulls<String>(30)
    var bstation = arrayOfNulls<String>(30)
    var bsc = arrayOfNulls<String>(30)
    var bse = arrayOfNulls<String>(30)

    /**
     * Light rail slots, also 30 wide. runlight blanks only the slots up to index 4.
     */
    var cstation = arrayOfNulls<String>(30)
    var cstop = arrayOfNulls<String>(30)
    var cstop1 = arrayOfNulls<String>(30)
    var csv2 = arrayOfNulls<String>(30)
    var ctimea = arrayOfNulls<String>(30)
    var ctimeb = arrayOfNulls<String>(30)
    var ctimec = arrayOfNulls<String>(30)
    var ctimed = arrayOfNulls<String>(30)
    var ctimee = arrayOfNulls<String>(30)
    var croute = arrayOfNulls<String>(30)
    var croutea = arrayOfNulls<String>(30)
    var crouteb = arrayOfNulls<String>(30)
    var croutec = arrayOfNulls<String>(30)
    var crouted = arrayOfNulls<String>(30)
    var croutee = arrayOfNulls<String>(30)
    /**
     * Car counts are nullable. l2 sets them to 0 before delayl reads them with !!, so delayl must
     * only run for a slot that l2 has already reset.
     */
    var ccara = arrayOfNulls<Int>(30)
    var ccarb = arrayOfNulls<Int>(30)
    var ccarc = arrayOfNulls<Int>(30)
    var ccard = arrayOfNulls<Int>(30)
    var ccare = arrayOfNulls<Int>(30)

    /**
     * Slots 1–4 hold the first four UP departures of a row and slots a–d the first four DOWN ones.
     * l1 writes these arrays and delays reads them back into the row.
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
    var bc = ""
    var be = ""
    var type = 0

    /**
     * Parallel by index with dest_tc and dest_en (90 entries each). l1 finds a code with indexOf,
     * which returns the first match. Repeated codes such as ADM, MEF and TAW therefore always
     * resolve to their first position. An unknown code gives -1, and getOrElse then falls back to
     * the raw code.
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
     * Paired by index with mtrb_dest; the CIR entry maps to an empty name.
     */
    var mtrb_code = arrayOf(
        "TSWS", "CIR", "YLS", "LKT", "TL", "CPB", "FT", "TMS", "LFS", "SHS", "TTWNTT"
    )

    var mtrb_dest = arrayOf(
        "天水圍站", "", "元朗站", "龍鼓灘", "大欖涌", "青山灣", "富泰", "屯門站", "流浮山", "兆康站", "大棠"
    )

    /**
     * lrt_route, lrt_bound, lrt_color, destc and deste are parallel, with 33 entries each. The
     * first ten are heavy rail lines. The rest are light rail routes listed once per bound, except
     * 506P, 705 and 706, which appear only with bound "1".
     */
    var lrt_route = arrayOf(
        "DIL",
        "TWL",
        "SIL",
        "AEL",
        "TCL",
        "TKL",
        "TML",
        "EAL",
        "ISL",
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
     * An empty bound marks a heavy rail line. onCreate relies on this to choose prerail instead of
     * prelight for a restored route.
     */
    var lrt_bound = arrayOf(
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
        "1",
        "2",
        "1",
        "1",
        "2",
        "1",
        "2",
        "1",
        "2",
        "1",
        "2",
        "1",
        "2",
        "1",
        "2",
        "1",
        "1",
        "1",
        "2",
        "1",
        "2",
        "1",
        "2"
    )

    /**
     * Six hex digits without a leading '#', unlike the "#RRGGBB" strings this class passes to
     * Color.parseColor.
     */
    var lrt_color = arrayOf(
        "DB6D9C",
        "FF0000",
        "CDC123",
        "008889",
        "F7943C",
        "7150A0",
        "9A3820",
        "4CBBEB",
        "0071CD",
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

    var destc = arrayOf(
        "迪士尼綫",
        "荃灣綫",
        "南港島綫",
        "機場快綫",
        "東涌綫",
        "將軍澳綫",
        "屯馬綫",
        "東鐵綫",
        "港島綫",
        "觀塘綫",
        "兆康",
        "三聖",
        "杯渡",
        "田景",
        "屯門碼頭",
        "元朗",
        "屯門碼頭",
        "元朗",
        "屯門碼頭",
        "兆康",
        "屯門碼頭",
        "元朗",
        "屯門碼頭",
        "兆康",
        "屯門碼頭",
        "天水圍(循環線)",
        "天水圍(循環線)",
        "天逸",
        "友愛",
        "天逸",
        "天水圍",
        "元朗",
        "天逸"
    )

    var deste = arrayOf(
        "Disneyland Resort Line",
        "Tsuen Wan Line",
        "South Island Line",
        "Airport Express",
        "Tung Chung Line",
        "Tseung Kwan O Line",
        "Tuen Ma Line",
        "East Rail Line",
        "Island Line",
        "Kwun Tong Line",
        "Siu Hong",
        "Sam Shing",
        "Pui To",
        "Tin King",
        "Tuen Mun Ferry Pier",
        "Yuen Long",
        "Tuen Mun Ferry Pier",
        "Yuen Long",
        "Tuen Mun Ferry Pier",
        "Siu Hong",
        "Tuen Mun Ferry Pier",
        "Yuen Long",
        "Tuen Mun Ferry Pier",
        "Siu Hong",
        "Tuen Mun Ferry Pier",
        "Tin Shui Wai (Circular)",
        "Tin Shui Wai (Circular)",
        "Tin Yat",
        "Yau Oi",
        "Tin Yat",
        "Tin Shui Wai",
        "Yuen Long",
        "Tin Yat"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MtrIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The helper's writable handle is kept in dbrw so load_station can query it later.
        val myDBHelper = MyDBHelper(this)
        dbrw = myDBHelper.writableDatabase

        // 與線路、車站清單依附
        val myLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.lines.layoutManager = myLayoutManager
        binding.lines.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        val mylayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The stations list gets a vertical layout but, unlike the lines list, no divider.
        binding.stations.layoutManager = mylayoutManager

        // The "sid" preferences hold the last chosen route and bound; both default to "" when
        // absent.
        val sp = getSharedPreferences("sid", Context.MODE_PRIVATE)
        val route = sp.getString("lroute", "")
        val bound = sp.getString("lbound", "")

        // The route box is always built first, whatever route is restored below.
        runbox_eta()
        // Worked cases: lroute "614" with lbound "1" goes to prelight; "TWL" with an empty bound
        // goes to prerail; "DIL" with an empty bound goes to neither, leaving the stations list
        // without an adapter.
        if (route != "") {
            if (bound != "") {
                prelight(route.toString(), bound.toString())
            } else {
                if (route.toString() != "DIL") {
                    prerail(route.toString())
                }
            }
        }

        // refresh per 1 mins
        myTimer = Timer()
        // With delay 0 the first run is immediate on the timer's own thread, then every 60000 ms
        // until onDestroy cancels the timer.
        val task = LastRouteTask(sp, this)
        myTimer.schedule(task, 0, 60000)

        // 切換模式
        binding.switchs.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.switchs.text = resources.getText(R.string.rush_mode)
                runbox_rush()
            } else {
                binding.switchs.text = resources.getText(R.string.eta_mode)
                runbox_eta()
            }
        }

        // 退出鍵
        binding.closes.setOnClickListener { finish() }
    }

    // ETA_Box
    fun runbox_eta() {
        // Both lists are cleared before new adapters wrap them, so the fresh adapters never show
        // stale entries.
        contactb.clear()
        contactc.clear()
        bdapter = LineBox(contactb)
        cdapter = LineRow(contactc)
        binding.lines.adapter = bdapter
        binding.stations.adapter = cdapter
        // Index 10, for example, gives LineB(10, "505", "1", "FF0000", "兆康", "Siu Hong").
        for (i in lrt_route.indices) {
            contactb.add(LineB(i, lrt_route[i], lrt_bound[i], lrt_color[i], destc[i], deste[i]))
        }
        // sortedWith returns a new list, so contactb and its adapter keep index order; the sorted
        // copy is only printed.
        val contactblist = contactb.sortedWith(LineBByPosit())
        for (cl in contactblist) {
            println(cl)
        }
        bdapter.notifyDataSetChanged()
    }

    // Rush_Box
    fun runbox_rush() {
        binding.bg.setBackgroundColor(Color.parseColor("#AE213B"))
        railed.clear()
        doored.clear()
        lineadapter = Line_Index(railed)
        binding.lines.adapter = lineadapter
        dooradapter = Door_Index(doored)
        binding.stations.adapter = dooradapter
        // Both resource arrays need at least ten entries. They must list lines in the same order
        // as namehk, because the loop pairs the three arrays by index.
        val code = resources.getStringArray(R.array.linecode)
        val nameen = resources.getStringArray(R.array.liness)
        val namehk = arrayOf(
            R.string.color_isl,
            R.string.color_tcl,
            R.string.color_ael,
            R.string.color_twl,
            R.string.color_dil,
            R.string.color_tkl,
            R.string.color_ktl,
            R.string.color_tml,
            R.string.color_erl,
            R.string.color_sil
        )
        for (cl in 0..9) {
            railed.add(LinesDetail(code[cl], nameen[cl], resources.getString(namehk[cl])))
        }
    }

    // Load Rush_Hr
    fun loadrush(line: String, color: String) {
        // Cleared on the caller's thread before the request is sent, so a failed request leaves
        // the list empty.
        doored.clear()
        val url = "https://transit.example/ab5/jsonDoorList.php?line=$line"
        val request = Request.Builder().url(url).build()
        // enqueue returns at once; the callback below runs on an OkHttp worker thread.
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: Response) {
                // Branch order matters: 200 is handled first and non-2xx replies are logged. Any
                // other 2xx, such as 204, falls to the last branch and adds nothing.
                when {
                    response.code == 200 -> {
                        // A null body returns here, skipping both close and the final notify.
                        val data = response.body?.string() ?: return
                        val res = Gson().fromJson(data, Doors::class.java)
                        for (i in res.data.indices) {
                            val results = res.data[i]
                            // Each add is posted to the main thread separately. The notify posted
                            // after the loop queues behind them, so every row is in doored before
                            // the adapter refreshes.
                            runOnUiThread {
                            doored.add(
                                DoorDetail(
                                    results.line,
                                    results.station,
                                    results.sc,
                                    results.exit,
                                    results.doors,
                                    color
                                )
                            )
                            }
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
                runOnUiThread { dooradapter.notifyDataSetChanged() }
            }

            // On failure nothing is posted, so the list stays as cleared.
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    // selectTime
    fun runasync(line: String) {
        // The clears are posted, so when this runs off the main thread they execute after the code
        // that follows.
        runOnUiThread { contactl.clear(); contacts.clear() }
        // A relative path, joined to the base URL held in R.string.core.
        val url = "jsonETA_Line.php?line=$line"
        val request = Request.Builder()
            .url(getString(R.string.core) + url)
            .build()
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: Response) {
                when {
                    response.code == 200 -> {
                        val data = response.body?.string() ?: return
                        val res = Gson().fromJson(data, ETA_Line::class.java)
                        for (i in res.data.indices) {
                            val results = res.data[i]
                            // Assigned on every pass with the same value, the response size.
                            btotal = res.data.size
                            bline[i] = results.line
                            bstation[i] = results.station
                            bsc[i] = results.sc
                            bse[i] = results.se
                            // Sixteen empty time and platform fields make a bare row until
                            // runAsynTask fills them in. Capturing it in a val makes the posted
                            // lambda add this row rather than a later one.
                            val row =
                                Lines(
                                    i, bline[i].toString(), bstation[i].toString(), bsc[i]
                                        .toString(), bse[i]
                                        .toString(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
                                )
                            runOnUiThread { contacts.add(row) }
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
                // Runs after all the posted adds. It starts one schedule task per row, with
                // position i matching the slot index; DIL rows are never scheduled and keep their
                // empty times.
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    if (line != "DIL") {
                        for (i in 0 until contacts.size) {
                            runAsynTask(i)
                        }
                    }
                }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        // Runs as soon as enqueue returns, before any callback, so it sees contacts as it stands
        // at that moment; contacts itself is not reordered.
        val contactblist = contacts.sortedWith(LinesByPosit())
        for (cl in contactblist) {
            println(cl)
        }
    }

    // 預載Light
    fun prelight(route: String, bound: String) {
        // Binds the light rail adapter to contactl ahead of runlight, which notifies it.
        binding.bg.setBackgroundColor(Color.parseColor("#CD9700"))
        ldapter = LRTAdapter(contactl)
        binding.stations.adapter = ldapter
        for (cl in lrt_route.indices) {
            if (lrt_route[cl] == route && lrt_bound[cl] == bound) {
                break
            }
        }
    }

    // 預載Rail
    fun prerail(line: String) {
        // Clears both row lists before the rail adapter is created over contacts.
        contactl.clear()
        contacts.clear()
        binding.bg.setBackgroundColor(Color.parseColor("#AE213B"))
        val sp = getSharedPreferences("secret", Context.MODE_PRIVATE)
        val secret = sp.getString("secret", "")
        // The stored string is passed to LineAdapter as given, and is "" when the key is absent.
        adapter = LineAdapter(contacts, secret.toString())
        binding.stations.adapter = adapter
        for (cl in lrt_route.indices) {
            if (lrt_route[cl] == line) {
                break
            }
        }
    }

    // Load Light
    fun runlight(route: String, bound: String) {
        runOnUiThread { contactl.clear(); contacts.clear() }
        val url = "jsonLRT.php?route=$route&bound=$bound"
        val request = Request.Builder()
            .url(getString(R.string.core) + url)
            .build()
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: Response) {
                // Reset before parsing, so only a parsed 200 reply can produce rows.
                btotal = 0
                when {
                    response.code == 200 -> {
                        val data = response.body?.string() ?: return
                        val res = Gson().fromJson(data, LRTs::class.java)
                        for (i in res.data.indices) {
                            val results = res.data[i]
                            btotal = res.data.size
                            // Fills one stop's slots per response row; every row is tagged with
                            // the requested route.
                            cstop[i] = results.ac
                            cstop1[i] = results.stop1.toString()
                            csv2[i] = results.sv2
                            croute[i] = route
                        }
                        // Blanks the slots from the response size up to index 4. With 3 stops,
                        // slots 3 and 4 are cleared; with 5 or more the range is empty. Slots past
                        // btotal never become rows anyway.
                        for (i in res.data.size until 5) {
                            cstop[i] = ""
                            cstop1[i] = ""
                            csv2[i] = ""
                            croute[i] = ""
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
                // Rows are built on the main thread with empty times and zero cars, and one runl2
                // per row then fetches its schedule.
                runOnUiThread {
                    for (i in 0 until btotal) {
                        contactl.add(
                            Lights(
                                i, cstop[i].toString(), csv2[i].toString(), cstop1[i].toString(), "", "", "", "", "", "", "",
                                "", "", "", 0, 0, 0, 0, 0, route
                            )
                        )
                    }
                    Log.e("btotal", btotal.toString())
                    ldapter.notifyDataSetChanged()
                    for (i in 0 until btotal) {
                        runl2(i)
                    }
                }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        // Like runasync, this runs before the callback, so it prints contactl as it is at enqueue
        // time.
        val contactblist = contactl.sortedWith(LightsByPosit())
        for (cl in contactblist) {
            println(cl)
        }
    }


    // 刷新Rail
    fun delays(z: Int) {
        // Called from l1's callback once the slot arrays are written. Waits one second, then
        // rebuilds the row from the arrays as they stand when it fires.
        Handler().postDelayed({
            // The list may have been cleared or shortened by a newer load during the delay; this
            // guard skips slots that no longer exist. Slots never written convert to the text
            // "null" through toString.
            if (z >= contacts.size) return@postDelayed
            contacts[z] = Lines(
                z, bline[z].toString(), bstation[z].toString(), bsc[z].toString(), bse[z].toString(),
                btime1[z].toString(), btime2[z].toString(), btime3[z].toString(), btime4[z].toString(),
                btimea[z].toString(), btimeb[z].toString(), btimec[z].toString(), btimed[z].toString(),
                bplat1[z].toString(), bplat2[z].toString(), bplat3[z].toString(), bplat4[z].toString(),
                bplata[z].toString(), bplatb[z].toString(), bplatc[z].toString(), bplatd[z].toString()
            )
            // The Handler was made on the main looper, because delays is only called through
            // runOnUiThread, so this posted block runs at once.
            runOnUiThread { adapter.notifyItemChanged(z) }
        }, 1000)
    }

    // 刷新Light
    fun delayl(z: Int) {
        // One second delay because l2 only enqueues its request and
        // returns.
        Handler().postDelayed({
            // Same guard as delays, for a contactl shortened during the delay.
            if (z >= contactl.size) return@postDelayed
            contactl[z] = Lights(
                z,
                cstop[z].toString(),
                cstop1[z].toString(),
                csv2[z].toString(),
                croutea[z].toString(),
                crouteb[z].toString(),
                croutec[z].toString(),
                crouted[z].toString(),
                croutee[z].toString(),
                ctimea[z].toString(),
                ctimeb[z].toString(),
                ctimec[z].toString(),
                ctimed[z].toString(),
                ctimee[z].toString(),
                ccara[z]!!,
                ccarb[z]!!,
                ccarc[z]!!,
                ccard[z]!!,
                ccare[z]!!,
                croute[z].toString()
            )
            ldapter.notifyItemChanged(z)
        }, 1000)
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
     * row is first shown as loading, then l1 is started, and its callback has delays rebuild the
     * row.
     */
    @SuppressLint("StaticFieldLeak")
    private fun runAsynTask(position: Int) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // The placeholder puts "Loading..." in the second time slot of each direction,
                // using the same argument order delays uses to rebuild the row.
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
                    ""
                )
                // onPreExecute runs on the main thread, so notifying here is allowed.
                adapter.notifyItemChanged(position)
            }

            /**
             * AsyncTask's execute runs tasks one after another on a shared background executor. l1
             * only enqueues a request, so each task finishes quickly.
             */
            override fun doInBackground(vararg params: Void?): Boolean {
                l1(
                    position,
                    bline[position].toString(),
                    bstation[position].toString()
                )
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
            }
        }.execute()
    }

    @SuppressLint("StaticFieldLeak")
    private fun runl2(position: Int) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // Resets the row to its stop fields with empty times and zero cars while the
                // schedule loads.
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

            override fun doInBackground(vararg params: Void?): Boolean {
                // l2 blanks the slot arrays on this worker thread, then enqueues its request and
                // returns.
                l2(
                    position,
                    csv2[position].toString(),
                    cstop1[position].toString()
                )
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // Runs on the main thread after l2 returns. delayl rebuilds one second later from
                // whatever the callback has written into the slots by then.
                delayl(position)
            }
        }.execute()
    }

    fun l1(position: Int, line: String, station: String) {
        // Queries the public schedule feed by line code and station code.
        val url = "https://rt.data.gov.hk/v1/transport/mtr/getSchedule.php?line=$line&sta=$station"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: Response) {
                when {
                    response.code == 200 -> {
                        val data = response.body?.string() ?: return
                        val res = Gson().fromJson(data, MTR::class.java)
                        // When status is not 1 nothing is written, so the slots keep earlier
                        // values; delays is still scheduled below.
                        if (res.status == 1) {
                            val data = res.data
                            val rs = data!!.rs
                            if (rs!!.UP != null) {
                                val up = rs.UP
                                for (i in up!!.indices) {
                                    val d = up[i].dest
                                    // Example: dest "TKO" gives index 23, shown as " (Tseung Kwan
                                    // O)" outside a zh locale and as " (將軍澳)" in one.
                                    val dindex = destcode.indexOf(d)
                                    val route = up[i].route
                                    val dmix = if (Locale.getDefault().language == "zh") {
                                        // An EAL train on route RAC gets an extra symbol after the
                                        // destination name.
                                        if (line == "EAL" && route == "RAC") {
                                            " (${dest_tc.getOrElse(dindex) { d.toString() }}) \uD83C\uDFC7"
                                        } else {
                                            " (${dest_tc.getOrElse(dindex) { d.toString() }})"
                                        }
                                    } else {
                                        if (line == "EAL" && route == "RAC") {
                                            " (${dest_en.getOrElse(dindex) { d.toString() }}) \uD83C\uDFC7"
                                        } else {
                                            " (${dest_en.getOrElse(dindex) { d.toString() }})"
                                        }
                                    }
                                    // An empty time leaves that slot untouched; a null time throws
                                    // at the !!.
                                    if (up[i].time!!.isNotEmpty()) {
                                        // Only the first four trains have a slot; any with i of 4
                                        // or more match no branch and are dropped.
                                        when (i) {
                                            0 -> {
                                                bplat1[position] = up[i].plat
                                                // Takes characters 11 to 15, which is HH:mm for a
                                                // timestamp laid out as yyyy-MM-dd HH:mm:ss. A
                                                // string shorter than 16 characters throws.
                                                btime1[position] = up[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                            1 -> {
                                                bplat2[position] = up[i].plat
                                                btime2[position] = up[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                            2 -> {
                                                bplat3[position] = up[i].plat
                                                btime3[position] = up[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                            3 -> {
                                                bplat4[position] = up[i].plat
                                                btime4[position] = up[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                        }
                                    }
                                }
                                // Blanks the slots the list didn't reach. With 2 trains, i runs 2
                                // and 3, clearing slots 3 and 4; with 4 or more the range is
                                // empty.
                                for (i in up.size until 4) {
                                    when (i) {
                                        0 -> {
                                            bplat1[position] = ""
                                            btime1[position] = ""
                                        }
                                        1 -> {
                                            bplat2[position] = ""
                                            btime2[position] = ""
                                        }
                                        2 -> {
                                            bplat3[position] = ""
                                            btime3[position] = ""
                                        }
                                        3 -> {
                                            bplat4[position] = ""
                                            btime4[position] = ""
                                        }
                                    }
                                }
                            }
                            // Mirrors the UP handling into slots a–d.
                            if (rs.DOWN != null) {
                                val down = rs.DOWN
                                for (i in down!!.indices) {
                                    val d = down[i].dest
                                    val dindex =
                                        destcode.indexOf(d)
                                    val route = down[i].route
                                    val dmix = if (Locale.getDefault().language == "zh") {
                                        if (line == "EAL" && route == "RAC") {
                                            " (${dest_tc.getOrElse(dindex) { d.toString() }}) \uD83C\uDFC7"
                                        } else {
                                            " (${dest_tc.getOrElse(dindex) { d.toString() }})"
                                        }
                                    } else {
                                        if (line == "EAL" && route == "RAC") {
                                            " (${dest_en.getOrElse(dindex) { d.toString() }}) \uD83C\uDFC7"
                                        } else {
                                            " (${dest_en.getOrElse(dindex) { d.toString() }})"
                                        }
                                    }
                                    if (down[i].time!!.isNotEmpty()) {
                                        when (i) {
                                            0 -> {
                                                bplata[position] = down[i].plat
                                                btimea[position] = down[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                            1 -> {
                                                bplatb[position] = down[i].plat
                                                btimeb[position] = down[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                            2 -> {
                                                bplatc[position] = down[i].plat
                                                btimec[position] = down[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                            3 -> {
                                                bplatd[position] = down[i].plat
                                                btimed[position] = down[i].time
                                                    .substring(11, 16) + dmix
                                            }
                                        }
                                    }
                                }
                                for (i in down.size until 4) {
                                    when (i) {
                                        0 -> {
                                            bplata[position] = ""
                                            btimea[position] = ""
                                        }
                                        1 -> {
                                            bplatb[position] = ""
                                            btimeb[position] = ""
                                        }
                                        2 -> {
                                            bplatc[position] = ""
                                            btimec[position] = ""
                                        }
                                        3 -> {
                                            bplatd[position] = ""
                                            btimed[position] = ""
                                        }
                                    }
                                }
                            }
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
                // Every response path that gets here schedules the rebuild, including non-200
                // replies and status other than 1. Only the null-body return above skips it.
                runOnUiThread { delays(position) }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
                // On failure the rebuild still runs, replacing the "Loading..." placeholders with
                // whatever the slots already held.
                runOnUiThread { delays(position) }
            }
        })
    }

    fun l2(position: Int, pid: String, station: String) {
        // Blanks all five departure slots and zeroes the car counts before the request, so
        // delayl's !! reads succeed even if the callback has not run yet.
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
        val url = "https://rt.data.gov.hk/v1/transport/mtr/lrt/getSchedule?station_id=$station"
        val request = Request.Builder().url(url).build()
        // The callback gets the row position to write into and pid to go with it; station only
        // selects the stop in the query.
        OkHttpClient().newCall(request).enqueue(PlatformRouteCallback(pid, this, position))
    }

    fun load_station(line: String, color: String) {
        stationed.clear()
        stationadapter = Station_Index(stationed)
        binding.stations.adapter = stationadapter
        // The line is bound as a query argument, and rows come back ordered by seq. moveToFirst
        // positions the cursor on the first row before the count-bound loop starts.
        val cursor = dbrw.rawQuery("SELECT * FROM Stations WHERE line = ? ORDER BY seq", arrayOf(line))
            .apply { moveToFirst() }
        // Shows the line and row count, for example "TWL-16"; an empty result shows 0 and adds no
        // rows.
        Toast.makeText(this, line + "-" + cursor.count, Toast.LENGTH_LONG).show()
        for (i in 0 until cursor.count) {
            // Reads the fourth column of each row.
            stationed.add(StationDetail(cursor.getString(3), color))
            cursor.moveToNext()
        }
        stationadapter.notifyDataSetChanged()
        cursor.close()
    }

    override fun onDestroy() {
        // The timer is cancelled before the database closes, so no further scheduled runs start
        // after this point.
        myTimer.cancel()
        dbrw.close()
        super.onDestroy()
    }

}
