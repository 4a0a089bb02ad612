/*
 * Turns one ETABus response into up to three slots, 1 to 3, at index position of the MTRChangeBus
 * arrays. Each entry with a non-empty eta that passes the type and bound1 filter writes clock
 * time, seconds, whole minutes and a remark into the slot named by its eta_seq. Meanwhile the
 * counter c records which slots got filled. After all entries, a single pass blanks every slot
 * that c shows as unfilled, so the row ends up holding only this response's matching entries.
 * Non-200 responses and failures are only logged.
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

class KmbEtaSplitCallback(private var type: String, private var bound1: String, private var bus: MTRChangeBus, private var position: Int) : Callback {

    /**
     * Nothing is cleared up front: filled slots are overwritten in place and unfilled ones are
     * blanked after the loop. A 200 with a null body therefore leaves the row untouched.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            var data = responses.body?.string()
            if (data != null) {
                // Starts at 9; each filled slot subtracts 1, 3 or 5, the rest tells which slots to clear
                var c = 9
                var responsegome = Gson().fromJson(data, ETABus::class.java)
                // Created once and reused by every entry's lazy parse, which runs only for entries
                // that pass the filter with eta_seq 1 to 3.
                var reporttime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                for (i in 0 until responsegome.data.size) {
                    // Gson can leave eta null despite its Kotlin type when the JSON omits it or
                    // holds null, so null is tested before length. Such entries, like empty ones,
                    // affect the row only through the final clearing.
                    if (responsegome.data[i].eta != null && responsegome.data[i].eta.length > 0) {
                        val etatime by lazy { reporttime.parse(responsegome.data[i].eta) }
                        var direction = ""
                        val datatimestamp by lazy { reporttime.parse(responsegome.data[i].data_timestamp) }
                        val etaminutes by lazy {
                            // The minutes come from Long division: 90000 ms gives 1, shown as
                            // "1.0", and a negative gap smaller than a minute, such as -30000 ms,
                            // gives 0.
                            Math.floor(((etatime.time - datatimestamp.time) / 60000).toDouble())
                        }
                        var sdf1 = SimpleDateFormat("HH:mm")
                        var sdf2 = SimpleDateFormat("ss")
                        // This is computed for every entry with an eta, before the direction
                        // filter. An rmk_tc equal to this one value replaces the destination with
                        // a scheduled marker in the device language.
                        if (responsegome.data[i].rmk_tc == "原定班次") {
                            if (Locale.getDefault().language == "zh") {
                                direction = "*原定班次"
                            } else {
                                direction = "*Scheduled"
                            }
                        } else {
                            if (Locale.getDefault().language == "zh") {
                                direction = responsegome.data[i].dest_tc
                            } else {
                                direction = responsegome.data[i].dest_en
                            }
                        }
                        when (responsegome.data[i].eta_seq) {
                            3 -> {
                                // This is the same filter as the other callbacks: type "0" takes
                                // any dir, and type "1" takes only a dir equal to bound1.
                                if (type == "0" || type == "1" && responsegome.data[i].dir == bound1) {
                                    if (c == 5 || c == 6 || c == 8 || c == 9) c -= 5
                                    if (responsegome.data[i].eta != "") {
                                        bus.atime3[position] = sdf1.format(etatime)
                                        bus.asec3[position] = sdf2.format(etatime)
                                        bus.aleft3[position] = "$etaminutes"
                                    }
                                    bus.armk3[position] = direction
                                }
                            }
                            2 -> {
                                if (type == "0" || type == "1" && responsegome.data[i].dir == bound1) {
                                    if (c == 3 || c == 4 || c == 8 || c == 9) c -= 3
                                    if (responsegome.data[i].eta != "") {
                                        bus.atime2[position] = sdf1.format(etatime)
                                        bus.asec2[position] = sdf2.format(etatime)
                                        bus.aleft2[position] = "$etaminutes"
                                    }
                                    bus.armk2[position] = direction
                                }
                            }
                            1 -> {
                                if (type == "0" || type == "1" && responsegome.data[i].dir == bound1) {
                                    if (c == 1 || c == 4 || c == 6 || c == 9) c -= 1
                                    if (responsegome.data[i].eta != "") {
                                        bus.atime1[position] = sdf1.format(etatime)
                                        bus.asec1[position] = sdf2.format(etatime)
                                        bus.aleft1[position] = "$etaminutes"
                                    }
                                    bus.armk1[position] = direction
                                }
                            }
                        }
                    }
                }
                    // c left over per filled set: none 9, 1 only 8, 2 only 6, 3 only 4, 1+2 5, 1+3
                    // 3, 2+3 1, all 0. Each list below names the totals where its slot was never
                    // filled. A repeated eta_seq subtracts only once.
                    if (c == 1 || c == 4 || c == 6 || c == 9) {
                        bus.atime1[position] = ""
                        bus.asec1[position] = ""
                        bus.aleft1[position] = ""
                        bus.armk1[position] = ""
                    }
                    if (c == 3 || c == 4 || c == 8 || c == 9) {
                        bus.atime2[position] = ""
                        bus.asec2[position] = ""
                        bus.aleft2[position] = ""
                        bus.armk2[position] = ""
                    }
                    if (c == 5 || c == 6 || c == 8 || c == 9) {
                        bus.atime3[position] = ""
                        bus.asec3[position] = ""
                        bus.aleft3[position] = ""
                        bus.armk3[position] = ""
                    }
            }
        } else {
            // Non-200 codes only log; isSuccessful separates codes outside 200 to 299 from other
            // 2xx codes.
            if (!responses.isSuccessful) {
                Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
            } else {
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            }
            responses.close()
        }
    }

    /**
     * A failure only logs; no slot is cleared, so the row keeps its previous times.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }
}
