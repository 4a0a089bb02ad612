/*
 * Shows, for the station code passed in the launching intent, a list of fares read from the local
 * mtrfare table, joined with bus and ride details fetched from a server. onCreate calls findfrom,
 * which starts two asynchronous requests (findbus, findride). Their results fill fixed-size
 * parallel arrays on the UI thread and set fbtotal and fctotal. Two seconds later, findfrom reads
 * the table and builds one Flist per row whose first column equals the code. If the table is
 * empty, checknil offers updatelist, which clears and refills the table, and then calls findfrom
 * again; a response arriving after the delayed read contributes nothing to that pass.
 */
package ax.acrossapps.timely

import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.timely.databinding.CompareBinding
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import android.database.sqlite.SQLiteDatabase

class Compare: AppCompatActivity() {
    private lateinit var binding: CompareBinding
    /**
     * Shared with the adapter by reference; findfrom clears and refills this same list in place,
     * so notifyDataSetChanged is enough to show the new rows.
     */
    private var items =  ArrayList<Flist>()
    private lateinit var dbrw: SQLiteDatabase
    private lateinit var adapter: CompareAdapter
    /**
     * Counts of valid entries in the bus arrays (fbtotal) and the ride arrays (fctotal); the
     * matching loops in findfrom read only indices below these.
     */
    var fbtotal = 0
    var fctotal = 0

    //JSON ARRAY
    var sizes = 300
    /**
     * Parallel arrays: index a of listroute, listback, listfont, listalt and listfare describes
     * one bus entry, and index a of listride and listdest one ride entry. Capacity is fixed from
     * sizes (300) at construction, so changing sizes later does not resize them.
     */
    private val listroute = arrayOfNulls<String>(sizes)
    private val listback = arrayOfNulls<String>(sizes)
    private val listfont = arrayOfNulls<String>(sizes)
    private val listalt = arrayOfNulls<String>(sizes)
    private val listfare = arrayOfNulls<String>(sizes)
    private val listride = arrayOfNulls<String>(sizes)
    private val listdest = arrayOfNulls<String>(sizes)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CompareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbrw = MyDBHelper(this).writableDatabase
        binding.rv.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        adapter = CompareAdapter(items)
        binding.rv.adapter = adapter

