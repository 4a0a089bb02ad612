/*
 * Shows MTR next-train times in a RecyclerView, one row per Rails entry naming a line, station and
 * direction. To refresh a row, runAsyncTask marks it Loading and calls m1. m1 fetches that
 * station's schedule from the data.gov.hk MTR endpoint and writes up to three trains into the
 * adapter's shared a* fields. delays then copies those fields into a new Rails for the row after
 * two seconds and notifies the list. Because every row shares the a* fields, refreshing, copies
 * and queued keep only one row's refresh in flight at a time. onBindViewHolder draws the
 * line-colour strip and platform discs and fills the row's text from its Rails.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * contacts is held by reference and updated in place: each refresh swaps a whole new Rails into a
 * position rather than changing fields of the old one.
 */
class RailAdapter constructor(private val contacts: ArrayList<Rails>) :
        RecyclerView.Adapter<RailAdapter.ViewHolder>() {

    /**
     * Gson target for the schedule reply. Under data, the reply carries one object keyed by line
     * and station, and Gson reads it into rs.
     */
    class MTR {
        var data: Result? = null

        class Result {
            /**
             * Gson fills rs from whichever of these keys appears under data. A line-station pair
             * missing from this list leaves rs null, and m1 then writes nothing.
             */
            @SerializedName(
                value = "rs",
                alternate = [
                    "TKL-NOP", "TKL-QUB", "TKL-YAT", "TKL-TIK", "TKL-TKO", "TKL-HAH", "TKL-LHP", "TKL-POA",
                    "TCL-HOK", "TCL-KOW", "TCL-OLY", "TCL-NAC", "TCL-LAK", "TCL-TSY", "TCL-SUN", "TCL-TUC",
                    "AEL-HOK", "AEL-KOW", "AEL-TSY", "AEL-AIR", "AEL-AWE",
                    "TML-WKS", "TML-MOS", "TML-HEO", "TML-TSH", "TML-SHM", "TML-CIO", "TML-STW", "TML-CKT",
                    "TML-TAW", "TML-HIK", "TML-DIH", "TML-KAT", "TML-SUW", "TML-TKW", "TML-HOM", "TML-HUH",
                    "TML-ETS", "TML-AUS", "TML-NAC", "TML-MEF", "TML-TWW", "TML-KSR", "TML-YUL", "TML-LOP",
                    "TML-TIS", "TML-SIH", "TML-TUM",
                    "EAL-ADM", "EAL-EXC", "EAL-HUH", "EAL-MKK", "EAL-KOT", "EAL-TAW", "EAL-SHT",
                    "EAL-FOT", "EAL-RAC", "EAL-UNI", "EAL-TAP", "EAL-TWO", "EAL-FAN", "EAL-SHS", "EAL-LOW", "EAL-LMC"
                ]
            )
            var rs: rstop? = null

            /**
             * UP and DOWN hold each direction's trains in the order the reply lists them. m1 uses
             * dest to look up a name, route to spot race-day trains, and plat and time for a slot.
             */
            class rstop {
                var DOWN: Array<Downs>? = null
                var UP: Array<Ups>? = null

                /**
                 * Same four fields as Downs. The two differ only in which array Gson fills.
                 */
                class Ups {
                    var plat: String = ""
                    var time: String = ""
                    var dest: String = ""
                    var route: String = ""
                }

                class Downs {
                    var plat: String = ""
                    var time: String = ""
                    var dest: String = ""
                    var route: String = ""
                }
            }
        }
    }

    /**
     * Looks up each view of one railcell once, so binding only sets values. The views come in
     * three numbered slots, one per upcoming train.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        //rail cell
        val bg: LinearLayout
        val rl: ImageView
        val plat1: TextView
        val plat2: TextView
        val plat3: TextView
        val time1: TextView
        val time2: TextView
        val time3: TextView
        val sec1: TextView
        val sec2: TextView
        val sec3: TextView
        val dest1: TextView
        val dest2: TextView
        val dest3: TextView
        val lc: TextView
        val le: TextView
        val tc: TextView
        val te: TextView

        init {
            //rail
            bg = v.findViewById(R.id.bg)
            rl = v.findViewById(R.id.rl)
            plat1 = v.findViewById(R.id.plat1)
            plat2 = v.findViewById(R.id.plat2)
            plat3 = v.findViewById(R.id.plat3)
            time1 = v.findViewById(R.id.time1)
            time2 = v.findViewById(R.id.time2)
            time3 = v.findViewById(R.id.time3)
            sec1 = v.findViewById(R.id.sec1)
            sec2 = v.findViewById(R.id.sec2)
            sec3 = v.findViewById(R.id.sec3)
            dest1 = v.findViewById(R.id.dest1)
            dest2 = v.findViewById(R.id.dest2)
            dest3 = v.findViewById(R.id.dest3)
            lc = v.findViewById(R.id.lc)
            le = v.findViewById(R.id.le)
            tc = v.findViewById(R.id.tc)
            te = v.findViewById(R.id.te)
        }
    }

    //初始化接收部分
    var aplat1 = ""
    var aplat2 = ""
    var aplat3 = ""

    /**
     * m1 fills these with five-character times. An empty atime marks a slot with no train, which
     * onBindViewHolder shows with its platform disc hidden.
     */
    var atime1 = ""
    var atime2 = ""
    var atime3 = ""

    var asec1 = ""
    var asec2 = ""
    var asec3 = ""

    var adest1 = ""
    var adest2 = ""
    var adest3 = ""

    // A row's refresh runs from its start to its last copy; another row meanwhile waits in queued.
    private var refreshing = false
    /**
     * Delayed copies posted for the current refresh that have not yet run. The refresh ends when
     * this drops back to zero.
     */
    private var copies = 0
    /**
     * Positions waiting to refresh, served oldest first. The same position can be queued more than
     * once.
     */
    private val queued = ArrayList<Int>()

    /**
     * destcode, dest_tc and dest_en are parallel: index i of each names the same station, so a new
     * station must go at the same index in all three. indexOf stops at the first match, so a
     * repeated code such as ADM, MEF or TAW resolves to its first index, which carries the same
     * names.
     */
    var destcode = arrayOf(
        "CEN", "ADM", "TST", "JOR", "YMT", "MOK", "PRE", "SSP", "CSW", "LCK", "MEF", "LAK",
        "KWF", "KWH", "TWH", "TSW", "HOK", "TSY", "TUC", "TUM", "NOP", "POA", "TIK", "TKO",
        "LHP", "AIR", "AWE", "MEF", "NAC", "AUS", "ETS", "HUH", "HOM", "TKW", "SUW", "KAT",
        "DIH", "HIK", "TAW", "CKT", "STW", "CIO", "SHM", "TSH", "HEO", "MOS", "WKS", "ADM",
        "EXC", "MKK", "KOT", "TAW", "SHT", "FOT", "RAC", "UNI", "TAP", "TWO", "FAN", "SHS",
        "LOW", "LMC", "OCP", "WCH", "LET", "SOH", "WHA", "SKM", "LOF", "WTS", "CHH", "KOB",
        "NTK", "KWT", "LAT", "CHW", "HFC", "SKW", "SWH", "TAK", "FOH", "TIH", "CAB", "WAC",
        "SHW", "SYP", "HKU", "KET", "DIS", "SUN"
    )

    var dest_tc = arrayOf(
        "中環", "金鐘", "尖沙咀", "佐敦", "油麻地", "旺角", "太子", "深水埗", "長沙灣", "荔枝角", "美孚", "荔景", "葵芳", "葵興",
        "大窩口", "荃灣", "香港", "青衣", "東涌", "屯門", "北角", "寶琳", "調景嶺", "將軍澳", "康城", "機場", "博覽館", "美孚",
        "南昌", "柯士甸", "尖東", "紅磡", "何文田", "土瓜灣", "宋皇臺", "啟德", "鑽石山", "顯徑", "大圍", "車公廟", "沙田圍", "第一城",
        "石門", "大水坑", "恆安", "馬鞍山", "烏溪沙", "金鐘", "會展", "旺角東", "九龍塘", "大圍", "沙田", "火炭", "馬場", "大學",
        "大埔墟", "太和", "粉嶺", "上水", "羅湖", "落馬洲", "海洋公園", "黃竹坑", "利東", "海怡半島", "黃埔", "石硤尾", "樂富", "黃大仙",
        "彩虹", "九龍灣", "牛頭角", "觀塘", "藍田", "柴灣", "杏花邨", "筲箕灣", "西灣河", "太古", "炮台山", "天后", "銅鑼灣", "灣仔", "上環",
        "西營盤", "香港大學", "堅尼地城", "迪士尼", "欣澳"
    )

    var dest_en = arrayOf(
        "Central", "Admiralty", "Tsim Sha Tsui", "Jordan", "Yau Ma Tei", "Mongkok", "Prince Edward",
        "Sham Shui Po", "Cheung Sha Wan", "Lai Chi Kok", "Mei Foo", "Lai King", "Kwai Fong", "Kwai Hing",
        "Tai Wo Hau", "Tsuen Wan", "Hong Kong", "Tsing Yi", "Tung Chung", "Tuen Mun", "North Point", "Po Lam",
        "Tiu Keng Leng", "Tseung Kwan O", "LOHAS Park", "Airport", "Asia-World Expo", "Mei Foo", "Nam Cheong",
        "Austin", "East Tsim Sha Tsui", "Hung Hom", "Ho Man Tin", "To Kwa Wan", "Sung Wong Toi", "Kai Tak",
        "Diamond Hill", "Hin Keng", "Tai Wai", "Che Kung Temple", "Sha Tin Wai", "Cityone", "Shek Mun", "Tai Shui Hang",
        "Heng On", "Ma On Shan", "Wu Kai Sha", "Admiralty", "Exhibition Centre", "Mongkok East", "Kowloon Tong",
        "Tai Wai", "Shatin", "Fo Tan", "Racecourse", "University", "Tai Po Market", "Tai Wo", "Fanling", "Sheung Shui",
        "Lo Wu", "Lok Ma Chau", "Ocean Park", "Wong Chuk Hang", "Lei Tung", "South Horizons", "Whampoa", "Shek Kip Mei",
        "Lok Fu", "Wong Tai Sin", "Choi Hung", "Kowloon Bay", "Ngau Tau Kok", "Kwun Tong", "Lam Tin", "Chai Wan",
        "Heng Fa Chuen", "Shau Keei Wan", "Sai Wan Ho", "Taikoo", "Fortress Hill", "Tin Hau", "Causeway Bay", "Wan Chai",
        "Sheung Wan", "Sai Ying Poon", "HKU", "Kennedy Town", "Disneyland Resort", "Sunny Bay"
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.railcell, parent, false))
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Every row gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int) = position

    override fun getItemCount() = contacts.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both direction labels are set together, whatever the device language.
        holder.tc.text = ("往 ${contacts[position].tc}")
        holder.te.text = ("to ${contacts[position].te}")

        // 60×120 strip image: a bar in the line colour down the middle (x 20 to 40), with a white,
        // black-ringed station dot of radius 20 centred at (30, 30).
        val bitmap = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint100 = Paint()
        // ss, psc, pse and cl run in the same line order, so index x picks the line's Chinese
        // name, English name and colour. EAL pairs with the erl resources. The row's line must be
        // one of these ten codes.
        val ss = arrayOf("AEL", "TCL", "TKL", "TML", "ISL", "SIL", "KTL", "TWL", "DIL", "EAL")
        val psc = arrayOf(
            R.string.aelc, R.string.tclc, R.string.tklc, R.string.tmlc, R.string.islc,
            R.string.silc, R.string.ktlc, R.string.twlc, R.string.dilc, R.string.erlc
        )
        val pse = arrayOf(
            R.string.aele, R.string.tcle, R.string.tkle, R.string.tmle, R.string.isle,
            R.string.sile, R.string.ktle, R.string.twle, R.string.dile, R.string.erle
        )
        val cl = arrayOf(
            R.color.ael, R.color.tcl, R.color.tkl, R.color.tml, R.color.isl,
            R.color.sil, R.color.ktl, R.color.twl, R.color.dil, R.color.erl
        )

        // One 200×200 disc in the line colour backs all three platform labels, each through its
        // own BitmapDrawable over the same bitmap.
        val bitmapcircle = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        val canvascircle = Canvas(bitmapcircle)
        val x = ss.indexOf(contacts[position].line)
        holder.lc.setText(psc[x])
        holder.le.setText(pse[x])
        paint100.color = holder.itemView.resources.getColor(cl[x])
        canvascircle.drawCircle(100f, 100f, 100f, paint100)
        canvascircle.save()
        holder.plat1.background = BitmapDrawable(holder.itemView.resources, bitmapcircle)
        holder.plat2.background = BitmapDrawable(holder.itemView.resources, bitmapcircle)
        holder.plat3.background = BitmapDrawable(holder.itemView.resources, bitmapcircle)
        val paint1 = Paint()
        paint1.color = Color.parseColor("#FFFFFF")
        val paint2 = Paint()
        paint2.color = Color.parseColor("#000000")
        paint2.style = Paint.Style.STROKE
        paint2.strokeWidth = 5f
        canvas.drawRect(20f, 0f, 40f, 120f, paint100)
        canvas.drawCircle(30f, 30f, 20f, paint1)
        canvas.drawCircle(30f, 30f, 20f, paint2)
        canvas.save()
        holder.rl.setImageBitmap(bitmap)

        // Rows alternate by position parity. For example, position 3 is odd, so it is shaded pale
        // blue.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#dDEEFF"))
        }

        // Strips the text "null" wherever it occurs, so such a field shows blank and counts as
        // empty in the visibility checks below.
        holder.time1.text = contacts[position].time1.replace("null", "")
        holder.time2.text = contacts[position].time2.replace("null", "")
        holder.time3.text = contacts[position].time3.replace("null", "")

        holder.sec1.text = contacts[position].sec1.replace("null", "")
        holder.sec2.text = contacts[position].sec2.replace("null", "")
        holder.sec3.text = contacts[position].sec3.replace("null", "")

        holder.plat1.text = contacts[position].plat1.replace("null", "")
        holder.plat2.text = contacts[position].plat2.replace("null", "")
        holder.plat3.text = contacts[position].plat3.replace("null", "")

        holder.dest1.text = contacts[position].dest1.replace("null", "")
        holder.dest2.text = contacts[position].dest2.replace("null", "")
        holder.dest3.text = contacts[position].dest3.replace("null", "")

        // A platform disc shows only when its slot has a time.
        if (holder.time1.text == "") {
            holder.plat1.visibility = View.GONE
        } else {
            holder.plat1.visibility = View.VISIBLE
        }

        // Slot two also hides its disc while it shows the Loading... placeholder that runAsyncTask
        // puts in that slot.
        if (holder.time2.text == "" || holder.time2.text == "Loading...") {
            holder.plat2.visibility = View.GONE
        } else {
            holder.plat2.visibility = View.VISIBLE
        }

        if (holder.time3.text == "") {
            holder.plat3.visibility = View.GONE
        } else {
            holder.plat3.visibility = View.VISIBLE
        }
    }

    /**
     * Requests one line and station's schedule and writes up to three trains for direction dir, UP
     * or DOWN, into the shared a* fields. enqueue returns at once and the callbacks run later on
     * an OkHttp thread. So the fields fill after m1 returns, and delays reads them two seconds on.
     */
    fun m1(position: Int, line: String, station: String, dir: String) {
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/getSchedule.php?line=" + line + "&sta=" + station)
            .build()
        val client = OkHttpClient()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            // A network failure is only logged. The a* fields stay as runAsyncTask cleared them,
            // so the row's copies come out blank.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, responses: Response) {
                // Only status 200 is parsed.
                if (responses.code == 200) {
                    val reader = responses.body?.string()
                    if (reader != null) {
                        val serverBody = Gson().fromJson(reader, MTR::class.java)
                        val result = serverBody.data?.rs
                        // If dir is neither UP nor DOWN, or the reply lacks that direction, the
                        // fields are left untouched.
                        if (dir == "UP" && result?.UP != null) {
                            for (i in result.UP!!.indices) {
                                // indexOf gives -1 for a code not in destcode, and getOrElse then
                                // falls back to the raw code. For example, an unlisted XYZ is
                                // shown as XYZ.
                                val n = destcode.indexOf(result.UP!![i].dest)
                                var dest = ""
                                var plat = ""

                                // Mark race-day East Rail trains with a horse
                                if (Locale.getDefault().language == "zh") {
                                    // Any Chinese locale, whatever its region, takes names from
                                    // dest_tc. Every other language takes them from dest_en.
                                    dest = if (line == "EAL" && result.UP!![i].route == "RAC") {
                                        "${dest_tc.getOrElse(n) { result.UP!![i].dest }} 🏇"
                                    } else {
                                        dest_tc.getOrElse(n) { result.UP!![i].dest }
                                    }
                                } else {
                                    dest = if (line == "EAL" && result.UP!![i].route == "RAC") {
                                        "${dest_en.getOrElse(n) { result.UP!![i].dest }} 🏇"
                                    } else {
                                        dest_en.getOrElse(n) { result.UP!![i].dest }
                                    }
                                }

                                if (result.UP!![i].time.isNotEmpty()) {
                                    plat = result.UP!![i].plat
                                    // Only the first three trains fill the three slots; later
                                    // entries are read but not kept. A train with an empty time
                                    // leaves its slot blank, as runAsyncTask cleared it.
                                    when (i) {
                                        0 -> {
                                            aplat1 = plat
                                            // substring(11, 16) keeps the five characters at
                                            // indices 11 to 15; for a stamp written as YYYY-MM-DD
                                            // hh:mm:ss that is hh:mm. The time must be at least 16
                                            // characters long.
                                            atime1 = result.UP!![i].time.substring(11, 16)
                                            adest1 = dest
                                        }
                                        1 -> {
                                            aplat2 = plat
                                            atime2 = result.UP!![i].time.substring(11, 16)
                                            adest2 = dest
                                        }
                                        2 -> {
                                            aplat3 = plat
                                            atime3 = result.UP!![i].time.substring(11, 16)
                                            adest3 = dest
                                        }
                                    }
                                }
                            }
                        } else if (dir == "DOWN" && result?.DOWN != null) {
                            // Mirrors the UP branch for the DOWN array, with the same name lookup,
                            // race-day mark and three slots.
                            for (i in result.DOWN!!.indices) {
                                val n = destcode.indexOf(result.DOWN!![i].dest)
                                var dest = ""
                                var plat = ""

                                if (Locale.getDefault().language == "zh") {
                                    dest = if (line == "EAL" && result.DOWN!![i].route == "RAC") {
                                        "${dest_tc.getOrElse(n) { result.DOWN!![i].dest }} 🏇"
                                    } else {
                                        dest_tc.getOrElse(n) { result.DOWN!![i].dest }
                                    }
                                } else {
                                    dest = if (line == "EAL" && result.DOWN!![i].route == "RAC") {
                                        "${dest_en.getOrElse(n) { result.DOWN!![i].dest }} 🏇"
                                    } else {
                                        dest_en.getOrElse(n) { result.DOWN!![i].dest }
                                    }
                                }

                                if (result.DOWN!![i].time.isNotEmpty()) {
                                    plat = result.DOWN!![i].plat
                                    when (i) {
                                        0 -> {
                                            aplat1 = plat
                                            atime1 = result.DOWN!![i].time.substring(11, 16)
                                            adest1 = dest
                                        }
                                        1 -> {
                                            aplat2 = plat
                                            atime2 = result.DOWN!![i].time.substring(11, 16)
                                            adest2 = dest
                                        }
                                        2 -> {
                                            aplat3 = plat
                                            atime3 = result.DOWN!![i].time.substring(11, 16)
                                            adest3 = dest
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (responses.isSuccessful == false) {
                    // isSuccessful covers codes 200 to 299. This branch logs replies outside that
                    // range, and the next logs any 2xx code other than 200.
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                // Releases the response and its connection once the body has been handled.
                responses.close()
            }
        })
    }

    /**
     * The a* fields are shared by every row. m1 writes them, and this copies them into whichever
     * position it is given, so rows refresh one at a time and each copy holds its own row's reply.
     */
    fun delays(position: Int) {
        // The row is read now, before the delay, so the copy keeps the line, names, direction and
        // stop it had when the copy was scheduled.
        val rails = contacts[position]
        // Counted before posting, so a second call in the same onPostExecute keeps the refresh
        // open until both copies have run.
        copies++
        val handler = Handler()
        // Handler() binds to the calling thread's looper. delays is called from onPostExecute on
        // the main thread, so the copy and notifyItemChanged run there too. The 2000 ms wait gives
        // m1's reply time to fill the a* fields.
        handler.postDelayed(
            {
                // The new Rails takes the a* fields as they stand when the delay ends, not when
                // delays was called.
                contacts[position] = Rails(
                    position,
                    rails.line,
                    rails.tc,
                    rails.te,
                    rails.dir,
                    rails.stop,
                    aplat1,
                    aplat2,
                    aplat3,
                    atime1,
                    atime2,
                    atime3,
                    asec1,
                    asec2,
                    asec3,
                    adest1,
                    adest2,
                    adest3
                )
                notifyItemChanged(position)
                // Only the last outstanding copy ends the refresh and starts the oldest queued
                // position. For example, with copies at 2, the first copy drops it to 1 and only
                // the second starts the next row.
                if (--copies == 0) {
                    refreshing = false
                    queued.removeFirstOrNull()?.let { runAsyncTask(it) }
                }
            },
            2000
        )
    }

    /**
     * Starts one row's refresh, or queues the position if another refresh is still running.
     */
    private fun runAsyncTask(position: Int) {
        if (refreshing) {
            queued.add(position)
            return
        }
        refreshing = true
        // A reply with fewer than three timed trains leaves the other slots blank, not another reply's.
        aplat1 = ""; aplat2 = ""; aplat3 = ""; atime1 = ""; atime2 = ""; atime3 = ""
        asec1 = ""; asec2 = ""; asec3 = ""; adest1 = ""; adest2 = ""; adest3 = ""
        // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
        // worker thread. execute() is called from the thread that called runAsyncTask.
        object : AsyncTask<Void?, Void?, Boolean>() {
            @SuppressLint("StaticFieldLeak")
            protected override fun onPreExecute() {
                super.onPreExecute()
                // Swaps in a placeholder row with every slot empty except "Loading..." in the
                // time2 position. onBindViewHolder shows that with its disc hidden.
                contacts[position] = Rails(
                    position,
                    contacts[position].line,
                    contacts[position].tc,
                    contacts[position].te,
                    contacts[position].dir,
                    contacts[position].stop,
                    "",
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
                    ""
                )
                notifyItemChanged(position)
            }

            /**
             * m1 only enqueues the request, so this returns almost at once and onPostExecute
             * usually runs before the reply arrives.
             */
            protected override fun doInBackground(vararg p0: Void?): Boolean {
                m1(
                    position,
                    contacts[position].line,
                    contacts[position].stop,
                    contacts[position].dir
                )
                return true
            }

            @SuppressLint("StaticFieldLeak")
            protected override fun onPostExecute(result: Boolean?) {
                // Because onPostExecute follows the enqueue so closely, atime1 is normally still
                // empty here and a second copy is posted. Both copies then fire about two seconds
                // later.
                delays(position)
                if (atime1 == "") {
                    delays(position)
                }
            }
        }.execute()
    }
}
