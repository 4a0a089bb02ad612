/*
 * Handles the HTTP reply for one row of arrival predictions and writes up to three upcoming
 * arrivals into parallel string arrays held by MainActivity, at index position. On status 200 the
 * JSON body is parsed with Gson and all twelve fields of the row are blanked. Each data entry is
 * then routed by eta_seq to slot a, b or c, filtered by direction when type is "1". The counter
 * size tracks which slots are still unfilled, so entries without an eta mark only those. Non-200
 * replies and network failures are only logged, leaving the arrays untouched.
 */
package ax.acrossapps.timely

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

@Suppress("DEPRECATION")
class CtbPairCallback(private val type: String, private val bound: String, private val activity: MainActivity, private val position: Int) : Callback {
    @SuppressLint("SimpleDateFormat")
    override fun onResponse(call: Call, response: Response) {
        when (response.code) {
            // A null body skips parsing and the reset, so the row keeps its previous values.
            200 -> response.body?.string()?.let {
                val mtrb: NWST = Gson().fromJson(it, NWST::class.java)
                // 9 = 1 + 3 + 5: each filled slot subtracts its weight, the remaining slots are cleared below
                var size = 9
                // Resetting first means a slot absent from this reply shows blank instead of a
                // value left from an earlier reply.
                activity.atimea[position] = ""
                activity.aseca[position] = ""
                activity.alefta[position] = ""
                activity.armka[position] = ""
                activity.atimeb[position] = ""
                activity.asecb[position] = ""
                activity.aleftb[position] = ""
                activity.armkb[position] = ""
                activity.atimec[position] = ""
                activity.asecc[position] = ""
                activity.aleftc[position] = ""
                activity.armkc[position] = ""
                // Entries are handled in list order, so a later entry with the same eta_seq
                // overwrites the values an earlier one wrote to that slot.
                for (i in 0 until mtrb.data.size) {
                    // Only entries with a non-empty eta fill slots. Slots are cleared before the
                    // loop and again in the else branch.
                    if (mtrb.data[i].eta.isNotEmpty()) {
                        // The parser reads the server timestamp with its offset. The two output
                        // formatters use the device's default time zone, so the shown clock time
                        // is local.
                        val smtrb = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val formattime = SimpleDateFormat("HH:mm")
                        val formatsec = SimpleDateFormat("ss")
                        when(mtrb.data[i].eta_seq) {
                            // An entry for another direction leaves size unchanged, so a later
                            // empty-eta entry clears its slot. A repeated eta_seq subtracts its
                            // weight only once.
                            1 -> if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                                // size is the sum of the weights of unfilled slots (a=1, b=3,
                                // c=5), so slot a is unfilled exactly when size is 1, 4, 6 or 9.
                                // Example: after seq 1 and seq 3 fill, size is 9-1-5=3, meaning
                                // only b remains.
                                if (size == 1 || size == 4 || size == 6 || size == 9) size--
                                if (mtrb.data[i].eta != "") {
                                    activity.atimea[position] = formattime.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.aseca[position] = formatsec.format(smtrb.parse(mtrb.data[i].eta))
                                    // Minutes left is the millisecond gap between eta and
                                    // data_timestamp, integer-divided down to whole minutes before
                                    // conversion to Double, so floor changes nothing. Example: a
                                    // gap of 330000 ms gives 330 s, then 5, shown as "5.0". A gap
                                    // of -90000 ms gives "-1.0".
                                    activity.alefta[position] = Math.floor(((smtrb.parse(mtrb.data[i].eta).time - smtrb.parse(mtrb.data[i].data_timestamp).time) / 1000 / 60).toDouble()).toString()
                                }
                                // The destination follows the device language: dest_tc for
                                // Chinese, dest_en otherwise.
                                if (Locale.getDefault().language == "zh") {
                                    activity.armka[position] = mtrb.data[i].dest_tc
                                } else {
                                    activity.armka[position] = mtrb.data[i].dest_en
                                }
                            }
                            2 -> if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                                // Slot b's weight 3 appears in the sums 3, 4, 8 and 9.
                                if (size == 3 || size == 4 || size == 8 || size == 9) size -= 3
                                if (mtrb.data[i].eta != "") {
                                    activity.atimeb[position] = formattime.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.asecb[position] = formatsec.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.aleftb[position] = Math.floor(((smtrb.parse(mtrb.data[i].eta).time - smtrb.parse(mtrb.data[i].data_timestamp).time) / 1000 / 60).toDouble()).toString()
                                }
                                if (Locale.getDefault().language == "zh") {
                                    activity.armkb[position] = mtrb.data[i].dest_tc
                                } else {
                                    activity.armkb[position] = mtrb.data[i].dest_en
                                }
                            }
                            3 -> if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                                // Slot c's weight 5 appears in the sums 5, 6, 8 and 9.
                                if (size == 5 || size == 6 || size == 8 || size == 9) size -= 5
                                if (mtrb.data[i].eta != "") {
                                    activity.atimec[position] = formattime.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.asecc[position] = formatsec.format(smtrb.parse(mtrb.data[i].eta))
                                    activity.aleftc[position] = Math.floor(((smtrb.parse(mtrb.data[i].eta).time - smtrb.parse(mtrb.data[i].data_timestamp).time) / 1000 / 60).toDouble()).toString()
                                }
                                if (Locale.getDefault().language == "zh") {
                                    activity.armkc[position] = mtrb.data[i].dest_tc
                                } else {
                                    activity.armkc[position] = mtrb.data[i].dest_en
                                }
                            }
                        }
                    } else if (type == "0" || (type == "1" && mtrb.data[i].dir == bound)) {
                        // An entry with an empty eta clears every slot still unfilled at that
                        // moment. Slot a is unfilled when size is 9, 6, 4 or 1. If every entry has
                        // an eta, unfilled slots stay as cleared before the loop. An empty entry of
                        // another direction is skipped, so its remark labels no slot here.
                        if (size == 1 || size == 4 || size == 6 || size == 9) {
                            // When rmk_tc equals one of the two fixed remark texts, the time field
                            // shows the matching string resource, and any other remark leaves it
                            // blank. The remark is matched on rmk_tc whatever the device language.
                            if (mtrb.data[i].rmk_tc == "九巴時段") {
                                activity.atimea[position] = activity.getString(R.string.kmbdep)
                            } else if (mtrb.data[i].rmk_tc == "龍運時段") {
                                activity.atimea[position] = activity.getString(R.string.lwbdep)
                            } else {
                                activity.atimea[position] = ""
                            }
                            activity.aseca[position] = ""
                            activity.alefta[position] = ""
                            activity.armka[position] = ""
                        }
                        if (size == 3 || size == 4 || size == 8 || size == 9) {
                            if (mtrb.data[i].rmk_tc == "九巴時段") {
                                activity.atimeb[position] = activity.getString(R.string.kmbdep)
                            } else if (mtrb.data[i].rmk_tc == "龍運時段") {
                                activity.atimeb[position] = activity.getString(R.string.lwbdep)
                            } else {
                                activity.atimeb[position] = ""
                            }
                            activity.aleftb[position] = ""
                            activity.asecb[position] = ""
                            activity.armkb[position] = ""
                        }
                        if (size == 5 || size == 6 || size == 8 || size == 9) {
                            if (mtrb.data[i].rmk_tc == "九巴時段") {
                                activity.atimec[position] = activity.getString(R.string.kmbdep)
                            } else if (mtrb.data[i].rmk_tc == "龍運時段") {
                                activity.atimec[position] = activity.getString(R.string.lwbdep)
                            } else {
                                activity.atimec[position] = ""
                            }
                            activity.aleftc[position] = ""
                            activity.asecc[position] = ""
                            activity.armkc[position] = ""
                        }
                    }
                }
            }
            else -> if (response.isSuccessful.not()) {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            } else {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
        }
        // Closing here covers every status, including those where the body was never read.
        response.close()
    }

    override fun onFailure(call: Call, e: IOException) {
        // A network failure only logs, so the row keeps whatever an earlier reply wrote.
        Log.e("查詢失敗", e.toString())
    }
}
