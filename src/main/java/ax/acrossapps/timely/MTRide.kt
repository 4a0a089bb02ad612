/*
 * Shows one ride between two stations: it reads the origin, destination and ride code from the
 * launching intent, turns station codes into display names, and asks a server for ride details
 * over HTTP. The first result fills up to six transfer rows with a station name, a direction name
 * and a background colour. Every result then adds an exit column in the header row, one column of
 * door and direction icons in each transfer row, and one entry in the list. Network work runs on
 * OkHttp's thread; all view and list changes are posted back with runOnUiThread.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.VERTICAL
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.timely.databinding.MtrideBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MTRide : AppCompatActivity() {
    private lateinit var adapter : MTRideAdapter
    /**
     * Backing list shared with the adapter; it is only changed inside runOnUiThread blocks,
     * followed by notifyDataSetChanged.
     */
    private val contacts=ArrayList<RideA>()
    private lateinit var binding:MtrideBinding
    @SuppressLint("DiscouragedApi", "MutatingSharedPrefs", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=MtrideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rv.layoutManager= LinearLayoutManager(this).apply{ orientation= VERTICAL }
        binding.rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter= MTRideAdapter(contacts)
        binding.rv.adapter=adapter
        // destcode and destext are parallel arrays: a code's display name sits at the same index,
        // and a code with no match leaves the text unchanged.
        val arrid=resources.getStringArray(R.array.destcode)
        val arrid2=resources.getStringArray(R.array.destext)
        val extras=intent?.extras
        if (extras != null) {
            // A missing extra becomes the string "null" at the outputs call, because toString on a
            // null String? returns "null".
            val ori=extras.getString("from")
            val dest=extras.getString("to")
            val line=extras.getString("rider")
            for(i in arrid.indices){
                if(ori==arrid[i]){
                    binding .oristop.text=arrid2[i].toString()
                    binding.froms.text=arrid2[i].toString()
                }
            }
            for(i in arrid.indices){
                if(dest==arrid[i]){
                    binding.tos.text=arrid2[i].toString()
                }
            }
            outputs(ori.toString(),dest.toString(),line.toString())

        }
    }

    /**
     * rider must hold at least three dash-separated parts: for example "X-Y-Z" sends line=X,
     * total=Y and travel=Z.
     */
    @SuppressLint("SetTextI18n")
    fun outputs(ori:String, dest:String, line:String){
        val text1=line.split("-")
        val request: Request =Request.Builder().url("https://timely.example/ab5/jsonRides.php?ori=$ori&dest=$dest&line=${text1[0]}&total=${text1[1]}&travel=${text1[2]}").build()
        // These six-slot arrays are indexed by segment position, so slot g of each array belongs
        // to the g-th transfer, and at most six segments can be shown.
        var textViews=arrayOf(binding.transfer1,binding.transfer2,binding.transfer3,binding.transfer4, binding.transfer5,binding.transfer6)

        var textViews2=arrayOf(binding.line1,binding.line2,binding.line3,binding.line4, binding.line5,binding.line6)

        // rows holds row2 to row7, so segment 0 maps to row2; row1 is kept for the exit headers
        // added per result.
        var rows=arrayOf(binding.row2,binding.row3,binding.row4,binding.row5,binding.row6,binding.row7,)
        var trans=arrayOf(binding.travel1,binding.travel2,binding.travel3,binding.travel4,binding.travel5,binding.travel6)

        var txts=arrayOf(binding.toward1,binding.toward2,binding.toward3,binding.toward4,binding.toward5,binding.toward6)

        var txts2=arrayOf(binding.direct1,binding.direct2,binding.direct3,binding.direct4,binding.direct5,binding.direct6)
        OkHttpClient().newCall(request).enqueue(object: Callback{
            // Failures are only logged; the screen keeps the names set in onCreate.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",""+e)
            }
            override fun onResponse(call: Call, response: Response) {
                if(response.code == 200){
                    val res =response.body?.string()?:return
                    val results= Gson().fromJson(res, jsonRides::class.java)
                    // Only the first result drives the transfer rows; transfer and travels are
                    // pipe-separated lists read in step, so vals1[g] describes the same segment as
                    // vals[g].
                    if(results.data.size>0){
                        val vals=results.data[0].transfer.split("|")
                        val vals1=results.data[0].travels.split("|")
                        for(g in vals.indices){
                            // One block is posted per segment, and each lambda captures its own g.
                            runOnUiThread{
                                val arrid=resources.getStringArray(R.array.destcode)
                                val arrid2=resources.getStringArray(R.array.destext)
                                // The segment's travel view and row are shown only when the server
                                // reports that segment, so unused slots keep their layout
                                // visibility.
                                trans[g].visibility= View.VISIBLE
                                for(h in arrid.indices){
                                    if(vals[g]==arrid[h]){
                                        textViews[g].text=arrid2[h].toString()
                                        txts[g].text=arrid2[h].toString()
                                    }
                                }
                                // dircode and dirext are paired by index like destcode and destext
                                // and give the direction text for the segment.
                                val arrid1=resources.getStringArray(R.array.dircode)
                                val arrid3=resources.getStringArray(R.array.dirext)
                                for(h in arrid1.indices){
                                    if(vals1[g]==arrid1[h]){
                                        textViews2[g].text=arrid3[h].toString()
                                        txts2[g].text=arrid3[h].toString()
                                    }
                                }
                                rows[g].visibility= View.VISIBLE
                                // The first character of the segment's travels code selects a
                                // fixed translucent colour; any other letter falls to the default.
                                when {
                                    vals1[g][0].toString() == "A" -> rows[g].setBackgroundColor(Color.parseColor("#77008889"))
                                    vals1[g][0].toString() == "C" -> rows[g].setBackgroundColor(Color.parseColor("#77F7943C"))
                                    vals1[g][0].toString() == "D" -> rows[g].setBackgroundColor(Color.parseColor("#77DB6D9C"))
                                    vals1[g][0].toString() == "E" -> rows[g].setBackgroundColor(Color.parseColor("#774CBBEB"))
                                    vals1[g][0].toString() == "I" -> rows[g].setBackgroundColor(Color.parseColor("#77007EC5"))
                                    vals1[g][0].toString() == "K" -> rows[g].setBackgroundColor(Color.parseColor("#7700AB4D"))
                                    vals1[g][0].toString() == "M" -> rows[g].setBackgroundColor(Color.parseColor("#77983110"))
                                    vals1[g][0].toString() == "O" -> rows[g].setBackgroundColor(Color.parseColor("#777150A0"))
                                    vals1[g][0].toString() == "S" -> rows[g].setBackgroundColor(Color.parseColor("#77BAC429"))
                                    vals1[g][0].toString() == "T" -> rows[g].setBackgroundColor(Color.parseColor("#77EE1D23"))
                                    else -> rows[g].setBackgroundColor(Color.parseColor("#77765432"))
                                }
                            }
                        }
                    }
                    // Runs for every result, even when the list is empty, and then nothing is
                    // added.
                    for(i2 in 0 until results.data.size){
                        val res1=results.data[i2]
                        // Each result is posted in order, so the header column and the door
                        // columns of result n are added before those of result n+1.
                        runOnUiThread{
                            contacts.add(
                                RideA(
                                    res1.line, res1.transfer, res1.travels,
                                    res1.doors, res1.ways, res1.exit, res1.total
                                )
                            )
                            // One exit column per result in row1, 200 px wide like the door
                            // columns below it, so the columns line up.
                            val textView = TextView(this@MTRide)
                            textView.text = res1.exit
                            textView.width=200
                            textView.textSize=22f
                            textView.setTextColor(Color.WHITE)
                            textView.setBackgroundColor(Color.parseColor("#666666"))
                            textView.gravity=Gravity.CENTER
                            textView.typeface=ResourcesCompat.getFont(applicationContext, R.font.overpasssemibold)
                            binding.row1.addView(textView) //動態加入退出選項
                            // doors and ways are pipe-separated lists read in step: entry i3 goes
                            // into transfer row i3.
                            val doors=results.data[i2].doors.split("|")
                            val ways=results.data[i2].ways.split("|")
                            for (i3 in doors.indices) {
                                val linearLayout= LinearLayout(this@MTRide)
                                linearLayout.gravity=Gravity.CENTER
                                linearLayout.orientation= VERTICAL
                                // Each row gains one column per result, under that result's exit
                                // header.
                                rows[i3].addView(linearLayout)
                                // The ways value is an index into wayicon; for example "2" shows
                                // r2.
                                val wayd=ways[i3].toInt()
                                val direction= ImageView(this@MTRide)
                                direction.setImageResource(wayicon[wayd])
                                direction.maxWidth=70
                                linearLayout.addView(direction)
                                val door = TextView(this@MTRide)
                                // Only the first two characters are used, joined by a dash: for
                                // example "A3" shows "A-3".
                                door.text = "${doors[i3][0]}-${doors[i3][1]}"
                                door.width=200
                                door.textSize=18f
                                door.gravity=Gravity.CENTER
                                door.setTextColor(Color.BLACK)
                                door.typeface=ResourcesCompat.getFont(applicationContext, R.font.overpass)
                                linearLayout.addView(door)
                                //動態加入車門及方向
                            }

                        }
                    }
                    // Posted after every add block, so the adapter refreshes once with the full
                    // list.
                    runOnUiThread{adapter.notifyDataSetChanged()}
                }else if(!response.isSuccessful){
                    Log.e("伺服器錯誤",""+response.code+" "+response.message)
                }else{
                    Log.e("其他錯誤",""+response.code+" "+response.message)
                }
                // Releases the connection after the body has been read and the work has been
                // posted.
                response.close()
            }

        })
    }
    /**
     * Both index 0 and index 1 map to r1, and indices 2 to 6 map to r2 to r6, so ways values must
     * lie in 0..6.
     */
    var wayicon:Array<Int> =
        arrayOf(R.drawable.r1,R.drawable.r1,R.drawable.r2,R.drawable.r3,R.drawable.r4,R.drawable.r5,R.drawable.r6)

    /**
     * The Chinese names in destc pair by index with the English names in deste.
     */
    var destc:Array<String> =
        arrayOf("荃灣綫","南港島綫","機場快綫","東涌綫","將軍澳綫","屯馬綫","東鐵綫","港島綫","觀塘綫","兆康","三聖"
            ,"杯渡","田景","屯門碼頭","元朗","屯門碼頭","元朗","屯門碼頭","兆康","屯門碼頭","元朗","屯門碼頭","兆康","屯門碼頭","天水圍(循環線)","天水圍(循環線)","天逸","友愛","天逸","天水圍","元朗"
            ,"天逸")
    var deste:Array<String> =
        arrayOf("Tsuen Wan Line", "South Island Line", "Airport Express", "Tung Chung Line", "Tseung Kwan O Line","Tuen Ma Line","East Rail Line","Island Line", "Kwun Tong Line", "Siu Hong", "Sam Shing",
            "Pui To", "Tin King", "Tuen Mun Ferry Pier", "Yuen Long", "Tuen Mun Ferry Pier", "Yuen Long", "Tuen Mun Ferry Pier", "Siu Hong", "Tuen Mun Ferry Pier", "Yuen Long", "Tuen Mun Ferry Pier",
            "Siu Hong", "Tuen Mun Ferry Pier", "Tin Shui Wai (Circular)", "Tin Shui Wai (Circular)", "Tin Yat", "Yau Oi", "Tin Yat", "Tin Shui Wai", "Yuen Long", "Tin Yat")
}
