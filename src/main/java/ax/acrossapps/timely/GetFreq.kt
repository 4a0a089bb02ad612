/*
 * Downloads frequency records as JSON from a server into the local Frequency table, and lists
 * stored records for chosen zid values in a RecyclerView. onCreate opens one writable database
 * handle, kept in dbrw and used by both paths until onDestroy closes it. It also binds the adapter
 * to the contacts list, which showlist refills in place. Loading runs on OkHttp's background
 * thread, writes directly into the database and reports back through runOnUiThread, while listing
 * reads synchronously on the main thread.
 */
package ax.acrossapps.timely

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.UpdatefreqBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class GetFreq  : AppCompatActivity() {
    /**
     * Backing list shared with the adapter; showlist mutates this same instance rather than
     * replacing it, so the adapter always sees current contents.
     */
    private val contacts = ArrayList<Fredapter>()
    private lateinit var adapter: GetFreqAdapter
    private lateinit var dbrw: SQLiteDatabase
    private lateinit var binding: UpdatefreqBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UpdatefreqBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        dbrw = MyDBHelper(this).writableDatabase
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.rv.layoutManager = llm
        adapter = GetFreqAdapter(contacts)
        binding.rv.adapter = adapter
        // A tdid extra, when present, shows those rows at once; without extras the list stays
        // empty until a button is pressed.
        val b = intent?.extras
        if (b != null) {
            showlist(b.getString("tdid"))
        }
        binding.bstop.setOnClickListener {
            loadfreqs()
        }
        binding.shows.setOnClickListener {
            showlist("8309-1")
        }
    }

    public fun loadfreqs() {

        val formbody = Request.Builder()
            .url("https://freq-server.example/freq.php")
            .build()
        // enqueue returns immediately; the callbacks below run on an OkHttp worker thread, not the
        // UI thread.
        OkHttpClient().newCall(formbody)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", e.toString())
                }

                override fun onResponse(call: Call, responses: Response) {
                    if (responses.code == 200) {
                        val result = responses.body?.string()
                        result?.apply {
                            val obj = Gson().fromJson(this, LoadFreq::class.java)
                            val size = obj.data.size
                            var added = 0
                            for (x in 0 until size) {
                                val res = obj.data[x]
                                try {
                                    // The six positional values fill Frequency's six columns in
                                    // the order zid, days, seq, start, end, freq; a row that
                                    // violates a constraint throws and is only logged.
                                    dbrw.execSQL("INSERT INTO Frequency VALUES(?,?,?,?,?,?)",
                                        arrayOf(res.zid, res.days, res.seq, res.start, res.end, res.freq.toString()
                                        )
                                    )
                                    added++
                                } catch (e: Exception) {  // rows that fail to insert are skipped
                                    Log.e("新增失敗", e.toString())
                                }
                            }

                            // A Toast must be shown on the main thread, hence runOnUiThread from
                            // this worker callback.
                            runOnUiThread {
                                // This counts only the rows whose insert succeeded.
                                Toast.makeText(this@GetFreq, "No. of rows added: $added",Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else if (!responses.isSuccessful) {
                        // Non-2xx codes land here; 2xx codes other than 200 fall to the last
                        // branch and are never parsed.
                        Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
                    } else {
                        Log.e("其他錯誤", "${responses.code} ${responses.message}")
                    }
                    responses.close()
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        dbrw.close()
    }

    /**
     * tdid must be non-null; a null throws at the !! before any query runs.
     */
    fun showlist(tdid:String?){

        // each comma-separated id becomes its own "zid LIKE ?" condition
        val ids = tdid!!.split(",")
        // For "8309-1,8309-2" this gives "zid LIKE ? OR zid LIKE ?", and the ids array binds to
        // the placeholders in the same order; without % or _ each matches only that id, ignoring
        // ASCII case.
        val result = ids.joinToString(" OR ") { "zid LIKE ?" }
        val sql = "SELECT * FROM Frequency LEFT JOIN DayDesc ON " +
                "Frequency.days = DayDesc.days WHERE ($result) " +
                "ORDER BY Frequency.days,seq ASC "
        val cursor = dbrw.rawQuery(sql, ids.toTypedArray())
        cursor.moveToFirst()
        contacts.clear()
        Toast.makeText(this, "No. of counts: ${cursor.count}",Toast.LENGTH_SHORT).show()
        // With zero rows moveToFirst fails and this loop never runs, leaving the list empty.
        for (i in 0 until cursor.count) {
            // Frequency's six columns come first in SELECT *, so indexes 0, 3, 4 and 5 are zid,
            // start, end and freq, and 7 is the second DayDesc column, null when the LEFT JOIN
            // finds no matching days.
            contacts.add(Fredapter(cursor.getString(0),cursor.getString(7),cursor.getString(3),cursor.getString(4),cursor.getString(5)))
            cursor.moveToNext()
        }
        // Full refresh, because the whole list was replaced.
        adapter.notifyDataSetChanged()
        cursor.close()
    }

}
