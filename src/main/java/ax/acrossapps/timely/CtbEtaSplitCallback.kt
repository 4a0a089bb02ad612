/*
 * Turns one bus ETA response into up to three departure slots, a, b and c, at index position of
 * the MTRChangeBus arrays. On a 200 with a body it parses NWST and walks the entries in list
 * order. An entry with an eta writes clock time, seconds, whole minutes and a localized
 * destination into the slot its eta_seq picks, and subtracts that slot's weight from c. An entry
 * without an eta then reads c to label only the slots that no earlier entry filled. Only entries
 * passing the type and sv2 filter touch any slot, and other responses and failures are just
 * logged.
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
 * Fills slots a, b and c like NwstSv2Callback, but clears them all first, and an entry with an
 * empty eta may put a departure note in the time field.
 */
class CtbEtaSplitCallback(private var type: String, private var sv2: String ,private var bus: MTRChangeBus, private var position: Int) : Callback {
    /**
     * Only a 200 with a non-null body changes anything, and every write goes to the single index
     * position of each array.
     */
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            // A null body skips both the clearing and the loop, so the row keeps what it had.
            var data = responses.body?.string()
            if (data != null) {
                var responsegome = Gson().fromJson(data, NWST::class.java)
                // Starts at 9; each filled slot subtracts 1, 3 or 5, the rest tells which slots to clear
                var c = 9
                // Blanking before the loop means a stale value from an earlier response can never
                // survive in a slot this response leaves unused.
                for (a in arrayOf(bus.atimea, bus.aseca, bus.alefta, bus.armka, bus.atimeb, bus.asecb,
                        bus.aleftb, bus.armkb, bus.atimec, bus.asecc, bus.aleftc, bus.armkc)) a[position] = ""
                for (i in 0 until responsegome.data.size) {
                    // An entry with an eta fills its slot but never clears the others. If every
                    // entry has an eta, unfilled slots stay as cleared before the loop.
                    if (responsegome.data[i].eta.length > 0) {
                        // The lazy delegates below parse only on first use. So an entry dropped by
                        // the direction filter, or one with an eta_seq other than 1 to 3, is never
                        // parsed.
                        var reporttime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val etatime by lazy { reporttime.parse(responsegome.data[i].eta) }
                        val datatimestamp by lazy { reporttime.parse(responsegome.data[i].data_timestamp) }
                        val etaminutes by lazy {
                            // The millisecond difference is divided as a Long, which already
                            // truncates toward zero, so floor adds nothing. For example, eta
                            // 10:05:30 with timestamp 10:00:00 gives 330000 / 60000 = 5, stored as
                            // the text "5.0".
                            Math.floor(((etatime.time - datatimestamp.time) / 60000).toDouble())
                        }
                        // Both formats use the device's default time zone, so the slot shows the
                        // eta in local clock time.
                        var sdf1 = SimpleDateFormat("HH:mm")
                        var sdf2 = SimpleDateFormat("ss")
                        when (responsegome.data[i].eta_seq) {
                            3 -> {
                                // && binds tighter than ||, so type "0" accepts every dir, type
                                // "1" only entries whose dir equals sv2, and any other type fills
                                // nothing.
                                if (type == "0" || type == "1" && responsegome.data[i].dir == sv2) {
                                    // The guard lets each slot subtract only once, so a second
                                    // eta_seq 3 entry overwrites slot c but leaves c as it is.
                                    if (c in listOf(5, 6, 8, 9)) c -= 5
                                    if (responsegome.data[i].eta != "") {
                                        bus.atimec[position] = sdf1.format(etatime)
                                        bus.asecc[position] = sdf2.format(etatime)
                                        bus.aleftc[position] = "$etaminutes"
                                    }
                                    // The remark follows the device language, not the response: zh
                                    // gets dest_tc and anything else gets dest_en.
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
                                    if (c in listOf(3, 4, 8, 9)) c -= 3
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
                                    if (c in listOf(1, 4, 6, 9)) c -= 1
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
                    } else if (type == "0" || type == "1" && responsegome.data[i].dir == sv2) {
                        // c here reflects only entries earlier in the list, so order matters. A
                        // slot filled by a later entry overwrites what this branch wrote.
                        // Remaining c: none 9, a 8, b 6, c 4, a+b 5, a+c 3, b+c 1, all 0. So a is
                        // unfilled at 9, 6, 4 and 1, with b and c handled the same way below. An
                        // empty entry of another direction is skipped and labels no slot.
                        if (c == 1 || c == 4 || c == 6 || c == 9) {
                            // One empty entry writes into every slot still open, whatever its own
                            // eta_seq, and a later empty entry rewrites the slots still open at
                            // that point. An rmk_tc matching neither value leaves the time blank.
                            if (responsegome.data[i].rmk_tc == "九巴時段") {
                                bus.atimea[position] = bus.getString(R.string.kmbdep)
                            } else if (responsegome.data[i].rmk_tc == "龍運時段") {
                                bus.atimea[position] = bus.getString(R.string.lwbdep)
                            } else {
                                bus.atimea[position] = ""
                            }
                            // Only the time field carries the note; seconds, minutes and remark
                            // are blanked.
                            bus.aseca[position] = ""
                            bus.alefta[position] = ""
                            bus.armka[position] = ""
                        }
                        if (c == 3 || c == 4 || c == 8 || c == 9) {
                            if (responsegome.data[i].rmk_tc == "九巴時段") {
                                bus.atimeb[position] = bus.getString(R.string.kmbdep)
                            } else if (responsegome.data[i].rmk_tc == "龍運時段") {
                                bus.atimeb[position] = bus.getString(R.string.lwbdep)
                            } else {
                                bus.atimeb[position] = ""
                            }
                            bus.aleftb[position] = ""
                            bus.asecb[position] = ""
                            bus.armkb[position] = ""
                        }
                        if (c == 5 || c == 6 || c == 8 || c == 9) {
                            if (responsegome.data[i].rmk_tc == "九巴時段") {
                                bus.atimec[position] = bus.getString(R.string.kmbdep)
                            } else if (responsegome.data[i].rmk_tc == "龍運時段") {
                                bus.atimec[position] = bus.getString(R.string.lwbdep)
                            } else {
                                bus.atimec[position] = ""
                            }
                            bus.aleftc[position] = ""
                            bus.asecc[position] = ""
                            bus.armkc[position] = ""
                        }
                    }
                }
            }
        } else if (!responses.isSuccessful) {
            // Reached for codes outside 200 to 299; the else below covers other 2xx codes such as
            // 204, which are also only logged.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // Runs after both branches; on a 200 the body was already read by string().
        responses.close()
    }

    /**
     * A transport failure only logs, so the row keeps whatever an earlier response put there.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }
}
