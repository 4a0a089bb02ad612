/*
 * Decodes an OkHttp reply with Gson into NWST and copies up to three arrivals for the given
 * direction into the adapter's a/b/c slot fields, one slot per eta_seq 1 to 3. A counter starting
 * at 9 records which seqs were filled: seq 1 takes 1, seq 2 takes 3 and seq 3 takes 5, so each set
 * of filled seqs leaves its own value. Entries of the direction with no eta blank the slots that
 * the counter shows are still unfilled at that point. Non-200 replies are closed and logged, and
 * transport failures are only logged.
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
 * bound is matched against each entry's dir. The adapter receives the results as plain field
 * writes.
 */
class CityBusSecondStopEtaCallback(private val bound: String,val adapter:MyAdapter):Callback {
    override fun onFailure(call: Call, e: IOException) {
        // The adapter keeps whatever it held before the request.
        Log.e("查詢失敗",e.toString())
    }
    override fun onResponse(call: Call, response: Response) {
        // Only exactly 200 is parsed. Any other code, including other 2xx codes, goes to the else
        // branch.
        if(response.code==200){//正常回應
            // A null body skips every update. string() reads the whole body, which also closes it.
            response.body?.string()?.also{body->
                val nwstJson=Gson().fromJson(body,NWST::class.java)
                // Counter values after the loop: 8 means only seq 1 was filled, 6 only seq 2, 4
                // only seq 3, 5 seqs 1 and 2, 3 seqs 1 and 3, 1 seqs 2 and 3, and 0 all three.
                var consume=9
                for(i in nwstJson.data.indices){
                    // A null eta and an empty eta both go to the else branch, because null == true
                    // is false.
                    if(nwstJson.data[i].eta?.isNotEmpty() == true){//有回東西 執行
                        //計數器 規劃顯示項
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.CHINA)
                        // format1 and format2 use the device's default time zone, so the parsed
                        // instant is shown in local clock time.
                        val format1=SimpleDateFormat("HH:mm")
                        val format2=SimpleDateFormat("ss")
                        val d2=nwstJson.data[i]
                        // eta_seq picks the slot: 1 is a, 2 is b and 3 is c. Other seqs leave the
                        // slots and the counter unchanged.
                        when(d2.eta_seq){
                            1->{
                                // Entries of another direction neither fill a slot nor count.
                                if(d2.dir==bound){
                                    // The counter drops even when the remark sets "KMB", so the
                                    // slot counts as filled. In that case aseca and alefta keep
                                    // their previous values.
                                    consume--
                                    if(d2.rmk_tc=="九巴時段")adapter.atimea="KMB"
                                    else if(d2.eta!=""){
                                        adapter.atimea = format1.format(sdf.parse(d2.eta))
                                        adapter.aseca = format2.format(sdf.parse(d2.eta))
                                        // Minutes left come from Long division, truncated before
                                        // floor. An eta of 10:15:30 with a timestamp of 10:10:00
                                        // gives 330000/60000 = 5, stored as "5.0". An eta 30 s
                                        // before the timestamp gives 0, stored as "0.0".
                                        adapter.alefta = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    // The destination follows the device language: Chinese for any
                                    // zh locale, English otherwise.
                                    adapter.armka = if(Locale.getDefault().language=="zh")d2.dest_tc else d2.dest_en
                                }
                            }
                            2->{
                                if(d2.dir==bound){
                                    consume-=3
                                    if(d2.rmk_tc=="九巴時段")adapter.atimeb="KMB"
                                    else if(d2.eta!=""){
                                        adapter.atimeb = format1.format(sdf.parse(d2.eta))
                                        adapter.asecb = format2.format(sdf.parse(d2.eta))
                                        adapter.aleftb = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    adapter.armkb = if(Locale.getDefault().language=="zh")d2.dest_tc else d2.dest_en
                                }
                            }
                            3->{
                                if(d2.dir==bound){
                                    consume-=5
                                    if(d2.rmk_tc=="九巴時段")adapter.atimec="KMB"
                                    else if(d2.eta!=""){
                                        adapter.atimec = format1.format(sdf.parse(d2.eta))
                                        adapter.asecc = format2.format(sdf.parse(d2.eta))
                                        adapter.aleftc = floor(((sdf.parse(d2.eta).time - sdf.parse(d2.data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    adapter.armkc = if(Locale.getDefault().language=="zh")d2.dest_tc else d2.dest_en
                                }
                            }
                        }
                    }else if(nwstJson.data[i].dir==bound){
                        // Runs for every entry of this dir with a null or empty eta, whatever its
                        // seq, using the counter as it stands so far. Slots filled by earlier
                        // entries are kept, and later entries may refill blanked ones. If every
                        // entry has an eta, nothing is blanked here and unfilled slots keep the
                        // blanks that cleartime() gave them before the request.
                        when(consume){
                            // These are the counter values in which seq 1 is not yet counted: 9
                            // (none), 6 (only seq 2), 4 (only seq 3) and 1 (seqs 2 and 3). Two
                            // counted seq 1 entries leave 7, which matches none of the three
                            // lists.
                            1,4,6,9-> {
                                // "KMB" comes from the remark of this empty entry of the same dir,
                                // which may have another seq.
                                adapter.atimea = if(nwstJson.data[i].rmk_tc=="九巴時段")"KMB" else ""
                                adapter.alefta = ""
                                adapter.aseca = ""
                                adapter.armka =""
                            }
                        }
                        when(consume){
                            // These are the values without seq 2: 9, 8 (only seq 1), 4 (only seq
                            // 3) and 3 (seqs 1 and 3).
                            3,4,8,9-> {
                                adapter.atimeb = if(nwstJson.data[i].rmk_tc=="九巴時段")"KMB" else ""
                                adapter.aleftb = ""
                                adapter.asecb = ""
                                adapter.armkb =""
                            }
                        }
                        when(consume){
                            // These are the values without seq 3: 9, 8, 6 and 5 (seqs 1 and 2).
                            5,6,8,9-> {
                                adapter.atimec = if(nwstJson.data[i].rmk_tc=="九巴時段")"KMB" else ""
                                adapter.asecc = ""
                                adapter.aleftc = ""
                                adapter.armkc =""
                            }
                        }
                    }
                }
            }
        }else{
            //其他錯誤查詢(未知錯誤)
            response.close()
            // The code here is not 200. A non-2xx code such as 503 is logged as a server error and
            // the method returns. A 2xx code such as 204 falls through to the other-error log.
            if(!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
                return
            }
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
    }
}
