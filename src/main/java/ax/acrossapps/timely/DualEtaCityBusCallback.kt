/*
 * Writes up to three upcoming arrivals into one index, position, of a Record's parallel arrays,
 * from a JSON ETA list parsed into NWST. On a 200 response it first blanks all twelve slots at
 * that index and then walks the rows. An accepted row with an ETA fills slot a, b or c by eta_seq
 * with clock time, seconds, seconds left and destination, and removes that slot's flag from bus.
 * An accepted row with an empty ETA labels each still-flagged slot with the kmbdep or lwbdep
 * string resource, or blanks it. type "0" accepts every row and "1" only rows whose dir equals
 * sv2, and the response is closed on every path of onResponse.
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
 * position indexes every Record array this callback writes. A type other than "0" or "1" accepts
 * no row, so a 200 response leaves all slots at that index blank.
 */
internal class DualEtaCityBusCallback(private val type: String, private val sv2: String, private val record: Record, private val position: Int) : Callback {
    /** Callback executed on ETA API call.  */
    @Throws(IOException::class)
    override fun onResponse(call: Call, responses: Response) {
        // 查詢結果
        when {
            responses.code == 200 -> {
                // A null body skips parsing, so the slots keep their previous values; the blanking
                // below has not run yet.
                val myResponse: String? = responses.body?.string()
                if (myResponse != null) {
                    val gson = Gson()
                    // A malformed body makes Gson throw here, before any slot is blanked.
                    val nwstETA: NWST = gson.fromJson(myResponse, NWST::class.java)
                    // Bit flags of the slots still without an ETA: 1 = first, 3 = second, 5 = third (summed)
                    var bus = 9
                    // Every slot starts blank, so one that no row fills keeps nothing from an
                    // earlier response.
                    for (a in arrayOf(record.atimea, record.aseca, record.alefta, record.armka, record.atimeb, record.asecb,
                            record.aleftb, record.armkb, record.atimec, record.asecc, record.aleftc, record.armkc)) a[position] = ""
                    //輸出資料
                    for (i in nwstETA.data.indices) {
                        if (nwstETA.data[i!!].eta.isNotEmpty()) {
                            // sdf1 reads the offset through Z, while sdf2 and sdf3 print in the
                            // device's default time zone.
                            val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                            val sdf2 = SimpleDateFormat("HH:mm")
                            val sdf3 = SimpleDateFormat("ss")
                            when (nwstETA.data[i!!].eta_seq) {
                                1 -> {
                                    // With type "0" the direction is not checked. Rows of both
                                    // directions then share the same three slots, and a later row
                                    // overwrites an earlier one with the same eta_seq.
                                    if (type == "0" || (type == "1" && nwstETA.data[i!!].dir == sv2)) {
                                        // bus is lowered only while slot a's 1 is still part of
                                        // it. A second row with eta_seq 1 therefore subtracts
                                        // nothing, and bus stays one of the sums tested below.
                                        if (bus in listOf(1, 4, 6, 9)) bus--
                                        if (nwstETA.data[i!!].eta != "") {

                                            record.atimea[position] = sdf2.format(sdf1.parse(nwstETA.data[i!!].eta))
                                            record.aseca[position] = sdf3.format(sdf1.parse(nwstETA.data[i!!].eta))

                                            // This is seconds, not minutes, between eta and
                                            // data_timestamp. Example: a 200000 ms gap divided by
                                            // 1000 gives 200, stored as "200.0".
                                            record.alefta[position] = floor(((sdf1.parse(nwstETA.data[i!!].eta).time-sdf1.parse(nwstETA.data[i!!].data_timestamp).time)/1000).toDouble()).toString()

                                        }
                                        // The device's default language picks the destination:
                                        // "zh" gives dest_tc, and any other gives dest_en.
                                        if (Locale.getDefault().language == "zh") {
                                            record.armka[position] = nwstETA.data[i!!].dest_tc
                                        } else {
                                            record.armka[position] = nwstETA.data[i!!].dest_en
                                        }
                                    }
                                }
                                2 -> {
                                    if (type == "0" || (type == "1" && nwstETA.data[i!!].dir == sv2)) {
                                        // Same guarded step for slot b: 3 is taken away only while
                                        // it is still part of bus.
                                        if (bus in listOf(3, 4, 8, 9)) bus -= 3
                                        if (nwstETA.data[i!!].eta != "") {
                                            record.atimeb[position] = sdf2.format(sdf1.parse(nwstETA.data[i!!].eta))
                                            record.asecb[position] = sdf3.format(sdf1.parse(nwstETA.data[i!!].eta))

                                            record.aleftb[position] = floor(((sdf1.parse(nwstETA.data[i!!].eta).time-sdf1.parse(nwstETA.data[i!!].data_timestamp).time)/1000).toDouble()).toString()

                                        }
                                        if (Locale.getDefault().language == "zh") {
                                            record.armkb[position] = nwstETA.data[i!!].dest_tc
                                        } else {
                                            record.armkb[position] = nwstETA.data[i!!].dest_en
                                        }
                                    }
                                }
                                3 -> {
                                    if (type == "0" || (type == "1" && nwstETA.data[i!!].dir == sv2)) {
                                        // Same guarded step for slot c with 5.
                                        if (bus in listOf(5, 6, 8, 9)) bus -= 5
                                        if (nwstETA.data[i!!].eta != "") {
                                            record.atimec[position] = sdf2.format(sdf1.parse(nwstETA.data[i!!].eta))
                                            record.asecc[position] = sdf3.format(sdf1.parse(nwstETA.data[i!!].eta))

                                            record.aleftc[position] = floor(((sdf1.parse(nwstETA.data[i!!].eta).time-sdf1.parse(nwstETA.data[i!!].data_timestamp).time)/1000).toDouble()).toString()

                                        }
                                        if (Locale.getDefault().language == "zh") {
                                            record.armkc[position] = nwstETA.data[i!!].dest_tc
                                        } else {
                                            record.armkc[position] = nwstETA.data[i!!].dest_en
                                        }
                                    }
                                }
                            }
                        } else if (type == "0" || (type == "1" && nwstETA.data[i!!].dir == sv2)) {
                            // An empty row of another direction is skipped, so its remark labels
                            // no slot. These are the sums in which the first slot's 1 is still
                            // present: 1, 1+3, 1+5 and 1+3+5.
                            if (bus == 1 || bus == 4 || bus == 6 || bus == 9) {
                                // A remark matching the 九巴時段 text writes the kmbdep string, and
                                // one matching 龍運時段 writes lwbdep. Any other remark leaves the
                                // time blank.
                                when (nwstETA.data[i!!].rmk_tc) {
                                    "九巴時段" -> {
                                        record.atimea[position] = record.getString(R.string.kmbdep)
                                    }
                                    "龍運時段" -> {
                                        record.atimea[position] = record.getString(R.string.lwbdep)
                                    }
                                    else -> {
                                        record.atimea[position] = ""
                                    }
                                }
                                // These fields are already blank here. A slot whose flag is still
                                // set has not been filled by this response, and every slot was
                                // blanked before the loop.
                                record.aseca[position] = ""
                                record.alefta[position] = ""
                                record.armka[position] = ""
                            }
                            // 3, 4, 8 and 9 are the sums still holding slot b's 3. Example: a
                            // slot-a row brings bus to 8, so a later empty row labels b and c and
                            // leaves a alone.
                            if (bus == 3 || bus == 4 || bus == 8 || bus == 9) {
                                when (nwstETA.data[i!!].rmk_tc) {
                                    "九巴時段" -> {
                                        record.atimeb[position] = record.getString(R.string.kmbdep)
                                    }
                                    "龍運時段" -> {
                                        record.atimeb[position] = record.getString(R.string.lwbdep)
                                    }
                                    else -> {
                                        record.atimeb[position] = ""
                                    }
                                }
                                record.aleftb[position] = ""
                                record.asecb[position] = ""
                                record.armkb[position] = ""
                            }
                            // 5, 6, 8 and 9 are the sums still holding slot c's 5.
                            if (bus == 5 || bus == 6 || bus == 8 || bus == 9) {
                                when (nwstETA.data[i!!].rmk_tc) {
                                    "九巴時段" -> {
                                        record.atimec[position] = record.getString(R.string.kmbdep)
                                    }
                                    "龍運時段" -> {
                                        record.atimec[position] = record.getString(R.string.lwbdep)
                                    }
                                    else -> {
                                        record.atimec[position] = ""
                                    }
                                }
                                record.aleftc[position] = ""
                                record.asecc[position] = ""
                                record.armkc[position] = ""
                            }
                        }
                    }
                }
            }
            // Reached for codes outside 200..299. Other 2xx codes count as successful and fall to
            // the else branch.
            !responses.isSuccessful -> {
                Log.e("伺服器錯誤", "" + responses.code + " " + responses.message)
            }
            else -> {
                Log.e("其他錯誤", "" + responses.code + " " + responses.message)
            }
        }
        // Runs after every branch of the when, including the 200 branch whose body string() has
        // already read.
        responses.close()
    }

    /** Callback executed on call failure.  */
    override fun onFailure(call: Call, e: IOException) {
        // Logging is the only effect; the slots keep their values from the last successful
        // response.
        Log.e("查詢失敗", "" + e)
    }

}
