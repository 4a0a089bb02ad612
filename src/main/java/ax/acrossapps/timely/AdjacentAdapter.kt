/*
 * Shows bus stops as list rows, each with up to six arrival slots, and refreshes one row's
 * arrivals from online arrival services when that row is tapped. A tap runs runAsyncTask. It
 * blanks the shared arrival fields, puts placeholder text in the row, and uses the row's mode to
 * pick one of u1, u2, u3, u4 or u6. That method enqueues OkHttp requests whose replies write the
 * shared fields on OkHttp threads. After 2.5 seconds delays() copies those fields into a new
 * Points for the row and rebinds it through notifyItemChanged. All rows share one set of fields,
 * so a tap made during a refresh waits in a queue until that refresh's last copy. onBindViewHolder
 * turns a row's strings into text, units, colours and visibility, and a long press returns the
 * stop to the calling activity.
 */
package ax.acrossapps.timely

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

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

import java.io.IOException

/**
 * contacts is changed in place: every refresh replaces the Points at a position with a new object,
 * so whoever holds the same ArrayList sees the new values too.
 */
class AdjacentAdapter(private val contacts: ArrayList<Points>) :
    RecyclerView.Adapter<AdjacentAdapter.ViewHolder>() {

    /**
     * Shared scratch fields for the latest arrival request. Every row's refresh writes the same
     * fields, so rows refresh one at a time (see runAsyncTask). They are written on OkHttp
     * callback threads and read on the main thread in delays().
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
    var als1 = ""
    var als2 = ""
    var als3 = ""
    var alsa = ""
    var alsb = ""
    var alsc = ""

    /**
     * u3 fills these with the destination name in the device language, and u4 fills them with the
     * route variant name.
     */
    var armk1 = ""
    var armk2 = ""
    var armk3 = ""
    var armka = ""
    var armkb = ""
    var armkc = ""
    var afare = ""
    var aseconds = ""

    /**
     * u3 declares a local of the same name with an ISO-style pattern, so this field is not the
     * parser used there.
     */
    var kmbparser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    // A row's refresh runs from its tap to its last copy; a tap meanwhile waits in queued.
    private var refreshing = false
    /**
     * Number of copies posted by delays() that have not yet run. refreshing is cleared only when
     * this count falls back to zero.
     */
    private var copies = 0
    /**
     * Positions tapped during a refresh, kept in tap order. A position tapped twice is queued
     * twice and so refreshes twice.
     */
    private val queued = ArrayList<Int>()

    /**
     * Holds one row's views: six time, seconds, minutes and remark views each, the two stop names,
     * the position number, the fare, and the table rows and colour cells that onBindViewHolder
     * hides or tints by mode.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg: LinearLayout = v.findViewById(R.id.bg)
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
        // The minutes-left views come from the layout's min* ids.
        val left1: TextView = v.findViewById(R.id.min1)
        val left2: TextView = v.findViewById(R.id.min2)
        val left3: TextView = v.findViewById(R.id.min3)
        val lefta: TextView = v.findViewById(R.id.mina)
        val leftb: TextView = v.findViewById(R.id.minb)
        val leftc: TextView = v.findViewById(R.id.minc)
        val sc: TextView = v.findViewById(R.id.sc)
        val se: TextView = v.findViewById(R.id.se)
        val seq: TextView = v.findViewById(R.id.seq)
        val ncrow: TableRow = v.findViewById(R.id.ncrow)
        val klrow: TableRow = v.findViewById(R.id.klrow)
        val ncolor: TextView = v.findViewById(R.id.ncolor)
        val kcolor: TextView = v.findViewById(R.id.kcolor)
        val remark1: TextView = v.findViewById(R.id.remark1)
        val remark2: TextView = v.findViewById(R.id.remark2)
        val remark3: TextView = v.findViewById(R.id.remark3)
        val remarka: TextView = v.findViewById(R.id.remarka)
        val remarkb: TextView = v.findViewById(R.id.remarkb)
        val remarkc: TextView = v.findViewById(R.id.remarkc)
        val fare: TextView = v.findViewById(R.id.fare)

    }

    /**
     * The second parameter receives the view type, which getItemViewType makes equal to the row
     * position. Every type inflates the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.adjacentcell, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Only enqueues the request and returns at once. AdjacentBoundCallback fills the shared fields
     * later, on an OkHttp thread.
     */
    fun u1(route: String?, bound: String, svtype: String, stop: String, seq: String) {
        // https://data.etabus.gov.hk/v1/transport/kmb/eta/{stop_id}/{route}/{service_type}
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/${stop}/${route}/${svtype}/"
        // Stop, route and service type fill the path in that order, as in the template above.
        // bound is not part of the URL and is passed to the callback together with this adapter.
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(AdjacentBoundCallback(bound, this))
    }

    /**
     * Requests one stop and route from the Citybus-style endpoint. The stop id follows a fixed
     * "00" prefix, so stop "1234" becomes the path segment "001234". route, seq2, type and sv2 go
     * with this adapter to AdjacentRouteCallback, which receives the reply on an OkHttp thread.
     */
    fun u2(route: String, co: String, stop: String, seq2: String, svtype: String, sv2: String, type: String) {
        // https://rt.data.gov.hk/v2/transport/citybus/eta/CTB/{stop_id}/{route}/[{service_type}]
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/${co}/00${stop}/${route}/"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(AdjacentRouteCallback(route, seq2, type, sv2, this))
    }

    /**
     * Sends two requests at once. The stop1 request goes to the KMB-style endpoint and is handled
     * inline here. The stop2 request goes to the Citybus-style endpoint and is handled by
     * CityBusStopCallback. The replies may finish in either order, and both callbacks get this
     * adapter.
     */
    fun u3(route: String?, bound1: String, svtype: String, sv2: String, stop1: String, stop2: String, seq1: String, seq2: String, co: String, type: String) {
        val client = OkHttpClient()

        // https://data.etabus.gov.hk/v1/transport/kmb/eta/{stop_id}/{route}/{service_type}
        val urlkmb = "https://data.etabus.gov.hk/v1/transport/kmb/eta/${stop1}/${route}/${svtype}/"
        val requestkmb = Request.Builder().url(urlkmb).build()
        client.newCall(requestkmb).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            // Runs on an OkHttp thread and parses only a 200 reply. Reading the body with string()
            // consumes it, and the else branch closes the response itself.
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val body = response.body?.string()
                    // i records which of slots 1, 2 and 3 are still unfilled, as a sum of weights
                    // 1, 3 and 5, and every set gives a distinct sum. 9 means all three, 8 means
                    // slots 2 and 3, 6 means slots 1 and 3, 5 means only slot 3, 4 means slots 1
                    // and 2, 3 means only slot 2, 1 means only slot 1, and 0 means none.
                    var i = 9

                    if (body != null) {

                        // nwst.data is forced non-null, so a reply without a data list throws here
                        // on the OkHttp thread and no field is written.
                        val nwst = Gson().fromJson(body, NWST::class.java)
                        var nwstlen = nwst?.data!!.size
                        // Entries are read in list order, so which slots an empty eta marks
                        // depends on which filled entries came before it.
                        for (k in 0 until nwstlen) {
                            if (nwst!!.data!![k].eta != null) {
                                if (nwst!!.data!![k].eta.length > 0) {
                                    // The reply's times are parsed with a zone offset matched by
                                    // Z. The HH:mm and ss formatters use the device's default zone
                                    // and locale.
                                    var kmbparser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                                    var parser = SimpleDateFormat("HH:mm")
                                    var secondsparser = SimpleDateFormat("ss")
                                    // eta_seq selects slot 1, 2 or 3. Any other sequence number
                                    // fills nothing and leaves i unchanged.
                                    when (nwst!!.data!![k].eta_seq) {
                                        1 -> {
                                            // Subtracts slot 1's weight only while it is still
                                            // counted, so a second eta_seq 1 entry cannot subtract
                                            // it again. From 9 this gives 8.
                                            if (i in listOf(1, 4, 6, 9)) i -= 1
                                            if (nwst!!.data!![k].eta != "") {
                                                atime1 = parser.format(kmbparser.parse(nwst!!.data!![k].eta))
                                                asec1 = secondsparser!!.format(kmbparser.parse(nwst!!.data!![k].eta))
                                                // Whole minutes between the arrival time and the
                                                // reply's data_timestamp. The Long division
                                                // truncates toward zero, and the result becomes text
                                                // such as "3.0". For an eta of 10:05:30 and a
                                                // timestamp of 10:02:00 this is 210000 / 60000 = 3,
                                                // which onBindViewHolder later shows as "3 min".
                                                aleft1 = Math.floor((kmbparser.parse(nwst!!.data!![k].eta).time.minus(kmbparser.parse(nwst!!.data!![k].data_timestamp).time) / (1000 * 60)).toDouble()).toString()
                                            }
                                            // Only Chinese-language locales get dest_tc. Every
                                            // other language gets dest_en.
                                            if (Locale.getDefault().language == "zh") {
                                                armk1 = nwst!!.data!![k].dest_tc
                                            } else {
                                                armk1 = nwst!!.data!![k].dest_en
                                            }

                                        }
                                        2 -> {
                                            // From 8 this gives 5, which leaves only slot 3
                                            // counted.
                                            if (i in listOf(3, 4, 8, 9)) i -= 3
                                            if (nwst!!.data!![k].eta != "") {
                                                atime2 = parser.format(kmbparser.parse(nwst!!.data!![k].eta))
                                                asec2 = secondsparser!!.format(kmbparser.parse(nwst!!.data!![k].eta))
                                                aleft2 = Math.floor((kmbparser.parse(nwst!!.data!![k].eta).time.minus(kmbparser.parse(nwst!!.data!![k].data_timestamp).time) / (1000 * 60)).toDouble()).toString()

                                            }
                                            if (Locale.getDefault().language == "zh") {
                                                armk2 = nwst!!.data!![k].dest_tc
                                            } else {
                                                armk2 =
                                                    nwst!!.data!![k].dest_en
                                            }
                                        }
                                        3 -> {
                                            // From 5 this gives 0, so a later entry with an empty
                                            // eta changes no slot.
                                            if (i in listOf(5, 6, 8, 9)) i -= 5
                                            if (nwst!!.data!![k].eta != "") {
                                                atime3 = parser.format(kmbparser.parse(nwst!!.data!![k].eta))
                                                asec3 = secondsparser!!.format(kmbparser.parse(nwst!!.data!![k].eta))
                                                aleft3 = Math.floor((kmbparser.parse(nwst!!.data!![k].eta).time.minus(kmbparser.parse(nwst!!.data!![k].data_timestamp).time) / (1000 * 60)).toDouble()).toString()
                                            }
                                            if (Locale.getDefault().language == "zh") {
                                                armk3 = nwst!!.data!![k].dest_tc
                                            } else {
                                                armk3 = nwst!!.data!![k].dest_en
                                            }
                                        }
                                    }
                                } else {
                                    // An entry with an empty eta string writes "CTB" as the time
                                    // of every slot still counted in i and blanks that slot's
                                    // seconds, minutes and remark. For example, a filled eta_seq 1
                                    // entry followed by an empty one leaves i at 8, so slots 2 and
                                    // 3 are marked while slot 1 keeps its time.
                                    if (i == 1 || i == 4 || i == 6 || i == 9) {
                                        atime1 = "CTB"
                                        aleft1 = ""
                                        asec1 = ""
                                        armk1 = ""
                                    }
                                    if (i == 3 || i == 4 || i == 8 || i == 9) {
                                        atime2 = "CTB"
                                        aleft2 = ""
                                        asec2 = ""
                                        armk2 = ""
                                    }
                                    if (i == 5 || i == 6 || i == 8 || i == 9) {
                                        atime3 = "CTB"
                                        asec3 = ""
                                        aleft3 = ""
                                        armk3 = ""
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // Every code other than 200 lands here. A 2xx code such as 204 still counts as
                    // successful, so it is logged under the second tag.
                    response.close()
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e(
                            "其他錯誤",
                            response.code.toString() + " " + response.message
                        )
                    }
                }
            }
        })

        // https://rt.data.gov.hk/v2/transport/citybus/eta/CTB/{stop_id}/{route}/[{service_type}]
        val urlctb = "https://rt.data.gov.hk/v2/transport/citybus/eta/${co}/00${stop2}/${route}/"
        // The Citybus-style request uses stop2 with the same "00" prefix as u2 and is sent on its
        // own new client.
        val requestctb = Request.Builder().url(urlctb).build()
        OkHttpClient().newCall(requestctb).enqueue(CityBusStopCallback(sv2, this))

    }

    /**
     * POSTs a JSON body with route id, stop id and language. bound and stop are sent as JSON
     * numbers through toInt(), so a non-numeric value throws NumberFormatException in the
     * background task before any request is sent.
     */
    fun u4(bound: String, stop: String) {
        val locale = Locale.getDefault()
        // Only Chinese-language locales ask for "zh". Every other language asks for "en".
        val language = when (locale.language) {
            "zh" -> "zh"
            else -> "en"
        }
        val client = OkHttpClient()
        val mediaType = "application/json".toMediaTypeOrNull()
        val body =
            "{\"routeId\": ${bound.toInt()},\"stopId\": ${stop.toInt()},\"language\": \"$language\"}".toRequestBody(mediaType)
        val request =
            Request.Builder().url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
                .post(body)
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val body = response.body?.string()
                    if (body != null) {
                        // The reply is read into MainActivity.NLB. A null arrival list leaves the
                        // shared fields untouched, and only the arrival count is logged.
                        val nlb = Gson().fromJson(body, MainActivity.NLB::class.java)
                        Log.e("JSON", nlb.estimatedArrivals?.size.toString())
                        if (nlb.estimatedArrivals != null) {
                            // Arrival k fills slot k+1, so arrivals after the third are skipped by
                            // the when.
                            for (k in 0 until nlb.estimatedArrivals!!.size) {
                                var utcTime =
                                    SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                        Locale.CHINA
                                    )
                                // Parsing and formatting both use the device's default zone, so
                                // the HH:mm shown is the same clock time written in the reply.
                                var parser = SimpleDateFormat("HH:mm")
                                var secondsparser = SimpleDateFormat("ss")
                                when (k) {
                                    0 -> {
                                        atime1 = parser.format(utcTime.parse(nlb.estimatedArrivals!![k].estimatedArrivalTime))
                                        asec1 = secondsparser.format(
                                            utcTime.parse(
                                                nlb.estimatedArrivals!![k].estimatedArrivalTime
                                            )
                                        )
                                        // Minutes are counted from the reply's generateTime, not
                                        // from the device clock, with the same truncating division
                                        // as in u3. For example, 10:07:59 against 10:03:00 gives
                                        // 4.
                                        aleft1 =
                                            Math.floor(((utcTime.parse(nlb.estimatedArrivals!![k].estimatedArrivalTime).time - utcTime.parse(
                                                nlb.estimatedArrivals!![k].generateTime
                                            ).time) / (1000 * 60))
                                                .toDouble())
                                                .toString()
                                        armk1 =
                                            nlb.estimatedArrivals!![k].routeVariantName
                                    }
                                    1 -> {
                                        atime2 = parser.format(utcTime.parse(nlb.estimatedArrivals!![k].estimatedArrivalTime))
                                        asec2 = secondsparser.format(
                                            utcTime.parse(
                                                nlb.estimatedArrivals!![k].estimatedArrivalTime
                                            )
                                        )
                                        aleft2 =
                                            Math.floor(((utcTime.parse(nlb.estimatedArrivals!![k].estimatedArrivalTime).time - utcTime.parse(
                                                nlb.estimatedArrivals!![k].generateTime
                                            ).time) / (1000 * 60))
                                                .toDouble())
                                                .toString()
                                        armk2 =
                                            nlb.estimatedArrivals!![k].routeVariantName
                                    }
                                    2 -> {
                                        atime3 = parser.format(utcTime.parse(nlb.estimatedArrivals!![k].estimatedArrivalTime))
                                        asec3 = secondsparser.format(
                                            utcTime.parse(
                                                nlb.estimatedArrivals!![k].estimatedArrivalTime
                                            )
                                        )
                                        aleft3 =
                                            Math.floor(((utcTime.parse(nlb.estimatedArrivals!![k].estimatedArrivalTime).time - utcTime.parse(
                                                nlb.estimatedArrivals!![k].generateTime
                                            ).time) / (1000 * 60))
                                                .toDouble())
                                                .toString()
                                        armk3 =
                                            nlb.estimatedArrivals!![k].routeVariantName
                                    }

                                }
                            }
                            // clear the slots for which no arrival was returned
                            var arrlen = nlb.estimatedArrivals!!.size
                            // Runs from the number of arrivals up to 2. One arrival clears slots 2
                            // and 3, none clears all three, and three or more clears nothing. The
                            // armk remark fields are left as they were.
                            for (arrlen in arrlen until 3) {
                                when (arrlen) {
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

                } else {
                    response.close()
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e(
                            "其他錯誤",
                            response.code.toString() + " " + response.message
                        )
                    }
                }
            }
        })
    }

    /**
     * POSTs the route name and a key built from the device clock's current minute. Calls within
     * the same minute therefore send the same key, and the key changes with each new minute. stop
     * and seq are not sent. They go with this adapter to AdjacentAdapterMtrBusStopsCallback, which
     * receives the reply on an OkHttp thread.
     */
    fun u6(route: String?, stop: String, seq: String) {
        var mDate = Date()
        val language = when (Locale.getDefault().language) {
            "zh" -> "zh"
            else -> "en"
        }
        // request key: MD5 of the app id and the current time (yyyyMMddHHmm)
        var md5 = HashUtil.md5("YOUR_APP_ID_" + SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(mDate)).toString()
        var client: OkHttpClient
        // routeName is inserted as a quoted JSON string.
        var body =
            "{\"language\": \"${language}\", \"routeName\": \"$route\",\"ver\": \"1\", \"key\": \"$md5\"}".toRequestBody("application/json".toMediaTypeOrNull())
        // A null route is written into the body above as the JSON string "null", because the
        // template converts it to text.
        var request =
            Request.Builder().url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
                .post(body).build()
        client = OkHttpClient()

        client.newCall(request).enqueue(AdjacentAdapterMtrBusStopsCallback(stop, seq, this))
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position has its own view type, so RecyclerView reuses a holder only for that same
     * position. Rows hidden or tinted for one mode therefore never carry over to a row of another
     * mode.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Schedules one copy of the shared fields into row position after 2500 ms. The Handler uses
     * the calling thread's looper, which is the main thread when this is called from
     * onPostExecute. Fields that are not arrivals come from points as read now, which is the
     * placeholder row from onPreExecute. The arrival fields are read only when the copy runs.
     */
    fun delays(position: Int){
        val points : Points = contacts[position]
        copies++
        Handler().postDelayed( {
            // Load data here

            contacts[position] =
                Points(
                    position,points.sid,
                    points.mode,
                    points.stopper,
                    points.sc,
                    points.se,
                    points.co,
                    points.rmc,
                    atime1,
                    atime2,
                    atime3,
                    atimea,
                    atimeb,
                    atimec,
                    asec1,
                    asec2,
                    asec3,
                    aseca,
                    asecb,
                    asecc,
                    aleft1,
                    aleft2,
                    aleft3,
                    alefta,
                    aleftb,
                    aleftc,
                    als1,
                    als2,
                    als3,
                    alsa,
                    alsb,
                    alsc,

                    armk1,
                    armk2,
                    armk3,
                    armka,
                    armkb,
                    armkc,
                    points.stop1,
                    points.stop2,
                    points.lats,
                    points.lngs,
                    points.route,
                    points.bound,
                    points.svtype,
                    points.sv2,
                    points.seq1,
                    points.seq2,
                    points.type,
                    points.fare,
                    points.afs,
                    points.bear,
                    points.seconds,
                    points.jd
                )
            // The rebind goes through onBindViewHolder, which strips "null" and ".0" from the
            // copied strings.
            notifyItemChanged(position)
            // With two copies pending, copies goes from 2 to 1 on the first, which leaves
            // refreshing set. It goes from 1 to 0 on the second, which ends the refresh and starts
            // the oldest queued position, if any.
            if (--copies == 0) {
                refreshing = false
                queued.removeFirstOrNull()?.let { runAsyncTask(it) }
            }



        }, 2500 )
    }

    /**
     * Blanks all thirty shared arrival strings. afare and aseconds are left unchanged.
     */
    private fun clearArrivals() {
        atime1 = ""; atime2 = ""; atime3 = ""; atimea = ""; atimeb = ""; atimec = ""
        asec1 = ""; asec2 = ""; asec3 = ""; aseca = ""; asecb = ""; asecc = ""
        aleft1 = ""; aleft2 = ""; aleft3 = ""; alefta = ""; aleftb = ""; aleftc = ""
        als1 = ""; als2 = ""; als3 = ""; alsa = ""; alsb = ""; alsc = ""
        armk1 = ""; armk2 = ""; armk3 = ""; armka = ""; armkb = ""; armkc = ""
    }

    /**
     * Refreshes one row: it shows placeholders, starts the network requests, then copies the
     * results in after a delay. A tap during another row's refresh starts after that row's copy.
     */
    private fun runAsyncTask(position: Int) {
        // Called only on the main thread, from a click or from the copy posted by delays(), so
        // refreshing and queued are only touched there.
        if (refreshing) {
            queued.add(position)
            return
        }
        refreshing = true
        // The task only chooses which request to start. The u methods enqueue their calls and
        // return at once, so doInBackground ends before the replies arrive, and the delay in
        // delays() is what waits for them.
        object : AsyncTask<Void?, Void?, Boolean>() {

            override fun onPreExecute() {
                super.onPreExecute()
                // A slot that this refresh's replies leave unfilled stays blank, not the value of
                // an earlier reply.
                clearArrivals()
                var points: Points = contacts[position]

                // Keeps every stop field and shows a placeholder. The time values in the atime2
                // and atimeb places read "Loading...", the other four times read "-", and seconds,
                // minutes and remarks are blank.
                contacts[position] =
                    Points(
                        position,
                        points.sid,

                        points.mode,
                        points.stopper,
                        points.sc,
                        points.se,
                        points.co,
                        points.rmc,
                        "-",
                        "Loading...",
                        "-",
                        "-",
                        "Loading...",
                        "-",
                        "", // asec1
                        "", // asec2
                        "", // asec3
                        "", // aseca
                        "", // asecb
                        "", // asecc
                        "", // aleft1
                        "", // aleft2
                        "", // aleft3
                        "", // alefta
                        "", // aleftb
                        "", // aleftc
                        "", // als1
                        "", // als2
                        "", // als3
                        "", // alsa
                        "", // alsb
                        "", // alsc
                        "", // armk1
                        "", // armk2
                        "", // armk3
                        "", // armka
                        "", // armkb
                        "", // armkc
                        points.stop1,
                        points.stop2,
                        points.lats,
                        points.lngs,
                        points.route,
                        points.bound,
                        points.svtype,
                        points.sv2,
                        points.seq1,
                        points.seq2,
                        points.type,
                        points.fare,
                        points.afs,
                        points.bear,
                        points.seconds,
                        points.jd
                    )
                // The placeholder row is shown at once, before any request is started.
                notifyItemChanged(position)
            }

            /**
             * The mode picks the data source. Any mode other than "1"–"4" and "6" sends no request, and
             * delays() then copies whatever the shared fields already hold.
             */
            override fun doInBackground(vararg params: Void?): Boolean? {
                // Runs on a background thread and reads the placeholder row, whose stop fields are
                // the same as before the tap.
                var points: Points = contacts[position]
                // Do tasks in background
                // 1: KMB, 2: CTB,  3: KMB+CTB, 4: NLB, 6: MTR bus
                if (points.mode == "1") {
                    // Mode 1 uses stop1 and seq1, mode 2 uses stop2 and seq2, and mode 3 passes
                    // both pairs.
                    u1(points.route, points.bound, points.svtype, points.stop1, points.seq1)
                } else if (points.mode == "2") {
                    u2(points.route, points.co, points.stop2, points.seq2, points.svtype, points.sv2, points.type)
                } else if (points.mode == "3") {
                    u3(points.route, points.bound, points.svtype, points.sv2, points.stop1, points.stop2, points.seq1, points.seq2, points.co, points.type)
                } else if (points.mode == "4") {
                    u4(points.bound, points.stop1)
                } else if (points.mode == "6") {
                    u6(points.route, points.stop1, points.seq1)
                }
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                // runs in UI thread
                delays(position)
                // The second copy is scheduled only while slot 1 and slot a are both still blank,
                // which holds whenever no reply has filled them yet. Both copies then run about
                // 2.5 s from now, and each reads the shared fields at its own run time.
                if (atime1 == "" && atimea == "") {
                    delays(position)
                }

            }
        }.execute()
    }

    /**
     * Builds the row only from contacts[position], so every visible change must go through a new
     * Points and notifyItemChanged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val points = contacts[position]
        // The first column shows the row position, not a stop sequence number.
        holder.seq.text = position.toString()
        holder.sc.text = points.sc
        holder.se.text = points.se
        // The fare is blank when it is empty or when type is "9". Otherwise a fare of "9.8" shows
        // as "$9.8".
        if (points.fare == "" || points.type == "9") {
            holder.fare.text = ""
        } else {
            holder.fare.text = "\$" + points.fare
        }

        // The click animation fades back to these same two colours, so a row keeps its stripe
        // after a tap.
        if (position % 2 == 0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }

        // Rows are only ever hidden here and never shown again. This works because each position
        // has its own view type and therefore its own holders.
        if (points.mode == "2" || points.mode == "3") {
            if (points.mode == "2") {
                // CITYBUS
                holder.klrow.visibility = View.GONE
            }

        }
        // Modes 1, 4 and 6 hide ncrow. Modes 4 and 6 also give kcolor a colour of their own. Mode
        // 3 keeps both rows.
        if (points.mode == "1" || points.mode == "3" || points.mode == "4" || points.mode == "6") {
            if (points.mode == "1" || points.mode == "4" || points.mode == "6") {
                holder.ncrow.visibility = View.GONE
            }
            if (points.mode == "4") {
                holder.kcolor.setBackgroundColor(Color.parseColor("#80C269"))
            }
            if (points.mode == "6") {
                holder.kcolor.setBackgroundColor(Color.parseColor("#0860A8"))
            }
        }

        // The view arrays and value arrays share the slot order 1, 2, 3, a, b, c, so index i pairs
        // each view with its value.
        val times = arrayOf(holder.time1, holder.time2, holder.time3, holder.timea, holder.timeb, holder.timec)
        val seconds = arrayOf(holder.sec1, holder.sec2, holder.sec3, holder.seca, holder.secb, holder.secc)
        val lefts = arrayOf(holder.left1, holder.left2, holder.left3, holder.lefta, holder.leftb, holder.leftc)
        val remarks = arrayOf(holder.remark1, holder.remark2, holder.remark3, holder.remarka, holder.remarkb, holder.remarkc)

        val atimes = arrayOf(points.time1, points.time2, points.time3, points.timea, points.timeb, points.timec)
        val asecs = arrayOf(points.sec1, points.sec2, points.sec3, points.seca, points.secb, points.secc)
        val alefts = arrayOf(points.left1, points.left2, points.left3, points.lefta, points.leftb, points.leftc)
        val aremarks = arrayOf(points.remark1, points.remark2, points.remark3, points.remarka, points.remarkb, points.remarkc)

        var unit = ""
        for (i in 0 until 6) {
            // The text "null" is removed wherever it appears, so a value copied from a null string
            // shows as blank.
            times[i].text = atimes[i].replace("null", "")
            seconds[i].text = asecs[i].replace("null", "")
            // The minutes view is shown only when the cleaned value is non-empty. Mode 6 gets no
            // unit, and other modes get a unit in the device language.
            if (alefts[i].replace("null", "").replace(".0", "") != "") {
                if (points.mode == "6") {
                    unit = ""
                } else {
                    unit = if (Locale.getDefault().language == "zh") {
                        " 分鐘"
                    } else {
                        " min"
                    }
                }
                lefts[i].visibility = View.VISIBLE
            } else {
                lefts[i].visibility = View.GONE
                unit = ""
            }
            // Cleaning turns "3.0" into "3" and "2 minute" into "2 min". Every ".0" is removed, so
            // "10.0" becomes "10".
            var left = alefts[i].replace("null", "").replace(".0", "").replace(" minute", " min")

            lefts[i].text = left + unit

            // Slots due in 0 or 1 minute use the highlight colour, and all others use black. Both
            // branches set all four colours, so a rebind after a value changes resets them.
            if (alefts[i].replace("null", "").replace(".0", "").toString() == "0" || alefts[i].replace(
                    "null",
                    ""
                ).replace(".0", "") == "1"
            ) {
                times[i].setTextColor(Color.parseColor("#D81B60"))
                seconds[i].setTextColor(Color.parseColor("#D81B60"))
                lefts[i].setBackgroundColor(Color.parseColor("#D81B60"))
                remarks[i].setTextColor(Color.parseColor("#D81B60"))
            } else {
                times[i].setTextColor(Color.parseColor("#000000"))
                seconds[i].setTextColor(Color.parseColor("#000000"))
                lefts[i].setBackgroundColor(Color.parseColor("#000000"))
                remarks[i].setTextColor(Color.parseColor("#000000"))
            }
            remarks[i].text = aremarks[i].replace("null", "")

        }

        // Offers two choices, and each ends the activity with RESULT_OK and a bundle. Choice 0
        // sends X = 20 with sid, sc and se. Choice 1 shows the coordinates in a toast, then sends
        // X = 10 with lats and lngs. The context is cast straight to Activity, which throws for
        // any other context. Returning true consumes the press.
        holder.bg.setOnLongClickListener { it ->
            val items = arrayOf<CharSequence>(it.context.getString(R.string.samestop), it.context.getString(R.string.surroundstop))
            val builder = AlertDialog.Builder(it.context)
            // The title shows both stop names, with sc on the first line and se on the second.
            builder.setTitle("${points.sc}\n${points.se}")
            // create a dialog with items and a title
            builder.setItems(items) { _, i ->

                when (i) {

                    0 -> {
                        var intent = Bundle()
                        intent.putInt("X", 20)
                        intent.putString("sid", points.sid)
                        intent.putString("sc", points.sc)
                        intent.putString("se", points.se)
                        (it.context as Activity).setResult(Activity.RESULT_OK, Intent().putExtras(intent))
                        (it.context as Activity).finish()

                    }
                    1 -> {
                        var intent = Bundle()
                        intent.putInt("X", 10)
                        Toast.makeText(it.context, "${points.lats},${points.lngs}", Toast.LENGTH_SHORT).show()
                        intent.putString("lats", points.lats)
                        intent.putString("lngs", points.lngs)
                        (it.context as Activity).setResult(Activity.RESULT_OK, Intent().putExtras(intent))
                        (it.context as Activity).finish()
                    }
                }
            }
            val alert = builder.create()

            alert.show() // show the dialog
            true
        }
        // When the context is a Route, passes the stop's coordinates, bearing, name in the device
        // language and position to relocate. Coordinates that do not parse are passed as null. Any
        // other context skips this step, but the flash and refresh still run.
        holder.bg.setOnClickListener { it ->
            if (Locale.getDefault().language == "zh") {
                (it.context as? Route)?.relocate(points.lats.toDoubleOrNull(), points.lngs.toDoubleOrNull(), points.bear, points.sc, position)
            } else {
                (it.context as? Route)?.relocate(points.lats.toDoubleOrNull(), points.lngs.toDoubleOrNull(), points.bear, points.se, position)
            }
            if (position % 2 == 0) {
                val anim = ObjectAnimator.ofObject(it, "backgroundColor", ArgbEvaluator(), Color.YELLOW, Color.WHITE)
                anim.duration = 3000
                anim.start()

            }else{
                val anim = ObjectAnimator.ofObject(it, "backgroundColor", ArgbEvaluator(), Color.YELLOW, Color.parseColor("#ddeeff"))
                anim.duration = 3000
                anim.start()

            }
            // Every tap starts or queues a refresh, even when this row is already refreshing or
            // waiting.
            runAsyncTask(position)
        }
    }
}
