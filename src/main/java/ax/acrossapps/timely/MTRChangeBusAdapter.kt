/*
 * Shows a list of MTRThrees rows as arrival boards with six time slots each, and refreshes one
 * row's times when it is tapped. A tap calls runAsyncTask, which shows the row as loading, blanks
 * the shared a* fields, and starts the request method chosen by the row's mode (u1, u2, u3, u4 or
 * u6). It then calls delays, which 2500 ms later builds a new MTRThrees from the shared fields at
 * that position and rebinds it. OkHttp callbacks fill those fields on background threads, so
 * refreshing, copies and queued let only one refresh run at a time. getFilter narrows the rows by
 * exit text, and onBindViewHolder sets colours, visibility and a 30 second fade to grey.
 */
package ax.acrossapps.timely

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * One set of a* fields is shared by all rows. Each u* response writes into it, and delays() copies
 * whatever it holds into the row at that moment, so rows refresh one at a time: a click meanwhile
 * waits until the last copy.
 */
class MTRChangeBusAdapter (private val contacts: ArrayList<MTRThrees>) : RecyclerView.Adapter<MTRChangeBusAdapter.ViewHolder>(), Filterable {
    /**
     * Starts as the same list object as contacts, and publishResults replaces it. While no filter
     * is applied, the filters.set calls in runAsyncTask and delays therefore also change contacts.
     * Under a filter they change only the filtered copy.
     */
    var filters = contacts
    /**
     * Slots 1, 2 and 3 and slots a, b and c match the holder's six time views in that order.
     * cleartime blanks all six, while the u3 and u4 code here writes only slots 1 to 3.
     */
    var atime1 = ""
    var atime2 = ""
    var atime3 = ""
    var atimea = ""
    var atimeb = ""
    var atimec = ""
    var asec1 = ""
    var asec2 = ""
    var asec3 = ""
    var aseca = ""
    var asecb = ""
    var asecc = ""
    var aleft1 = ""
    var aleft2 = ""
    var aleft3 = ""
    var alefta = ""
    var aleftb = ""
    var aleftc = ""
    var armk1 = ""
    var armk2 = ""
    var armk3 = ""
    var armka = ""
    var armkb = ""
    var armkc = ""
    var afare = ""
    var kmbparser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    // A row's refresh runs from its click to its last copy; a click meanwhile waits in queued.
    private var refreshing = false
    /**
     * Counts delays() calls whose delayed copy has not run yet. The refresh ends only when this
     * count falls back to zero.
     */
    private var copies = 0
    /**
     * Positions are taken first in, first out through removeFirstOrNull. There is no duplicate
     * check, so a row tapped twice during one refresh is refreshed twice afterwards.
     */
    private val queued = ArrayList<Int>()
    /**
     * Bound to the main looper, so the fade runnables touch views on the UI thread. Each holder is
     * the token for its own runnables.
     */
    private val staleHandler = Handler(Looper.getMainLooper())

