/*
 * Parses a bus ETA response and writes up to three upcoming arrivals into row `position` of
 * Index's a, b and c arrays. A 200 body is mapped by Gson into NWST. Each entry with a non-empty
 * eta and a dir equal to svtype is routed by eta_seq 1, 2 or 3 into the a, b or c slot. A slot
 * gets its clock time, seconds, minutes left and a destination in the device's language. toggle
 * records which slots were filled so that the others can be blanked. Failures and non-200 codes
 * are only logged.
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

class IndexCityBusEtaCallback(private val route: String, private val seq: String, private val svtype: String, private val index: Index, private val position: Int) : Callback {

    override fun onResponse(call: Call, response: Response) {
        // Only code 200 is parsed; any other successful code skips the isSuccessful branch and
        // lands in the final else.
        if (response.code == 200) {
            val jsonString = response.body?.string()

            if (jsonString != null) {
                val obj = Gson().fromJson(jsonString, NWST::class.java)
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                // toggle starts at 9 and loses 1, 3 or 5 when seq 1, 2 or 3 matches, and each
                // subset leaves its own remainder. For example, only seq 2 matching gives 9 - 3 =
                // 6, which the checks below read as slots a and c unmatched.
                var toggle = 9
                for (i in obj.data.indices) {
                    Log.e("Route-2-$route-$seq", obj.data[i].eta)
                    // An entry with an empty eta is skipped entirely, so it does not lower toggle
                    // and its slot gets blanked.
                    if (obj.data[i].eta.isNotEmpty()) {
                        val hourFormat = SimpleDateFormat("HH:mm")
                        val secFormat = SimpleDateFormat("ss")
                        @Suppress("Unused") val timeFormat = SimpleDateFormat("yyyyMMddHHmmss")
                        // If two entries share an eta_seq, the later one's values overwrite the
                        // earlier one's in the same slot.
                        when (obj.data[i].eta_seq) {
                            1 -> {
                                // Entries for the other direction are ignored and leave toggle
                                // unchanged.
                                if (obj.data[i].dir == svtype) {
                                    toggle -= 1
                                    if (obj.data[i].eta != "") {
                                        // hourFormat and secFormat use the device's default time
                                        // zone, so HH:mm shows the parsed instant in local time.
                                        index.atimea[position] = hourFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.aseca[position] = secFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        // Both times are parsed to epoch milliseconds, and the
                                        // Long difference is divided by 60000 with truncation
                                        // before floor. So an eta of 10:05:30 against a timestamp
                                        // of 10:00:00 gives 330000 / 60000 = 5, stored as "5.0".
                                        index.alefta[position] = floor(((simpleDateFormat.parse(obj.data[i].eta).time - simpleDateFormat.parse(obj.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    // Devices whose language is Chinese get dest_tc; every other
                                    // language gets dest_en.
                                    if (Locale.getDefault().language == "zh") {
                                        index.armka[position] = obj.data[i].dest_tc
                                    } else {
                                        index.armka[position] = obj.data[i].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if (obj.data[i].dir == svtype) {
                                    toggle -= 3
                                    if (obj.data[i].eta != "") {
                                        index.atimeb[position] = hourFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.asecb[position] = secFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.aleftb[position] = floor(((simpleDateFormat.parse(obj.data[i].eta).time - simpleDateFormat.parse(obj.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        index.armkb[position] = obj.data[i].dest_tc
                                    } else {
                                        index.armkb[position] = obj.data[i].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if (obj.data[i].dir == svtype) {
                                    toggle -= 5
                                    if (obj.data[i].eta != "") {
                                        index.atimec[position] = hourFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.asecc[position] = secFormat.format(simpleDateFormat.parse(obj.data[i].eta))
                                        index.aleftc[position] = floor(((simpleDateFormat.parse(obj.data[i].eta).time - simpleDateFormat.parse(obj.data[i].data_timestamp).time) / 60000).toDouble()).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        index.armkc[position] = obj.data[i].dest_tc
                                    } else {
                                        index.armkc[position] = obj.data[i].dest_en
                                    }
                                }
                            }
                        }
                    }
                    // These checks sit inside the loop, so they run after each entry on the
                    // running toggle. A slot blanked early is refilled when its seq arrives later.
                    // An empty data list runs no check at all and leaves every slot as it was.
                    if (toggle == 1 || toggle == 4 || toggle == 6 || toggle == 9) {
                        index.atimea[position] = ""
                        index.aseca[position] = ""
                        index.alefta[position] = ""
                        index.armka[position] = ""
                    }
                    if (toggle == 3 || toggle == 4 || toggle == 8 || toggle == 9) {
                        index.atimeb[position] = ""
                        index.asecb[position] = ""
                        index.aleftb[position] = ""
                        index.armkb[position] = ""
                    }
                    if (toggle == 5 || toggle == 6 || toggle == 8 || toggle == 9) {
                        index.atimec[position] = ""
                        index.asecc[position] = ""
                        index.aleftc[position] = ""
                        index.armkc[position] = ""
                    }
                }
            } else {
                // A null body returns here, before response.close() and the UI-thread post below.
                return
            }
        }
        else if (!response.isSuccessful) {
            Log.e("伺服器錯誤", "${response.code} ${response.message}")
        }
        else {
            Log.e("其他錯誤", "${response.code} ${response.message}")
        }
        response.close()
        index.runOnUiThread {  }
    }

    /**
     * A network failure only logs, and the Index arrays keep whatever they held before.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "$e")
    }
}
