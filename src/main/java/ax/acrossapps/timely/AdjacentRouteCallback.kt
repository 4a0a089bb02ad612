/*
 * Fills the lettered display slots a, b and c of an AdjacentAdapter from an arrival-estimate
 * response, for eta_seq 1, 2 and 3 respectively. Which entries count depends on type: "0" takes
 * every entry, "1" only those whose dir equals sv2, and any other value takes none, so all three
 * slots get blanked. A pending sum of weights 1, 3 and 5 marks which slots were filled, and the
 * unfilled ones are cleared after the loop.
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
 * route and seq2 only label the log line; sv2 is the direction matched when type is "1".
 */
class AdjacentRouteCallback(
        private val route: String,
        private val seq2: String,
        private val type: String,
        private val sv2: String,
        private val adapter: AdjacentAdapter
) : Callback {
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val responsesdata = responses.body?.string()
            if (responsesdata != null) {
                val gson = Gson()
                val nwst = gson.fromJson(responsesdata, NWST::class.java)
                // Starts at 1 + 3 + 5; each filled slot subtracts its weight, the rest marks the empty slots
                var pending = 9
                for (index in nwst.data.indices) {
                    // Logs every entry's eta, including empty ones, under a tag built from route
                    // and seq2, before any filtering.
                    Log.e("2-$route-$seq2", nwst.data[index].eta)
                    if (nwst.data[index].eta.isNotEmpty()) {
                        val inputformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val outputformat = SimpleDateFormat("HH:mm")
                        val run = SimpleDateFormat("ss")

                        when (nwst.data[index].eta_seq) {
                            3 -> {
                                // With type "0" the dir check is skipped, so two entries sharing
                                // an eta_seq in different directions both write this slot and the
                                // later one wins.
                                if ((type == "0") || (type == "1" && nwst.data[index].dir == sv2)) {
                                    // The membership test lets each weight be subtracted once
                                    // only: 5, 6, 8 and 9 are exactly the pending values where 5
                                    // is still unspent, so a repeated seq-3 entry keeps pending
                                    // within the values the clearing checks below test.
                                    if (pending in listOf(5, 6, 8, 9)) pending -= 5
                                    if (nwst.data[index].eta != "") {
                                        adapter.atimec = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.asecc = run.format(inputformat.parse(nwst.data[index].eta))
                                        // Minutes left are eta minus data_timestamp under Long
                                        // division, truncated toward zero before floor; an eta
                                        // already 90 s past the timestamp gives -90000 / 60000 =
                                        // -1 and the string "-1.0".
                                        adapter.aleftc =
                                            (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                    }
                                    // The destination is picked by the device language when the
                                    // response arrives: dest_tc for Chinese, otherwise dest_en.
                                    adapter.armkc = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                            2 -> {
                                if ((type == "0") || (type == "1" && nwst.data[index].dir == sv2)) {
                                    // Example: after seq 3 and seq 1 matched, pending is 3, which
                                    // is in this set, so it drops to 0 and nothing is cleared
                                    // after the loop.
                                    if (pending in listOf(3, 4, 8, 9)) pending -= 3
                                    if (nwst.data[index].eta != "") {
                                        adapter.atimeb = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.asecb = run.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.aleftb =
                                            (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                    }
                                    adapter.armkb = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                            1 -> {
                                if ((type == "0") || (type == "1" && nwst.data[index].dir == sv2)) {
                                    if (pending in listOf(1, 4, 6, 9)) pending -= 1
                                    if (nwst.data[index].eta != "") {
                                        adapter.atimea = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.aseca = run.format(inputformat.parse(nwst.data[index].eta))
                                        adapter.alefta =
                                            (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                    }
                                    adapter.armka = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                        }

                    }
                }
                // Slot a is blanked only when weight 1 was never taken off; a response matching
                // only seq 2 leaves pending 6 and clears slots a and c.
                if (pending == 1 || pending == 4 || pending == 6 || pending == 9) {
                    adapter.atimea = ""
                    adapter.aseca = ""
                    adapter.alefta = ""
                    adapter.armka = ""
                }

                if (pending == 3 || pending == 4 || pending == 8 || pending == 9) {
                    adapter.atimeb = ""
                    adapter.asecb = ""
                    adapter.aleftb = ""
                    adapter.armkb = ""
                }

                if (pending == 5 || pending == 6 || pending == 8 || pending == 9) {
                    adapter.atimec = ""
                    adapter.asecc = ""
                    adapter.aleftc = ""
                    adapter.armkc = ""

                }
            }
        } else {
            // Non-200 codes log and close the response, and the adapter keeps its earlier values.
            if (!responses.isSuccessful) {
                Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
            } else {
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            }
            // string() already closes the body on the 200 path, so close() is needed only here.
            responses.close()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
