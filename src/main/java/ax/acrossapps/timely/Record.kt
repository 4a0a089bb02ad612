/*
 * Shows a list of saved arrival records and refreshes arrival estimates every minute for each
 * saved route. onCreate loads the comma-separated "timerecord" preference into the RecyclerView
 * and starts one Timer per "record_route" entry. Each tick calls runasync, which loads the route's
 * stops from the app's own server into parallel per-position arrays and passes each position to
 * s11, s2, s3, s4 or s6 according to its mode. Those methods send ETA requests whose callbacks
 * receive this activity and the position. runAsynTask then sends the requests for each position
 * again, appends the stored times to "timerecord" and, through delays, adds a row to the list 2.5
 * s later.
 */
package ax.acrossapps.timely

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.RecordBinding
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class Record : AppCompatActivity() {

    /**
     * Backs the RecyclerView. onCreate fills it from preferences, and showDelayedRecord appends to
     * it on the main thread.
     */
    private lateinit var binding: RecordBinding
    private val contacts: ArrayList<Records> = ArrayList()
    private lateinit var adapter: RecordAdapter
    /**
     * Holds every Timer started in onCreate, so onDestroy can cancel all of them.
     */
    private val timers = ArrayList<Timer>()

    /**
     * The parallel arrays below are indexed by row position from the route response, so a response
     * with more than 100 rows would throw ArrayIndexOutOfBoundsException in runasync. The 1/2
     * pairs are used by mode 1 and mode 2 respectively. The 1/2/3 sets hold the first three
     * arrivals. The a/b/c sets are read by showDelayedRecord and by the second write in
     * onPostExecute.
     */
    var aroute = arrayOfNulls<String>(100)
    var amode = arrayOfNulls<String>(100)
    var asc = arrayOfNulls<String>(100)
    var ase = arrayOfNulls<String>(100)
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
    var asv2 = arrayOfNulls<String>(100)
    var aseq1 = arrayOfNulls<String>(100)
    var aseq2 = arrayOfNulls<String>(100)
    var atype = arrayOfNulls<String>(100)
    var ablur = arrayOfNulls<String>(100)
    var armc = arrayOfNulls<String>(100)
    var arme = arrayOfNulls<String>(100)
    var asid = arrayOfNulls<String>(100)
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)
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
    var armk1 = arrayOfNulls<String>(100)
    var armk2 = arrayOfNulls<String>(100)
    var armk3 = arrayOfNulls<String>(100)
    var armka = arrayOfNulls<String>(100)
    var armkb = arrayOfNulls<String>(100)
    var armkc = arrayOfNulls<String>(100)
    var aleft1 = arrayOfNulls<String>(100)
    var aleft2 = arrayOfNulls<String>(100)
    var aleft3 = arrayOfNulls<String>(100)
    var alefta = arrayOfNulls<String>(100)
    var aleftb = arrayOfNulls<String>(100)
    var aleftc = arrayOfNulls<String>(100)
    /**
     * Set by each successful route response. A failed response leaves the previous count, so the
     * loops keep using the old rows.
     */
    var atotal = 0

    /**
     * Gson model for a response holding a list of results with t and ex fields. Because every
     * property has a default, the class has a no-arg constructor, and fields missing from the JSON
     * stay "".
     */
    class KMB {
        var response: Array<Results>? = null
        var updated: Long = 0

        class Results {
            val t: String = ""
            val ex: String = ""
        }
    }

    /**
     * Gson model for the arrival response read in s4. estimatedArrivals stays null when the JSON
     * has no such array, and s4 checks for that.
     */
    class NLB {
        var estimatedArrivals: Array<Results>? = null

        class Results {
            /**
             * Parsed in s4 with the pattern yyyy-MM-dd HH:mm:ss, and so is generateTime. Any other
             * format makes parse throw inside the callback.
             */
            val estimatedArrivalTime: String = ""
            val routeVariantName: String = ""
            val generateTime: String = ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        adapter = RecordAdapter(contacts)
        binding.recyclerView.adapter = adapter

        val data = getSharedPreferences("timerecord", MODE_PRIVATE)
        val timerecord = data.getString("timerecord", "")
        // Entries are written with a trailing comma, so the last split piece is empty and the loop
        // skips it. For example, "a|b,c|d," splits into four pieces and yields two records.
        val array = timerecord!!.split(",").toTypedArray()
        for (i in 0 until array.size - 1) {
            contacts.add(Records(array[i], ""))
        }
        adapter.notifyDataSetChanged()

        // recordroutetext and recordroute read the same key. The first is only shown in the toast.
        val recordroutetext = data.getString("record_route", "")
        val recordroute = data.getString("record_route", "")
        val arrayroute = recordroute!!.split(",").toTypedArray()
        Toast.makeText(this, recordroutetext, Toast.LENGTH_SHORT).show()
        // Each saved route entry is "rtgp|bound|sv" and is refreshed every minute
        for (j in 0 until arrayroute.size - 1) {
            // Indices 0, 1 and 2 are read without a size check, so an entry with fewer than three
            // "|" parts throws when its timer runs.
            val recordrouteparts = arrayroute[j].split("|").toTypedArray()
            val timer = Timer()
            timers.add(timer)
            // Delay 0 makes the first refresh run at once, and later runs follow every 60 000 ms
            // on the Timer's own thread. runasync only enqueues work, so the timer thread is never
            // held up by the network.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runasync(recordrouteparts[0], recordrouteparts[1], recordrouteparts[2])
                }
            }, 0, 60000)
        }

        binding.closes.setOnClickListener {
            finish()
        }
    }

    /**
     * Cancelling stops further ticks. Requests already enqueued still complete and write to the
     * arrays.
     */
    override fun onDestroy() {
        for (t in timers) {
            t.cancel()
        }
        super.onDestroy()
    }

    /**
     * Runs on a Timer thread, and the response handler runs on an OkHttp thread. The arrays are
     * written there, and only notifyDataSetChanged and runAsynTask are moved to the main thread.
     */
    fun runasync(rtgp: String?, bound: String?, sv: String?) {
        // The three arguments are concatenated into the query without encoding. A null argument
        // becomes the text "null".
        val request = Request.Builder().url(getString(R.string.core) + "jsonETA_Route1.php?rtgp=" + rtgp + "&bound=" + bound + "&sv=" + sv).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // When the body is null, the handler returns here, so the response is not
                    // closed and nothing is dispatched.
                    val json = response.body?.string() ?: return
                    val data = Gson().fromJson(json, ETA_Route1::class.java)
                    for (i in 0 until data.data.size) {
                        val results = data.data[i]
                        // Rows beyond the new size keep whatever a longer earlier response stored.
                        atotal = data.data.size
                        amode[i] = results.mode
                        aco[i] = results.company
                        aback[i] = results.back
                        afont[i] = results.font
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
                        afare[i] = results.fare
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                // The dispatch below runs even after a failed response. It then uses the rows and
                // atotal left from the previous success.
                response.close()
                // Mode selects the ETA source: 1 KMB, 2 Citybus, 3 both, 4 NLB, 6 MTR bus
                for (i in 0 until atotal) {
                    if (amode[i] == "1") {
                        // toString on an unset slot yields "null". aptc, ablur and armkc are never
                        // filled by runasync, so those arguments arrive as that text.
                        s11(i, ablur[i].toString(), aback[i].toString(), afont[i].toString(), amode[i].toString(), aroute[i].toString(), aptc[i].toString(), aco[i].toString(), abound1[i].toString(), asvtype[i].toString(), asv2[i].toString(), astop1[i].toString(), aseq1[i].toString(), armkc[i].toString(), atype[i].toString())
                    } else if (amode[i] == "2") {
                        s2(i, ablur[i].toString(), aback[i].toString(), afont[i].toString(), amode[i].toString(), aroute[i].toString(), aptc[i].toString(), aco[i].toString(), abound2[i].toString(), asvtype[i].toString(), asv2[i].toString(), astop2[i].toString(), aseq2[i].toString(), armkc[i].toString(), atype[i].toString())
                    } else if (amode[i] == "3") {
                        s3(i, ablur[i].toString(), aback[i].toString(), afont[i].toString(), amode[i].toString(), aroute[i].toString(), aptc[i].toString(), aco[i].toString(), armkc[i].toString(), abound1[i].toString(), abound2[i].toString(), asvtype[i].toString(), asv2[i].toString(), astop1[i].toString(), astop2[i].toString(), aseq1[i].toString(), aseq2[i].toString(), atype[i].toString())
                    } else if (amode[i] == "4") {
                        s4(i, aroute[i].toString(), abound1[i].toString(), astop1[i].toString())
                    } else if (amode[i] == "6") {
                        s6(i, aroute[i].toString(), astop1[i].toString(), aseq1[i].toString())
                    }
                }

                // notifyDataSetChanged must run on the main thread, and the AsyncTask is started
                // from there too.
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    // Runs runAsynTask for indices 0 through atotal − 2. When atotal is 1, nothing
                    // runs.
                    for (i in 0 until atotal) {
                        if (i < atotal - 1) {
                            runAsynTask(i)
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Stores mode, route, ptc, company and remark for one position and sets its ablur slot to "1".
     */
    fun s0(position: Int, blur: String, mode: String, route: String, ptc: String, co: String, rmk: String) {
        ablur[position] = "1"
        amode[position] = mode
        aroute[position] = route
        aptc[position] = ptc
        aco[position] = co
        armc[position] = rmk
    }

    fun s11(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        // Route and service type go into the path unencoded, so values containing "/" change the
        // URL's structure.
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop/$route/$svtype/"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        // The callback receives this activity and the row position, which lets results be tied
        // back to that row.
        client.newCall(request).enqueue(RecordKmbEtaCallback(type, bound, this, position))
    }

    fun s2(position: Int, blur: String, back: String, font: String, mode: String, route: String, ptc: String, co: String, bound: String, svtype: String, sv2: String, stop: String, seq: String, rmk: String, type: String) {
        // The stop id is prefixed with "00", so stop "1234" is requested as "001234".
        val url = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop/$route/"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(RecordCityBusEtaCallback(type, sv2, this, position))
    }

    /**
     * Sends two independent requests for the same position, using stop1/bound1 for the first
     * endpoint and stop2/sv2 for the second. They may finish in either order.
     */
    fun s3(position: Int, blur: String, back: String, font: String, mode: String, route: String?, ptc: String, co: String, rmk: String, bound1: String, bound2: String, svtype: String, sv2: String, stop1: String, stop2: String, seq1: String, seq2: String, type: String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/$stop1/$route/$svtype/"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(DualEtaKmbCallback(type, bound1, this, position))
        val url2 = "https://rt.data.gov.hk/v2/transport/citybus/eta/$co/00$stop2/$route/"
        val client2 = OkHttpClient()
        val request2 = Request.Builder().url(url2).build()
        client2.newCall(request2).enqueue(DualEtaCityBusCallback(type, sv2, this, position))
    }

    fun s4(position: Int, route: String?, bound: String, stop: String) {
        // Both ids must be integer text, or toInt throws before any request is made. For example,
        // bound "12" and stop "345" produce {"routeId": 12,"stopId": 345,"language": "zh"}.
        val dataobject = "{\"routeId\": " + bound.toInt() + ",\"stopId\": " + stop.toInt() + ",\"language\": \"zh\"}"
        val JSON = "application/json".toMediaTypeOrNull()
        val body = dataobject.toRequestBody(JSON)
        val request2 = Request.Builder().url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals").post(body).build()
        val client2 = OkHttpClient()
        client2.newCall(request2).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val json = responses.body?.string() ?: return
                    val data = Gson().fromJson(json, NLB::class.java)
                    if (data.estimatedArrivals != null) {
                        // Only the first three arrivals are kept
                        for (i in data.estimatedArrivals!!.indices) {
                            // formatter and formatter2 both use the default time zone, so the
                            // HH:mm shown is the parsed wall time unchanged.
                            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            val formatter2 = SimpleDateFormat("HH:mm")
                            val formatter3 = SimpleDateFormat("ss")
                            if (i == 0) {
                                atime1[position] = formatter2.format(formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime))
                                asec1[position] = formatter3.format(formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime))
                                // Seconds left are (arrival − generateTime) / 1000 using Long
                                // division. For example, 10:05:30 against 10:03:00 gives 150 000
                                // ms, then 150, stored as "150.0". Math.floor does not change an
                                // already whole value. A negative gap of 1500 ms truncates to −1.
                                aleft1[position] = ((formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime).time - formatter.parse(data.estimatedArrivals!![i].generateTime).time) / 1000).toDouble().let { Math.floor(it) }.toString()
                                // Slots for arrivals the response does not include keep their
                                // earlier values.
                                armk1[position] = data.estimatedArrivals!![i].routeVariantName
                            } else if (i == 1) {
                                atime2[position] = formatter2.format(formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime))
                                asec2[position] = formatter3.format(formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime))
                                aleft2[position] = ((formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime).time - formatter.parse(data.estimatedArrivals!![i].generateTime).time) / 1000).toDouble().let { Math.floor(it) }.toString()
                                armk2[position] = data.estimatedArrivals!![i].routeVariantName
                            } else if (i == 2) {
                                atime3[position] = formatter2.format(formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime))
                                asec3[position] = formatter3.format(formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime))
                                aleft3[position] = ((formatter.parse(data.estimatedArrivals!![i].estimatedArrivalTime).time - formatter.parse(data.estimatedArrivals!![i].generateTime).time) / 1000).toDouble().let { Math.floor(it) }.toString()
                                armk3[position] = data.estimatedArrivals!![i].routeVariantName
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

    fun s6(position: Int, route: String?, stop: String, seq: String) {
        val currentlocal = Locale.getDefault()
        // Any non-Chinese device language falls back to "en".
        val language = if (currentlocal.language == "zh") "zh" else "en"
        val formatter = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)
        val date = Date()
        // The request key is an MD5 of a fixed prefix and the current minute
        val datetime = HashUtil.md5("MTR_KEY_PREFIX_PLACEHOLDER" + formatter.format(date))
        // The route is placed into the JSON text without escaping, so a quote in the route name
        // would break the body.
        val dataobject = "{\"language\": \"$language\", \"routeName\": \"$route\",\"ver\": \"1\", \"key\": \"$datetime\"}"
        val JSON = "application/json".toMediaTypeOrNull()
        val body = dataobject.toRequestBody(JSON)
        val request2 = Request.Builder().url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail").post(body).build()
        val client2 = OkHttpClient()
        // BusStopArrivalCallback receives the stop, seq, this activity and the position. Stop and
        // seq are not part of the request body.
        client2.newCall(request2).enqueue(BusStopArrivalCallback(stop, seq, this, position))
    }

    /**
     * Handler() binds to the calling thread's looper. It is called from onPostExecute, so the row
     * is added on the main thread 2500 ms later, using whatever the callbacks have stored by then.
     */
    fun delays(position: Int) {
        Handler().postDelayed({ this.showDelayedRecord(position, this) }, 2500)
    }

    /**
     * Builds a row string "route|back|font|sc|time:sec|left" from the a-set arrays. Only position
     * 0 gets the current HH:mm:ss stamp, and the other rows get an empty stamp.
     */
    private fun showDelayedRecord(i: Int, record: Record) {
        val localtime = DateTimeFormatter.ofPattern("HH:mm:ss")
        // The stamp is device local clock time.
        val format = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()).format(localtime)
        if (i == 0) {
            record.contacts.add(Records(record.aroute[i] + "|" + record.aback[i] + "|" + record.afont[i] + "|" + record.asc[i] + "|" + record.atimea[i] + ":" + record.aseca[i] + "|" + record.alefta[i], format))
        } else {
            record.contacts.add(Records(record.aroute[i] + "|" + record.aback[i] + "|" + record.afont[i] + "|" + record.asc[i] + "|" + record.atimea[i] + ":" + record.aseca[i] + "|" + record.alefta[i], ""))
        }

        // sortedWith returns a new list. contacts keeps its insertion order, and the sorted copy
        // is only printed.
        val sortedCars = record.contacts.sortedWith(RecordDelaysComparator())
        for (c in sortedCars) {
            println(c)
        }
        record.adapter.notifyDataSetChanged()
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on the task's
     * worker thread.
     */
    private fun runAsynTask(position: Int) {
        object : AsyncTask<Void, Void, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                adapter.notifyDataSetChanged()
            }

            override fun doInBackground(vararg p0: Void): Boolean? {
                // Both seq slots must hold integer text, since !! throws on null and toInt throws
                // on other text. Mode dispatch is skipped when seq1 is 999 or when seq2 equals
                // position + 1.
                if (aseq1[position]!!.toInt() != 999) {
                    if (aseq2[position]!!.toInt() != position + 1) {
                        if (amode[position] == "1") {
                            s11(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), aco[position].toString(), abound1[position].toString(), asvtype[position].toString(), asv2[position].toString(), astop1[position].toString(), aseq1[position].toString(), armkc[position].toString(), atype[position].toString())
                        } else if (amode[position] == "2") {
                            s2(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), aco[position].toString(), abound2[position].toString(), asvtype[position].toString(), asv2[position].toString(), astop2[position].toString(), aseq2[position].toString(), armkc[position].toString(), atype[position].toString())
                        } else if (amode[position] == "3") {
                            s3(position, ablur[position].toString(), aback[position].toString(), afont[position].toString(), amode[position].toString(), aroute[position].toString(), aptc[position].toString(), aco[position].toString(), armkc[position].toString(), abound1[position].toString(), abound2[position].toString(), asvtype[position].toString(), asv2[position].toString(), astop1[position].toString(), astop2[position].toString(), aseq1[position].toString(), aseq2[position].toString(), atype[position].toString())
                        } else if (amode[position] == "4") {
                            s4(position, aroute[position].toString(), abound1[position].toString(), astop1[position].toString())
                        } else if (amode[position] == "6") {
                            s6(position, aroute[position].toString(), astop1[position].toString(), aseq1[position].toString())
                        }
                    }
                }
                return true
            }

            /**
             * The requests sent in doInBackground only enqueue, so the values read here come from
             * responses that arrived earlier, not from this round.
             */
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                val data = getSharedPreferences("timerecord", MODE_PRIVATE)
                val timerecord = data.getString("timerecord", "")
                // The second write reads "timerecord" again, so when both checks pass, both
                // entries are kept. The "null" text check is needed because unset values travel as the
                // string "null" once toString has been called on them.
                if (aleft1[position] != null && aleft1[position] != "null") {
                    data.edit().putString("timerecord", timerecord + aroute[position] + "|" + aback[position] + "|" + afont[position] + "|" + asc[position] + "|" + atime1[position] + ":" + asec1[position] + "|" + aleft1[position] + ",").commit()
                }
                // Re-reading the preference picks up the entry committed just above. With both
                // checks passing, two entries are appended.
                if (alefta[position] != null && alefta[position] != "null") {
                    data.edit().putString("timerecord", data.getString("timerecord", "") + aroute[position] + "|" + aback[position] + "|" + afont[position] + "|" + asc[position] + "|" + atimea[position] + ":" + aseca[position] + "|" + alefta[position] + ",").commit()
                }
                // Schedules the list row for this position after the preference writes.
                delays(position)
            }
        }.execute()
    }
}
