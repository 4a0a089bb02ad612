/*
 * Shows a three-column grid of routes returned for one stop id, and closes itself on a timer.
 * onCreate sets up the grid and a RouteBox adapter over the shared contacts list, then passes the
 * "sid" extra to ss. ss fetches jsonStopService.php with OkHttp, parses the reply into ETA1 with
 * Gson, and adds rows to contacts on the UI thread before the adapter is notified. An empty reply
 * closes the screen, and the timer closes it five seconds after creation in any case.
 */
package ax.acrossapps.timely

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import ax.acrossapps.timely.databinding.SuspendedBinding
import com.google.gson.Gson
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Suspended : AppCompatActivity() {
    private lateinit var binding: SuspendedBinding
    /**
     * The adapter reads this same list, so it is only filled from runnables posted to the UI
     * thread.
     */
    private val contacts = ArrayList<Sus>()
    private lateinit var adapter: RouteBox
    private val timer = Timer()

    override fun onDestroy() {
        // Cancelling stops the repeating TimerTask from calling finish after the activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SuspendedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.rv.layoutManager = GridLayoutManager(this, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding.rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        adapter = RouteBox(contacts)
        binding.rv.adapter = adapter

        // Without extras no request is made, and the grid stays empty until the timer closes the
        // screen.
        intent?.extras?.let {
            val sid = it.getString("sid")

            ss(sid)
        }

        // Close the screen automatically after a few seconds
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the timer thread: first after 5000 ms, then every 60000 ms until
                // onDestroy cancels the timer.
                finish()
            }
        }, 5000, 60000)
    }

    fun ss(x: String?) {
        // ss runs on the UI thread here, so the list can be emptied directly before the fetch
        // starts.
        contacts.clear()

        val request = Request.Builder().run {
            // x goes into the query unencoded, and a null x is written as the text null.
            url("${getString(R.string.core)}jsonStopService.php?sid=$x")
            build()
        }
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only 200 is parsed. Other 2xx codes pass isSuccessful and reach the last branch,
                // and non-2xx codes reach the middle one.
                if (response.code == 200) {
                    response.body?.string()?.let {
                        Gson().fromJson(it, ETA1::class.java).let {

                            // A reply with no rows finishes the activity at once.
                            if (it.data.size==0) {
                                runOnUiThread {
                                    finish()
                                }
                            } else {
                            runOnUiThread {
                                // posit records each row's index in the server's order.
                                for (i in it.data.indices){
                                    val result = it.data[i]
                                    contacts.add(
                                        Sus(
                                            i,
                                            result.route,
                                            result.back,
                                            result.font,
                                            result.ptc,
                                            result.pte,
                                            result.fare
                                        )
                                    )
                                }
                            }
                                }
                        }
                    }
                }
                else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }
                else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                response.close()

                // This runnable is posted after the one that adds rows, and the UI thread runs
                // them in order, so the adapter sees the new rows. It also runs after errors,
                // redrawing the emptied list.
                runOnUiThread {
                    // sortedBy returns a new list, so this only prints the rows in posit order and
                    // leaves contacts unchanged.
                    contacts.sortedBy{ it.posit }.forEach{ println(it)}
                    adapter.notifyDataSetChanged() }
            }
            override fun onFailure(call: Call, e: IOException) {
                // Network failures are only logged, so the grid stays empty.
                Log.e("查詢失敗", "$e")
            }
        })
    }
    }
