/*
 * Turns an arrival-time response into three display slots on MTRChangeBusAdapter: the atime1,
 * asec1, aleft1 and armk1 fields and their 2 and 3 counterparts. Gson parses a 200 body into NWST.
 * Each entry with dir equal to bound, a non-empty eta and eta_seq 1, 2 or 3 writes its slot, and
 * the counter a records which slots were written so the rest can be emptied after the loop.
 * Failures and other status codes are only logged.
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
 * bound is the value an entry's dir must equal to be used, and adapter is the object whose slot
 * fields are overwritten in place.
 */
class EtaArrivalCallback(private val bound: String,private val adapter: MTRChangeBusAdapter): Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }

    /**
     * Runs on OkHttp's callback thread rather than the main thread, so the adapter fields are
     * written from a background thread.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code== 200){
            // A null body makes the let block below skip, so no slot is written or blanked.
            val str = responses.body?.string()
            str?.let {
                var nwst: NWST? = Gson().fromJson(str, NWST::class.java)
                // Starts at 9; each slot found subtracts 1, 3 or 5, so the rest tells which slots are missing
                var a = 9
                for (i in nwst!!.data.indices ){
                    // An entry with a null or empty eta is passed over, so its slot counts as
                    // missing and is blanked after the loop unless another entry fills it.
                    if (nwst.data[i].eta!=null&&nwst.data[i].eta.length>0){
                        // The two formatters use the device's default time zone, so the zone
                        // offset parsed from eta is converted to local clock time for display.
                        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        var output = SimpleDateFormat("HH:mm")
                        var sec =SimpleDateFormat("ss")
                        when(nwst.data[i].eta_seq) {
                            1 -> {
                                if (nwst.data[i].dir== bound) {
                                    // These are the values at which slot 1 is still uncounted, so
                                    // only the first matching entry subtracts: after slot 2 was
                                    // found (a = 6), a slot 1 entry brings a to 5.
                                    if (a == 1 || a == 4 || a == 6 || a == 9) a -= 1
                                    if(nwst.data[i].eta!="") {
                                        adapter.atime1 = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asec1 = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        // Minutes left come from eta minus data_timestamp in
                                        // milliseconds, cut by Long division: 5 min 20 s is 320000
                                        // ms, 320000 / 60000 = 5, and the field holds "5.0", since
                                        // floor changes nothing once the quotient is whole.
                                        adapter.aleft1 = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    // Any Chinese locale, whatever its region, gets dest_tc, and
                                    // every other language gets dest_en.
                                    if(Locale.getDefault().language == "zh")adapter.armk1=nwst.data[i].dest_tc
                                    else adapter.armk1=nwst.data[i].dest_en
                                }
                            }
                            2 -> {
                                if (nwst.data[i].dir== bound) {
                                    if (a == 3 || a == 4 || a == 8 || a == 9) a -= 3
                                    if(nwst.data[i].eta!="") {
                                        adapter.atime2 = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asec2 = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aleft2 = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language == "zh")adapter.armk2=nwst.data[i].dest_tc
                                    else adapter.armk2=nwst.data[i].dest_en
                                }
                            }
                            3 -> {
                                if (nwst.data[i].dir== bound) {
                                    if (a == 5 || a == 6 || a == 8 || a == 9) a -= 5
                                    if(nwst.data[i].eta!="") {
                                        adapter.atime3 = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asec3 = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aleft3 = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language == "zh")adapter.armk3=nwst.data[i].dest_tc
                                    else adapter.armk3=nwst.data[i].dest_en
                                }
                            }
                        }
                    }
                }
                // a is 8 when only slot 1 was found, 6 when only slot 2, 4 when only slot 3, 5 for
                // slots 1 and 2, 3 for slots 1 and 3, 1 for slots 2 and 3, and 0 when all were
                // found. Each test lists the values where its slot is absent. A slot repeated for
                // the same direction subtracts only once.
                if(a==1||a==6||a==4||a==9) {
                    adapter.atime1=""
                    adapter.asec1=""
                    adapter.aleft1=""
                    adapter.armk1=""
                }
                if(a==3||a==8||a==4||a==9) {
                    adapter.atime2=""
                    adapter.asec2=""
                    adapter.aleft2=""
                    adapter.armk2=""
                }
                if(a==5||a==8||a==6||a==9) {
                    adapter.atime3=""
                    adapter.asec3=""
                    adapter.aleft3=""
                    adapter.armk3=""
                }
            }
        } else if (!responses.isSuccessful){
            Log.e("伺服器錯誤",responses.code.toString() + " " + responses.message)
        } else {
            Log.e("其他錯誤",responses.code.toString() + " " + responses.message)
        }
        // Closes the response on every branch, including those where the body was never read.
        responses.close()
    }
}
