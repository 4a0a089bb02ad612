/*
 * Shows a ferry timetable for the fid, bound and days extras, reloading it every minute and
 * whenever the sync button is pressed. Each timetable call first empties the shared contacts list
 * on the UI thread. It then requests jsonFerryTime.php, parses the reply into ETA_Ferry rows off
 * the UI thread, and swaps those rows into contacts on the UI thread. The timer is cancelled in
 * onDestroy, and the close button finishes the activity.
 */
package ax.acrossapps.timely

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.TimetableBinding
import com.google.gson.Gson
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class TimeTable : AppCompatActivity() {
    private lateinit var binding: TimetableBinding
    /**
     * The FerryAdapter reads this list directly, so it is only changed on the UI thread.
     */
    private val contacts = ArrayList<Ferrys>()
    private lateinit var adapter: FerryAdapter
    private val timer = Timer()

    override fun onDestroy() {
        // Cancelling stops the minute reload from firing after the activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TimetableBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.rv.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL}
        adapter = FerryAdapter(contacts)
        binding.rv.adapter = adapter

        intent?.extras?.let {
            val fid = it.getString("fid")
            val bound = it.getString("bound")
            val days = it.getString("days")
            // Reload the timetable every minute
            timer.schedule(object : TimerTask() {
                // Delay 0 loads right away; each later run refetches from the timer thread, and
                // the list itself is only changed on the UI thread.
                override fun run() {
                    timetable(fid, bound, days)
                }
            }, 0, 60000)
            // Runs before any reply has arrived, so it only redraws the still-empty list.
            adapter.notifyDataSetChanged()
        }

        binding.sync.setOnClickListener {
            // Empties the list at the moment of the press; timetable clears it again before
            // fetching.
            contacts.clear()
            intent?.extras?.let {
                val fid = it.getString("fid")
                val bound = it.getString("bound")
                val days = it.getString("days")
                // A sync fetch does not reset the timer, so the minute reloads keep their own
                // schedule.
                timetable(fid, bound, days)
            }
            adapter.notifyDataSetChanged()
        }

        binding.closes.setOnClickListener {
            finish()
        }

    }

    fun timetable(fid: String?, bound: String?, days: String?) {
        // Cleared before each fetch, and each reply replaces the rows, so the minute-by-minute
        // reload and a sync press never duplicate them.
        runOnUiThread {
            contacts.clear()
            adapter.notifyDataSetChanged()
        }

        val request = Request.Builder().run {
            // The three extras go into the query unencoded, and any null is written as the text
            // null.
            url("${getString(R.string.core)}jsonFerryTime.php?fid=$fid&bound=$bound&days=$days")
            build()
        }
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only 200 is parsed; other codes are only logged, and the list stays as it was
                // emptied.
                if (response.code == 200) {
                    response.body?.string()?.let {
                        // Rows are built in a local list on the OkHttp thread, so contacts is
                        // never touched off the UI thread.
                        val rows = ArrayList<Ferrys>()
                        Gson().fromJson(it, ETA_Ferry::class.java).let {
                            for (i in it.data.indices){
                                val result = it.data[i]
                                rows.add(
                                    Ferrys(
                                        i,
                                        result.fid,
                                        result.bound,
                                        result.gptc,
                                        result.gpte,
                                        result.ptc,
                                        result.pte,
                                        result.gtype,result.gtime
                                    )
                                )
                            }
                        }
                        runOnUiThread {
                            // If two requests overlap, whichever reply arrives last decides the
                            // rows shown.
                            contacts.clear()
                            contacts.addAll(rows)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }
                else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                // The body was already read by string(), and closing releases the connection.
                response.close()

            }
            override fun onFailure(call: Call, e: IOException) {
                // Failures are only logged, so the list stays as it was emptied when the request
                // began.
                Log.e("查詢失敗", "$e")
            }
        })
    }
}
