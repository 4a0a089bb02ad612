/*
 * Fills the lettered slots a, b and c of an AdjacentAdapter from an arrival-estimate response,
 * keeping only entries whose dir equals sv2 and mapping eta_seq 1, 2 and 3 to a, b and c. An entry
 * carrying a fixed rmk_tc remark puts a marker string in the slot's time field instead of a parsed
 * time. Blanking happens inside the loop rather than after it, at each matching entry whose eta is
 * empty, using the pending sum of weights 1, 3 and 5 reached so far. Failed calls and non-200
 * responses only log.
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
 * sv2 is the only filter; entries of any other dir are skipped entirely, even when their eta is
 * empty.
 */
class CityBusStopCallback(
        private val sv2: String,
        private val adapter: AdjacentAdapter) : Callback {
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val responsesdata = responses.body?.string()
            if (responsesdata != null) {
                val gson = Gson()
                val nwst = gson.fromJson(responsesdata, NWST::class.java)
                // Starts at 1 + 3 + 5; each filled slot subtracts its weight, the rest marks the empty slots
                var pending = 9
                // An empty data list leaves every adapter field untouched, since all clearing
                // happens inside this loop.
                for (index in nwst.data.indices) {
                    if (nwst.data[index].eta.isNotEmpty()) {
                        // Formats are built per entry; inputformat reads the numeric Z offset,
                        // while the two output formats use the device's default zone.
                        val inputformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val outputformat = SimpleDateFormat("HH:mm")
                        val run = SimpleDateFormat("ss")


                        when (nwst.data[index].eta_seq) {
                            3 -> {
                                if (nwst.data[index].dir == sv2) {
                                    // The weight is taken off before the remark check, so a slot
                                    // showing the marker string still counts as filled.
                                    pending -= 5
                                    // With the fixed remark, the marker string replaces the
                                    // formatted time and eta is not parsed.
                                    if (nwst.data[index].rmk_tc == "九巴時段") {
                                        adapter.atimec = "KMB"
                                    } else {
                                        if (nwst.data[index].eta != "") {
                                            adapter.atimec = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                            adapter.asecc = run.format(inputformat.parse(nwst.data[index].eta))
                                            // Example: eta 10:05:30 against data_timestamp
                                            // 10:02:00 is 210000 ms, Long-divided to 3 before
                                            // floor, so aleftc becomes "3.0"; atimec is "10:05"
                                            // and asecc "30" in the default zone.
                                            adapter.aleftc =
                                                (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                        }
                                    }
                                    // The destination is set for every matching entry, marker or
                                    // not, in the device language of the moment: dest_tc for
                                    // Chinese, else dest_en.
                                    adapter.armkc = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                            2 -> {
                                if (nwst.data[index].dir == sv2) {
                                    pending -= 3
                                    if (nwst.data[index].rmk_tc == "九巴時段") {
                                        adapter.atimeb = "KMB"
                                    } else {
                                        if (nwst.data[index].eta != "") {
                                            adapter.atimeb = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                            adapter.asecb = run.format(inputformat.parse(nwst.data[index].eta))
                                            adapter.aleftb =
                                                (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                        }
                                    }
                                    adapter.armkb = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                            1 -> {
                                if (nwst.data[index].dir == sv2) {
                                    pending -= 1
                                    if (nwst.data[index].rmk_tc == "九巴時段") {
                                        adapter.atimea = "KMB"
                                    } else {
                                        if (nwst.data[index].eta != "") {
                                            adapter.atimea = outputformat.format(inputformat.parse(nwst.data[index].eta))
                                            adapter.aseca = run.format(inputformat.parse(nwst.data[index].eta))
                                            adapter.alefta =
                                                (floor(((inputformat.parse(nwst.data[index].eta).time - inputformat.parse(nwst.data[index].data_timestamp).time) / 60000).toDouble())).toString()
                                        }
                                    }
                                    adapter.armka = if (Locale.getDefault().language == "zh") nwst.data[index].dest_tc else nwst.data[index].dest_en
                                }
                            }
                        }

                    } else if (nwst.data[index].dir == sv2) {
                        // Uses pending as it stands at this entry of dir sv2, whatever its eta_seq.
                        // If seq 1 was filled earlier, pending is 8, so b and c are cleared here. A
                        // later filled entry overwrites the cleared slot. If no entry has an empty
                        // eta, nothing is cleared here.
                        if (pending == 1 || pending == 4 || pending == 6 || pending == 9) {
                            // Even while blanking, the fixed remark on the empty entry still puts
                            // the marker string into the time field.
                            if (nwst.data[index].rmk_tc == "九巴時段") {
                                adapter.atimea = "KMB"
                            } else {
                                adapter.atimea = ""
                            }
                            adapter.alefta = ""
                            adapter.aseca = ""
                            adapter.armka = ""
                        }

                        // Example: an empty-eta entry reached after only seq 2 was filled sees
                        // pending 6, so it blanks a and c but not b.
                        if (pending == 3 || pending == 4 || pending == 8 || pending == 9) {
                            if (nwst.data[index].rmk_tc == "九巴時段") {
                                adapter.atimeb = "KMB"
                            } else {
                                adapter.atimeb = ""
                            }
                            adapter.aleftb = ""
                            adapter.asecb = ""
                            adapter.armkb = ""
                        }

                        // Slot c is blanked only while weight 5 is unspent, that is at pending 9,
                        // 8, 6 or 5.
                        if (pending == 5 || pending == 6 || pending == 8 || pending == 9) {
                            if (nwst.data[index].rmk_tc == "九巴時段") {
                                adapter.atimec = "KMB"
                            } else {
                                adapter.atimec = ""
                            }
                            adapter.asecc = ""
                            adapter.aleftc = ""
                            adapter.armkc = ""

                        }

                    }
                }

            }
        } else {
            // isSuccessful covers every 2xx code, so a 204 reaches the second log and a 404 or 503
            // the first; the adapter is not touched either way.
            if (!responses.isSuccessful) {
                Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
            } else {
                Log.e("其他錯誤", "${responses.code} ${responses.message}")
            }
            // The 200 path needs no close() because string() reads and closes the body.
            responses.close()
        }
    }


    /**
     * A network failure only logs, leaving the slots as they were.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
