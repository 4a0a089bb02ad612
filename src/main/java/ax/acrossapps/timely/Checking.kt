/*
 * Shows a searchable list of results from the app's own server, plus a running count of routes
 * fetched from an external route endpoint. On create, it wires the list to its adapter, writes a
 * preference value and sends one route-count request per area. Each change to the search text then
 * calls Q, which empties the list and queries the server again. OkHttp callbacks arrive on
 * background threads, so every change to contacts or the labels is posted with runOnUiThread. The
 * searchSeq counter discards rows from a search that a newer one has replaced.
 */
package ax.acrossapps.timely

import android.os.Bundle
import android.util.Log
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.timely.databinding.CheckingBinding
import com.google.gson.Gson
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Checking : AppCompatActivity() {
    private lateinit var binding: CheckingBinding
    private lateinit var adapter: CheckAdapter
    private val contacts = ArrayList<Checks>()
    /**
     * Bumped by each Q call. A callback whose captured seq no longer matches belongs to an older
     * search and adds nothing.
     */
    private var searchSeq = 0
    /**
     * Sum of route counts from the areas that have answered so far. It starts at zero and nothing
     * here resets it, so a second countrt call would add on top.
     */
    var gtotal = 0
    /**
     * Each entry is appended to the route URL, giving one request per area.
     */
    var areas = arrayOf("HKI", "KLN", "NT")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CheckingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val grid = LinearLayoutManager(this)
        grid.orientation = RecyclerView.VERTICAL
        binding.checklist.layoutManager = grid
        adapter = CheckAdapter(contacts)
        binding.checklist.adapter = adapter
        val shared = getSharedPreferences("secret", MODE_PRIVATE)
        // commit writes synchronously on the main thread, finishing before the requests below are
        // sent.
        shared.edit().putString("secret", "1005s").commit()
        countrt()
        binding.query.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Typing and submitting both start a fresh search. Returning false leaves the
            // SearchView's own handling in place.
            override fun onQueryTextChange(q: String): Boolean { Q(q); return false }
            override fun onQueryTextSubmit(q: String): Boolean { Q(q); return false }
        })
        binding.closes.setOnClickListener { finish() }
    }

    fun Q(word: String) {
        contacts.clear()
        // The list is emptied at once, so rows from the previous search don't stay visible while
        // the new reply is pending.
        adapter.notifyDataSetChanged()
        val seq = ++searchSeq
        // The word is URL-encoded as UTF-8, so spaces and non-ASCII text reach the server intact.
        // An empty query still sends a request.
        val url = getString(R.string.core) + "jsonDEST.php?word=" + URLEncoder.encode(word, "UTF-8")
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responses: Response) {
                // Only a 200 is parsed. Because 200 is tested first, the next branch catches
                // non-2xx codes and the last catches other 2xx codes such as 204.
                if (responses.code == 200) {
                    responses.body?.string()?.let { responser ->
                        val gson = Gson()
                        val resp = gson.fromJson(responser, DEST::class.java)
                        val count = resp.data.size
                        for (i in 0 until count) {
                            val data = resp.data[i]
                            runOnUiThread {
                                // Suppose "a" gets seq 1 and "ab" gets seq 2. A late reply to "a"
                                // then finds searchSeq at 2 and is dropped row by row.
                                if (seq != searchSeq) return@runOnUiThread
                                contacts.add(Checks(data.via, data.sc, data.se))
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else {
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
                // Closes the response on every branch, including the ones that never read the
                // body.
                responses.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                // Network failures are only logged, so the list stays as it was cleared.
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    fun countrt() {
        for (route in areas) {
            // Each area gets its own client and request. The search box works without waiting for
            // these replies.
            val request = Request.Builder().url("https://data.etagmb.gov.hk/route/" + route).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, responses: Response) {
                    if (responses.code == 200) {
                        responses.body?.string()?.let { responser ->
                            val gson = Gson()
                            val resp = gson.fromJson(responser, GMB_list::class.java)
                            val data = resp.data
                            // A missing routes list is skipped here, so that area adds nothing to the
                            // total.
                            val ress = data.routes ?: return@let
                            val count = ress.size
                            // Each area's callback adds its own count, so the label grows as
                            // responses arrive, in any order; they run on their own threads, so the
                            // sum is taken under a lock.
                            synchronized(this@Checking) { gtotal += count }
                            runOnUiThread {
                                // Each update shows the total so far, so the label can show a
                                // partial count until all areas have answered.
                                binding.counts.text = "No. of GMB routes: " + gtotal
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
                    // A failed area only logs, so the label keeps counting the other areas without
                    // it.
                    Log.e("查詢失敗", e.toString())
                }
            })
        }
    }

}