    /**
     * rmkColor and fareColor store the layout's original text colours when the holder is created.
     * A normal bind restores them after a blurred bind has set them to grey or white.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val rtinfo: LinearLayout = v.findViewById(R.id.rtinfo)
        val route: TextView = v.findViewById(R.id.routebus)
        val dest: TextView = v.findViewById(R.id.dest)
        val time1: TextView = v.findViewById(R.id.time1)
        val time2: TextView = v.findViewById(R.id.time2)
        val time3: TextView = v.findViewById(R.id.time3)
        val timea: TextView = v.findViewById(R.id.timea)
        val timeb: TextView = v.findViewById(R.id.timeb)
        val timec: TextView = v.findViewById(R.id.timec)
        val sec1: TextView = v.findViewById(R.id.sec1)
        val sec2: TextView = v.findViewById(R.id.sec2)
        val sec3: TextView = v.findViewById(R.id.sec3)
        val seca: TextView = v.findViewById(R.id.seca)
        val secb: TextView = v.findViewById(R.id.secb)
        val secc: TextView = v.findViewById(R.id.secc)
        val left1: TextView = v.findViewById(R.id.min1)
        val left2: TextView = v.findViewById(R.id.min2)
        val left3: TextView = v.findViewById(R.id.min3)
        val lefta: TextView = v.findViewById(R.id.mina)
        val leftb: TextView = v.findViewById(R.id.minb)
        val leftc: TextView = v.findViewById(R.id.minc)
        val ncrow: TableRow = v.findViewById(R.id.ncrow)
        val klrow: TableRow = v.findViewById(R.id.klrow)
        val rmk: TextView = v.findViewById(R.id.rmk)
        val ncolor: TextView = v.findViewById(R.id.ncolor)
        val kcolor: TextView = v.findViewById(R.id.kcolor)
        val remark1: TextView = v.findViewById(R.id.remark1)
        val remark2: TextView = v.findViewById(R.id.remark2)
        val remark3: TextView = v.findViewById(R.id.remark3)
        val remarka: TextView = v.findViewById(R.id.remarka)
        val remarkb: TextView = v.findViewById(R.id.remarkb)
        val remarkc: TextView = v.findViewById(R.id.remarkc)
        val fare: TextView = v.findViewById(R.id.fare)
        val exits: TextView = v.findViewById(R.id.exit)
        val stops: TextView = v.findViewById(R.id.stops)
        val stopname: TextView = v.findViewById(R.id.stopname)
        val rmkColor = rmk.textColors
        val fareColor = fare.textColors

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.mtrthree, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Counts the possibly filtered list, not contacts, so positions here always index filters.
        return filters.size
    }

    /**
     * Sets every view on each bind, because a holder may still show another state. Route colours
     * come from the item's hex strings. The mode picks which time rows show, and the six slot
     * values are copied into their views with colour cues. Click and long-click listeners capture
     * this bind's position and item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cc = filters[position]
        holder.route.text = cc.route
        if (cc.fare != ""){
            holder.fare.text = "$" + cc.fare
        } else {
            holder.fare.text = ""
        }
        // A device language of "zh" selects the Chinese destination and stop name; any other
        // language selects the English ones. An empty name hides the stop name view instead of
        // leaving a blank line.
        if (Locale.getDefault().language == "zh") {
            holder.dest.text = cc.destc
            if (cc.namec != ""){
                holder.stopname.text = cc.namec
                holder.stopname.visibility = View.VISIBLE
            } else {
                holder.stopname.visibility = View.GONE
            }
        } else {
            holder.dest.text = cc.deste
            if (cc.namee != ""){
                holder.stopname.text = cc.namee
                holder.stopname.visibility = View.VISIBLE
            } else {
                holder.stopname.visibility = View.GONE
            }
        }
        holder.exits.text = cc.exit
        holder.stops.text = cc.x
        // Rows alternate white and light blue by position. The blurred branch below replaces this
        // background.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }
        if (cc.rmc != ""){
            // Each newline becomes two spaces, so a multi-line remark shows on one line.
            holder.rmk.text = filters[position].rmc.replace("\n", "  ")
            holder.rmk.visibility = View.VISIBLE
        } else {
            holder.rmk.visibility = View.GONE
        }
        // A blur value of "1" greys the whole row and hides both time rows. Any other value uses
        // cc.bgr and cc.clr as hex digits after "#". Color.parseColor throws
        // IllegalArgumentException if they are not a colour it can parse.
        if (cc.blur == "1") {
            holder.bg.setBackgroundColor(Color.parseColor("#666666"))
            holder.rmk.setTextColor(Color.parseColor("#FFFFFF"))
            holder.route.setBackgroundColor(Color.parseColor("#333333"))
            holder.route.setTextColor(Color.parseColor("#FFFFFF"))
            holder.dest.setTextColor(Color.parseColor("#FFFFFF"))
            holder.fare.setTextColor(Color.parseColor("#CCCCCC"))
            holder.klrow.visibility = View.GONE
            holder.ncrow.visibility = View.GONE
        } else {
            holder.route.setBackgroundColor(Color.parseColor("#${cc.bgr}"))
            holder.route.setTextColor(Color.parseColor("#${cc.clr}"))
            holder.dest.setTextColor(Color.parseColor("#000000"))
            holder.rmk.setTextColor(holder.rmkColor)
            holder.fare.setTextColor(holder.fareColor)
            holder.klrow.visibility = View.VISIBLE
            holder.ncrow.visibility = View.VISIBLE
            holder.kcolor.setBackgroundColor(Color.parseColor("#E60012"))
            holder.ncolor.setBackgroundColor(Color.parseColor("#FFD400"))
            // Row visibility by mode: mode 2 hides klrow; modes 1, 4 and 6 hide ncrow; modes 3 and
            // 9, and any mode not listed, keep both rows. Modes 4, 6 and 9 also change the kcolor
            // swatch, and mode 9 changes ncolor.
            if (cc.mode == "2" || cc.mode == "3") {
                if (cc.mode == "2") {
                    holder.klrow.visibility = View.GONE
                }
            }
            if (cc.mode == "1" || cc.mode == "3" || cc.mode == "4" || cc.mode == "6" || cc.mode == "9") {
                if (cc.mode == "1" || cc.mode == "4" || cc.mode == "6") {
                    holder.ncrow.visibility = View.GONE
                }
                if (cc.mode == "4") {
                    holder.kcolor.setBackgroundColor(Color.parseColor("#80C269"))
                }
                if (cc.mode == "6") {
                    holder.kcolor.setBackgroundColor(Color.parseColor("#0860A8"))
                }
                if (cc.mode == "9") {
                    holder.kcolor.setBackgroundColor(Color.parseColor("#06B723"))
                }
                if (cc.mode == "9") {
                    holder.ncolor.setBackgroundColor(Color.parseColor("#06B723"))
                }
            }
            // The four view arrays and four value arrays share one slot order. Index x pairs each
            // view with its value, from x = 0 for slot 1 to x = 5 for slot c.
            val tvtime = arrayOf(holder.time1, holder.time2, holder.time3, holder.timea, holder.timeb, holder.timec)
            val tvsec = arrayOf(holder.sec1, holder.sec2, holder.sec3, holder.seca, holder.secb, holder.secc)
            val tvmin = arrayOf(holder.left1, holder.left2, holder.left3, holder.lefta, holder.leftb, holder.leftc)
            val tvrmk = arrayOf(holder.remark1, holder.remark2, holder.remark3, holder.remarka, holder.remarkb, holder.remarkc)
            val svtime = arrayOf(cc.time1, cc.time2, cc.time3, cc.timea, cc.timeb, cc.timec)
            val svsec = arrayOf(cc.sec1, cc.sec2, cc.sec3, cc.seca, cc.secb, cc.secc)
            val svmin = arrayOf(cc.left1, cc.left2, cc.left3, cc.lefta, cc.leftb, cc.leftc)
            val svrmk = arrayOf(cc.remark1, cc.remark2, cc.remark3, cc.remarka, cc.remarkb, cc.remarkc)
            // Cancels this holder's pending fades from an earlier bind. Without this, an old 30
            // second timer could grey freshly bound values early.
            staleHandler.removeCallbacksAndMessages(holder)
            for (x in 0..5) {
                // Every "null" substring is removed, so a value stored as the text "null" shows as
                // blank.
                tvtime[x].text = svtime[x].replace("null", "")
                tvsec[x].text = svsec[x].replace("null", "")
                // "9999" hides the minutes view. Any other non-blank value shows it with a unit: "
                // 分鐘" or " min" by language, or no unit in mode 6. Example: "5.0" becomes "5", so
                // the text is "5 min"; "null" or "" hides the view.
                val min = if (svmin[x] == "9999") {
                    tvmin[x].visibility = View.GONE
                    ""
                } else if (svmin[x].replace("null", "").replace(".0", "") != "") {
                    val append = if (cc.mode == "6") {
                        ""
                    } else {
                        if (Locale.getDefault().language == "zh") {
                            " 分鐘"
                        } else {
                            " min"
                        }
                    }
                    tvmin[x].visibility = View.VISIBLE
                    append
                } else {
                    tvmin[x].visibility = View.GONE
                    ""
                }
                // The ".0" is stripped because the request code stores minutes as a Double's
                // toString, such as "5.0". In mode 6, " minute" inside the value is shortened to "
                // min".
                tvmin[x].text = svmin[x].replace("null", "").replace(".0", "").replace(" minute", " min") + min
                // Highlight rule: in mode 6, "1 minute", "1 分鐘" or text containing "Arriv" or "離開"
                // turns the slot pink-red. Otherwise, a cleaned value of "0" or "1" is pink-red
                // and anything else is black. Example: "0.0" gives "0", so pink-red; "" and "7.0"
                // give black.
                if (cc.mode == "6" && (svmin[x] == "1 minute" || svmin[x] == "1 分鐘" || svmin[x].contains("Arriv") || svmin[x].contains("離開"))) {
                    tvtime[x].setTextColor(Color.parseColor("#D81B60"))
                    tvsec[x].setTextColor(Color.parseColor("#D81B60"))
                    tvmin[x].setBackgroundColor(Color.parseColor("#D81B60"))
                    tvrmk[x].setTextColor(Color.parseColor("#D81B60"))
                } else if (svmin[x].replace("null", "").replace(".0", "").toString() != "0" && svmin[x].replace("null", "").replace(".0", "") != "1"){
                    tvtime[x].setTextColor(Color.parseColor("#000000"))
                    tvsec[x].setTextColor(Color.parseColor("#000000"))
                    tvmin[x].setBackgroundColor(Color.parseColor("#000000"))
                    tvrmk[x].setTextColor(Color.parseColor("#000000"))
                } else {
                    tvtime[x].setTextColor(Color.parseColor("#D81B60"))
                    tvsec[x].setTextColor(Color.parseColor("#D81B60"))
                    tvmin[x].setBackgroundColor(Color.parseColor("#D81B60"))
                    tvrmk[x].setTextColor(Color.parseColor("#D81B60"))
                }
                tvrmk[x].text = svrmk[x].replace("null", "")
                // Thirty seconds of uptime after the bind, the slot turns grey to mark the time as
                // old. The holder is the token, so the next bind of this holder cancels the fade
                // first.
                staleHandler.postAtTime({
                    tvtime[x].setTextColor(Color.parseColor("#666666"))
                    tvsec[x].setTextColor(Color.parseColor("#666666"))
                    tvmin[x].setBackgroundColor(Color.parseColor("#666666"))
                    tvrmk[x].setTextColor(Color.parseColor("#666666"))
                }, holder, SystemClock.uptimeMillis() + 30000)
            }
        }

        // Long press asks the hosting MTRChangeBus to filter by this row's exit. Returning true
        // consumes the press, so no click follows it. The view's context must be an MTRChangeBus,
        // or the cast throws.
        holder.bg.setOnLongClickListener {
            (it.context as MTRChangeBus).filters(cc.exit); true
        }

        holder.bg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Only rows with blur "0" are refreshed. Relocation below happens for every tapped
                // row.
                if (cc.blur == "0") {
                    holder.time1.text = "-"
                    holder.time2.text = "-"
                    holder.time3.text = "-"
                    holder.timea.text = "-"
                    holder.timeb.text = "-"
                    holder.timec.text = "-"
                    // Flashes the row yellow and fades it back to its parity colour over 3 s. The
                    // animator drives setBackgroundColor through the "backgroundColor" property.
                    if (position % 2 == 0) {
                        val colorAnim = ObjectAnimator.ofObject(
                            it, "backgroundColor",
                            ArgbEvaluator(), Color.YELLOW,
                            Color.WHITE
                        )
                        colorAnim.duration = 3000
                        colorAnim.start()
                    } else {
                        val colorAnim = ObjectAnimator.ofObject(
                            it, "backgroundColor",
                            ArgbEvaluator(), Color.YELLOW,
                            Color.parseColor("#ddeeff")
                        )
                        colorAnim.duration = 3000
                        colorAnim.start()
                    }
                    // Uses the position captured at bind time. If the list shifts before the tap,
                    // this may refresh a different row, and delays skips the copy if the position
                    // is past the end.
                    runAsyncTask(position)
                }
                // lat/lng that fail to parse become null, while cc.x must be an integer string or
                // toInt() throws.
                (it.context as MTRChangeBus).relocate(cc.lat.toDoubleOrNull(), cc.lng.toDoubleOrNull(), "0", "XXX", cc.x.toInt())
            }
        })
    }

    /**
     * Matching runs in performFiltering and swapping the list runs in publishResults. Filter calls
     * them on a worker thread and the UI thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint counts as empty and restores the full contacts list, the same
                // list object rather than a copy.
                val charString = constraint?.toString() ?: ""
                val result: ArrayList<MTRThrees>
                if (charString.isEmpty()) {
                    result = contacts
                } else {
                    val filteredList = ArrayList<MTRThrees>()
                    // Keeps rows whose exit contains the constraint as a case-sensitive substring.
                    // For example, "A1" matches an exit of "A1" or "A12" but not "a1".
                    contacts
                        .filter {
                            (it.exit.contains(constraint!!))
                        }
                        .forEach { filteredList.add(it) }
                    result = filteredList
                }
                return FilterResults().apply { values = result }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null results become an empty list. Any non-null value is cast to
                // ArrayList<MTRThrees>.
                filters = results?.values as ArrayList<MTRThrees>? ?: arrayListOf()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Blanks the shared time, second, minute and remark fields for all six slots.
     */
    fun cleartime() {
        // Called by runAsyncTask before each request, so values from the previous row's responses
        // cannot leak into this row's copy. afare is not touched.
        atime1 = ""
        atime2 = ""
        atime3 = ""
        atimea = ""
        atimeb = ""
        atimec = ""
        asec1 = ""
        asec2 = ""
        asec3 = ""
        aseca = ""
        asecb = ""
        asecc = ""
        armk1 = ""
        armk2 = ""
        armk3 = ""
        armka = ""
        armkb = ""
        armkc = ""
        aleft1 = ""
        aleft2 = ""
        aleft3 = ""
        alefta = ""
        aleftb = ""
        aleftc = ""
    }