        binding.closes.setOnClickListener {
            finish()
        }
        binding.station.setOnClickListener {

        }
        // getString(...).toString() turns a missing "code" extra into the text "null". destcode
        // and destext are paired by index, so the label is the destext entry at the matching
        // position; no match leaves the label unchanged.
        intent?.let { intent ->
            intent.extras?.let {
                val ghi = it.getString("code").toString()
                findfrom(ghi)
                val hshj = resources.getStringArray(R.array.destcode)
                val dtktkk = resources.getStringArray(R.array.destext)
                for(a in hshj.indices) {
                    if(ghi == hshj[a]) {
                        binding.station.text = dtktkk[a].toString()
                    }
                }
            }
        }
    }

    /**
     * The delayed callback in findfrom checks isDestroyed before using dbrw, so it does not query
     * the database after this close.
     */
    override fun onDestroy() {
        super.onDestroy()
        dbrw.close()
    }

    /**
     * The callback runs on an OkHttp background thread, so the array writes are posted with
     * runOnUiThread. That is the same thread on which findfrom's Handler later reads them.
     */
    fun findbus(code: String) {
        val url = "https://transit.example/ab5/jsonFindBus.php?from="+ code

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()

        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // isSuccessful covers all 2xx codes, so a 2xx other than 200 is logged by the
                // second branch and its body is not read.
                if(response.code != 200) {
                    if(!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString()+ " " + response.message)
                    }else Log.e("其他錯誤", response.code.toString()+ " " + response.message)
                    response.close()
                }else  {
                    val body = response.body?.string()
                    if(body != null) {
                        val result = Gson().fromJson(body, Rbus::class.java)
                        runOnUiThread {
                            // Caps the copy at the array capacity; for example, 450 entries give n
                            // = 300 and fbtotal = 300. Slots left over from an earlier, larger
                            // response stay filled but are ignored, because readers stop at
                            // fbtotal.
                            val n = minOf(result.data.size, listroute.size)
                            for(a in 0 until n) {
                                val item = result.data[a]
                                listroute[a] = item.route
                                listback[a] = item.back
                                listfont[a] = item.font
                                listalt[a] = item.alt
                                listfare[a] = item.fare
                            }
                            fbtotal = n
                        }
                    }
                }

            }
        })
    }

    /**
     * Clears mtrfare and stores today's date as yyyyMMdd under "lastupdate", saved synchronously
     * with commit. The local fares below are inserted at once on the calling thread. The server
     * rows arrive later from the background callback, so they follow the local rows in the table.
     */
    fun updatelist() {
        val pattern = "yyyyMMdd"
        val formatter = DateTimeFormatter.ofPattern(pattern)
        val datess =  LocalDateTime.now().format(formatter)

        dbrw.execSQL("DELETE FROM mtrfare")
        getSharedPreferences("datas", MODE_PRIVATE).edit().putString("lastupdate", datess).commit()

        //SERVER FARE
        val url = "https://transit.example/readcsv.php"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()

        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code != 200) {
                    if(!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString()+ " " + response.message)
                    }else Log.e("其他錯誤", response.code.toString()+ " " + response.message)
                    response.close()
                }else {
                    val body = response.body?.string()
                    if(body != null) {
                        val result = Gson().fromJson(body, MTRCSV::class.java)
                        val total = result.data.size
                        for(a in 0  until total) {
                            val item = result.data[a]
                            try {
                                // Runs on the OkHttp thread through the same dbrw; a row that
                                // throws is skipped and the loop goes on with the next one.
                                dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(item.fromcode, item.tocode, item.destination, item.octopus_adult, item.octopus_child))
                            }catch(e:Exception){
                                // rows that fail to insert are skipped
                            }
                        }
                    }
                }

            }
        })

        //LOCAL FARE
        val s = resources.getStringArray(R.array.destcode)
        val t = resources.getStringArray(R.array.desten)
        // Builds local fares from destcode paired by index with desten, using only 3-character
        // codes. AWE and AIR each get a row to every such code. AWE to AIR and AIR to AWE cost
        // 5.50/2.70, a station to itself costs 0.00, TSY, KOW and HOK have fixed prices, and every
        // other destination gets 9999.
        for(a in s.indices) {
            if(s[a] == "AWE" || s[a] == "AIR") {
                for(g in s.indices) {
                    if(s[g].length == 3) {
                        if (s[a] == "AWE" && s[g] == "AIR") {
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "5.50", "2.70"))
                        } else if (s[a] == "AIR" && s[g] == "AWE") {
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "5.50", "2.70"))
                        } else if (s[a] == s[g]) {
                            // A 0.00 adult fare is what findfrom tests for to show a row with
                            // blank fare and bus fields.
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "0.00", "0.00"))
                        } else if (s[g] == "TSY") {
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "65.00", "32.50"))
                        } else if (s[g] == "KOW") {
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "100.00", "50.00"))
                        } else if (s[g] == "HOK") {
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "110.00", "55.00"))
                        } else {
                            dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g], "9999", "9999"))
                        }
                    }
                }
            }else {
                // Every other 3-character origin gets only two rows, to AWE and to AIR. Here the
                // prices are passed as numbers, not strings; for example, origin KOW gets
                // 100.0/50.0 to both airport codes.
                if(s[a].length == 3) {
                    for(g in s.indices) {
                        // fares from other stations to the airport stations only
                        if(s[g].length == 3 && (s[g] == "AWE" || s[g] == "AIR")) {
                            if (s[a] == "TSY") {
                                dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g],65.0, 32.5))
                            } else if (s[a] == "KOW") {
                                dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g],100.0, 50.0))
                            } else if (s[a] == "HOK") {
                                dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g],110.0, 55.0))
                            } else {
                                dbrw.execSQL("INSERT INTO mtrfare(fromcode,tocode,destination,octopus_adult,octopus_child) VALUES(?,?,?,?,?)", arrayOf(s[a], s[g], t[g],9999, 9999))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Yes refills the table and then calls findfrom again, so the list is rebuilt after another
     * two-second delay; No closes the activity.
     */
    fun checknil(x: String) {
        val alt = AlertDialog.Builder(this)
            .setMessage(R.string.dlb4use)
            .setPositiveButton(R.string.yesplease) { dia, xo ->
                updatelist()
                findfrom(x)
            }
            .setNegativeButton(R.string.nothx) { dia, xo ->
                finish()
            }
        alt.show()
    }

    /**
     * Starts both fetches, then joins them with the table after a fixed 2000 ms wait; the wait is
     * the only ordering between the network fills and the read.
     */
    fun findfrom(code: String) {
        findbus(code)
        findride(code)

        // Handler() binds to the calling thread's looper; since onCreate calls findfrom on the
        // main thread, the posted block runs there.
        val h = Handler()
        val abc = 2000
        h.postDelayed({
            if(isDestroyed) return@postDelayed
            val cur = dbrw.rawQuery("SELECT * FROM `mtrfare`", null)
            // On an empty table the dialog is shown, and the loop below runs zero times, so the
            // list is cleared and shown empty.
            if(cur.count == 0) {
                checknil(code)
            }
            cur.moveToFirst()
            items.clear()
            for(a in 0 until cur.count) {
                // Columns are read by position: 0 is compared with the origin code, 1 is matched
                // against the bus and ride data, 2 is shown as the name and 3 as the fare.
                if(cur.getString(0) == code) {
                    var rt = ""
                    var fc = ""
                    var bk = ""
                    var fb = ""
                    for(c in 0 until fbtotal) {
                        // Bus matching is by substring, taking the first hit; for example, a
                        // listalt value "KOW TSY" matches tocode "TSY". Without a match, the four
                        // bus fields stay empty strings.
                        if(listalt[c].toString().contains(cur.getString(1))) {
                            rt = listroute[c].toString()
                            fc = listfare[c].toString()
                            bk = listback[c].toString()
                            fb = listfont[c].toString()
                            break
                        }
                    }
                    var bs = ""
                    for(d in 0 until fctotal) {
                        // Ride matching requires exact equality between listdest and the
                        // destination code.
                        if(listdest[d].toString() == cur.getString(1)){
                            bs = listride[d].toString()
                            break
                        }
                    }
                    if(cur.getString(3).toString() == "0.00") {
                        items.add(Flist("${cur.getString(0)}", "${cur.getString(1)}", "${cur.getString(2)}", "", "", "","","",""))
                    }else {
                        items.add(Flist("${cur.getString(0)}", "${cur.getString(1)}", "${cur.getString(2)}", "${cur.getString(3)}", fc, rt,bk,fb,bs))
                    }
                }
                cur.moveToNext()
            }
            cur.close()
            // Sorts by the Flist field dests before the adapter is told to redraw.
            if(items.size > 1) {
                items.sortBy {it.dests}
            }
            adapter.notifyDataSetChanged()

        },abc.toLong())

    }

    /**
     * Follows the same pattern as findbus, with the code sent as "ori"; it fills listride and
     * listdest, capped at 300, and sets fctotal.
     */
    fun findride(from: String) {
        val url = "https://transit.example/ab5/jsonMTRides.php?ori=$from"

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()

        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code != 200) {
                    if(!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }else Log.e("其他錯誤", "${response.code} ${response.message}")
                    response.close()
                }else {
                    val body = response.body?.string()
                    if(body != null) {
                        val result = Gson().fromJson(body, Rides::class.java)
                        runOnUiThread {
                            val n = minOf(result.data.size, listride.size)
                            for(a in 0 until n) {
                                val item = result.data[a]
                                listride[a] = item.modes
                                listdest[a] = item.dest
                            }
                            fctotal = n
                        }
                    }
                }
            }
        })
    }

    /**
     * Passes the code to the adapter's Filter, which filters asynchronously.
     */
    fun filters(code: String) {
        adapter.filter.filter(code)
    }

    /**
     * Replaces the station label with the given word.
     */
    fun stopname(word: String) {
        binding.station.text = word
    }
}
