/*
 * Decodes the reply into NWST and writes up to three arrivals into the adapter's a/b/c slots,
 * taking only entries whose dir equals svType. route and seq2 only tag a log line. The counter
 * starting at 9 loses 1, 3 or 5 for a counted seq 1, 2 or 3. The three checks after the loop then
 * blank every slot whose seq was not counted. The remark written to a slot is always the
 * destination in the device language, whatever the entry's remark field holds.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * svType is the value compared with each entry's dir. route and seq2 appear only in the log tag.
 */
class UpdateByRouteCallback(private val route:String,private val seq2:String,private val svType:String, private  val adapter:MyAdapter):Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, response: Response) {
        if(response.code==200){//正常回應
            response.body?.string()?.also{body->
                val nwstJson=Gson().fromJson(body,NWST::class.java)
                var consume=9
                for(i in nwstJson.data.indices){
                    // Every entry's eta is logged at error level, tagged with "2", route and seq2,
                    // before any filtering.
                    Log.e("2-$route-$seq2",nwstJson.data[i].eta)
                    // Entries with an empty eta are not counted, so their slot is cleared after
                    // the loop unless another entry of that seq and dir filled it.
                    if(nwstJson.data[i].eta.isNotEmpty()){//有回東西 執行
                        //計數器 規劃顯示項
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val format1=SimpleDateFormat("HH:mm")
                        val format2=SimpleDateFormat("ss")
                        val d2=nwstJson.data[i]
                        // Seqs outside 1 to 3, and entries of another dir, leave the slots and the
                        // counter unchanged.
                        when(d2.eta_seq){
                            1->{
                                if(d2.dir==svType){
                                    consume--

                                    if(d2.eta!=""){
                                        adapter.atimea = format1.format(sdf.parse(d2.eta))
                                        adapter.aseca = format2.format(sdf.parse(d2.eta))
                                        // Whole minutes from data_timestamp to eta come from Long
                                        // division. A gap of 125000 ms gives 2, stored as "2.0".
                                        adapter.alefta = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    // Chinese destination for zh locales, English otherwise.
                                    if(Locale.getDefault().language=="zh")adapter.armka = d2.dest_tc else adapter.armka = d2.dest_en
                                }
                            }
                            2->{
                                if(d2.dir==svType){
                                    consume-=3
                                    if(d2.eta!=""){
                                        adapter.atimeb = format1.format(sdf.parse(d2.eta))
                                        adapter.asecb = format2.format(sdf.parse(d2.eta))
                                        adapter.aleftb = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language=="zh")adapter.armkb = d2.dest_tc else adapter.armkb = d2.dest_en
                                }
                            }
                            3->{
                                if(d2.dir==svType){
                                    consume-=5
                                    if(d2.eta!=""){
                                        adapter.atimec = format1.format(sdf.parse(d2.eta))
                                        adapter.asecc = format2.format(sdf.parse(d2.eta))
                                        adapter.aleftc =floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language=="zh")adapter.armkc = d2.dest_tc else adapter.armkc = d2.dest_en
                                }
                            }
                        }
                    }
                }
                // Blanking runs after the loop on the final counter. For example, seqs 2 and 3
                // counted leave 9-3-5 = 1, so only slot a is cleared.
                when(consume){
                    1,4,6,9-> {
                        adapter.atimea = ""
                        adapter.aseca = ""
                        adapter.alefta = ""
                        adapter.armka =""
                    }
                }
                when(consume){
                    // These are the final values in which seq 2 is missing, for example 8 when
                    // only seq 1 was counted.
                    3,4,8,9-> {
                        adapter.atimeb = ""
                        adapter.asecb = ""
                        adapter.aleftb = ""
                        adapter.armkb =""
                    }
                }
                when(consume){
                    // These are the final values without seq 3, for example 5 when seqs 1 and 2
                    // were counted.
                    5,6,8,9-> {
                        adapter.atimec = ""
                        adapter.asecc = ""
                        adapter.aleftc = ""
                        adapter.armkc =""
                    }
                }
            }
        }else{
            //其他錯誤查詢(未知錯誤)
            response.close()
            // This is reached only for codes other than 200. A non-2xx code is logged as a server
            // error and the method returns, while another 2xx code is logged as an other error.
            if(!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
                return
            }
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
    }

}
