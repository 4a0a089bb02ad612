/*
 * Handles one bus arrival-time reply and fills three departure slots of the shared Adjacent arrays
 * at index position. The body is decoded into ETABus with Gson. Rows with eta_seq 1 to 3 that pass
 * the direction filter for type set their slot's time, seconds, minutes remaining and destination.
 * Each slot subtracts its weight of 1, 3 or 5 from a flag once. The remaining flag value tells
 * which slots get cleared after the loop.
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
 * Every write goes to index position of the Adjacent arrays. type "1" also requires a row's dir to
 * equal bound, "0" ignores direction, and any other value fills nothing.
 */
class BusEtaCallback3(private val type: String, private val bound: String, private val adjacent: Adjacent, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Only logs; nothing in adjacent is changed on a network failure.
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {       //連線成功
            // The body can be consumed once; string() reads it fully and closes it.
            val s = response.body?.string()
            if (s != null) {
                val eta = Gson().fromJson(s, ETABus::class.java)
                // Turns the server timestamps with offsets into instants; a mismatched string
                // makes parse throw ParseException, and the blanking below is then not reached.
                val formatTemp: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                var flag = 9  // minus 1/3/5 for each filled slot; what remains tells which slots stay empty
                // The blanking checks follow this loop, so they also run when the data list is
                // empty.
                for (i in eta.data.indices) {
                    if (eta.data[i].eta != null && eta.data[i].eta!!.isNotEmpty()) {
                        // These output formats use the device's default time zone, so the
                        // displayed time is the instant converted to local time.
                        val format = SimpleDateFormat("HH:mm")
                        val sec = SimpleDateFormat("ss")
                        when (eta.data[i].eta_seq) {
                            1 -> {
                                if (type == "0" || (type == "1" && eta.data[i].dir == bound)) {
                                    // The listed values are exactly the states where slot 1 is
                                    // still empty, which keeps duplicate seq-1 rows from
                                    // subtracting twice; the later row's values win.
                                    if (flag in listOf(1, 4, 6, 9)) flag--
                                    if (eta.data[i].eta != "") {
                                        adjacent.atime1[position] = format.format(formatTemp.parse(eta.data[i].eta!!))
                                        adjacent.asec1[position] = sec.format(formatTemp.parse(eta.data[i].eta!!))
                                        // Integer division truncates toward zero before floor
                                        // runs, so 7 minutes 50 seconds (470000 ms) becomes 7 and
                                        // is stored as "7.0". data_timestamp must be non-null
                                        // because of the !! operator.
                                        adjacent.aleft1[position] = kotlin.math.floor(((formatTemp.parse(eta.data[i].eta!!).time - formatTemp.parse(eta.data[i].data_timestamp!!).time) / (60 * 1000)).toDouble()).toString()
                                    }
                                    // Devices whose language is Chinese get dest_tc; all others
                                    // get dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armk1[position] = eta.data[i].dest_tc
                                    } else adjacent.armk1[position] = eta.data[i].dest_en
                                }

                            }
                            2 -> {
                                if (type == "0" || (type == "1" && eta.data[i].dir == bound)) {
                                    if (flag in listOf(3, 4, 8, 9)) flag -= 3
                                    if (eta.data[i].eta != "") {
                                        adjacent.atime2[position] = format.format(formatTemp.parse(eta.data[i].eta!!))
                                        adjacent.asec2[position] = sec.format(formatTemp.parse(eta.data[i].eta!!))
                                        adjacent.aleft2[position] = kotlin.math.floor(((formatTemp.parse(eta.data[i].eta!!).time - formatTemp.parse(eta.data[i].data_timestamp!!).time) / (60 * 1000)).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armk2[position] = eta.data[i].dest_tc
                                    } else adjacent.armk2[position] = eta.data[i].dest_en
                                }
                            }
                            3 -> {
                                if (type == "0" || (type == "1" && eta.data[i].dir == bound)) {
                                    // Slot 3 is worth 5, so filling only slot 3 leaves 9 - 5 = 4,
                                    // which marks slots 1 and 2 for clearing below.
                                    if (flag in listOf(5, 6, 8, 9)) flag -= 5
                                    if (eta.data[i].eta != "") {
                                        adjacent.atime3[position] = format.format(formatTemp.parse(eta.data[i].eta!!))
                                        adjacent.asec3[position] = sec.format(formatTemp.parse(eta.data[i].eta!!))
                                        adjacent.aleft3[position] = kotlin.math.floor(((formatTemp.parse(eta.data[i].eta!!).time - formatTemp.parse(eta.data[i].data_timestamp!!).time) / (60 * 1000)).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        adjacent.armk3[position] = eta.data[i].dest_tc
                                    } else adjacent.armk3[position] = eta.data[i].dest_en
                                }
                            }
                        }
                    }
                }
                    // 無班車消息
                    if (flag == 1 || flag == 4 || flag == 6 || flag == 9) {
                        // Slot 1 is unfilled for flag 1, 4, 6 or 9; for example, 4 arises when
                        // only slot 3 was filled.
                        adjacent.atime1[position] = ""
                        adjacent.asec1[position] = ""
                        adjacent.aleft1[position] = ""
                        adjacent.armk1[position]=""
                    }
                    if (flag == 3 || flag == 4 || flag == 8 || flag == 9) {
                        // Slot 2 is unfilled for flag 3, 4, 8 or 9; for example, filling slots 1
                        // and 3 gives 9 - 1 - 5 = 3.
                        adjacent.atime2[position] = ""
                        adjacent.asec2[position] = ""
                        adjacent.aleft2[position] = ""
                        adjacent.armk2[position]=""
                    }
                    if (flag == 5 || flag == 6 || flag == 8 || flag == 9) {
                        adjacent.atime3[position] = ""
                        adjacent.asec3[position] = ""
                        adjacent.aleft3[position] = ""
                        adjacent.armk3[position]=""
                    }
            }
        } else {
            // A code outside 200–299 is tagged as a server error; a 2xx other than 200, such as
            // 204, gets the second tag.
            Log.e(
                if (!response.isSuccessful) {
                    "伺服器錯誤"
                } else "其他錯誤",
                response.code.toString() + " " + response.message
            )
            // The response is closed after logging, since code and message are needed for the log
            // line.
            response.close()
        }
    }
}
