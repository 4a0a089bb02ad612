/*
 * Lets the user search for a bus by a typed word and report its whereabouts. onCreate reads the
 * route, colour, description and coordinates from the intent extras, and a search action on the
 * keyboard calls findbus. findbus queries the server and acts on the number of matches. With no
 * match it shows a toast. With one match it reports that bus at once through addwb. With several
 * it fills contact so AWAdapter can list them, and a tap on a row also ends in addwb.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings.Secure
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import ax.acrossapps.timely.databinding.AddWhereaboutsBinding

import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AddWhereabouts : AppCompatActivity() {
    private lateinit var binding: AddWhereaboutsBinding
    /**
     * Backing list shared with AWAdapter; it is only changed on the UI thread, and each change is
     * followed by a notify.
     */
    private val contact = ArrayList<AW>()
    private lateinit var adapter: AWAdapter

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddWhereaboutsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent?.extras

        // Without extras the search listener is never set, so the search action has no handler.
        if (extras != null) {
            val route: String? = extras.getString("route")
            val color: String? = extras.getString("color")
            val information: String? = extras.getString("information")
            val lat: String? = extras.getString("lat")
            val lng: String? = extras.getString("lng")

            binding.routes.text = route
            binding.description.text = information
            // The string templates turn a missing lat or lng into the text null, which findbus
            // later reads back from these labels and sends.
            binding.lats.text = "$lat"
            binding.lngs.text = "$lng"

            // The listener only runs after onCreate has finished, so adapter, which is assigned
            // further down, is already set when it is used here.
            binding.query.setOnEditorActionListener { v, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH -> {
                        // Old results are dropped before the new query, so a tap can't pick a row
                        // from the earlier search.
                        contact.clear()
                        adapter.notifyDataSetChanged()
                        // Deletes every character outside letters, marks, numbers, punctuation,
                        // separators, format and surrogate code points, and whitespace; for
                        // example, A1+ becomes A1 because + is a math symbol.
                        val regex : Regex = Regex("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]")
                        val word = regex.replace(v.text.toString(),"")
                        // A missing route or colour extra is passed on as the text null.
                        findbus(word, route.toString(), color.toString())
                        v.text = ""
                        true }
                    else -> { false }
                }
            }
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.outputs.layoutManager = layoutManager
        adapter = AWAdapter(contact)
        binding.outputs.adapter = adapter

        binding.closes.setOnClickListener {
            finish()
        }
    }

    /**
     * Fire-and-forget report: y is URL-encoded, while lat, lng and the device's ANDROID_ID go into
     * the URL unencoded. The callback runs on an OkHttp thread and only logs.
     */
    fun addwb(y: String, mlog: String, lat: String, lng: String) {
        val uuid = Secure.getString(contentResolver, Secure.ANDROID_ID)
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.example/ab5/jsonAddYours1.php?content=${Uri.encode(y)}&lat=$lat&lng=$lng&mlog=1005&uuid=$uuid&version=3.130")
            .build()
        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                // isSuccessful is true for any 2xx code, so a code such as 204 is logged under the
                // second tag and every other non-200 code under the first.
                if (response.code != 200) {
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                }
                // Closing the response releases the connection; the body is never read.
                response.close()
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗","$e")
            }
        })
    }

    @SuppressLint("SimpleDateFormat")
    fun findbus(word: String, rt: String, color: String) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.example/ab3/jsonTimelyChoose.php?word=${Uri.encode(word)}&rt=$rt&color=$color")
            .build()
        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code != 200) {
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤","${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤","${response.code} ${response.message}")
                    }
                    // A non-200 response is closed and handling stops here, with nothing shown to
                    // the user.
                    response.close()
                    return
                }
                val responseStr = response.body?.string() ?: return

                val gson = Gson()
                // Parsing runs on the OkHttp thread; only the UI work below is moved over with
                // runOnUiThread.
                val result = gson.fromJson(responseStr, FindBus::class.java)
                if (result.data.isEmpty()) {
                    runOnUiThread {
                        Toast.makeText(this@AddWhereabouts, "No result shown", Toast.LENGTH_SHORT).show()
                    }
                } else if (result.data.size == 1) {
                    runOnUiThread {
                        // The timestamp is 14 digits, year through second, taken from the device
                        // clock.
                        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                        val formatted: String = sdf.format(Calendar.getInstance().time)

                        Toast.makeText(this@AddWhereabouts, formatted, Toast.LENGTH_SHORT).show()

                        // dess layout is id@rt@timestamp@description@entry@rtgp, the same shape
                        // each list row gets below.
                        val y = "${result.data[0].id}@${result.data[0].rt}@$formatted@${binding.description.text}@${result.data[0].entry}@${result.data[0].rtgp}"
                        val lat = binding.lats.text.toString()
                        val lng = binding.lngs.text.toString()
                        // The coordinates are read back from the labels set in onCreate rather
                        // than from the extras.
                        addwb(y,"1005", lat, lng)

                        Toast.makeText(this@AddWhereabouts, "${result.data[0].fleet} (${result.data[0].regno}) @ $rt", Toast.LENGTH_SHORT).show()

                        // finish doesn't cancel the request that addwb has already enqueued.
                        finish()
                    }
                } else {
                    val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // A single timestamp, taken on the callback thread, is shared by every row of
                    // this result.
                    val formatted: String = sdf.format(Calendar.getInstance().time)

                    // Each row's dess names its own match, so the bus picked is the one reported.
                    runOnUiThread {
                    // Rows are appended, not replaced; the clear done on each search action keeps
                    // them from piling up.
                    for (index in result.data.indices) {
                        contact.add(
                            AW(
                                result.data[index].fleet,
                                result.data[index].regno,
                                result.data[index].aid,
                                result.data[index].color,
                                "${result.data[index].id}@${result.data[index].rt}@$formatted@${binding.description.text}@${result.data[index].entry}@${result.data[index].rtgp}",
                                "1005",
                                binding.lats.text.toString(),
                                binding.lngs.text.toString()
                            )
                        )
                    }
                    // Tells AWAdapter the whole list changed, since the rows were added in bulk.
                    adapter.notifyDataSetChanged()
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗","$e")
            }
        })
        // Refresh the list once the search results have had time to arrive
        runOnUiThread {
            // Posts one extra refresh 1000 ms after the request is enqueued, whether or not the
            // response has arrived by then; the notify inside the callback covers later arrivals.
            val handler = Handler()
            handler.postDelayed({
                adapter.notifyDataSetChanged()
            }, 1000)
        }
    }
}
