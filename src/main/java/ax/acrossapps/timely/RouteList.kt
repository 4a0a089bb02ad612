/*
 * Shows a list of routes fetched as JSON from a server, and opens a route screen when a row is
 * tapped. Filter buttons call runasync or rungmb, which replace currentCall with a new OkHttp
 * request. Its callback parses the body with Gson into RLs rows off the main thread. It then swaps
 * those rows into contacts, the list the adapter draws, on the UI thread. Only the newest call may
 * write to contacts, so answers to older filters are dropped. onActivityResult relaunches route
 * screens for request codes 10 and 16.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.RoutelistBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RouteList : AppCompatActivity() {
    /**
     * The adapter is given this same list object, so it must only be changed on the UI thread,
     * followed by a notify call.
     */
    private val contacts: ArrayList<RLs> = ArrayList()
    private lateinit var adapter: RouteListAdapter
    /** The latest list request; only its rows are shown. */
    private var currentCall: Call? = null
    private lateinit var binding: RoutelistBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RoutelistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.checklist.layoutManager = llm
        adapter = RouteListAdapter(contacts)
        binding.checklist.adapter = adapter
        // Loads the list with an empty code as soon as the screen is built, before any button is
        // pressed.
        runasync("")
        // Each of these buttons sends its letter as the co parameter. The GMB buttons below call
        // rungmb and send the area parameter instead.
        binding.kmb.setOnClickListener { runasync("K") }
        binding.ctb.setOnClickListener { runasync("C") }
        binding.nwfb.setOnClickListener { runasync("N") }
        binding.lwb.setOnClickListener { runasync("L") }
        binding.mtrb.setOnClickListener {  runasync("T") }
        binding.nlb.setOnClickListener { runasync("W") }
        binding.alls.setOnClickListener { runasync("") }
        binding.allgmb.setOnClickListener { rungmb("") }
        binding.gmbh.setOnClickListener { rungmb("H") }
        binding.gmbk.setOnClickListener { rungmb("K") }
        binding.gmbn.setOnClickListener { rungmb("N") }
        binding.closes.setOnClickListener { finish() }
    }

    /**
     * Only results with extras are handled; a null intent or one without extras returns at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras ?: return
        // An OK result for code 10 starts a new Route from the eight extras it handed back, again
        // with code 10. So each OK result relaunches the screen with the data it returned.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, Route::class.java)
            intent.putExtra("route", extras.getString("route"))
            intent.putExtra("back", extras.getString("back"))
            intent.putExtra("font", extras.getString("font"))
            intent.putExtra("sc", extras.getString("sc"))
            intent.putExtra("se", extras.getString("se"))
            intent.putExtra("rtgp", extras.getString("rtgp"))
            intent.putExtra("bound", extras.getString("bound"))
            intent.putExtra("svtype", extras.getString("svtype"))
            startActivityForResult(intent, 10)
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // Same as the branch above, but for GMBRoute and request code 16.
            val intent = Intent(this, GMBRoute::class.java)
            intent.putExtra("route", extras.getString("route"))
            intent.putExtra("back", extras.getString("back"))
            intent.putExtra("font", extras.getString("font"))
            intent.putExtra("sc", extras.getString("sc"))
            intent.putExtra("se", extras.getString("se"))
            intent.putExtra("rtgp", extras.getString("rtgp"))
            intent.putExtra("bound", extras.getString("bound"))
            intent.putExtra("svtype", extras.getString("svtype"))
            startActivityForResult(intent, 16)
        }
    }

    fun runasync(co : String) {
        // The previous filter's request is dropped, so its rows don't mix with the new ones.
        currentCall?.cancel()
        // The base URL comes from the core string resource, and co is appended as it stands, so
        // "K" gives "jsonRouteList.php?co=K".
        val request = Request.Builder().url(getString(R.string.core) + "jsonRouteList.php?co=$co").build()
        val client = OkHttpClient()
        currentCall = client.newCall(request)
        currentCall?.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val rows = ArrayList<RLs>()
                // Only status 200 is parsed; any other code is just logged and the list is shown
                // empty.
                if (response.code == 200) {
                    // A null body returns before the UI update, so the list keeps its previous
                    // rows.
                    val jsondata = response.body?.string() ?: return
                    val gson = Gson()
                    // fromJson needs an object whose data array holds the fields read below.
                    val rl = gson.fromJson(jsondata, RL::class.java)
                    // Each row's index i becomes its position, so positions run 0, 1, 2 in the
                    // order the server sent them.
                    for (i in rl.data.indices) {
                        val results = rl.data[i]
                        rows.add(
                            RLs(
                                i,
                                results.route,
                                results.gdes,
                                results.dc,
                                results.de,
                                results.color,
                                results.font,
                                results.hide,results.timelist
                            )
                        )
                    }
                } else if(!response.isSuccessful) {
                    // Codes outside 200 to 299 land here. A 2xx other than 200, such as 204, goes
                    // to the next branch. Both branches leave rows empty, so the list is cleared.
                    Log.e("伺服器錯誤","${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤","${response.code} ${response.message}")
                }
                response.close()
                // OkHttp runs this callback off the main thread, and views and the adapter's list may
                // only be touched on the UI thread.
                runOnUiThread {
                    // A response from a call that a later filter replaced is ignored, since
                    // currentCall now points at the newer call.
                    if (call !== currentCall) return@runOnUiThread
                    // Clearing and refilling the same list keeps the adapter's reference valid;
                    // notifyDataSetChanged then redraws every row.
                    contacts.clear()
                    contacts.addAll(rows)
                    adapter.notifyDataSetChanged()
                }
            }
            // A network failure is only logged; the list keeps its rows and the adapter is not
            // notified.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
        // This loop runs right after enqueue, before the response arrives, so it prints the rows
        // already in contacts, sorted by posit.
        for (f in contacts.sortedBy { it.posit }) {
            println(f)
        }
    }

    /**
     * Works like runasync, but asks jsonGMBList.php for the given area. Both methods share
     * currentCall, so a GMB request cancels a route request and the other way round.
     */
    fun rungmb(area : String) {
        currentCall?.cancel()
        val request = Request.Builder()
            .url(getString(R.string.core) + "jsonGMBList.php?area=$area")
            .build()

        val client = OkHttpClient()
        currentCall = client.newCall(request)
        currentCall?.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val rows = ArrayList<RLs>()
                if (response.code == 200) {
                    val jsondata = response.body?.string() ?: return
                    val gson = Gson()
                    // Reuses the RL shape with other fields: rsq fills the gdes slot, rid fills
                    // the hide slot, and the time list is empty. The adapter sends rows whose gdes
                    // has no "|" to GMBRoute, with hide as rtgp and gdes as bound.
                    val rl = gson.fromJson(jsondata, RL::class.java)
                    for (i in rl.data.indices) {
                        val results = rl.data[i]
                        rows.add(
                            RLs(
                                i,
                                results.route,
                                results.rsq,
                                results.dc,
                                results.de,
                                results.color,
                                results.font,
                                results.rid,"")
                        )
                    }
                } else if(!response.isSuccessful) {
                    Log.e("伺服器錯誤","${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤","${response.code} ${response.message}")
                }
                response.close()
                runOnUiThread {
                    // The same stale-call check as in runasync.
                    if (call !== currentCall) return@runOnUiThread
                    contacts.clear()
                    contacts.addAll(rows)
                    adapter.notifyDataSetChanged()
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
        for (f in contacts.sortedBy { it.posit }) {
            println(f)
        }
    }
}
