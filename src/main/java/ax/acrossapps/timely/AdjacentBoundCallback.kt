/*
 * Turns an arrival-estimate response into up to three numbered display slots on an
 * AdjacentAdapter. onResponse parses the body with Gson into NWST and walks its data list. Each
 * entry whose dir equals bound and whose eta_seq is 1, 2 or 3 fills that slot's time, seconds,
 * minutes-left and destination fields. A pending counter records which slots were reached, and
 * after the loop each slot left unreached is blanked. Failed calls and non-200 responses only log,
 * so the adapter keeps its earlier values.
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

class AdjacentBoundCallback(
        private val bound: String,
        private val adapter: AdjacentAdapter
) : Callback {
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            // string() reads the whole body and closes it, which is why only the non-200 branch
            // below calls close().
            val responsesdata = responses.body?.string()
            if (responsesdata != null) {
                val gson = Gson()
                val nwst = gson.fromJson(responsesdata, NWST::class.java)
                // Starts at 1 + 3 + 5; each filled slot subtracts its weight, the rest marks the empty slots
                var pending = 9
                for (index in nwst.data.indices) {
                    if (nwst.data[index].eta != null && nwst.data[index].eta.isNotEmpty()) {
                        // The input pattern reads a numeric Z offset such as +0800, while
                        // outputformat and run use the device's default zone, so the shown time is
                        // local clock time.
                        val inputformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val outputformat = SimpleDateFormat("HH:mm")
                        val run = SimpleDateFormat("ss")

                        when (nwst.data[index].eta_seq) {
                            3 -> {
                                if (nwst.data[index].dir == bound) {
                                    // Weights 1, 3 and 5 give every subset of slots a distinct
                                    // sum, so the final pending value alone tells which slots were
                                    // filled.
                                    pending -= 5
                                    if (nwst.data[index].eta != "") {
                                        adapter.atime3 = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.asec3 = run.format(inputformat.parse(nwst.data[index].eta))
                                        // eta minus data_timestamp is divided as Long, so the
                                        // minutes are truncated before floor runs: 10:05:30
                                        // against 10:02:00 gives 210000 / 60000 = 3 and the string
                                        // "3.0".
                                        adapter.aleft3 =
                                            (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                    }
                                    // The destination follows the device language when the
                                    // response arrives: dest_tc for Chinese, dest_en otherwise.
                                    adapter.armk3 = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                            2 -> {
                                if (nwst.data[index].dir == bound) {
                                    pending -= 3
                                    if (nwst.data[index].eta != "") {
                                        adapter.atime2 = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.asec2 = run.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.aleft2 =
                                            (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                    }
                                    adapter.armk2 = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                            1 -> {
                                if (nwst.data[index].dir == bound) {
                                    pending -= 1
                                    if (nwst.data[index].eta != "") {
                                        adapter.atime1 = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.asec1 = run.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.aleft1 =
                                            (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                    }
                                    adapter.armk1 = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                        }

                    }
                }

                // Slot 1 is unreached at pending 9 (nothing filled), 6 (slot 2 only), 4 (slot 3
                // only) or 1 (slots 2 and 3). Example: slots 1 and 3 filled leave 9 - 1 - 5 = 3,
                // so only slot 2 is cleared below.
                if (pending == 1 || pending == 4 || pending == 6 || pending == 9) {
                    adapter.atime1 = ""
                    adapter.asec1 = ""
                    adapter.aleft1 = ""
                    adapter.armk1 = ""
                }

                // Slot 2 is unreached at 9, 8 (slot 1 only), 4 (slot 3 only) or 3 (slots 1 and 3).
                if (pending == 3 || pending == 4 || pending == 8 || pending == 9) {
                    adapter.atime2 = ""
                    adapter.asec2 = ""
                    adapter.aleft2 = ""
                    adapter.armk2 = ""
                }

                // Slot 3 is unreached at 9, 8, 6 (slot 2 only) or 5 (slots 1 and 2).
                if (pending == 5 || pending == 6 || pending == 8 || pending == 9) {
                    adapter.atime3 = ""
                    adapter.asec3 = ""
                    adapter.aleft3 = ""
                    adapter.armk3 = ""

                }
            }
        } else {
            // isSuccessful is true for any 2xx code, so a 204 lands in the second log while a 404
            // or 500 lands in the first.
            if (!responses.isSuccessful) {
                Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
            } else {
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            }
            responses.close()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
