/*
 * Handles one arrival-time reply decoded into NWST and writes up to three departures into the a, b
 * and c slots of the shared Adjacent arrays at index position. Rows with eta_seq 1, 2 or 3 that
 * pass the type and bound filter fill their slot's time, seconds, minutes left and destination. A
 * flag starting at 9 loses 1, 3 or 5 the first time each slot is filled. Slots that the leftover
 * value marks as unfilled are cleared, including all three when data is empty.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * With type "0" any direction is accepted; with "1" a row's dir must equal bound; other values
 * accept no row, so every slot is cleared.
 */
class NwstEtaCallback2(private val type: String, private val bound: String, private val adjacent: Adjacent, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // A failed request is only logged and leaves the adjacent slots as they were.
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {       //連線成功
            // string() consumes and closes the body, so the body cannot be read a second time.
            val s = response.body?.string()
            if (s != null) {
                val eta = Gson().fromJson(s, NWST::class.java)
                // Parses timestamps with a numeric offset; a string that does not match throws
                // ParseException out of onResponse.
                val formatTemp: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                var flag = 9  // minus 1/3/5 for each filled slot; what remains tells which slots stay empty
                for (i in eta.data.indices) {
                    // eta is read here without a null check, and empty values skip the row,
                    // leaving its slot counted as unfilled.
                    if (eta.data[i].eta.isNotEmpty()) {
                        val format = SimpleDateFormat("HH:mm")
                        val sec = SimpleDateFormat("ss")
                        when (eta.data[i].eta_seq) {
                            1 -> {
                                if (type == "0" || (type == "1" && eta.data[i].dir == bound)) {
                                    // Decrements only while slot a is unfilled, so a repeated
                                    // seq-1 row overwrites the values without changing the flag
                                    // again.
                                    if (flag == 1 || flag == 4 || flag == 6 || flag == 9) flag--
                                    if (eta.data[i].eta != "") {
                                        adjacent.atimea[position] = format.format(formatTemp.parse(eta.data[i].eta))
                                        adjacent.aseca[position] = sec.format(formatTemp.parse(eta.data[i].eta))
                                        // The gap in milliseconds is divided as Long, truncating
                                        // toward zero, then shown as a double: a 330000 ms gap
                                        // gives 5 and is stored as "5.0".
                                        adjacent.alefta[position] = kotlin.math.floor(((formatTemp.parse(eta.data[i].eta).time - formatTemp.parse(eta.data[i].data_timestamp).time) / (60 * 1000)).toDouble()).toString()
                                    }
                                    // A Chinese device language selects dest_tc; any other
                                    // language selects dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armka[position] = eta.data[i].dest_tc
                                    } else adjacent.armka[position] = eta.data[i].dest_en
                                }
                            }
                            2 -> {
                                if (type == "0" || (type == "1" && eta.data[i].dir == bound)) {
                                    // Slot b is worth 3; together with 1 and 5, each set of filled
                                    // slots leaves its own flag value (9, 8, 6, 4, 5, 3, 1 or 0).
                                    if (flag == 3 || flag == 4 || flag == 8 || flag == 9) flag -= 3
                                    if (eta.data[i].eta != "") {
                                        adjacent.atimeb[position] = format.format(formatTemp.parse(eta.data[i].eta))
                                        adjacent.asecb[position] = sec.format(formatTemp.parse(eta.data[i].eta))
                                        adjacent.aleftb[position] = kotlin.math.floor(((formatTemp.parse(eta.data[i].eta).time - formatTemp.parse(eta.data[i].data_timestamp).time) / (60 * 1000)).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armkb[position] = eta.data[i].dest_tc
                                    } else adjacent.armkb[position] = eta.data[i].dest_en
                                }
                            }
                            3 -> {
                                if (type == "0" || (type == "1" && eta.data[i].dir == bound)) {
                                    if (flag == 5 || flag == 6 || flag == 8 || flag == 9) flag -= 5
                                    if (eta.data[i].eta != "") {
                                        adjacent.atimec[position] = format.format(formatTemp.parse(eta.data[i].eta))
                                        adjacent.asecc[position] = sec.format(formatTemp.parse(eta.data[i].eta))
                                        adjacent.aleftc[position] = kotlin.math.floor(((formatTemp.parse(eta.data[i].eta).time - formatTemp.parse(eta.data[i].data_timestamp).time) / (60 * 1000)).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armkc[position] = eta.data[i].dest_tc
                                    } else adjacent.armkc[position] = eta.data[i].dest_en
                                }
                            }
                        }
                    }
                }
                // 無班車消息
                if (flag == 1 || flag == 4 || flag == 6 || flag == 9) {
                    // Flag 1, 4, 6 or 9 means slot a got no row; for example, filling b and c
                    // leaves 9 - 3 - 5 = 1.
                    adjacent.atimea[position] = ""
                    adjacent.aseca[position] = ""
                    adjacent.alefta[position] = ""
                    adjacent.armka[position]=""
                }
                if (flag == 3 || flag == 4 || flag == 8 || flag == 9) {
                    adjacent.atimeb[position] = ""
                    adjacent.asecb[position] = ""
                    adjacent.aleftb[position] = ""
                    adjacent.armkb[position]=""
                }
                if (flag == 5 || flag == 6 || flag == 8 || flag == 9) {
                    // Slot c was not filled when flag is 5, 6, 8 or 9; a flag of 0 clears nothing.
                    adjacent.atimec[position] = ""
                    adjacent.asecc[position] = ""
                    adjacent.aleftc[position] = ""
                    adjacent.armkc[position]=""
                }
            }
        } else {
            // Codes outside 200–299 are tagged as server errors, and other non-200 success codes
            // get the second tag.
            Log.e(
                if (!response.isSuccessful) {
                    "伺服器錯誤"
                } else "其他錯誤",
                response.code.toString() + " " + response.message
            )
            response.close()
        }
    }
}
