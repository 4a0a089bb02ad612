/*
 * Activity that shows a route's interchange fare list. It reads the route, colours and title from
 * the intent extras, requests jsonBBI.php under the R.string.core base URL with route, rtgp and
 * bound, and parses the reply as BBIraw. Each entry becomes a BBIs row in contacts, which
 * BBIAdapter displays, and the adapter is refreshed once the rows are queued. The close button
 * finishes the activity.
 */
package ax.acrossapps.timely

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import ax.acrossapps.timely.databinding.BbiBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class BBI : AppCompatActivity() {
    private lateinit var binding: BbiBinding
    private lateinit var adapter: BBIAdapter
    private val contacts = ArrayList<BBIs>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BbiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        adapter = BBIAdapter(contacts)
        binding.recyclerView.adapter = adapter
        // Without extras, no header is filled and no request is made.
        intent?.extras?.let { bd ->
            val routes = bd.getString("route")
            val back = bd.getString("back")
            val font = bd.getString("font")
            val titlec = bd.getString("sc")
            val titlee = bd.getString("se")
            val rtgp = bd.getString("rtgp")
            val bound = bd.getString("bound")
            val svtype = bd.getString("svtype")
            binding.routes.text = routes
            // font and back are hex colours without the '#'; a missing or malformed value makes
            // parseColor throw.
            binding.routes.setTextColor(Color.parseColor("#$font"))
            binding.routes.setBackgroundColor(Color.parseColor("#$back"))
            binding.titlec.text = titlec
            runbbi(routes,rtgp,bound)
            // This runs before the asynchronous request returns, so it only refreshes the
            // just-cleared list; the populated refresh comes from the callback.
            adapter.notifyDataSetChanged()
        }
        binding.closes.setOnClickListener { finish() }
    }
    fun runbbi(route: String?,rtgp: String?,bound: String?) {
        // Clearing first keeps a repeated call from appending duplicate rows.
        contacts.clear()
        val request: Request =
            Request.Builder().url(getString(R.string.core) + "jsonBBI.php?route=" + route + "&rtgp=" + rtgp + "&bound=" + bound).build()
        Log.e("URL",getString(R.string.core) + "jsonBBI.php?route=" + route + "&rtgp=" + rtgp + "&bound=" + bound)
        val client = OkHttpClient()
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        // A null body returns early, so neither rows nor a refresh are posted.
                        val result = response.body?.string() ?: return
                        val kmb = Gson().fromJson(result, BBIraw::class.java)
                        for (i in kmb.data.indices) {
                            val temp = kmb.data[i]
                            // Each add is posted to the main thread, so contacts is only mutated
                            // there, and the posts run in entry order.
                            runOnUiThread {
                                contacts.add(
                                    BBIs(
                                        temp.route_b, temp.back, temp.font,
                                        temp.ptc, temp.pte, temp.dmode, temp.amount, temp.min
                                    )
                                )
                            }
                        }
                    }else{
                    // Only reached for codes other than 200, so a 2xx code other than 200 is
                    // logged as 其他錯誤.
                    if (!response.isSuccessful)
                    {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    }else{
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                    response.close()
                }
                    // This post is queued after all the add posts, so the refresh sees every row;
                    // it is also posted for non-200 responses.
                    runOnUiThread {
                        adapter.notifyDataSetChanged()
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", e.toString())
                }
            })
    }
}
