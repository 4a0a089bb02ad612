/*
 * Writes an arrival-time response into the adapter's a, b and c slots, using entries whose dir
 * equals svtype and logging each entry's raw eta under a tag built from route and seq2. Gson
 * parses a 200 body into NWST. Entries with a non-empty eta and eta_seq 1, 2 or 3 fill their slot
 * and are counted in a, and after the loop every uncounted slot is emptied. Failures and other
 * status codes are only logged.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * route and seq2 only form the log tag, and svtype is the value compared with each entry's dir.
 */
class EtaLoggingArrivalCallback(private val route: String,private val seq2: String,private val svtype: String,private val adapter: MTRChangeBusAdapter): Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }

    override fun onResponse(call: Call, responses: Response) {
        if (responses.code== 200){
            // A null body skips the let block, leaving every slot as it was.
            val str = responses.body?.string()
            str?.let {
                var nwst: NWST? = Gson().fromJson(str, NWST::class.java)
                // Starts at 9; each slot found subtracts 1, 3 or 5, so the rest tells which slots are missing
                var a = 9
                for (i in nwst!!.data.indices ){
                    // Logged before the length test, so empty entries are logged too; route 1 and
                    // seq2 5 give the tag 2-1-5.
                    Log.e("2-$route-$seq2",nwst.data[i].eta)
                    // An entry with an empty eta is passed over, so its slot is blanked after the
                    // loop unless another entry fills it.
                    if (nwst.data[i].eta.length>0){
                        // The formatters use the device's default time zone, so the offset parsed
                        // from eta is converted to local clock time.
                        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        var output = SimpleDateFormat("HH:mm")
                        var sec =SimpleDateFormat("ss")
                        when(nwst.data[i].eta_seq) {
                            1 -> {
                                if (nwst.data[i].dir==svtype) {
                                    // These are the values at which slot a is still uncounted:
                                    // after slot c was found (a = 4), a slot a entry brings a to
                                    // 3.
                                    if (a == 1 || a == 4 || a == 6 || a == 9) a -= 1
                                    if(nwst.data[i].eta!="") {
                                        adapter.atimea = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aseca = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        // eta minus data_timestamp in milliseconds is divided as a
                                        // Long by 60000: 5 min 20 s is 320000 ms, which gives 5
                                        // and the text "5.0".
                                        adapter.alefta = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    // Any Chinese locale gets dest_tc, and every other language
                                    // gets dest_en.
                                    if(Locale.getDefault().language == "zh")adapter.armka=nwst.data[i].dest_tc
                                    else adapter.armka=nwst.data[i].dest_en
                                }
                            }
                            2 -> {
                                if (nwst.data[i].dir==svtype) {
                                    if (a == 3 || a == 4 || a == 8 || a == 9) a -= 3
                                    if(nwst.data[i].eta!="") {
                                        adapter.atimeb = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asecb = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aleftb = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language == "zh")adapter.armkb=nwst.data[i].dest_tc
                                    else adapter.armkb=nwst.data[i].dest_en
                                }
                            }
                            3 -> {
                                if (nwst.data[i].dir==svtype) {
                                    if (a == 5 || a == 6 || a == 8 || a == 9) a -= 5
                                    if(nwst.data[i].eta!="") {
                                        adapter.atimec = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asecc = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aleftc = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language == "zh")adapter.armkc=nwst.data[i].dest_tc
                                    else adapter.armkc=nwst.data[i].dest_en
                                }
                            }
                        }
                    }
                }
                // a is 8 when only slot a was found, 6 when only b, 4 when only c, 5 for a and b,
                // 3 for a and c, 1 for b and c, and 0 when all were found. Each test lists the
                // values where its slot is absent. A slot repeated for the same svtype subtracts
                // only once.
                if(a==1||a==6||a==4||a==9) {
                    // Each blanked slot loses all four fields, so none of an earlier response's
                    // values remain in it.
                    adapter.atimea=""
                    adapter.aseca=""
                    adapter.alefta=""
                    adapter.armka=""
                }
                if(a==3||a==8||a==4||a==9) {
                    adapter.atimeb=""
                    adapter.asecb=""
                    adapter.aleftb=""
                    adapter.armkb=""
                }
                if(a==5||a==8||a==6||a==9) {
                    adapter.atimec=""
                    adapter.asecc=""
                    adapter.aleftc=""
                    adapter.armkc=""
                }
            }
        } else if (!responses.isSuccessful){
            // Reached for any non-2xx code, such as 404 or 500.
            Log.e("伺服器錯誤",responses.code.toString() + " " + responses.message)
        } else {
            // Reached only for a 2xx code other than 200, such as 204.
            Log.e("其他錯誤",responses.code.toString() + " " + responses.message)
        }
        // Closes the response on every branch, including those where the body was never read.
        responses.close()
    }
}
