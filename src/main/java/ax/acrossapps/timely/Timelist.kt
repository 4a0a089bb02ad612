/*
 * Shows the stops and ETAs of one route, in a header-and-list screen. onCreate reads the route
 * details from the intent extras, styles the header and calls runasync. runasync requests JSON
 * over OkHttp, turns each entry into a Timess row in the contacts list handed to the adapter, and
 * then tells the adapter five seconds later on the main thread. Touches anywhere hide the soft
 * keyboard.
 */
package ax.acrossapps.timely

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.TimelistBinding
import com.google.gson.Gson
import java.io.IOException
import java.util.Timer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Timelist : AppCompatActivity() {

    /**
     * Filled on the OkHttp callback thread by runasync; the same list object is given to each new
     * TimeAdapter and is cleared rather than replaced.
     */
    private var contacts = ArrayList<Timess>()
    private lateinit var binding: TimelistBinding
    private lateinit var adapter: TimeAdapter

    //onCreate
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        binding = TimelistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //recyclerView本身
        val layout = LinearLayoutManager(this)
        layout.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layout

        //分隔
        val divider = DividerItemDecoration(this,LinearLayoutManager.VERTICAL)
        binding.recyclerView.addItemDecoration(divider)

        // Without extras nothing is loaded and only the close button works.
        intent?.extras?.let{
            val routenum = it.getString("route")
            val back = it.getString("back")
            val fonttt = it.getString("font")

            val scs = it.getString("sc")
            val ses = it.getString("se")
            val rtgp = it.getString("rtgp")

            val bound = it.getString("bound")
            val sv = it.getString("svtype")


                binding.titlec.text = scs
                binding.titlee.text = ses
                binding.routes.text = routenum
                // The extras hold hex digits without '#', so "FF0000" becomes "#FF0000";
                // parseColor throws IllegalArgumentException on any value it cannot parse,
                // including a null extra, which becomes "#null".
                binding.routes.setBackgroundColor(Color.parseColor("#$back"))
                binding.routes.setTextColor(Color.parseColor("#$fonttt"))



            runasync(rtgp,bound,sv)
        }

        binding.closes.setOnClickListener{
            finish()
        }

    }

    fun runasync(rtgp: String?, bound: String?, sv: String?) {

        Timer().cancel()
        adapter = TimeAdapter(contacts)
        binding.recyclerView.adapter = adapter
        // Clearing after the adapter is attached empties the same list the adapter was given, so
        // earlier rows do not remain alongside the new ones.
        contacts.clear()

        // Null arguments become the text "null", and values go in without URL encoding; e.g. rtgp
        // "12", bound "1", sv "0" gives core + "json_RouteCar.php?rtgp=12&bound=1&sv=0".
        val getjson = (resources.getString(R.string.core) + "json_RouteCar.php?rtgp="+rtgp+"&bound="+bound+"&sv="+sv)

        val getsearch = Request.Builder().url(getjson).build()

        val shoot2 = OkHttpClient()

        shoot2.newCall(getsearch).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Only exactly 200 is parsed; other non-2xx codes go to the first log, and any
                // other 2xx code such as 204 reaches the else branch.
                when  {
                    response.code == 200 -> {
                        // A null body leaves onResponse at once, so no rows are added and no
                        // refresh is scheduled.
                        val body = response.body?.string() ?: return
                        val quips = Gson().fromJson(body, Times::class.java)
                        val datalength = quips.data.size
                        // Each row's position is its index in the response, so contacts stays in
                        // server order.
                        for (i in 0 until datalength) {
                            val result = quips.data[i]
                            contacts.add(
                                Timess(
                                    i,
                                    result.stopname,
                                    result.eta
                                )
                            )
                        }
                    }
                    !response.isSuccessful -> {
                        Log.e(
                            "伺服器錯誤",
                            response.code.toString()+" "+ response.message
                        )
                    }
                    else -> {
                        Log.e(
                            "其他錯誤",
                            response.code.toString()+" "+ response.message
                        )
                    }
                }
                response.close()
                runOnUiThread{
                    // Posted from inside runOnUiThread, so the Handler is tied to the main looper
                    // and the adapter refresh runs on the main thread after 5000 ms.
                    Handler().postDelayed({
                        // sortedWith returns a new list sorted by descending position, so only the
                        // printed output is reversed; the adapter's order is unchanged.
                        for (item in contacts.sortedWith { o1, o2 -> compareValues(o2.position, o1.position) }) {
                            println(item)
                        }
                        adapter.notifyDataSetChanged()
                    }, 5000)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })

    }

    //hide keyboard
    private fun hideSoftKeyBoard() {
        val softKeyboardController =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let { softKeyboardController.hideSoftInputFromWindow(it.windowToken, 2) }
    }
    /**
     * Runs for every touch event: when any view has focus the keyboard is hidden first, and the
     * event is still passed on normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val softKeyBoardController =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            softKeyBoardController.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

}