    /**
     * Only enqueues the request and returns at once. The response goes to EtaArrivalCallback
     * together with bound and this adapter, and it can arrive before or after delays copies the
     * fields.
     */
    fun u1(route: String?, bound: String, svtype: String, stop: String, seq: String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop/$route/$svtype/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(EtaArrivalCallback(bound, this))
    }

    fun u2(route: String, co: String, stop: String, seq2: String, svtype: String) {
        // The stop id is prefixed with "00" in the path, and co selects the operator segment of
        // the URL.
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop/$route/"
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(EtaLoggingArrivalCallback(route, seq2, svtype, this))
    }

    /**
     * Sends two independent requests. The first is handled inline and writes slots 1 to 3. The
     * second, built from co and stop2, goes to EtaKmbArrivalCallback with bound1. The network
     * decides which response lands first in the shared fields.
     */
    fun u3(route: String?, bound1: String, svtype: String, stop1: String, stop2: String, seq1: String, seq2: String, co: String) {
        val url_kmb = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop1/$route/$svtype/"
        val request_kmb = Request.Builder().url(url_kmb).build()
        OkHttpClient().newCall(request_kmb).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                // Only code 200 is parsed. Other non-2xx codes log under the first tag, and a 2xx
                // other than 200 logs under the second.
                if (responses.code == 200) {
                    val body = responses.body?.string()
                    if (body != null) {
                        val etaresponse = Gson().fromJson(body, NWST::class.java)

                        // Starts at 1 + 3 + 5; each filled eta_seq subtracts its weight,
                        // so the remainder tells which slots are still empty
                        var missingSlots = 9
                        for (itjson in 0 until etaresponse.data.size) {
                            if (etaresponse.data[itjson].eta != null) {
                                if (etaresponse.data[itjson].eta.length > 0) {
                                    // The ETA pattern ends in Z, so eta and data_timestamp must
                                    // carry a numeric zone offset such as +0800, or parse throws.
                                    // HH:mm and ss then format in the device's default time zone.
                                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                                    val formatter = SimpleDateFormat("HH:mm")
                                    val ss = SimpleDateFormat("ss")
                                    var from = 0L
                                    var to = 0L
                                    when (etaresponse.data[itjson].eta_seq) {
                                        1 -> {
                                            // The membership check subtracts each weight at most
                                            // once. A duplicate eta_seq 1 cannot push the count
                                            // below what the other slots need.
                                            if (missingSlots in listOf(1, 4, 6, 9)) missingSlots -= 1
                                            if (etaresponse.data[itjson].eta != "") {
                                                atime1 = formatter.format(parser.parse(etaresponse.data[itjson].eta))
                                                asec1 = ss.format(parser.parse(etaresponse.data[itjson].eta))
                                                from = parser.parse(etaresponse.data[itjson].eta).time
                                                to = parser.parse(etaresponse.data[itjson].data_timestamp).time
                                                // Minutes left = (eta − data_timestamp) in ms,
                                                // integer-divided by 60000, which truncates toward
                                                // zero. Example: 10:05:30 minus 10:00:00 is 330000
                                                // ms, giving 5 and then "5.0". A time 30 s in the
                                                // past gives 0, shown as "0".
                                                aleft1 = Math.floor(((from - to) / 60000).toDouble()).toString()
                                            }
                                            // The remark is the destination in Chinese or English,
                                            // following the device language like the rest of the
                                            // row.
                                            if (Locale.getDefault().language == "zh") {
                                                armk1 = etaresponse.data[itjson].dest_tc
                                            } else {
                                                armk1 = etaresponse.data[itjson].dest_en
                                            }
                                        }
                                        2 -> {
                                            if (missingSlots in listOf(3, 4, 8, 9)) missingSlots -= 3
                                            if (etaresponse.data[itjson].eta != "") {
                                                atime2 = formatter.format(parser.parse(etaresponse.data[itjson].eta))
                                                asec2 = ss.format(parser.parse(etaresponse.data[itjson].eta))
                                                from = parser.parse(etaresponse.data[itjson].eta).time
                                                to = parser.parse(etaresponse.data[itjson].data_timestamp).time
                                                aleft2 = Math.floor(((from - to) / 60000).toDouble()).toString()
                                            }
                                            if (Locale.getDefault().language == "zh") {
                                                armk2 = etaresponse.data[itjson].dest_tc
                                            } else {
                                                armk2 = etaresponse.data[itjson].dest_en
                                            }
                                        }
                                        3 -> {
                                            if (missingSlots in listOf(5, 6, 8, 9)) missingSlots -= 5
                                            if (etaresponse.data[itjson].eta != "") {
                                                atime3 = formatter.format(parser.parse(etaresponse.data[itjson].eta))
                                                asec3 = ss.format(parser.parse(etaresponse.data[itjson].eta))
                                                from = parser.parse(etaresponse.data[itjson].eta).time
                                                to = parser.parse(etaresponse.data[itjson].data_timestamp).time
                                                aleft3 = Math.floor(((from - to) / 60000).toDouble()).toString()
                                            }
                                            if (Locale.getDefault().language == "zh") {
                                                armk3 = etaresponse.data[itjson].dest_tc
                                            } else {
                                                armk3 = etaresponse.data[itjson].dest_en
                                            }
                                        }
                                    }

                                } else {
                                    // An entry with an empty eta marks every slot whose weight is
                                    // still in missingSlots as "CTB". Example: seq 1 and 3 filled
                                    // earlier leave 9 − 1 − 5 = 3, so only slot 2 gets "CTB".
                                    // Slots filled later in the loop overwrite it.
                                    if (missingSlots == 1 || missingSlots == 4 || missingSlots == 6 || missingSlots == 9) {
                                        atime1 = "CTB"
                                        aleft1 = ""
                                        asec1 = ""
                                        armk1 = ""
                                    }
                                    if (missingSlots == 3 || missingSlots == 4 || missingSlots == 8 || missingSlots == 9) {
                                        atime2 = "CTB"
                                        aleft2 = ""
                                        asec2 = ""
                                        armk2 = ""
                                    }
                                    if (missingSlots == 5 || missingSlots == 6 || missingSlots == 8 || missingSlots == 9) {
                                        atime3 = "CTB"
                                        asec3 = ""
                                        aleft3 = ""
                                        armk3 = ""
                                    }
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                // Closed on every path that reaches here, including non-200 codes whose body was
                // never read.
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                // Failures only log. The slots keep whatever cleartime or the other request left
                // in them.
                Log.e("查詢失敗", "$e")
            }
        })


        // Same prefixed-stop form as u2. This response writes through EtaKmbArrivalCallback, not
        // the inline callback above.
        val url_citybus = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop2/$route/"
        val request_citybus = Request.Builder().url(url_citybus).build()
        OkHttpClient().newCall(request_citybus).enqueue(EtaKmbArrivalCallback(bound1, this))

    }

    /**
     * bound and stop must be integer strings, or toInt throws before any request is built.
     */
    fun u4(bound: String, stop: String) {
        val lang = if (Locale.getDefault().language == "zh") {
            "zh"
        } else {
            "en"
        }
        // Built as a string template: the ids go in as bare JSON numbers and the language as a
        // quoted string.
        val body =
            "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"$lang\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
            .post(body)
            .build()
        OkHttpClient().newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val body = responses.body?.string()
                    if (body != null) {
                        val etaresponse = Gson().fromJson(body, MainActivity.NLB::class.java)
                        Log.e("JSON", etaresponse.estimatedArrivals?.size.toString())
                        if (etaresponse.estimatedArrivals != null) {
                            (etaresponse.estimatedArrivals!!.indices).forEach() {
                                // Times are parsed with no zone in the pattern, so they are read
                                // in the device's default time zone, and so is generateTime, which
                                // cancels out in the difference.
                                val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                val formatter = SimpleDateFormat("HH:mm")
                                val ss = SimpleDateFormat("ss")
                                when (it) {
                                    0 -> {
                                        atime1 = formatter.format(parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime))
                                        asec1 = ss.format(parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime))
                                        // Minutes left = estimated arrival time − generateTime,
                                        // truncated to whole minutes. Example: a 4 min 59 s gap
                                        // gives 299000 / 60000 = 4, stored as "4.0".
                                        aleft1 = Math.floor(((parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime).time - parser.parse(etaresponse.estimatedArrivals!![it].generateTime).time) / 60000).toDouble()).toString()
                                        armk1 = etaresponse.estimatedArrivals!![it].routeVariantName
                                    }
                                    1 -> {
                                        atime2 = formatter.format(parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime))
                                        asec2 = ss.format(parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime))
                                        aleft2 = Math.floor(((parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime).time - parser.parse(etaresponse.estimatedArrivals!![it].generateTime).time) / 60000).toDouble()).toString()
                                        armk2 = etaresponse.estimatedArrivals!![it].routeVariantName
                                    }
                                    2 -> {
                                        atime3 = formatter.format(parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime))
                                        asec3 = ss.format(parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime))
                                        aleft3 = Math.floor(((parser.parse(etaresponse.estimatedArrivals!![it].estimatedArrivalTime).time - parser.parse(etaresponse.estimatedArrivals!![it].generateTime).time) / 60000).toDouble()).toString()
                                        armk3 = etaresponse.estimatedArrivals!![it].routeVariantName
                                    }
                                }
                            }
                            // Blanks the time, second and minute values of slots that got no
                            // arrival; remarks are left alone. Example: one arrival gives x =
                            // 1..2, blanking slots 2 and 3. Three or more arrivals make the range
                            // empty.
                            for (x in etaresponse.estimatedArrivals!!.size..2) {
                                when (x) {
                                    0 -> {
                                        atime1 = ""
                                        asec1 = ""
                                        aleft1 = ""
                                    }
                                    1 -> {
                                        atime2 = ""
                                        asec2 = ""
                                        aleft2 = ""
                                    }
                                    2 -> {
                                        atime3 = ""
                                        asec3 = ""
                                        aleft3 = ""
                                    }
                                }
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                } else {
                    Log.e("其他錯誤", "${responses.code} ${responses.message}")
                }
                responses.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }


    fun u6(route: String?, stop: String, seq: String) {
        val lang = if (Locale.getDefault().language == "zh") {
            "zh"
        } else {
            "en"
        }
        // The key text includes the current time to the minute, so requests built in different
        // minutes send different hashed keys.
        val key = "mtrMobile_${SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Date())}"
        val body =
            "{\"language\": \"$lang\", \"routeName\": \"${route}\",\"ver\": \"1\", \"key\": \"${HashUtil.md5(key)}\"}".toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
            .post(body)
            .build()
        // The response goes to ArrivalCallback with stop, seq and this adapter.
        OkHttpClient().newCall(request).enqueue(ArrivalCallback(stop, seq, this))
    }

    /**
     * Each call schedules one copy 2500 ms later on the handler of the calling thread.
     * runAsyncTask calls it from onPostExecute, so that thread is the main thread.
     */
    fun delays(position: Int) {
        // Captured now, so cc is the placeholder row set in onPreExecute. Only its time, second,
        // minute and remark fields are replaced by the shared values.
        val cc = filters[position]
        copies++
        android.os.Handler().postDelayed({
            // The next queued refresh is posted, so it starts after this copy, or when the row is gone.
            if (--copies == 0) {
                refreshing = false
                queued.removeFirstOrNull()?.let { android.os.Handler().post { if (it < filters.size) runAsyncTask(it) } }
            }
            // The counter and the queue are updated before this check, so a copy for a row that
            // filtering removed still ends the refresh.
            if (position >= filters.size) return@postDelayed
            // The MTRThrees index becomes the position, and every non-time field is carried over
            // from cc unchanged.
            filters.set(position, MTRThrees(
                position, cc.blur, cc.bgr, cc.clr, cc.mode, cc.route, cc.destc, cc.deste, cc.co,
                cc.rmc, atime1, atime2, atime3, atimea, atimeb, atimec, asec1, asec2, asec3, aseca, asecb, asecc, aleft1, aleft2, aleft3, alefta, aleftb, aleftc, armk1, armk2, armk3, armka, armkb, armkc, cc.rtgp, cc.bound, cc.stop1, cc.stop2, cc.seq1, cc.seq2, cc.svtype, cc.sv2, cc.namec, cc.namee, cc.page, cc.sid, cc.type, cc.fare, cc.alt, cc.exit, cc.lat, cc.lng, cc.x))
            notifyItemChanged(position)
        }, 2500)
    }

    /**
     * onPreExecute runs on the calling thread before execute() returns. The row shows
     * "-"/"Loading..." after cleartime() has blanked the shared fields.
     */
    private fun runAsyncTask(position: Int) {
        // A tap during an active refresh is parked in queued. delays starts it after the current
        // refresh's last copy.
        if (refreshing) {
            queued.add(position)
            return
        }
        refreshing = true
        // Blanks the shared fields before any request is enqueued, so the copy shows only this
        // row's responses.
        cleartime()
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                val cc = filters[position]
                // Placeholder: "-" in slots 1, 3, a and c, "Loading..." in slots 2 and b, and
                // every second, minute and remark field blank.
                filters.set(position, MTRThrees(
                    position, cc.blur, cc.bgr, cc.clr, cc.mode, cc.route, cc.destc, cc.deste, cc.co,
                    cc.rmc, "-", "Loading...", "-", "-", "Loading...", "-", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", cc.rtgp, cc.bound, cc.stop1, cc.stop2, cc.seq1, cc.seq2, cc.svtype, cc.sv2, cc.namec, cc.namee, cc.page, cc.sid, cc.type, cc.fare, cc.alt, cc.exit, cc.lat, cc.lng, cc.x))
                notifyItemChanged(position)
            }

            // The u* methods only enqueue OkHttp calls, so this returns almost immediately, long
            // before responses arrive. For a mode without a branch, no request is made and the
            // copies show the blanked fields.
            override fun doInBackground(vararg params: Void?): Boolean {
                val dd = filters[position]
                if (dd.mode == "1") {
                    u1(dd.route, dd.bound, dd.svtype, dd.stop1, dd.seq1)
                } else if (dd.mode == "2") {
                    u2(dd.route, dd.co, dd.stop2, dd.seq2, dd.svtype)
                } else if (dd.mode == "3") {
                    u3(dd.route, dd.bound, dd.svtype, dd.stop1, dd.stop2, dd.seq1, dd.seq2, dd.co)
                } else if (dd.mode == "4") {
                    u4(dd.bound, dd.stop1)
                } else if (dd.mode == "6") {
                    u6(dd.route, dd.stop1, dd.seq1)
                }

                return true
            }

            override fun onPostExecute(result: Boolean?) {
                // A second delays call is added when atime1 is still blank, which is usual because
                // responses rarely beat onPostExecute. Both copies fire about 2500 ms later, and
                // the refresh ends after the second.
                delays(position)
                if (atime1 == ""){
                    delays(position)
                }
            }
        }.execute()
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so an item's id changes whenever filtering moves it.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position
    }
}
