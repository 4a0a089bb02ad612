/*
 * Lets the user pick a stop to replace, or add next to, the stop named by the intent's "sid"
 * extra, talking to the server at the base URL in R.string.core. A keyword typed in the query
 * field goes to searchs, whose reply fills contacts and the top list; choosestop fills contact2
 * and the second list with stops sharing the chosen id. updatestop and addstop send the route
 * fields from the intent extras plus the chosen stop's data, and close the activity when the
 * server answers 200. The map is usable only after onMapReady has set mMap, so recenter must not
 * run before that. Network replies arrive on OkHttp's background thread, so list changes are
 * posted back with runOnUiThread.
 */
package ax.acrossapps.timely

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import ax.acrossapps.timely.databinding.ReplacestopBinding

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.gson.Gson

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ReplaceStop : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var adapter: ReplaceStopAdapter
    private lateinit var adapter2: SameStopAdapter
    private lateinit var binding: ReplacestopBinding
    /**
     * Set only in onMapReady; reading it earlier, as recenter does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    /**
     * The same list object is handed to adapter in onCreate and then mutated in place, so it must
     * be cleared and refilled rather than reassigned, or the adapter would keep showing the old
     * list.
     */
    private var contacts = ArrayList<RSAdapter>()
    /**
     * Backs adapter2 the same way contacts backs adapter; only choosestop clears and fills it.
     */
    private var contact2 = ArrayList<RSSAdapter>()
    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to the
     * coarse-location request made in onCreate.
     */
    private val REQUEST_PERMISSIONS = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReplacestopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the permission is missing, only the request is made here; getMapAsync is called
        // once the permission result arrives.
        if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_PERMISSIONS)
        }else {
            val map = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            map.getMapAsync(this)
        }

        // Top list shows the keyword search results filled by searchs.
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = ReplaceStopAdapter(contacts)
        binding.recyclerView.adapter = adapter

        // Second list shows the stops sharing an id, filled by choosestop.
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter2 = SameStopAdapter(contact2)
        binding.rv.adapter = adapter2
        // Only "sid" is shown here; when the intent has no extras, oristop keeps the text from the
        // layout.
        val args = intent
        args?.let {
            val b = args.extras
            b?.let {
                val sid = b.getString("sid")
                val rtgp = b.getString("rtgp")
                val bound = b.getString("bound")
                val sv = b.getString("sv")
                val seq = b.getString("seq")
                binding.oristop.text = sid
            }
        }
        // Leaves without sending anything to the server.
        binding.closes.setOnClickListener {

            finish()
        }

        // Search and Go both run the search on the current text and then empty the field;
        // returning true consumes the action, while any other action returns false so the default
        // handling still runs.
        binding.query.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchs(v.text.toString())
                    v.text = ""
                    return@setOnEditorActionListener true
                }
                EditorInfo.IME_ACTION_GO -> {
                    searchs(v.text.toString())
                    v.text = ""
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
    }

    /**
     * The map is loaded for this request code whether the permission was granted or denied; on
     * denial onMapReady still draws the tiles but returns before the marker click listener is set.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS) {
            val map = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            map.getMapAsync(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.isIndoorEnabled = false
        mMap.uiSettings.isRotateGesturesEnabled = false
        // Serves 256 by 256 pixel tiles from the public basemap, drawn on top of the base map.
        val mapLayer: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
                // The format puts zoom first, then x, then y, matching the xyz path order rather
                // than the parameter order.
                val url = String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png", z, x, y)
                // Zoom outside 10 to 20 yields null, which leaves that tile empty: z 9 gives null,
                // z 15 gives a URL.
                return if (!checkTileExists(x, y, z)) {
                    null
                } else try {
                    URL(url)
                } catch (e: MalformedURLException) {
                    // Turns a bad URL into an AssertionError rather than returning null.
                    throw AssertionError(e)
                }
            }

            private fun checkTileExists(x: Int, y: Int, z: Int): Boolean {
                val minZoom = 10
                val maxZoom = 20
                return z in minZoom..maxZoom
            }
        }
        mMap.addTileOverlay(TileOverlayOptions().tileProvider(mapLayer))

        // With neither fine nor coarse location granted, the method ends here and marker clicks
        // keep their default behaviour.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // A marker's snippet is read as a position in the search list and that row is scrolled
        // into view; a snippet that is not an integer makes toInt throw, and markers from recenter
        // carry no snippet, so they scroll nothing. Returning true consumes the click, which is
        // why the info window is opened by hand.
        mMap.setOnMarkerClickListener{ marker ->
            marker.showInfoWindow()
            val pos = marker.snippet?.toInt()
            if (pos != null) {
                val rec = binding.recyclerView
                rec.scrollToPosition(pos)
            }
            true
        }
    }

    /**
     * Does nothing when no view holds focus, since there is no window token to pass.
     */
    private fun hideSoftKeyBoard(){
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val activityView = this.currentFocus
        if (activityView != null) {
            imm.hideSoftInputFromWindow(activityView.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Sends the replacement for the route entry given by the extras rtgp, bound, sv and seq, which
     * are also shown in a toast. Those four go into the URL unencoded and appear as the text null
     * when missing; the new stop's fields are URL-encoded. Nothing is sent when the intent has no
     * extras.
     */
    fun updatestop(nsid:String,ngp:String,stop1:String,stop2:String){
        val args = intent
        args?.let {
            val b = args.extras
            b?.let {
                val rtgp = b.getString("rtgp")
                val bound = b.getString("bound")
                val sv = b.getString("sv")
                val seq = b.getString("seq")
                Toast.makeText(this,"${rtgp},${bound},${sv},${seq}",Toast.LENGTH_SHORT).show()
                val url: String = getString(R.string.core)+"jsonReplaceStop.php?rtgp=${rtgp}&bound=${bound}&sv=${sv}&seq=${seq}&nsid=${URLEncoder.encode(nsid, "UTF-8")}&ngp=${URLEncoder.encode(ngp, "UTF-8")}&stop1=${URLEncoder.encode(stop1, "UTF-8")}&stop2=${URLEncoder.encode(stop2, "UTF-8")}"
                val request: Request = Request.Builder().url(url).build()
                val client = OkHttpClient()
                client.newCall(request).enqueue (object: Callback{
                    override fun onResponse(call: Call, responses: Response) {
                        if (responses.code == 200){ // 查詢成功並且有資料，將得到的資料轉成Dataclass/類別裡面
                            // When the body is null this returns before responses.close() below is
                            // reached.
                            val json = responses.body?.string() ?: return // 如果沒有資料就結束
                            val stops = Gson().fromJson(json, StopInfo::class.java)
                            // finish must run on the main thread, hence the post from the OkHttp
                            // thread.
                            runOnUiThread {
                                finish()
                            }
                       } else if (!responses.isSuccessful) { // 404找不到檔案，或遠端伺服器異常，403權限不足，401驗證失敗
                            Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message) // 顯示"code訊息..."到LOGCAT
                        } else { // 其他錯誤，看message
                            Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                        }
                        responses.close()
                    }
                    // A network failure is only logged, so the activity stays open and the user
                    // sees no message.
                    override fun onFailure(call: Call, e: IOException) { // 查詢失敗
                        Log.e("查詢失敗", e.toString()) // 顯示錯誤訊息
                    }
                })
            }
        }
    }

    /**
     * Same flow as updatestop against the add endpoint, with an extra position value inserted
     * unencoded and no toast.
     */
    fun addstop(position:String,nsid:String,ngp:String,stop1:String,stop2:String){
        val args = intent
        args?.let {
            val b = args.extras
            b?.let {
                val rtgp = b.getString("rtgp")
                val bound = b.getString("bound")
                val sv = b.getString("sv")
                val seq = b.getString("seq")
                val url: String = getString(R.string.core)+"jsonReplaceStopAdd.php?position=${position}&rtgp=${rtgp}&bound=${bound}&sv=${sv}&seq=${seq}&nsid=${URLEncoder.encode(nsid, "UTF-8")}&ngp=${URLEncoder.encode(ngp, "UTF-8")}&stop1=${URLEncoder.encode(stop1, "UTF-8")}&stop2=${URLEncoder.encode(stop2, "UTF-8")}"
                val request: Request = Request.Builder().url(url).build()
                val client = OkHttpClient()
                client.newCall(request).enqueue (object: Callback {
                    override fun onResponse(call: Call, responses: Response) {
                        if (responses.code == 200){ // 查詢成功並且有資料，將得到的資料轉成Dataclass/類別裡面
                            val json = responses.body?.string() ?: return // 如果沒有資料就結束
                            val stops = Gson().fromJson(json, StopInfo::class.java)
                            runOnUiThread {
                                finish()
                            }
                        } else if (!responses.isSuccessful) { // 404找不到檔案，或遠端伺服器異常，403權限不足，401驗證失敗
                            Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message) // 顯示"code訊息..."到LOGCAT
                        } else { // 其他錯誤，看message
                            Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                        }
                        responses.close()
                    }
                    override fun onFailure(call: Call, e: IOException) { // 查詢失敗
                        Log.e("查詢失敗", e.toString()) // 顯示錯誤訊息
                    }
                })
            }
        }
    }

    /**
     * x is taken as latitude and y as longitude; either being null throws at the !! below.
     */
    fun recenter(x: Double?, y: Double?, sid: String?) {
        // clear() wipes everything added to the map, so only the new stop marker remains.
        mMap.clear()
        val zoomlevel = 18f
        val latLng = LatLng(x!!, y!!)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomlevel))
        // The marker gets a title but no snippet, so clicking it opens the info window without
        // scrolling the list.
        val marker = mMap.addMarker(MarkerOptions().position(latLng).title(sid)) //標記停靠站位置
        marker!!.showInfoWindow()
    }

    /**
     * The keyword is URL-encoded, so spaces and non-ASCII text reach the server intact; an empty
     * keyword is still sent.
     */
    fun searchs(keyword: String) {
        hideSoftKeyBoard()
        val url: String = getString(R.string.core)+"jsonSearchStop.php?word=${URLEncoder.encode(keyword, "UTF-8")}"
        val request: Request = Request.Builder().url(url).build() //使用GET方法傳遞
        val client = OkHttpClient()
        client.newCall(request).enqueue (object: Callback {
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200){ // 查詢成功並且有資料，將得到的資料轉成Dataclass/類別裡面
                    val json = responses.body?.string() ?: return // 如果沒有資料就結束
                    val stops = Gson().fromJson(json, StopInfo::class.java)
                    // Counted on the background thread, before the rows are built on the main
                    // thread.
                    val size = stops.data.size  //把QUERY裡面需要使用到的資料變成變數
                    // A new reply replaces the stops an earlier search listed.
                    runOnUiThread {
                        // Cleared and refilled on the main thread so the adapter never reads the
                        // list while it is half rebuilt; a failed search leaves the previous
                        // results in place.
                        contacts.clear()
                        for (i in 0 until size) {
                            val data = stops.data[i]
                            contacts.add(RSAdapter(data.sid,data.sc,data.se,data.lat,data.lng))
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else if (!responses.isSuccessful) { // 404找不到檔案，或遠端伺服器異常，403權限不足，401驗證失敗
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message) // 顯示"code訊息..."到LOGCAT
                } else { // 其他錯誤，看message
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
                responses.close()
            }
            override fun onFailure(call: Call, e: IOException) { // 查詢失敗
                Log.e("查詢失敗", e.toString()) // 顯示錯誤訊息
            }
        })
    }

    /**
     * Clears the second list at once, before the request, so stale rows vanish even if the request
     * fails; the sid is inserted unencoded.
     */
    fun choosestop(sid: String?) {
        contact2.clear()
        adapter2.notifyDataSetChanged()
        val url: String = getString(R.string.core)+"jsonSearchSameStop.php?sid=${sid}"
        val request: Request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue (object: Callback{
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200){ // 查詢成功並且有資料，將得到的資料轉成Dataclass/類別裡面
                    val json = responses.body?.string() ?: return // 如果沒有資料就結束
                    val stops = Gson().fromJson(json, SameStop::class.java)
                    val size = stops.data.size  //把QUERY裡面需要使用到的資料變成變數
                    runOnUiThread {
                        // Rows are appended to the list emptied at the start of choosestop.
                        for (i in 0 until size) {
                            val data = stops.data[i]
                            contact2.add(RSSAdapter(data.sid,data.group,data.stop1,data.stop2,data.grt))
                        }
                        adapter2.notifyDataSetChanged()
                    }
                } else if (!responses.isSuccessful) { // 404找不到檔案，或遠端伺服器異常，403權限不足，401驗證失敗
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message) // 顯示"code訊息..."到LOGCAT
                } else { // 其他錯誤，看message
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
                responses.close()
            }
            // Failure leaves the second list empty, as it was cleared before the request.
            override fun onFailure(call: Call, e: IOException) { // 查詢失敗
                Log.e("查詢失敗", e.toString()) // 顯示錯誤訊息
            }
        })
    }
}
