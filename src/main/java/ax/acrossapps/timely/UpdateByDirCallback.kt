/*
 * Decodes the reply into NWST and fills the adapter's numbered slots 1 to 3 from entries whose dir
 * equals bound, one slot per eta_seq. Only entries with a non-empty eta are counted. The counter
 * starts at 9 and loses 1, 3 or 5 for seqs 1, 2 and 3. After the whole loop, each slot whose seq
 * was never counted is blanked. A slot's remark is the destination in the device language, or a
 * starred scheduled label when the Chinese remark marks a scheduled trip.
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

class UpdateByDirCallback(private val bound: String,private val adapter:MyAdapter):Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        if(response.code==200){//正常回應
            response.body?.string()?.also{
                val nwstJson=Gson().fromJson(it,NWST::class.java)
                var consume=9
                for(i in nwstJson.data.indices){
                    // Entries with a null or empty eta are skipped entirely, so they neither fill
                    // a slot nor count. Their slot is blanked after the loop unless another entry
                    // filled it.
                    if(nwstJson.data[i].eta?.isNotEmpty() == true){//有回東西 執行
                        //計數器 規劃顯示項
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.CHINA)
                        val format1=SimpleDateFormat("HH:mm")
                        val format2=SimpleDateFormat("ss")
                        val d2=nwstJson.data[i]
                        // rmk is worked out for every non-empty entry before the dir and seq
                        // checks, and then becomes the filled slot's remark.
                        var rmk:String?
                        if(d2.rmk_tc=="原定班次"){
                            // A scheduled-trip remark replaces the destination with a starred
                            // label, in Chinese or English depending on the device language.
                            rmk=if(Locale.getDefault().language=="zh")"*原定班次" else "*Scheduled"
                        }else{
                            rmk=if(Locale.getDefault().language=="zh")d2.dest_tc else d2.dest_en
                        }
                        when(d2.eta_seq){
                            1->{
                                if(d2.dir==bound){
                                    consume--
                                    if(d2.eta!=""){
                                        adapter.atime1 = format1.format(sdf.parse(d2.eta))
                                        adapter.asec1 = format2.format(sdf.parse(d2.eta))
                                        // Minutes are truncated by Long division. An eta 3 min 59
                                        // s after data_timestamp gives 239000/60000 = 3, stored as
                                        // "3.0".
                                        adapter.aleft1 = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    adapter.armk1 = rmk
                                }
                            }
                            2->{
                                if(d2.dir==bound){
                                    consume-=3
                                    if(d2.eta!=""){
                                        adapter.atime2 = format1.format(sdf.parse(d2.eta))
                                        adapter.asec2 = format2.format(sdf.parse(d2.eta))
                                        adapter.aleft2 = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    adapter.armk2 = rmk
                                }
                            }
                            3->{
                                if(d2.dir==bound){
                                    consume-=5
                                    if(d2.eta!=""){
                                        adapter.atime3 = format1.format(sdf.parse(d2.eta))
                                        adapter.asec3 = format2.format(sdf.parse(d2.eta))
                                        adapter.aleft3 = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    adapter.armk3 = rmk
                                }
                            }
                        }
                    }
                }
                // This runs once after every entry has been seen, so blanking uses the final
                // counter. For example, seqs 1 and 3 leave 9-1-5 = 3, which matches only the slot
                // 2 list.
                when(consume){
                    // 1, 4, 6 and 9 are exactly the final values in which seq 1 was not counted.
                    1,4,6,9-> {
                        adapter.atime1 = ""
                        adapter.asec1 = ""
                        adapter.aleft1 = ""
                        adapter.armk1 =""
                    }
                }
                when(consume){
                    // 3, 4, 8 and 9 are the final values without seq 2.
                    3,4,8,9-> {
                        adapter.atime2 = ""
                        adapter.asec2 = ""
                        adapter.aleft2 = ""
                        adapter.armk2 =""
                    }
                }
                when(consume){
                    // 5, 6, 8 and 9 are the final values without seq 3.
                    5,6,8,9-> {
                        adapter.atime3 = ""
                        adapter.asec3 = ""
                        adapter.aleft3 = ""
                        adapter.armk3 =""
                    }
                }
            }
        }else{
            //查詢其他錯誤
            response.close()
            // This is reached for any code other than 200. After closing, a non-2xx code is logged
            // as a server error and the method returns, while another 2xx code reaches the
            // other-error log.
            if(!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
                return
            }
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
    }
}
