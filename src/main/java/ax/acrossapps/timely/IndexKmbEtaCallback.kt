/*
 * Parses a bus ETA response and writes up to three upcoming arrivals into row `position` of
 * Index's 1, 2 and 3 arrays. A 200 body is mapped by Gson into ETABus. Each entry with a non-empty
 * eta that passes the type/bound filter is routed by eta_seq into slot 1, 2 or 3. A slot gets its
 * clock time, seconds, minutes left and a destination in the device's language. After the loop,
 * the final toggle decides which slots are blanked. Every onResponse path ends by closing the
 * response, and failures are only logged.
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

class IndexKmbEtaCallback(private val type: String, private val bound: String, private val index: Index, private val position: Int) : Callback {

    override fun onResponse(call: Call, response: Response) {
        // Only code 200 is parsed; any other successful code skips the isSuccessful branch and
        // lands in the final else.
        if (response.code == 200) {
            val jsonString = response.body?.string()
            // A null body skips parsing but still reaches response.close() below.
            if (jsonString !=null) {
                val obj = Gson().fromJson(jsonString, ETABus::class.java)
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                // toggle starts at 9 and loses 1, 3 or 5 for each matched eta_seq 1, 2 or 3. Every
                // subset leaves a distinct remainder: seq 1 and 3 matched leaves 9 - 1 - 5 = 3, so
                // only slot 2 is cleared. A repeated eta_seq subtracts only once, so the remainder
                // still maps to one subset.
                var toggle = 9
                // An empty data list leaves toggle at 9, so all three slots are cleared after
                // the loop.
                for (i in obj.data.indices) {
                    // An entry with an empty eta is skipped entirely, so it leaves toggle
                    // unchanged and its slot is blanked after the loop.
                    if (obj.data[i].eta.isNotEmpty()) {
                        val hourFormat = SimpleDateFormat("HH:mm")
                        val secFormat = SimpleDateFormat("ss")
                        @Suppress("Unused") val timeFormat = SimpleDateFormat("yyyyMMddHHmmss")
                        // eta_seq values outside 1 to 3 match no branch and change nothing. If two
                        // entries share a seq, the later one's values overwrite the earlier one's.
                        when (obj.data[i].eta_seq) {
                            1 -> {
                                // This logs type once for each seq-1 entry that has a non-empty
                                // eta.
                                Log.e("type", type)
                                // With type "0", every direction is taken; with type "1", only
                                // entries whose dir equals bound are kept. Any other type matches
                                // nothing, so toggle stays 9 and all three slots are blanked.
                                if (type == "0" || (type == "1" && obj.data[i].dir == bound)) {
                                    // The list holds exactly the remainders in which seq 1 is not
                                    // yet subtracted. That is the same set the first check after
                                    // the loop uses to blank slot 1.
                                    if (toggle in listOf(1, 4, 6, 9)) toggle -= 1
                                    if (obj.data[i].eta != "") {
                                        // hourFormat and secFormat use the device's default time
                                        // zone, so HH:mm shows the parsed instant in local time.
                                        index.atime1[position] = hourFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.asec1[position] = secFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        // An eta of 12:03:59 with a timestamp of 12:00:30 is
                                        // 209000 ms, which integer division by 60000 turns into 3,
                                        // stored as "3.0". A negative gap truncates toward zero,
                                        // so -30000 ms gives "0.0".
                                        index.aleft1[position] = floor(((simpleDateFormat.parse(obj.data[i].eta).time - simpleDateFormat.parse(obj.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    // Devices whose language is Chinese get dest_tc; every other
                                    // language gets dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        index.armk1[position] = obj.data[i].dest_tc
                                    } else {
                                        index.armk1[position] = obj.data[i].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if (type == "0" || (type == "1" && obj.data[i].dir == bound)) {
                                    // The list holds the remainders in which seq 2 is not yet
                                    // subtracted, matching the check that blanks slot 2.
                                    if (toggle in listOf(3, 4, 8, 9)) toggle -= 3
                                    if (obj.data[i].eta != "") {
                                        index.atime2[position] = hourFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.asec2[position] = secFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.aleft2[position] = floor(((simpleDateFormat.parse(obj.data[i].eta).time - simpleDateFormat.parse(obj.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        index.armk2[position] = obj.data[i].dest_tc
                                    } else {
                                        index.armk2[position] = obj.data[i].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if (type == "0" || (type == "1" && obj.data[i].dir == bound)) {
                                    if (toggle in listOf(5, 6, 8, 9)) toggle -= 5
                                    if (obj.data[i].eta != "") {
                                        index.atime3[position] = hourFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.asec3[position] = secFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.aleft3[position] = floor(((simpleDateFormat.parse(obj.data[i].eta).time - simpleDateFormat.parse(obj.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        index.armk3[position] = obj.data[i].dest_tc
                                    } else {
                                        index.armk3[position] = obj.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                }
                    // This runs once after the loop, from the final toggle. These remainders are
                    // the ones where seq 1 was not matched.
                    if (toggle == 1 || toggle == 4 || toggle == 6 || toggle == 9) {
                        index.atime1[position] = ""
                        index.asec1[position] = ""
                        index.aleft1[position] = ""
                        index.armk1[position] = ""
                    }
                    // Remainders 3, 4, 8 and 9 mean seq 2 never matched. For example, only seq 3
                    // matching leaves 9 - 5 = 4, which blanks slots 1 and 2.
                    if (toggle == 3 || toggle == 4 || toggle == 8 || toggle == 9) {
                        index.atime2[position] = ""
                        index.asec2[position] = ""
                        index.aleft2[position] = ""
                        index.armk2[position] = ""
                    }
                    // Remainders 5, 6, 8 and 9 mean seq 3 never matched. All three matching leaves
                    // 0, which blanks nothing.
                    if (toggle == 5 || toggle == 6 || toggle == 8 || toggle == 9) {
                        index.atime3[position] = ""
                        index.asec3[position] = ""
                        index.aleft3[position] = ""
                        index.armk3[position] = ""
                    }
            }
        }
        else if (!response.isSuccessful) {
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        }
        else {
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        // This runs on every onResponse path, including a null body. Unlike
        // IndexCityBusEtaCallback, no UI-thread post follows.
        response.close()
    }

    /**
     * A network failure only logs, and the Index arrays keep their previous values.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }
}
