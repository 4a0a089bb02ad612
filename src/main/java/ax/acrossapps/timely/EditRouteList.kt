/*
 * Shows a list of routes fetched from a server, lets the user narrow it with a seek bar and a
 * search box, and sends status changes back. onCreate connects the RecyclerView to an
 * EditRouteListAdapter that shares the contacts list, then loads with an empty special value. The
 * seek bar's progress picks an entry of R.array.seekvalue, and that entry becomes the special
 * parameter for loadlist. changestatus and groupstatus send an update and then reload with the
 * seek bar's current value. Requests finish on OkHttp callback threads, and every change to
 * contacts after a response is posted back with runOnUiThread.
 */
package ax.acrossapps.timely

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.widget.SearchView
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.EditroutelistBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class EditRouteList : AppCompatActivity() {

    /**
     * Passed by reference to the adapter, which reads it directly while no search text is set, so
     * it is changed only on the UI thread and followed by a notify call.
     */
    private val contacts= ArrayList<RLAdapter>()
    private lateinit var adapter: EditRouteListAdapter
    private lateinit var binding : EditroutelistBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding= EditroutelistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager

        adapter = EditRouteListAdapter(contacts)
        binding.recyclerView.adapter = adapter

        // The first load uses an empty special value instead of an entry from R.array.seekvalue.
        loadlist("")

       binding.eb?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(p0: SeekBar) {
                // The load waits until the finger lifts, so a drag across several positions sends
                // one request. The progress indexes R.array.seekvalue, so the seek bar's max must
                // stay within that array.
                val seekvalue= resources.getStringArray(R.array.seekvalue)
                loadlist(seekvalue[p0.progress].toString())
            }

            // seekvalue and seekname are parallel arrays read at the same index, and only the two
            // labels change here without any request.
            override fun onProgressChanged(p0: SeekBar, p1: Int, p2: Boolean) {
                val seekvalue= resources.getStringArray(R.array.seekvalue)
                val seekname= resources.getStringArray(R.array.seekname)
                val main = seekvalue[p0.progress].toString()
                binding.eresult.text =main
                binding.ename.text=seekname[p0.progress].toString()
            }

            override fun onStartTrackingTouch(p0: SeekBar) {
            }

        })
        binding.ename.setOnClickListener {
            val seekvalue= resources.getStringArray(R.array.seekvalue)
            // The group code is the seekvalue entry at the current position, e.g. progress 2
            // passes seekvalue[2].
            gpchoose(seekvalue[binding.eb.progress].toString())
        }
        binding.closes.setOnClickListener {
            finish()
        }
        binding.sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(p0: String): Boolean {
                adapter.filter.filter(p0)
                return true
            }

            override fun onQueryTextSubmit(p0: String): Boolean {
                // Returning false leaves submit to the SearchView default, because results already
                // follow each text change.
                return false
            }

        })
    }

    /**
     * Replaces the list with routes from jsonRouteDetail.php for the given special value, appended
     * to the base URL in R.string.core. The list is cleared and notified first, so old rows are
     * gone while the request runs.
     */
    fun loadlist(special : String){
        binding.recyclerView.scrollToPosition(0)
        contacts.clear()
        adapter.notifyDataSetChanged()
        val url = this.resources.getString(R.string.core)+"jsonRouteDetail.php?special="+special
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
            override fun onResponse(call: Call, response: Response) {
                // Rows are collected in a separate list on the callback thread, and contacts is
                // only touched inside runOnUiThread.
                val result: String?
                val loaded = ArrayList<RLAdapter>()
                if(response.code == 200) {
                    result = response.body?.string()
                    if (result != null) {
                        // Each entry of the parsed data field becomes one RLAdapter, in the
                        // server's order.
                        val erl = Gson().fromJson(result,ERL::class.java)
                        var x = 0
                        val count = erl.data.size
                        while (x<count){
                            val results = erl.data[x]
                            loaded.add(RLAdapter(results.route,results.gdes,results.dc,results.de,results.color,results.font,results.hide))
                            x++
                        }
                    } else {
                        // A null body leaves the list as it was cleared at the start.
                        return
                    }
                } else {
                    // On any other code the body is closed and an error logged, and execution then
                    // continues with loaded still empty, so the list is shown empty.
                    response.close()
                    // isSuccessful covers all 2xx codes, so a code such as 204 takes the second
                    // log branch.
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString()+" "+response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString()+" "+response.message)
                    }
                }
                runOnUiThread {
                    contacts.clear()
                    contacts.addAll(loaded)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Sets the status of one route, identified by gdes, and is called from the adapter's
     * long-press menu with "0", "1" or "2". After every response except a null 200 body, the list
     * reloads with the seek bar's current value so the new status shows.
     */
    fun changestatus(gdes : String , status:String){
        val url = this.resources.getString(R.string.core)+"jsonUpdateRouteStatus.php?gdes="+gdes+"&status="+status
        val request = Request.Builder()
            .url(url)
            .build()
        Toast.makeText(this,"$gdes,$status",Toast.LENGTH_SHORT).show()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                val result: String?
                if(response.code == 200) {
                    result = response.body?.string()
                    if (result == null) {
                        return
                    }
                } else {
                    response.close()
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString()+" "+response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString()+" "+response.message)
                    }
                }
                runOnUiThread {
                    val seekvalue= resources.getStringArray(R.array.seekvalue)
                    loadlist(seekvalue[binding.eb.progress].toString())
                }
            }
        })
    }

    /**
     * Follows the same request flow as changestatus but is keyed by code, so one call covers a
     * whole group, and it shows no toast.
     */
    fun groupstatus(code: String, status:String) {
        val url =
            this.resources.getString(R.string.core) + "jsonUpdateRouteStatus.php?code=" + code + "&status=" + status
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                val result: String?
                if (response.code == 200) {
                    result = response.body?.string()
                    if (result == null) {
                        return
                    }
                } else {
                    response.close()
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }
                runOnUiThread {
                    val seekvalue= resources.getStringArray(R.array.seekvalue)
                    loadlist(seekvalue[binding.eb.progress].toString())
                }
            }
        })
    }

    fun gpchoose(code: String){
        // The chosen position is sent as the status, e.g. the third entry sends "2", so reordering
        // items changes what each label sends.
        val items = arrayOf<CharSequence>("顯示 全系列路線","全系列路線 暫停服務，隱藏所有車站","隱藏 全系列路線，隱藏所有車站","全系列路線 暫停服務，但保留顯示車站","隱藏 全系列路線，但保留顯示車站")
        val dialog = AlertDialog.Builder(this)
        dialog.setItems(items
        ) { _, which ->
            when (which) {
                0 -> {
                    groupstatus(code,"0")
                }
                1 -> {
                    groupstatus(code,"1")
                }
                2 -> {
                    groupstatus(code,"2")
                }
                3 -> {
                    groupstatus(code,"3")
                }
                4 -> {
                    groupstatus(code,"4")
                }
            }
        }
        dialog.show()
    }
}
