/*
 * Fetches route and stop lists from a timetable feed, queries public ETA endpoints for each entry,
 * and stores every arrival time in ETARecord. Separately it fetches polylines, samples a point
 * every 200 m along each into eta_jps, and can turn eta_jps into SQL text that is copied by
 * tapping it. Button listeners start OkHttp calls whose callbacks run off the main thread; list
 * fetchers post each entry back to the UI thread, which starts a per-entry ETA request whose
 * callback writes the database. The writable database opened in onCreate is shared by all
 * callbacks and closed in onDestroy, and the handler holds the timed Bravo batch. Insert errors
 * are swallowed, so rejected or duplicate rows are silently dropped.
 */
package ax.acrossapps.timely

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.timely.databinding.DbtrialBinding
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DBTrial : AppCompatActivity() {
    private lateinit var binding: DbtrialBinding
    private lateinit var dbrw: SQLiteDatabase
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var items:ArrayList<String>
    /**
     * Decoded polyline of the current add200 call; it is cleared at the start of every call, and
     * calls do not overlap because each is posted to the UI thread.
     */
    var arr=ArrayList<LatLng>()
    var mode=1
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed Bravo runs execute on the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DbtrialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // One connection serves every callback for the activity's lifetime, including writes made
        // from OkHttp worker threads.
        dbrw = MyDBHelper(this).writableDatabase
        items=ArrayList<String>()
        adapter=ArrayAdapter(this,android.R.layout.simple_list_item_1,this.items)
        binding.rv.adapter=adapter
        // Because showlist puts the whole script into a single row, one tap copies the entire
        // script.
        binding.rv.setOnItemClickListener { _, view, position, _ ->
            val selectedItem = adapter.getItem(position)
            val clipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("text", selectedItem)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(view.context, "Text copied to clipboard", Toast.LENGTH_LONG).show()
        }
        binding.bsea.setOnClickListener {
            showlist()
        }
        binding.badd.setOnClickListener {
            rsv()
        }
        binding.bravo.setOnClickListener {
            binding.bravo.isEnabled=false
            // Timeline: bravo(0) runs now, then bravo(500) through bravo(3500) at 40 s, 80 s … 280
            // s, and the button is re-enabled at 320 s, 40 s after the last call.
            bravo(0)
            for(i in 1..7){
                handler.postDelayed({bravo(i*500)}, (40000*i).toLong())
            }
            handler.postDelayed({binding.bravo.isEnabled=true
                                  binding.bravo.text="Bravo"},320000)
        }
        binding.boints.setOnClickListener {
            lines()
        }
        binding.bstop.setOnClickListener {
            // A null token removes every pending message, including the scheduled re-enable, so
            // the button is restored here instead.
            handler.removeCallbacksAndMessages(null)
            binding.bravo.isEnabled=true
            binding.bravo.text="Bravo"
        }
        binding.bdel.setOnClickListener {
            try{
                // Errors such as a missing table are ignored, and the toast appears whether or not
                // the deletes succeeded.
                dbrw.execSQL("DELETE FROM ETARecord")
                dbrw.execSQL("DELETE FROM eta_jps")
            }catch (e:Exception){}
            Toast.makeText(this,"剷晒",Toast.LENGTH_SHORT).show()
        }
        binding.closes.setOnClickListener {
            finish()
        }
    }

    /**
     * Fetches the list of route and service-type pairs and hands each pair to s19, which starts
     * its own asynchronous ETA request.
     */
    fun rsv(){
        mode=1
        val url2="https://timetable-feed.example/ab3/jsonRSV.php"
        val request2=Request.Builder()
            .url(url2)
            .build()
        val client2=OkHttpClient()
        client2.newCall(request2).enqueue(object:Callback{
            override fun onResponse(call: Call, response: Response) {
                // Only status 200 parses the body; any other 2xx code falls through to the last
                // branch, and non-2xx codes take the middle one.
                if(response.code==200){
                    val body=response.body?.string()
                    if(body!=null){
                        val routes=Gson().fromJson(body,RSVs::class.java)
                        for(i in routes.data){
                            // s19 is posted to the UI thread once per entry, so N entries start N
                            // separate requests.
                            runOnUiThread {
                                s19(i.route,i.sv)
                            }
                        }
                    }
                }else if(!response.isSuccessful){
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }else{
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }
    /**
     * The x offset goes into the query string, and each returned company/stop pair is passed to
     * s29 on the UI thread, because s29 changes the button text.
     */
    fun bravo(x:Int){
        mode=2
        val url2="https://timetable-feed.example/ab3/jsonBravo.php?x="+x
        val request2=Request.Builder()
            .url(url2)
            .build()
        val client2=OkHttpClient()
        client2.newCall(request2).enqueue(object:Callback{
            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    val body=response.body?.string()
                    if(body!=null){
                        val stops=Gson().fromJson(body,Bravos::class.java)
                        for(i in stops.data){
                            runOnUiThread {
                                s29(i.co,i.stop)
                            }
                        }
                    }
                }else if(!response.isSuccessful){
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }else{
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }

    /**
     * Requests the ETAs of one route and service type and stores one ETARecord row per entry with
     * a non-empty eta.
     */
    fun s19(route: String, sv: String) {
        val request = Request.Builder()
            .url("https://data.etabus.gov.hk/v1/transport/kmb/route-eta/$route/$sv/")
            .build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val body = response.body?.string()
                    if (body != null) {
                        val svEta = Gson().fromJson(body, ETABus::class.java)
                        val inputDateFormat=SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val outputDateFormat1=SimpleDateFormat("HH:mm")
                        val outputDateFormat2=SimpleDateFormat("ss")
                        for (i in svEta.data) {

                                if(i.eta!=null&&i.eta.length>0){
                                    val parsedDate=i.eta_seq
                                    // In a timestamp shaped like yyyy-MM-ddTHH:mm:ss+hh:mm,
                                    // characters 11 to 18 are the time of day, so only HH:mm:ss is
                                    // stored.
                                    val formattedDate1 = i.eta.substring(11,19)
                                    try{
                                        // The route column takes the route argument rather than a
                                        // field from the response.
                                        dbrw.execSQL(
                                            "INSERT INTO ETARecord(route,dir,sv,seq,eta_seq,eta) VALUES(?,?,?,?,?,?)",
                                            arrayOf(
                                                route,
                                                i.dir.toString(),
                                                i.service_type.toString(),
                                                i.seq.toString(),
                                                i.eta_seq.toString(),
                                                formattedDate1.toString()
                                            )
                                        )}catch (e:Exception){}
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }else{
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

    }

    /**
     * The button text shows the stop being queried, which acts as a progress label during the
     * Bravo batch.
     */
    fun s29(co:String,stop: String) {
        binding.bravo.text=stop
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/batch/stop-eta/$co/$stop/")
            .build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val body = response.body?.string()
                    if (body != null) {
                        val svEta = Gson().fromJson(body, ETABus::class.java)
                        for (i in svEta.data) {
                            if(i.eta!=null&&i.eta.length>0){
                                val parsedDate = i.eta_seq
                                val formattedDate1 = i.eta.substring(11,19)
                                try{
                                    // Here the sv column receives the stop id, and route comes
                                    // from each response entry.
                                    dbrw.execSQL(
                                        "INSERT INTO ETARecord(route,dir,sv,seq,eta_seq,eta) VALUES(?,?,?,?,?,?)",
                                        arrayOf(
                                            i.route.toString(),
                                            i.dir.toString(),
                                            stop,
                                            i.seq.toString(),
                                            parsedDate.toString(),
                                            formattedDate1.toString()
                                        )
                                    )}catch (e:Exception){}
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }else{
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

    }

    /**
     * Each returned joint carries a coordinate string, an id and a stop code, and add200 handles
     * them one at a time on the UI thread.
     */
    fun lines(){
        mode=3
        val url2="https://timetable-feed.example/ab3/jsonJoints.php"
        val request2=Request.Builder()
            .url(url2)
            .build()
        val client2=OkHttpClient()
        client2.newCall(request2).enqueue(object:Callback{
            override fun onResponse(call: Call, response: Response) {
                if(response.code==200) {
                    val body = response.body?.string()
                    if (body != null) {
                        val points = Gson().fromJson(body, JJ::class.java)
                        for (j in points.data) {
                            runOnUiThread {
                                add200(j.line,j.jid,j.stop_c)
                            }
                        }
                    }
                }else if(!response.isSuccessful){
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }else{
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }

    /**
     * jd is a space-separated list of "lng,lat" pairs: index 1 becomes latitude and index 0
     * longitude, and tokens without a comma are skipped.
     */
    fun add200(jd: String, jid: String, sc: String) {
            arr.clear()
            for(i in jd.split(" ")){
                val j=i.split(",")
                if(j.size>1) {
                    arr.add(LatLng(j[1].toDouble(),j[0].toDouble()))
                }
            }
            if(arr.size>0) {
                var ll=arr[0]
                var traveled=0.0
                // The first row is the start point at 0 metres, and it is the only row that
                // carries the stop code.
                try{dbrw.execSQL("INSERT INTO eta_jps VALUES(?,?,?,?)", arrayOf(jid,ll.toString(),0,sc))}catch (e:Exception){}
                var p=1
                // Insert a point every 200 m along the polyline
                for (i in 0 until arr.size - 1) {
                    val dist = SphericalUtil.computeDistanceBetween(arr[i], arr[i + 1])
                    // traveled % 200 is the distance since the last 200 m mark, so dist2 tells how
                    // far past that mark the end of this segment lies.
                    var dist2 = (traveled % 200) + dist
                    if (dist2 >= 200) {
                        // Counts the 200 m marks that fall inside this segment, which is
                        // floor(dist2 / 200).
                        val nodeCount = ((dist2 - (dist2 % 200)) / 200).toInt()
                        for (j in 0 until nodeCount) {
                            // Mark j+1 lies 200(j+1) − r metres from the segment start, where r =
                            // traveled % 200. Example: traveled 350 (r=150) with a 300 m segment
                            // gives dist2 450, two marks, and fractions 50/300 and 250/300, which
                            // are the 400 m and 600 m points.
                            val interpolatedLatLng = SphericalUtil.interpolate(arr[i], arr[i + 1], (0.0 + 200 * (j + 1) - (traveled % 200)) / dist)
                            try{dbrw.execSQL("INSERT INTO eta_jps VALUES(?,?,?,?)",
                                arrayOf(jid,
                                    interpolatedLatLng.toString(),
                                    (p*200).toString(),""))
                                // p advances only after a successful insert, so a failed insert
                                // lets the next point reuse the same metre value.
                                p+=1
                            }catch (e:Exception){}
                        }
                    }
                    traveled += dist
                }
                // The closing row puts "Total" in the position column and the full length in
                // metres; showlist relies on that marker.
                try{dbrw.execSQL("INSERT INTO eta_jps VALUES(?,?,?,?)", arrayOf(jid,"Total",traveled,""))}catch (e:Exception){}
            }
        // Logged even when the string held no usable pair and nothing was inserted.
        Log.e("ZZ",jid+" Success.")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending Bravo runs so they cannot fire after the database is closed.
        handler.removeCallbacksAndMessages(null)
        dbrw.close()
    }

    /**
     * Renders eta_jps as SQL: each Total row becomes an UPDATE of eta_joints, and every other row
     * becomes an INSERT into joints.
     */
    fun showlist() {
        val c:Cursor=dbrw.rawQuery("SELECT * FROM eta_jps",null)
        // On an empty table the count is 0, the loop is skipped, and a single empty item is still
        // added.
        c.moveToFirst()
        items.clear()
        binding.records.text="No. of records: ${c.count}"
        var txt=""
        for(i in 0 until c.count){
            if(c.getString(1)=="Total"){
                txt+="UPDATE `eta_joints` SET `jtype` = '0',`metres` = '${c.getString(2)}' WHERE `jid` = '${c.getString(0)}';\n"
            }else {
                val j=c.getString(0)
                // LatLng's text form is "lat/lng: (22.3,114.1)"; stripping the wrapper and
                // swapping the comma gives 22.3','114.1, which inside the surrounding quotes
                // yields two quoted columns.
                val l=c.getString(1).replace("lat/lng: (","").replace(")","").replace(",","','")
                txt+="INSERT INTO `joints` VALUES('$j','$l','${c.getString(2)}','');\n"

            }
            c.moveToNext()
        }
        // The whole script becomes one list row, replacing the earlier contents, which were
        // cleared above.
        items.add(txt)
        adapter.notifyDataSetChanged()
        c.close()
    }

}
