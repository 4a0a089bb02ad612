/*
 * Turns one NWST response into up to three slots, a, b and c, at index position of the
 * MTRChangeBus arrays. Entries are walked in list order. One with a non-empty eta that passes the
 * type and sv2 filter writes clock time, seconds, whole minutes and its destination in the device
 * language into the slot named by its eta_seq, while c tracks which slots were filled. A single
 * pass after the loop blanks each slot that c still marks as open, so nothing from an earlier
 * response survives there. Non-200 responses and failures are only logged and change nothing.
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

class NwstSv2Callback(private var type: String, private var sv2: String, private var bus: MTRChangeBus, private var position: Int) : Callback {

    /**
     * A 200 with a null body leaves the row untouched. Otherwise slot fields are overwritten when
     * filled and blanked only in the pass after the loop.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            var data = responses.body?.string()
            if (data != null) {
                val responsegome = Gson().fromJson(data, NWST::class.java)
                // Shared by every entry's lazy parse, which happens only for entries that pass the
                // filter and carry an eta_seq of 1 to 3.
                var reporttime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                // Starts at 9; each filled slot subtracts 1, 3 or 5, the rest tells which slots to clear
                var c = 9
                // The clear checks below run once after all entries, so an empty data list clears
                // every slot.
                for (i in 0 until responsegome.data.size) {
                    // Entries with an empty eta are skipped outright and leave no note, unlike in
                    // CtbEtaSplitCallback; they matter only through the final clearing.
                    if (responsegome.data[i].eta.length > 0) {
                        val etatime by lazy { reporttime.parse(responsegome.data[i].eta) }
                        val datatimestamp by lazy { reporttime.parse(responsegome.data[i].data_timestamp) }
                        val etaminutes by lazy {
                            // Example: eta 12:03:10 against timestamp 12:00:00 is 190000 ms, and
                            // Long division gives 3, so the minutes field shows "3.0".
                            Math.floor(((etatime.time - datatimestamp.time) / 60000).toDouble())
                        }
                        // Both formats use the device's default time zone, so the time and seconds
                        // show the eta in local clock time.
                        var sdf1 = SimpleDateFormat("HH:mm")
                        var sdf2 = SimpleDateFormat("ss")
                        when (responsegome.data[i].eta_seq) {
                            3 -> {
                                // && binds tighter than ||, so type "0" takes any dir, type "1"
                                // only entries whose dir equals sv2, and any other type fills
                                // nothing.
                                if (type == "0" || type == "1" && responsegome.data[i].dir == sv2) {
                                    if (c == 5 || c == 6 || c == 8 || c == 9) c -= 5
                                    if (responsegome.data[i].eta != "") {
                                        bus.atimec[position] = sdf1.format(etatime)
                                        bus.asecc[position] = sdf2.format(etatime)
                                        bus.aleftc[position] = "$etaminutes"
                                    }
                                    // The remark language comes from the device locale: zh selects
                                    // dest_tc and every other language selects dest_en.
                                    if ((Locale.getDefault().language == "zh")) {
                                        bus.armkc[position] =
                                            responsegome.data[i].dest_tc
                                    } else {
                                        bus.armkc[position] =
                                            responsegome.data[i].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if (type == "0" || type == "1" && responsegome.data[i].dir == sv2) {
                                    if (c == 3 || c == 4 || c == 8 || c == 9) c -= 3
                                    if (responsegome.data[i].eta != "") {
                                        bus.atimeb[position] = sdf1.format(etatime)
                                        bus.asecb[position] = sdf2.format(etatime)
                                        bus.aleftb[position] = "$etaminutes"
                                    }
                                    if ((Locale.getDefault().language == "zh")) {
                                        bus.armkb[position] =
                                            responsegome.data[i].dest_tc
                                    } else {
                                        bus.armkb[position] =
                                            responsegome.data[i].dest_en
                                    }
                                }
                            }
                            1 -> {
                                if (type == "0" || type == "1" && responsegome.data[i].dir == sv2) {
                                    if (c == 1 || c == 4 || c == 6 || c == 9) c -= 1
                                    if (responsegome.data[i].eta != "") {
                                        bus.atimea[position] = sdf1.format(etatime)
                                        bus.aseca[position] = sdf2.format(etatime)
                                        bus.alefta[position] = "$etaminutes"
                                    }
                                    if ((Locale.getDefault().language == "zh")) {
                                        bus.armka[position] =
                                            responsegome.data[i].dest_tc
                                    } else {
                                        bus.armka[position] =
                                            responsegome.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                    // Remaining c per filled set: none 9, a 8, b 6, c 4, a+b 5, a+c 3, b+c 1, all
                    // 0. So a is unfilled exactly at 9, 6, 4 and 1, and the same holds for b and c
                    // below. A repeated eta_seq subtracts only once.
                    if (c == 1 || c == 4 || c == 6 || c == 9) {
                        bus.atimea[position] = ""
                        bus.aseca[position] = ""
                        bus.alefta[position] = ""
                        bus.armka[position] = ""
                    }
                    if (c == 3 || c == 4 || c == 8 || c == 9) {
                        bus.atimeb[position] = ""
                        bus.asecb[position] = ""
                        bus.aleftb[position] = ""
                        bus.armkb[position] = ""
                    }
                    if (c == 5 || c == 6 || c == 8 || c == 9) {
                        bus.atimec[position] = ""
                        bus.asecc[position] = ""
                        bus.aleftc[position] = ""
                        bus.armkc[position] = ""
                    }
            }
        } else if (!responses.isSuccessful) {
            // Logged for codes outside 200 to 299; other 2xx codes fall to the else and are logged
            // there, with no slot changed.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // Runs after both branches; on a 200 the body was already read by string().
        responses.close()
    }

    /**
     * A failure only logs; no slot is cleared, so the row keeps its previous times.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }

}
