/*
 * Shows a station's exit rows. onCreate wires two vertical RecyclerViews to their adapters, then
 * hands the station extra to exitrush. exitrush fetches JSON over HTTP, parses it with Gson and
 * appends the rows. The response is handled on OkHttp's background thread, but exits is changed in
 * place only from the main thread, and every change is followed by a notify on exitadapter.
 */
package ax.acrossapps.timely

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.EtarushBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ETArush : AppCompatActivity() {
    private val contacts = ArrayList<MTRThrees>()
    private val exits = ArrayList<Exits>()
    private lateinit var binding: EtarushBinding
    private lateinit var adapter: MTRChangeBusAdapter
    private lateinit var exitadapter: ETArush_exit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EtarushBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.exitlist.layoutManager = LinearLayoutManager(this).apply {
            this.setOrientation(LinearLayoutManager.VERTICAL)
        }
        binding.exitlist.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.buslist.layoutManager = LinearLayoutManager(this).apply {
            this.setOrientation(LinearLayoutManager.VERTICAL)
        }
        adapter = MTRChangeBusAdapter(contacts)
        binding.buslist.adapter = adapter
        exitadapter = ETArush_exit(exits)
        binding.exitlist.adapter = exitadapter
        // exitrush runs only when the launching intent has extras. The station can still be null
        // if that key is absent, and the platform is always "2".
        intent?.let {
            it.extras?.let {
                exitrush(it.getString("station"),"2")
            }
        }
    }

    fun exitrush(station : String?, platform: String?) {
        // Cleared before the request, so the list stays empty until the response is appended.
        exits.clear()
        val request = Request.Builder().url(getString(ax.acrossapps.timely.R.string.core) + "jsonETARush_exit.php?station=" + station + "&platform=" + platform + "&version=" + "1.414").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responsex: Response) {
                // Rows are collected in a local list off the UI thread and only merged into exits
                // later.
                val fetched = ArrayList<Exits>()
                if (responsex.code == 200) {
                    // A null body leaves the callback here, with no UI update.
                    val temp = responsex.body?.string() ?: return
                    temp.let {
                        val gSon = Gson()
                        val latency = gSon.fromJson(it, Exit_Detail::class.java)
                        // Each parsed row becomes an Exits whose first argument is its index; for
                        // example, three rows give indices 0, 1 and 2.
                        for (i in 0 until latency.data.size) {
                            fetched.add(Exits(i, latency.data[i].platform, latency.data[i].exits, latency.data[i].esclator, latency.data[i].stair, latency.data[i].lift, latency.data[i].walk))
                            Log.e("Rush", i.toString())
                        }
                    }
                } else if (!responsex.isSuccessful) {
                    Log.e("伺服器錯誤", responsex.code.toString() + " " + responsex.message)
                } else {
                    Log.e("其他錯誤", responsex.code.toString() + " " + responsex.message)
                }
                responsex.close()
                // The adapter's list is only changed on the main thread. After an error fetched is
                // empty, so the notify just redraws the cleared list.
                runOnUiThread {
                    exits.addAll(fetched)
                    exitadapter.notifyDataSetChanged()
                }
            }

            // Transport failures are only logged, and the list stays as it was cleared.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
}
