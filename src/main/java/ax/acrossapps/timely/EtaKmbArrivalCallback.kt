/*
 * Writes an arrival-time response into the adapter's a, b and c slots, atimea through armkc, and
 * puts the text KMB in a slot's time field when its entry carries a fixed remark in rmk_tc. Gson
 * parses a 200 body into NWST. Entries of direction bound with a non-empty eta fill the slot named
 * by eta_seq and are counted in a, while entries of that direction with an empty eta blank the
 * slots not yet counted. Nothing is blanked after the loop, so a slot reached by neither kind of
 * entry keeps its earlier contents.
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
 * bound is the dir value an entry must carry to be used, and adapter receives the slot fields.
 */
class EtaKmbArrivalCallback(private val bound: String,private val adapter: MTRChangeBusAdapter): Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗",e.toString())
    }

    /**
     * Runs on OkHttp's callback thread, so the adapter fields are written off the main thread.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code== 200){
            // A null body skips the let block, leaving every slot as it was.
            val str = responses.body?.string()
            str?.let {
                var nwst: NWST? = Gson().fromJson(str, NWST::class.java)
                // Starts at 9; each slot found subtracts 1, 3 or 5, so the rest tells which slots are missing
                var a = 9
                for (i in nwst!!.data.indices ){
                    // Only the length is tested here, so an empty eta of the matching direction
                    // goes to the else branch below rather than being ignored.
                    if (nwst.data[i].eta.length>0){
                        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        var output = SimpleDateFormat("HH:mm")
                        var sec =SimpleDateFormat("ss")
                        when(nwst.data[i].eta_seq) {
                            1 -> {
                                if (nwst.data[i].dir== bound) {
                                    // The count is taken before the remark check, so a slot that
                                    // shows KMB still counts as found.
                                    if (a == 1 || a == 4 || a == 6 || a == 9) a -= 1
                                    // On this remark only the time field is set, so aseca and
                                    // alefta are not written and keep what an earlier entry or
                                    // response left; the destination is still set below.
                                    if(nwst.data[i].rmk_tc=="九巴時段")adapter.atimea = "KMB"
                                    else if(nwst.data[i].eta!="") {
                                        adapter.atimea = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aseca = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        // Long division truncates toward zero: an eta 70 s before
                                        // data_timestamp gives -70000 / 60000 = -1, shown as
                                        // "-1.0", while 20 s before gives 0, shown as "0.0".
                                        adapter.alefta = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    // Any Chinese locale gets dest_tc, and every other language
                                    // gets dest_en.
                                    if(Locale.getDefault().language == "zh")adapter.armka=nwst.data[i].dest_tc
                                    else adapter.armka=nwst.data[i].dest_en
                                }
                            }
                            2 -> {
                                if (nwst.data[i].dir== bound) {
                                    if (a == 3 || a == 4 || a == 8 || a == 9) a -= 3
                                    if(nwst.data[i].rmk_tc=="九巴時段")adapter.atimeb = "KMB"
                                    else if(nwst.data[i].eta!="") {
                                        adapter.atimeb = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asecb = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aleftb = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language == "zh")adapter.armkb=nwst.data[i].dest_tc
                                    else adapter.armkb=nwst.data[i].dest_en
                                }
                            }
                            3 -> {
                                if (nwst.data[i].dir== bound) {
                                    if (a == 5 || a == 6 || a == 8 || a == 9) a -= 5
                                    if(nwst.data[i].rmk_tc=="九巴時段")adapter.atimec = "KMB"
                                    else if(nwst.data[i].eta!="") {
                                        adapter.atimec = output.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.asecc = sec.format(simpleDateFormat.parse(nwst.data[i].eta))
                                        adapter.aleftc = Math.floor(((simpleDateFormat.parse(nwst.data[i].eta).time - simpleDateFormat.parse(nwst.data[i].data_timestamp).time)/(60*1000)).toDouble()).toString()
                                    }
                                    if(Locale.getDefault().language == "zh")adapter.armkc=nwst.data[i].dest_tc
                                    else adapter.armkc=nwst.data[i].dest_en
                                }
                            }
                        }
                    } else if (nwst.data[i].dir == bound) {
                        // a holds only what has been counted so far, so slots filled by earlier
                        // entries survive and a slot filled by a later entry is set again
                        // afterwards. Only an entry of this direction gets here, and the blocks do
                        // not check eta_seq, so one empty entry blanks every slot not yet filled.
                        if (a == 1 || a == 6 || a == 4 || a == 9) {
                            // The remark check applies to empty entries too, so a blanked slot may
                            // still show KMB beside empty seconds, minutes and destination.
                            if(nwst.data[i].rmk_tc=="九巴時段")adapter.atimea = "KMB"
                            else adapter.atimea = ""
                            adapter.alefta = ""
                            adapter.aseca = ""
                            adapter.armka = ""
                        }
                        if (a == 3 || a == 8 || a == 4 || a == 9) {
                            if(nwst.data[i].rmk_tc=="九巴時段")adapter.atimeb = "KMB"
                            else adapter.atimeb = ""
                            adapter.aleftb = ""
                            adapter.asecb = ""
                            adapter.armkb = ""
                        }
                        if (a == 5 || a == 8 || a == 6 || a == 9) {
                            if(nwst.data[i].rmk_tc=="九巴時段")adapter.atimec = "KMB"
                            else adapter.atimec = ""
                            adapter.asecc = ""
                            adapter.aleftc = ""
                            adapter.armkc = ""
                        }
                    }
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
