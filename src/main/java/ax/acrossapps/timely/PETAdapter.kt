/*
 * Shows a list of stops as RecyclerView rows and fills each row's three arrival times from the
 * data.etagmb.gov.hk ETA service. onBindViewHolder builds a row from the matching P_detail in
 * contacts. It draws a vertical line segment into a bitmap, shows the stop names, shades alternate
 * rows, and shows the stored time and second strings. g80 and g81 are called with a position
 * inside contacts. They request that stop's ETAs on OkHttp's background thread and parse the JSON
 * into the shared a* fields under the adapter's lock. They then post a copy of the entry with the
 * new times to the main thread, where notifyItemChanged runs onBindViewHolder again for that row.
 * The list must not shrink between a request and its post, since the post indexes
 * contacts[position].
 */
package ax.acrossapps.timely

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Writes back into the caller's contacts list in place, so the caller's list and the adapter
 * always hold the same entries.
 */
class PETAdapter (private val contacts: ArrayList<P_detail>) :
    RecyclerView.Adapter<PETAdapter.ViewHolder>() {

    var fx = 0
    var fc = arrayOf("990000","FF6600","999900","006600","33CC00","006699","666699","6600FF","FF33CC","99CC66","33FF66","663366","66CCFF")
    var fare = ""
    /**
     * These a* fields are shared by every row. Each response clears and fills them for whatever
     * position it was fetched for, one response at a time, and its row is rebuilt from them.
     */
    var atime1 = ""
    var atime2 = ""
    var atime3 = ""
    var asec1 = ""
    var asec2 = ""
    var asec3 = ""
    var aleft1 = ""
    var aleft2 = ""
    var aleft3 = ""
    var armk1 = ""
    var armk2 = ""
    var armk3 = ""
    var kmbparser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Looks up every child view of a pointcell row once, so binding only sets values; the
     * min1..min3 views are held as left1..left3.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg : LinearLayout = v.findViewById(R.id.bg)
        val stoptype : ImageView = v.findViewById(R.id.stoptype)
        val time1 : TextView = v.findViewById(R.id.time1)
        val time2 : TextView = v.findViewById(R.id.time2)
        val time3 : TextView = v.findViewById(R.id.time3)
        val sec1 : TextView = v.findViewById(R.id.sec1)
        val sec2 : TextView = v.findViewById(R.id.sec2)
        val sec3 : TextView = v.findViewById(R.id.sec3)
        val left1 : TextView = v.findViewById(R.id.min1)
        val left2 : TextView = v.findViewById(R.id.min2)
        val left3 : TextView = v.findViewById(R.id.min3)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)
        val seq : TextView = v.findViewById(R.id.seq)
        val ncrow: TableRow = v.findViewById(R.id.ncrow)
        val klrow: TableRow = v.findViewById(R.id.klrow)
        val ncolor: TextView = v.findViewById(R.id.ncolor)
        val kcolor: TextView = v.findViewById(R.id.kcolor)
        val remark1 : TextView = v.findViewById(R.id.remark1)
        val remark2 : TextView = v.findViewById(R.id.remark2)
        val remark3 : TextView = v.findViewById(R.id.remark3)
        val fare : TextView = v.findViewById(R.id.fare)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.pointcell, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Runs on the main thread for first display and again after each notifyItemChanged from
     * g80/g81, so every view it touches is set fresh from contacts[position].
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val p_detail = contacts[position]

        holder.seq.visibility = View.GONE

        // The 100x800 bitmap is a track column; every rectangle spans x 30 to 70, a 40-pixel bar
        // centred on x = 50, and the drawing below only covers the top part of the bitmap.
        var bitmap = Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888) // 建立一個空的點陣圖
        var canvas = Canvas(bitmap) // 初始化畫布繪圖物件
        var paint = Paint() // 初始化畫筆繪圖物件
        var paint1 = Paint()
        paint.setColor(Color.parseColor("#06B723"))
        paint1.setColor(Color.parseColor("#06B723"))// 改變畫筆顏色
        var paint2 = Paint()
        paint2.setColor(Color.parseColor("#FFFFFF"))
        var paint3 = Paint()
        paint3.setColor(Color.parseColor("#000000"))
        paint3.style = Paint.Style.STROKE
        paint3.strokeWidth = 5F
        // The first row draws the bar only below y = 50 and the last row only above it, so the
        // line starts and ends at a stop; with 5 rows, position 0 draws below, 4 draws above and 1
        // to 3 draw both halves, so the bars join across rows.
        if (position == 0) {
            canvas.drawRect(30F, 50F, 70F, 1000F, paint)
         }
        else if (position + 1 == contacts.size) {
            canvas.drawRect(30F, 0F, 70F, 50F, paint)
       }
        else {
            canvas.drawRect(30F, 0F, 70F, 50F, paint)
            canvas.drawRect(30F, 50F, 70F, 1000F, paint1)
        }
        // A white disc with a 5-pixel black ring, radius 40 at (50, 50), sits on the point where
        // the upper and lower bars meet.
        if (contacts[position].mode == "81"){
            canvas.drawCircle(50F, 50F, 40F, paint2)
            canvas.drawCircle(50F, 50F, 40F, paint3)
        }
        canvas.save()
        var paint4 = Paint()
        val myTypeface = ResourcesCompat.getFont(holder.itemView.context, R.font.overpasssemibold)
        paint4.setColor(Color.parseColor("#06B723"))
        paint4.setTypeface(myTypeface);
        paint4.setTextSize(50F)
        paint4.setTextAlign(Paint.Align.CENTER)
        if (contacts[position].mode == "81"){
        }
        // The bitmap is made again on every bind, so it always matches the row's position and
        // mode.
        holder.stoptype.setImageBitmap(bitmap)
        holder.sc.text = contacts[position].sc
        holder.se.text = contacts[position].se

        // Even positions get the first background and odd ones the second, e.g. position 3 gives 3
        // % 2 = 1, so it takes #DDEEFF.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        else{
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        holder.ncrow.visibility = View.GONE
        holder.kcolor.setBackgroundColor(Color.parseColor("#80C269"))

        holder.fare.text = ""

        // The row's context must be a GMB_PETA. lat and lng strings that don't parse as numbers
        // reach recenter as null.
        holder.bg.setOnClickListener {
            (it.context as GMB_PETA).recenter(p_detail.lat.toDoubleOrNull(), p_detail.lng.toDoubleOrNull())
        }


        // These arrays are parallel, so index 0, 1 and 2 link each view with the first, second and
        // third time and seconds strings of the entry.
        var timeArr = arrayOf(holder.time1, holder.time2, holder.time3)
        var secArr = arrayOf(holder.sec1, holder.sec2, holder.sec3)
        var leftArr = arrayOf(holder.left1, holder.left2, holder.left3)
        var remarkArr = arrayOf(holder.remark1, holder.remark2, holder.remark3)
        var tempArr = arrayOf(contacts[position].time1, contacts[position].time2, contacts[position].time3)
        var temsArr = arrayOf(contacts[position].sec1, contacts[position].sec2, contacts[position].sec3)

        for ((index, _) in timeArr.withIndex()) {

            // Removes the text "null" wherever it appears, so a missing time shows as an empty
            // field instead of the word.
            timeArr[index].text = tempArr[index].replace("null","")
            secArr[index].text = temsArr[index].replace("null","")


            //估計
            if (p_detail.mode == "80") {
                timeArr[index].setTextColor(Color.parseColor("#B68101"))
                secArr[index].setTextColor(Color.parseColor("#B68101"))
                timeArr[index].setTypeface(myTypeface, Typeface.BOLD)
                secArr[index].setTypeface(myTypeface, Typeface.BOLD)
                remarkArr[index].setText("估計途經時間")
                remarkArr[index].setTextColor(Color.parseColor("#B68101"))
            }
            else {
                timeArr[index].setTextColor(Color.parseColor("#000000"))
                secArr[index].setTextColor(Color.parseColor("#000000"))
                remarkArr[index].setTextColor(Color.parseColor("#000000"))
            }
        }

    }

    /**
     * Fetches the ETAs for one stop and fills the a* fields from the callback. position selects
     * the contacts entry that is rebuilt once the reply is read.
     */
    fun g80(position: Int, route_id: String, route_seq:String, seq:String, c:String) {
        // route_id, route_seq and seq go into the path as given, with no encoding.
        val url = "https://data.etagmb.gov.hk/eta/route-stop/$route_id/$route_seq/$seq"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        // enqueue returns at once; onResponse or onFailure then runs on an OkHttp worker thread,
        // not the main thread.
        client.newCall(request).enqueue(object: Callback{
            // The lock makes the clear, fill and snapshot below happen as one block, so two
            // replies running at once can't mix their fields.
            override fun onResponse(call: Call, responses: Response) = synchronized(this@PETAdapter) {
                // Clearing first means any slot the reply leaves out ends up empty. A reply with
                // only eta_seq 1 leaves time2 and time3 blank.
                atime1 = ""; atime2 = ""; atime3 = ""; asec1 = ""; asec2 = ""; asec3 = ""
                aleft1 = ""; aleft2 = ""; aleft3 = ""; armk1 = ""; armk2 = ""; armk3 = ""
                // Only status 200 is parsed. Any other status still falls through to the post
                // below, which writes the cleared empty strings into the row.
                if (responses.code == 200) {
                    val body = responses.body?.string()
                    if (body != null) {
                        val gson = Gson()
                        // Gson maps the JSON onto ETAGMB, and the ETA entries are read from
                        // s.data.eta.
                        val s = gson.fromJson(body, ETAGMB::class.java)
                        // The pattern reads an ISO-style timestamp with milliseconds and a numeric
                        // zone offset such as +0800.
                        val parser2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
                        val eta: Array<ETAGMB.Resultss.Results> = s.data.eta
                        Log.e("Size", eta.size.toString())
                        // Entries with a null or empty timestamp are skipped whole, remark
                        // included.
                        for (i in eta.indices) {
                            val timestamp = eta[i].timestamp
                                    if (timestamp != null && timestamp.length > 0) {
                                        // These formatters use the device's default zone, so the
                                        // shown time is the parsed instant in local time. An
                                        // instant of 14:05:37 local gives atime "14:05" and asec
                                        // "37".
                                        val parser3 = SimpleDateFormat("HH:mm")
                                        val parser4 = SimpleDateFormat("ss")
                                        // eta_seq picks one of the three slots; a later entry with
                                        // the same eta_seq overwrites an earlier one, and values
                                        // other than 1 to 3 are ignored.
                                        when (eta[i].eta_seq) {
                                            1 -> {
                                                if(timestamp!=""){
                                                    atime1 = parser3.format(parser2.parse(timestamp))
                                                    asec1 = parser4.format(parser2.parse(timestamp))
                                                    aleft1 = eta[i].diff.toString()
                                                }
                                                // Devices whose language is "zh" get remarks_tc, and
                                                // all others get remarks_en.
                                                if (Locale.getDefault().language == "zh"){
                                                    armk1 = eta[i].remarks_tc
                                                }
                                                else{
                                                    armk1 = eta[i].remarks_en
                                                }
                                            }
                                            2 -> {
                                                if(timestamp!=""){
                                                    atime2 = parser3.format(parser2.parse(timestamp))
                                                    asec2 = parser4.format(parser2.parse(timestamp))
                                                    aleft2 = eta[i].diff.toString()
                                                }
                                                if (Locale.getDefault().language == "zh"){
                                                    armk2 = eta[i].remarks_tc
                                                }
                                                else{
                                                    armk2 = eta[i].remarks_en
                                                }
                                            }
                                            3 -> {
                                                if(timestamp!=""){
                                                    atime3 = parser3.format(parser2.parse(timestamp))
                                                    asec3 = parser4.format(parser2.parse(timestamp))
                                                    aleft3 = eta[i].diff.toString()
                                                }
                                                if (Locale.getDefault().language == "zh"){
                                                    armk3 = eta[i].remarks_tc
                                                }
                                                else{
                                                    armk3 = eta[i].remarks_en
                                                }
                                            }
                                        }
                                    }
                                }
                    }
                } else if (!responses.isSuccessful) {//伺服器错误
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else {//其他错误
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
                // The row takes this reply's times; RecyclerView requires the change on the main
                // thread.
                val times = arrayOf(atime1, atime2, atime3, asec1, asec2, asec3)
                Handler(Looper.getMainLooper()).post {
                    // Builds a new P_detail that copies every field of the old entry. It takes
                    // position as its first argument, and the last six arguments are the three
                    // times followed by the three seconds strings.
                    var old = contacts[position]
                    contacts[position] = P_detail(
                        position,
                        old.route,
                        old.rtgp,
                        old.bound,
                        old.seq1,
                        old.mode,
                        old.lat,
                        old.lng,
                        old.stop1,
                        old.sc,
                        old.se,
                        old.jd,
                        old.c,
                        times[0], times[1], times[2], times[3], times[4], times[5]
                    )
                    // Makes RecyclerView bind this one row again, so onBindViewHolder shows the
                    // new time strings.
                    notifyItemChanged(position)
                    Log.e("XXXX" + position, contacts[position].stop1+"-"+times[0])
                }
                // The body was already read by string(); closing releases the connection while the
                // post is still waiting on the main thread.
                responses.close()
            }
            // A network failure only logs, so the row keeps whatever times it last showed.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Does the same request, parse and update as g80, without g80's extra c parameter; the a*
     * fields and lock are shared with g80, so calls of either kind can be in flight at once.
     */
    fun g81(position: Int, route_id: String, route_seq:String, seq:String) {
        val url = "https://data.etagmb.gov.hk/eta/route-stop/$route_id/$route_seq/$seq"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object: Callback{
            // Same lock as g80, so g80 and g81 replies also run one at a time against the shared
            // fields.
            override fun onResponse(call: Call, responses: Response) = synchronized(this@PETAdapter) {
                atime1 = ""; atime2 = ""; atime3 = ""; asec1 = ""; asec2 = ""; asec3 = ""
                aleft1 = ""; aleft2 = ""; aleft3 = ""; armk1 = ""; armk2 = ""; armk3 = ""
                if (responses.code == 200) {
                    val body = responses.body?.string()
                    if (body != null) {
                        val gson = Gson()
                        val s = gson.fromJson(body, ETAGMB::class.java)
                        val parser2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA)
                        val eta: Array<ETAGMB.Resultss.Results> = s.data.eta
                        Log.e("Size", eta.size.toString())
                        // As in g80, entries with no timestamp are skipped and eta_seq 1, 2 or 3
                        // picks the slot filled.
                        for (i in eta.indices) {
                            val timestamp = eta[i].timestamp
                            if (timestamp != null && timestamp.length > 0) {
                                val parser3 = SimpleDateFormat("HH:mm")
                                val parser4 = SimpleDateFormat("ss")
                                when (eta[i].eta_seq) {
                                    1 -> {
                                        if(timestamp!=""){
                                            atime1 = parser3.format(parser2.parse(timestamp))
                                            asec1 = parser4.format(parser2.parse(timestamp))
                                            aleft1 = eta[i].diff.toString()
                                        }
                                        if (Locale.getDefault().language == "zh"){
                                            armk1 = eta[i].remarks_tc
                                        }
                                        else{
                                            armk1 = eta[i].remarks_en
                                        }
                                    }
                                    2 -> {
                                        if(timestamp!=""){
                                            atime2 = parser3.format(parser2.parse(timestamp))
                                            asec2 = parser4.format(parser2.parse(timestamp))
                                            aleft2 = eta[i].diff.toString()
                                        }
                                        if (Locale.getDefault().language == "zh"){
                                            armk2 = eta[i].remarks_tc
                                        }
                                        else{
                                            armk2 = eta[i].remarks_en
                                        }
                                    }
                                    3 -> {
                                        if(timestamp!=""){
                                            atime3 = parser3.format(parser2.parse(timestamp))
                                            asec3 = parser4.format(parser2.parse(timestamp))
                                            aleft3 = eta[i].diff.toString()
                                        }
                                        if (Locale.getDefault().language == "zh"){
                                            armk3 = eta[i].remarks_tc
                                        }
                                        else{
                                            armk3 = eta[i].remarks_en
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {//伺服器错误
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else {//其他错误
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
                // Snapshot taken under the lock, for the same reason as in g80, before the
                // main-thread post.
                val times = arrayOf(atime1, atime2, atime3, asec1, asec2, asec3)
                // The posted block runs later on the main thread, replacing contacts[position] and
                // then refreshing that row.
                Handler(Looper.getMainLooper()).post {
                    var old = contacts[position]
                    contacts[position] = P_detail(
                        position,
                        old.route,
                        old.rtgp,
                        old.bound,
                        old.seq1,
                        old.mode,
                        old.lat,
                        old.lng,
                        old.stop1,
                        old.sc,
                        old.se,
                        old.jd,
                        old.c,
                        times[0], times[1], times[2], times[3], times[4], times[5]
                    )
                    notifyItemChanged(position)
                    Log.e("XXXX" + position, contacts[position].stop1+"-"+times[0])
                }
                responses.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Each row's id equals its position, e.g. row 7 gets id 7.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Returning the position makes every row its own view type, so a holder is only ever reused
     * for the same position, never for another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
