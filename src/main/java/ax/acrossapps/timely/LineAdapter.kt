/*
 * Binds a list of Lines rows to a RecyclerView. Each row shows two name texts, a drawn strip of
 * rails with a station marker, and up to four upward and four downward departure slots, each a
 * time text plus a round coloured platform badge. onBindViewHolder draws the strip and badges,
 * fills the texts and sets the tap handlers. A tap on a row of one of the first four lines starts
 * runAsyncTask, which marks the row as loading. l1 then fetches the schedule with OkHttp and
 * parses it with Gson into the adapter's buffer fields, and delays writes that buffer back into
 * contacts two seconds later. A long tap opens MTRChangeBus directly, or through a two-item menu
 * when secret matches.
 */
package ax.acrossapps.timely

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * contacts is changed in place: runAsyncTask and delays replace the element at a position and then
 * call notifyItemChanged for that position only.
 */
class LineAdapter(
    private val contacts: ArrayList<Lines>, //parameters
    val secret: String
) : RecyclerView.Adapter<LineAdapter.ViewHolder>() {
    /**
     * btime1..4/bplat1..4 (upward) and btimea..d/bplata..d (downward) form one buffer shared by
     * every row. l1 fills it and delays copies it into a single row, so rows refresh one at a
     * time: a tap meanwhile waits in queued until the copy.
     */
    private var refreshing = false
    /**
     * Positions wait here in tap order and leave from the front. Tapping the same row twice while
     * a refresh runs queues it twice, so it refreshes twice.
     */
    private val queued = ArrayList<Int>()
    /**
     * After l1 a filled up slot reads like "HH:mm (Tsim Sha Tsui)". runAsyncTask empties every
     * slot before each refresh.
     */
    var btime1 = ""
    var btime2 = ""
    var btime3 = ""
    var btime4 = ""

    var btimea = ""
    var btimeb = ""
    var btimec = ""
    var btimed = ""
    /**
     * Platform values are stored exactly as the reply gives them, with no formatting.
     */
    var bplat1 = ""
    var bplat2 = ""
    var bplat3 = ""
    var bplat4 = ""
    var bplata = ""
    var bplatb = ""
    var bplatc = ""
    var bplatd = ""
    /**
     * destcode, dest_tc and dest_en are parallel: index i names the same stop in all three, so a
     * change to the order of one must be made in all. Example: "TST" is index 2, giving "尖沙咀" or
     * "Tsim Sha Tsui". indexOf returns the first match, so a code listed twice (MEF, ADM, TAW)
     * always resolves to its first entry.
     */
    var destcode = arrayOf("CEN","ADM","TST","JOR","YMT","MOK","PRE","SSP","CSW","LCK","MEF","LAK",
        "KWF","KWH","TWH","TSW","HOK","TSY","TUC","TUM","NOP","POA","TIK","TKO","LHP","AIR","AWE",
        "MEF","NAC","AUS","ETS","HUH","HOM","TKW","SUW","KAT","DIH","HIK","TAW","CKT",
        "STW","CIO","SHM","TSH","HEO","MOS","WKS","ADM","EXC","MKK","KOT","TAW","SHT",
        "FOT","RAC","UNI","TAP","TWO","FAN","SHS","LOW","LMC","OCP","WCH","LET","SOH",
        "WHA","SKM","LOF","WTS","CHH","KOB","NTK","KWT","LAT","CHW","HFC","SKW",
        "SWH","TAK","FOH","TIH","CAB","WAC","SHW","SYP","HKU","KET","DIS", "SUN" )
    var dest_tc = arrayOf("中環","金鐘","尖沙咀","佐敦","油麻地","旺角","太子","深水埗","長沙灣","荔枝角","美孚","荔景","葵芳","葵興","大窩口","荃灣","香港","青衣","東涌","屯門","北角","寶琳","調景嶺","將軍澳","康城","機場","博覽館","美孚","南昌","柯士甸","尖東","紅磡","何文田","土瓜灣","宋皇臺","啟德","鑽石山","顯徑","大圍","車公廟","沙田圍","第一城","石門","大水坑","恆安","馬鞍山","烏溪沙","金鐘","會展","旺角東","九龍塘","大圍","沙田","火炭","馬場","大學","大埔墟","太和","粉嶺","上水","羅湖","落馬洲","海洋公園","黃竹坑","利東","海怡半島","黃埔","石硤尾","樂富","黃大仙","彩虹","九龍灣","牛頭角","觀塘","藍田","柴灣","杏花邨","筲箕灣","西灣河","太古","炮台山","天后","銅鑼灣","灣仔","上環","西營盤","香港大學","堅尼地城","迪士尼","欣澳")
    var dest_en = arrayOf("Central","Admiralty","Tsim Sha Tsui","Jordan","Yau Ma Tei","Mongkok","Prince Edward",
    "Sham Shui Po","Cheung Sha Wan","Lai Chi Kok","Mei Foo","Lai King","Kwai Fong","Kwai Hing","Tai Wo Hau","Tsuen Wan","Hong Kong","Tsing Yi","Tung Chung","Tuen Mun","North Point","Po Lam","Tiu Keng Leng",
            "Tseung Kwan O","LOHAS Park","Airport","Asia-World Expo","Mei Foo","Nam Cheong", "Austin", "East Tsim Sha Tsui", "Hung Hom", "Ho Man Tin", "To Kwa Wan", "Sung Wong Toi","Kai Tak","Diamond Hill","Hin Keng","Tai Wai","Che Kung Temple","Sha Tin Wai","Cityone","Shek Mun","Tai Shui Hang","Heng On","Ma On Shan",
            "Wu Kai Sha","Admiralty","Exhibition Centre","Mongkok East","Kowloon Tong","Tai Wai","Shatin","Fo Tan","Racecourse","University","Tai Po Market","Tai Wo", "Fanling","Sheung Shui","Lo Wu","Lok Ma Chau","Ocean Park",
            "Wong Chuk Hang","Lei Tung","South Horizons","Whampoa","Shek Kip Mei","Lok Fu","Wong Tai Sin","Choi Hung","Kowloon Bay","Ngau Tau Kok","Kwun Tong","Lam Tin","Chai Wan","Heng Fa Chuen","Shau Keei Wan",
            "Sai Wan Ho", "Taikoo", "Fortress Hill", "Tin Hau", "Causeway Bay", "Wan Chai", "Sheung Wan", "Sai Ying Poon", "HKU", "Kennedy Town","Disneyland Resort", "Sunny Bay")

    /**
     * aline and adp are parallel, so the index of a line code picks its colour resource. Example:
     * "TKL" is index 2, giving R.color.tkl. The same index decides which rows refresh on tap.
     */
    val aline = arrayOf("AEL", "TCL", "TKL", "TML", "ISL", "SIL", "KTL", "TWL", "DIL", "EAL")
    val adp = arrayOf(R.color.ael, R.color.tcl, R.color.tkl, R.color.tml, R.color.isl, R.color.sil, R.color.ktl, R.color.twl, R.color.dil, R.color.erl)

    //creation of view as well as appearance initialization
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val layoutInflater =
            LayoutInflater.from(viewGroup.context)
        val view: View = layoutInflater.inflate(
            R.layout.stationboth,
            viewGroup,
            false
        ) //export to holder
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    //listen on long clicks
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click listeners below capture this bound position and this lines object.
        val lines = contacts[position] //position of holder

        //texts
        holder.sc.text = lines.sc
        holder.se.text = lines.se
        //backgrounds as well as handlers
        if (position%2 == 0){holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))}
        else {holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))}

        //background
        val w = 60
        // The strip bitmap is 60 by 200. The left rail spans x 10–20, the right rail x 40–50, and
        // the station marker sits at y 20–40.
        val h = 200
        val conf = Bitmap.Config.ARGB_8888 // see other conf types
        val bmp = Bitmap.createBitmap(w, h, conf)
        // The 40 by 80 size matches the coordinate range of path1 and path2.
        val bmp1 = Bitmap.createBitmap(40,80,conf)//stations
        val canvas = Canvas(bmp)
        val canvas1 = Canvas(bmp1)

        //colors and style
        val textPaint = Paint()
        textPaint.style = Paint.Style.FILL

        // path1 outlines a shape 14 wide that rises from y=40 to a tip at (20, 0). path2 mirrors
        // it downward to a tip at (20, 80).
        val path1 = Path()
        path1.reset()
        path1.moveTo(13F, 40F)
        path1.lineTo(13F, 10F)
        path1.lineTo(20F, 0F)
        path1.lineTo(27F, 10F)
        path1.lineTo(27F, 40F)
        path1.lineTo(13F, 40F)
        val path2 = Path();path2.reset()
        path2.moveTo(13F, 40F)
        path2.lineTo(13F, 70F)
        path2.lineTo(20F, 80F)
        path2.lineTo(27F, 70F)
        path2.lineTo(27F, 40F)
        path2.lineTo(13F, 40F)

        // The marker is drawn twice over the same rectangle: first filled white, then outlined
        // with this 3-pixel black stroke.
        val station_bg = Paint(); station_bg.setColor(Color.parseColor("#FFFFFF"));
        val station_border = Paint(); station_border.setColor(Color.parseColor("#000000"))
        station_border.setStyle(Paint.Style.STROKE)
        station_border.setStrokeWidth(3F)

        // This fills a circle of radius 100 that covers the whole 200 by 200 bitmap in the line's
        // colour. It becomes the background of every platform badge.
        val bmp2lines = Bitmap.createBitmap(200,200,conf)
        val canvas2lines = Canvas(bmp2lines)
        // indexOf gives -1 when lines.line is not in aline, so adp[linecolor] on the next line
        // requires every row's line to be listed there.
        val linecolor = aline.indexOf(lines.line)
        textPaint.setColor(holder.itemView.resources.getColor(adp[linecolor]))
        canvas2lines.drawCircle(100f, 100f, 100f, textPaint); canvas2lines.save()

        // All eight drawables wrap the same bitmap. The eight badges share one circle, drawn once
        // per bind.
        holder.plat1.background = BitmapDrawable(holder.itemView.resources, bmp2lines)
        holder.plat2.background = BitmapDrawable(holder.itemView.resources, bmp2lines)
        holder.plat3.background = BitmapDrawable(holder.itemView.resources, bmp2lines)
        holder.plat4.background = BitmapDrawable(holder.itemView.resources, bmp2lines)

        holder.plata.background = BitmapDrawable(holder.itemView.resources, bmp2lines)
        holder.platb.background = BitmapDrawable(holder.itemView.resources, bmp2lines)
        holder.platc.background = BitmapDrawable(holder.itemView.resources, bmp2lines)
        holder.platd.background = BitmapDrawable(holder.itemView.resources, bmp2lines)

        // For these two values the right rail runs only from the marker downward and the left rail
        // runs full height. A narrow marker sits on the right rail alone, and only the down-side
        // texts (timea–d, plata–d) are filled.
        if (lines.se == "Po Lam" || lines.se == "Lo Wu") { //no stations for those stations
            canvas.drawRect(40f, 30f, 50f, 200f, textPaint)
            canvas.drawRect(10f, 0f, 20f, 200f, textPaint)
            canvas.drawRoundRect(35f, 20f, 55f, 40f, 10f, 10f, station_bg)
            canvas.drawRoundRect(35f, 20f, 55f, 40f, 10f, 10f, station_border)

            holder.timea.text = lines.timea.replace("null", "") //up side
            holder.timeb.text = lines.timeb.replace("null", "")
            holder.timec.text = lines.timec.replace("null", "")
            holder.timed.text = lines.timed.replace("null", "")
            holder.plata.text = lines.plata.replace("null", "")
            holder.platb.text = lines.platb.replace("null", "")
            holder.platc.text = lines.platc.replace("null", "")
            holder.platd.text = lines.platd.replace("null", "")
        }
        else{
            // These two values get a short right-rail stub above the marker, from y 0 to 30.
            if (lines.se == "Hang Hau" || lines.se == "Sheung Shui")
                canvas.drawRect(40f, 0f, 50f, 30f, textPaint) //for those two sl south bound
            // The first row draws no rail above its marker and never receives up-side texts.
            if (position != 0 && lines.se != "Po Lam" && lines.se != "Lo Wu") {
                canvas.drawRect(10f, 0f, 20f, 30f, textPaint)
                holder.time1.text = lines.time1.replace("null", "") //bottom
                holder.time2.text = lines.time2.replace("null", "")
                holder.time3.text = lines.time3.replace("null", "")
                holder.time4.text = lines.time4.replace("null", "")
                holder.plat1.text = lines.plat1.replace("null", "")
                holder.plat2.text = lines.plat2.replace("null", "")
                holder.plat3.text = lines.plat3.replace("null", "")
                holder.plat4.text = lines.plat4.replace("null", "")
            }
            // The last row draws no rail below its marker and never receives down-side texts.
            if (position < contacts.size - 1) {
                canvas.drawRect(10f, 30f, 20f, 200f, textPaint)
                holder.timea.text = lines.timea.replace("null", "") //up side
                holder.timeb.text = lines.timeb.replace("null", "")
                holder.timec.text = lines.timec.replace("null", "")
                holder.timed.text = lines.timed.replace("null", "")
                holder.plata.text = lines.plata.replace("null", "")
                holder.platb.text = lines.platb.replace("null", "")
                holder.platc.text = lines.platc.replace("null", "")
                holder.platd.text = lines.platd.replace("null", "")
            }
            // This wide marker spans x 5–55, so it covers both rails.
            canvas.drawRoundRect(5f, 20f, 55f, 40f, 10f, 10f, station_bg)
            canvas.drawRoundRect(5f, 20f, 55f, 40f, 10f, 10f, station_border)
        }

        // The first row hides its up-side badges and the last row its down-side badges, in step
        // with the text branches above that skip those sides.
        if (position == 0){
            holder.plat1.visibility = View.GONE
            holder.plat2.visibility = View.GONE
            holder.plat3.visibility = View.GONE
            holder.plat4.visibility = View.GONE
        }
        else if (position == contacts.size - 1){
            holder.plata.visibility = View.GONE
            holder.platb.visibility = View.GONE
            holder.platc.visibility = View.GONE
            holder.platd.visibility = View.GONE
        }

        canvas.save()
        // The strip bitmap is fully drawn at this point and is shown in flows.
        holder.flows.setImageBitmap(bmp)

        // A slot shows only when both time and platform are non-empty; otherwise its badge is
        // hidden and its time cleared unless it holds the loading text. The check uses the raw values, so a literal "null" counts
        // as non-empty here.
        if (lines.time1 != "" && lines.plat1 != "") holder.plat1.visibility = View.VISIBLE
        else {
            // Clearing the time text keeps a stale time off a recycled or re-bound row when its
            // slot has no data.
            holder.plat1.visibility = View.GONE
            holder.time1.text = ""
            
        }
        if (lines.time2 != "" && lines.plat2 != "") holder.plat2.visibility = View.VISIBLE
        else {
            holder.plat2.visibility = View.GONE
            // Trace: while loading, time2 is "Loading..." and plat2 is "", so the badge hides but
            // the text stays. This holds for rows past the first, since only those received time2
            // above.
            if (lines.time2 != "Loading...") holder.time2.text = ""
        }
        if (lines.time3 != "" && lines.plat3 != "") holder.plat3.visibility = View.VISIBLE
        else {
            holder.plat3.visibility = View.GONE
            holder.time3.text = ""
        }
        if (lines.time4 != "" && lines.plat4 != "") holder.plat4.visibility = View.VISIBLE
        else {
            holder.plat4.visibility = View.GONE
            holder.time4.text = ""
        }
        if (lines.timea != "" && lines.plata != "") holder.plata.visibility = View.VISIBLE
        else {
            holder.plata.visibility = View.GONE
            // The same applies to timea, which shows "Loading..." on every row except the last.
            if (lines.timea != "Loading...") holder.timea.text = ""
        }
        if (lines.timeb != "" && lines.platb != "") holder.platb.visibility = View.VISIBLE
        else {
            holder.platb.visibility = View.GONE
            holder.timeb.text = ""
        }
        if (lines.timec != "" && lines.platc != "") holder.platc.visibility = View.VISIBLE
        else {
            holder.platc.visibility = View.GONE
            holder.timec.text = ""
        }
        if (lines.timed != "" && lines.platd != "") holder.platd.visibility = View.VISIBLE
        else {
            holder.platd.visibility = View.GONE
            holder.timed.text = ""
        }

        //click
        holder.bg.setOnClickListener { v ->
            if (position%2==0) {
                // Even rows fade from yellow back to their white background over 3000 ms.
                val anim = ObjectAnimator.ofObject(
                    v,
                    "backgroundColor",
                    ArgbEvaluator(),
                    Color.YELLOW,
                    Color.WHITE
                )
                anim.duration = 3000
                anim.start()
            }
            else{
                // Odd rows fade back to the same #DDEEFF they were bound with.
                val anim = ObjectAnimator.ofObject(
                    v,
                    "backgroundColor",
                    ArgbEvaluator(),
                    Color.YELLOW,
                    Color.parseColor("#ddeeff")
                )
                anim.duration = 3000
                anim.start()
            }
            if (linecolor < 4) { //only the first four lines in aline are queried
                // Only rows whose line is AEL, TCL, TKL or TML (aline indices 0–3) reach this
                // refresh.
                runAsyncTask(position)
            }
        }

        // The listener returns true below, so a long tap is consumed and the plain click handler
        // does not also run.
        holder.bg.setOnLongClickListener{ v ->
            val choices = arrayOf<CharSequence>("車站資訊", "車費")
            // The branch is chosen only by equality with this fixed string. Any other value skips
            // the menu.
            if (secret == "1005s") {
                val dialog = AlertDialog.Builder(v.context)
                dialog.setItems(
                    choices
                ) { dialog, which ->
                    when (which) {
                        0 -> {
                            // The extras are keyed station, tc and te. Every launch here uses
                            // request code 46, and v.context must be an Activity for the cast to
                            // succeed.
                            val intent = Intent(v.context, MTRChangeBus::class.java)
                            intent.putExtra("station", lines.station)
                            intent.putExtra("tc", lines.sc)
                            intent.putExtra("te", lines.se)
                            (v.context as Activity).startActivityForResult(intent, 46)
                        }
                        1 -> {
                            // The second menu item starts WebPage with no extras.
                            val i2 = Intent(v.context, WebPage::class.java)
                            (v.context as Activity).startActivityForResult(i2, 46)
                        }
                    }
                }
                dialog.show()
            }
            else {
                // This launches the same activity with the same extras as menu item 0, without
                // showing a menu.
                val intent1 = Intent(v.context, MTRChangeBus::class.java)
                intent1.putExtra("station", lines.station)
                intent1.putExtra("tc", lines.sc)
                intent1.putExtra("te", lines.se)
                (v.context as Activity).startActivityForResult(intent1, 46)
            }
            true
        }
    }

    //acquiring json
    fun l1(position: Int, line: String, station: String) {
        // This builds a GET request to the schedule service, passing the row's line and station as
        // the line and sta query values.
        val request =
            Request.Builder().url("https://rt.data.gov.hk/v1/transport/mtr/getSchedule.php?line=$line&sta=$station") // preferred station
                .build()
        // A new client is created on every call.
        val client = OkHttpClient()
        // enqueue returns at once. onResponse and onFailure run on an OkHttp worker thread, so the
        // buffer is written off the main thread and the row update is posted back to the main
        // looper.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                // Only status 200 is parsed. Any other code leaves the buffer as runAsyncTask
                // emptied it.
                if(responses.code == 200){
                    // string() reads the whole body in one go. It can be read only once per
                    // response.
                    val body = responses.body?.string()
                    if (body != null) {
                        val gson = Gson()
                        val routeResponse = gson.fromJson(body, MTR::class.java)
                        //processing of json
                        val status = routeResponse.status

                        // If status is anything but 1, nothing is copied and the row later shows
                        // blanks.
                        if (status == 1) {
                            val selected = routeResponse.data!!
                            val item2 = selected.rs!!
                            if (item2.UP!=null) {
                                // Entries past index 3 fall through the when below, so at most
                                // four upward departures are kept.
                                for (i in item2.UP!!.indices) {
                                    // A code missing from destcode gives indexOf -1, and the code
                                    // itself is shown in brackets instead of a name.
                                    val dest_index = destcode.indexOf(item2.UP!![i].dest)
                                    // Example: dest "TST" with a zh locale gives " (尖沙咀)", and
                                    // with any other locale " (Tsim Sha Tsui)".
                                    val Etime =
                                        if (Locale.getDefault().language=="zh") " (" + dest_tc.getOrElse(dest_index) { item2.UP!![i].dest } + ")" else " (" + dest_en.getOrElse(dest_index) { item2.UP!![i].dest } + ")"
                                    // An empty time skips the slot, which stays blank as
                                    // runAsyncTask left it.
                                    if (item2.UP!![i].time.isNotEmpty()) {
                                        when (i) {
                                            0 -> {
                                                bplat1 = item2.UP!![i].plat
                                                // substring(11, 16) keeps characters 11–15, which
                                                // for a value laid out as yyyy-MM-dd HH:mm:ss is the
                                                // HH:mm part. It throws if the time is shorter than
                                                // 16 characters.
                                                btime1 = item2.UP!![i].time.substring(11, 16) + Etime
                                            }
                                            1 -> {
                                                bplat2 = item2.UP!![i].plat
                                                btime2 = item2.UP!![i].time.substring(11, 16) + Etime
                                            }
                                            2 -> {
                                                bplat3 = item2.UP!![i].plat
                                                btime3 = item2.UP!![i].time.substring(11, 16) + Etime
                                            }
                                            3 -> {
                                                bplat4 = item2.UP!![i].plat
                                                btime4 = item2.UP!![i].time.substring(11, 16) + Etime
                                            }
                                        }

                                    }
                                }
                                // This blanks the slots the list did not reach. Example: two UP
                                // entries give i = 2 and 3, clearing slots 3 and 4. With four or
                                // more entries the range is empty.
                                for (i in item2.UP!!.size until 4) {
                                    when (i) {
                                        0 -> {
                                            bplat1 = ""
                                            btime1 = ""
                                        }
                                        1 -> {
                                            bplat2 = ""
                                            btime2 = ""
                                        }
                                        2 -> {
                                            bplat3 = ""
                                            btime3 = ""
                                        }
                                        3 -> {
                                            bplat4 = ""
                                            btime4 = ""
                                        }
                                    }
                                }
                            }

                            // The downward list mirrors the upward logic, filling slots a–d
                            // instead of 1–4.
                            if (item2.DOWN!=null){
                                for (i in 0 until item2.DOWN!!.size){
                                    val dest_index = destcode.indexOf(item2.DOWN!![i].dest)
                                    val Etime = if (Locale.getDefault().language == "zh") " (" + dest_tc.getOrElse(dest_index) { item2.DOWN!![i].dest } + ")" else " (" + dest_en.getOrElse(dest_index) { item2.DOWN!![i].dest } + ")"
                                    if (item2.DOWN!![i].time.isNotEmpty()) {
                                        when (i) {
                                            0 -> {
                                                bplata = item2.DOWN!![i].plat
                                                btimea = item2.DOWN!![i].time.substring(11, 16) + Etime
                                            }
                                            1 -> {
                                                bplatb = item2.DOWN!![i].plat
                                                btimeb = item2.DOWN!![i].time.substring(11, 16) + Etime
                                            }
                                            2 -> {
                                                bplatc = item2.DOWN!![i].plat
                                                btimec = item2.DOWN!![i].time.substring(11, 16) + Etime
                                            }
                                            3 -> {
                                                bplatd = item2.DOWN!![i].plat
                                                btimed = item2.DOWN!![i].time.substring(11, 16) + Etime
                                            }
                                        }
                                    }
                                }
                                for (i in item2.DOWN!!.size until 4) {
                                    when (i) {
                                        0 -> {
                                            bplata = ""
                                            btimea = ""
                                        }
                                        1 -> {
                                            bplatb = ""
                                            btimeb = ""
                                        }
                                        2 -> {
                                            bplatc = ""
                                            btimec = ""
                                        }
                                        3 -> {
                                            bplatd = ""
                                            btimed = ""
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                else if (!responses.isSuccessful){
                    // A non-2xx reply is logged with its code and message, and nothing is parsed.
                    Log.e("伺服器錯誤", responses.code.toString()+" "+responses.message)

                } else {
                    // A 2xx code other than 200 is logged under a separate tag, and nothing is
                    // parsed.
                    Log.e("其他錯誤", responses.code.toString()+" "+responses.message)

                }
                // Closing releases the connection. Every response branch reaches this line.
                responses.close()
                // delays is posted after every response, so the refresh lock is always released
                // and the queue keeps moving.
                Handler(Looper.getMainLooper()).post { delays(position) }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
                // On a failed call the buffer still holds the empty values from runAsyncTask, so
                // the row is rewritten blank before the next queued row starts.
                Handler(Looper.getMainLooper()).post { delays(position) }
            }

        })
    }

    //delay
    fun delays(position: Int) {
        // l1 posts this once its reply is handled, or once it failed; 2000 ms later the row gets
        // whatever the btime/bplat fields then hold. Handler() binds to the calling thread's
        // looper; l1 posts this to the main looper, so it runs on the main thread.
        Handler().postDelayed({
            // The new element keeps the row's first five values and takes the buffer in this
            // order: up times, down times, up platforms, down platforms. runAsyncTask uses the
            // same slot order.
            contacts[position] = Lines(
                    position,
                    contacts[position].line,
                    contacts[position].station,
                    contacts[position].sc,
                    contacts[position].se,
                    btime1,
                    btime2,
                    btime3,
                    btime4,
                    btimea,
                    btimeb,
                    btimec,
                    btimed,
                    bplat1,
                bplat2,
                bplat3,
                bplat4,
                    bplata,
                    bplatb,
                    bplatc,
                    bplatd,
            )
            // Only this row is re-bound. onBindViewHolder then sets texts and badges from the new
            // values.
            notifyItemChanged(position)
            // The lock is cleared before the next position is taken, so the runAsyncTask call just
            // below starts at once instead of re-queuing itself.
            refreshing = false
            queued.removeFirstOrNull()?.let { runAsyncTask(it) }
        }, 2000)
    }

    /**
     * A call while a refresh runs only queues the position. Otherwise it takes the lock, empties
     * all sixteen buffer fields and starts the fetch for this row.
     */
    private fun runAsyncTask(position: Int) {
        if (refreshing) {
            queued.add(position)
            return
        }
        refreshing = true
        // A direction the reply leaves out or leaves short shows blank, not another station's.
        btime1 = ""; btime2 = ""; btime3 = ""; btime4 = ""; btimea = ""; btimeb = ""; btimec = ""; btimed = ""
        bplat1 = ""; bplat2 = ""; bplat3 = ""; bplat4 = ""; bplata = ""; bplatb = ""; bplatc = ""; bplatd = ""
        // onPreExecute runs on the calling thread before doInBackground, so the loading state is
        // bound before any request is made.
        object : AsyncTask<Void?, Void?, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // "Loading..." goes in the second up time and the first down time. The bind logic
                // keeps those two texts visible while their badges stay hidden.
                contacts[position] = Lines(
                    position,
                    contacts[position].line,
                    contacts[position].station,
                    contacts[position].sc,
                    contacts[position].se,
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
                notifyItemChanged(position)
            }

            /**
             * l1 only enqueues the request, so this returns true at once. The result is never
             * read, and the row is updated later by delays.
             */
            override fun doInBackground(vararg params: Void?): Boolean? {
                l1(position, contacts[position].line, contacts[position].station)
                return true
            }

            override fun onPostExecute(result: Boolean?) {
            }
        }.execute()
    }

    //necessities(maybe not)
    override fun getItemId(position: Int): Long {
        // Item ids equal positions.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type. RecyclerView pools holders by view type, so a holder
        // is only ever reused for the same position.
        return position
    }

    //holder
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * The views are looked up once per holder. Each cast throws if the stationboth layout
         * lacks the id or gives it a different view type.
         */
        val bg: LinearLayout = v.findViewById<View>(R.id.bg) as LinearLayout
        val time1: TextView = v.findViewById<View>(R.id.time1) as TextView
        val time2: TextView = v.findViewById<View>(R.id.time2) as TextView
        val time3: TextView = v.findViewById<View>(R.id.time3) as TextView
        val time4: TextView = v.findViewById<View>(R.id.time4) as TextView
        val timea: TextView = v.findViewById<View>(R.id.timea) as TextView
        val timeb: TextView = v.findViewById<View>(R.id.timeb) as TextView
        val timec: TextView = v.findViewById<View>(R.id.timec) as TextView
        val timed: TextView = v.findViewById<View>(R.id.timed) as TextView
        val plat1: TextView = v.findViewById<View>(R.id.plat1) as TextView
        val plat2: TextView = v.findViewById<View>(R.id.plat2) as TextView
        val plat3: TextView = v.findViewById<View>(R.id.plat3) as TextView
        val plat4: TextView = v.findViewById<View>(R.id.plat4) as TextView

        val plata: TextView = v.findViewById<View>(R.id.plata) as TextView
        val platb: TextView = v.findViewById<View>(R.id.platb) as TextView
        val platc: TextView = v.findViewById<View>(R.id.platc) as TextView
        val platd: TextView = v.findViewById<View>(R.id.platd) as TextView
        val sc: TextView = v.findViewById<View>(R.id.sc) as TextView
        val se: TextView = v.findViewById<View>(R.id.se) as TextView
        val flows: ImageView = v.findViewById<View>(R.id.flows) as ImageView
    }
}
