/*
 * Handles the same kind of arrival reply, but fills the adapter's a, b and c slots and selects
 * rows with a type switch. With type "0" every row counts whatever its direction. With type "1"
 * only rows whose dir equals sv2 count, and any other type matches no row, so all three slots end
 * up blank. For each matched eta_seq from 1 to 3 it writes clock time, seconds, minutes left and
 * the destination name, then clears the slots no row reached. The response is closed at the end of
 * every path.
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
 * route and seq2 only label the log tag and do not filter rows.
 */
class TypeEtaCallback(
    private val route: String, private val seq2: String, private val type: String, private val sv2: String, private val adapter: RouteAdapter
    ) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", "" + e)
    }
    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            val strEta: String? = response.body?.string()
            if (strEta != null) {
                val gson = Gson()
                // data is walked by index, so an empty list runs no iterations and leaves bus at
                // 9, which blanks every slot.
                val nwstEta = gson.fromJson(strEta, NWST::class.java)
                // Starts at 9; slots a, b and c subtract 1, 3 and 5, so the rest tells which slots stayed empty
                var bus = 9
                for (i in 0..nwstEta.data.size - 1) {
                    // Every row's eta is logged before any filtering, tagged with route and seq2.
                    Log.e("2-$route-$seq2", nwstEta.data[i].eta)
                    // Rows with an empty eta neither fill a slot nor lower the counter.
                    if (nwstEta.data[i].eta.length > 0) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val fm = SimpleDateFormat("HH:mm")
                        val fs = SimpleDateFormat("ss")
                        val seq = nwstEta.data[i].eta_seq
                        if (seq == 1) {
                            if (type == "0" || (type == "1" && nwstEta.data[i].dir == sv2)) {
                                // The guard subtracts only while slot a's 1 is still in the sum,
                                // so a repeated seq 1 row overwrites the fields without changing
                                // the counter.
                                if (bus in listOf(1, 4, 6, 9)) bus -= 1
                                if (nwstEta.data[i].eta != "") {
                                    adapter.atimea = fm.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.aseca = fs.format(sdf.parse(nwstEta.data[i].eta))
                                    // This is the same minute arithmetic as in the other callback:
                                    // the millisecond gap is integer-divided by 60000 before
                                    // floor, so the text reads like "7.0".
                                    adapter.alefta = Math.floor(((sdf.parse(nwstEta.data[i].eta).time - sdf.parse(nwstEta.data[i].data_timestamp).time) / (1000 * 60)).toDouble()).toString()
                                }
                                // No scheduled-trip marker is used here. The remark is always the
                                // destination name, in Chinese or English depending on the device
                                // language.
                                if (Locale.getDefault().language == "zh") {
                                    adapter.armka = nwstEta.data[i].dest_tc
                                } else {
                                    adapter.armka = nwstEta.data[i].dest_en
                                }
                            }
                        } else if (seq == 2) {
                            if (type == "0" || (type == "1" && nwstEta.data[i].dir == sv2)) {
                                // Example: a seq 1 row followed by a seq 2 row gives 9 - 1 - 3 =
                                // 5, so only slot c is cleared below.
                                if (bus in listOf(3, 4, 8, 9)) bus -= 3
                                if (nwstEta.data[i].eta != "") {
                                    adapter.atimeb = fm.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.asecb = fs.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.aleftb = Math.floor(((sdf.parse(nwstEta.data[i].eta).time - sdf.parse(nwstEta.data[i].data_timestamp).time) / (1000 * 60)).toDouble()).toString()
                                }
                                if (Locale.getDefault().language == "zh") {
                                    adapter.armkb = nwstEta.data[i].dest_tc
                                } else {
                                    adapter.armkb = nwstEta.data[i].dest_en
                                }
                            }
                        } else if (seq == 3) {
                            if (type == "0" || (type == "1" && nwstEta.data[i].dir == sv2)) {
                                if (bus in listOf(5, 6, 8, 9)) bus -= 5
                                if (nwstEta.data[i].eta != "") {
                                    adapter.atimec = fm.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.asecc = fs.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.aleftc = Math.floor(((sdf.parse(nwstEta.data[i].eta).time - sdf.parse(nwstEta.data[i].data_timestamp).time) / (1000 * 60)).toDouble()).toString()
                                }
                                if (Locale.getDefault().language == "zh") {
                                    adapter.armkc = nwstEta.data[i].dest_tc
                                } else {
                                    adapter.armkc = nwstEta.data[i].dest_en
                                }
                            }
                        }
                    }
                }
                // Same decoding as the 1, 3 and 5 sums: slot a is empty on 1, 4, 6 and 9. A slot
                // seen twice in one response is counted only once, so the decoding still
                // holds.
                if (bus == 1 || bus == 4 || bus == 6 || bus == 9) {
                    adapter.atimea = ""
                    adapter.aseca = ""
                    adapter.alefta = ""
                    adapter.armka = ""
                }
                if (bus == 3 || bus == 4 || bus == 8 || bus == 9) {
                    adapter.atimeb = ""
                    adapter.asecb = ""
                    adapter.aleftb = ""
                    adapter.armkb = ""
                }
                if (bus == 5 || bus == 6 || bus == 8 || bus == 9) {
                    adapter.atimec = ""
                    adapter.asecc = ""
                    adapter.aleftc = ""
                    adapter.armkc = ""
                }
            }
        } else {
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
            } else {
                Log.e("其他錯誤", "${response.code} ${response.message}")
            }
        }
        // Closing here runs after both the parsed path and the error-logging path.
        response.close()
    }
}
