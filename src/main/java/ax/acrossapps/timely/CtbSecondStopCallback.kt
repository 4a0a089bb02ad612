/*
 * Fills the a, b and c arrival slots of a shared RouteAdapter from a JSON list of arrival
 * estimates, which Gson parses into NWST. Only rows whose dir equals sv2 are used. onResponse
 * walks the rows in order. A row with an ETA writes clock time, seconds, whole minutes left and
 * destination into slot a, b or c by its eta_seq and lowers the counter bus. A row with an empty
 * ETA clears whichever slots bus still marks as unfilled. Nothing here tells the adapter to
 * redraw, and failures and non-200 codes are only logged.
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
 * sv2 is compared with each row's dir. The adapter's a, b and c fields keep their old values
 * unless a row overwrites or clears them.
 */
class CtbSecondStopCallback(private val sv2: String, private val adapter: RouteAdapter) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Only logs the exception; the adapter keeps whatever the last successful response wrote.
        Log.e("查詢失敗", "" + e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            // string() reads the whole body. A null body skips all parsing and leaves the adapter
            // untouched.
            val strEta: String? = response.body?.string()
            if (strEta != null) {
                val gson = Gson()
                // A malformed body makes Gson throw here, before any adapter field is touched.
                val nwstEta = gson.fromJson(strEta, NWST::class.java)
                // Starts at 9; slots a, b and c subtract 1, 3 and 5, so the rest tells which slots are still empty
                var bus = 9
                for (i in 0..nwstEta.data.size - 1) {
                    // Rows with a non-empty eta fill slots; the else branch below handles rows
                    // whose eta is empty.
                    if (nwstEta.data[i].eta.length > 0) {
                        // Z reads the zone offset in the input, such as +0800. fm and fs are built
                        // without a zone, so they print in the device's default time zone.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val fm = SimpleDateFormat("HH:mm")
                        val fs = SimpleDateFormat("ss")
                        val seq = nwstEta.data[i].eta_seq
                        // eta_seq picks the slot: 1 goes to a, 2 to b and 3 to c. Any other value
                        // is ignored and leaves bus unchanged.
                        if (seq == 1) {
                            if (nwstEta.data[i].dir == sv2) {
                                bus -= 1
                                // A remark equal to the 九巴時段 text shows KMB in place of a clock
                                // time and writes no seconds or minutes. The destination below is
                                // still set.
                                if (nwstEta.data[i].rmk_tc == "九巴時段") {
                                    adapter.atimea = "KMB"
                                } else {
                                    if (nwstEta.data[i].eta != "") {
                                        adapter.atimea =
                                            fm.format(sdf.parse(nwstEta.data[i].eta))
                                        adapter.aseca = fs.format(sdf.parse(nwstEta.data[i].eta))
                                        // Minutes left are counted from the server's
                                        // data_timestamp, not from the device clock. Example: eta
                                        // 10:05:30 and data_timestamp 10:02:10 differ by 200000
                                        // ms, Long division by 60000 gives 3, and the field
                                        // becomes "3.0".
                                        adapter.alefta =
                                            Math.floor(
                                                ((sdf.parse(nwstEta.data[i].eta)
                                                    .getTime() - sdf.parse(nwstEta.data[i].data_timestamp)
                                                    .getTime()) / (1000 * 60)).toDouble()
                                            ).toString()
                                    }
                                }
                                // Only the default locale's language decides the text: "zh" gives
                                // dest_tc, and any other language gives dest_en.
                                if (Locale.getDefault().language == "zh") {
                                    adapter.armka = nwstEta.data[i].dest_tc
                                } else {
                                    adapter.armka = nwstEta.data[i].dest_en
                                }
                            }
                        } else if (seq == 2) {
                            if (nwstEta.data[i].dir == sv2) {
                                // Same steps as slot a, written to the b fields and taking 3 from
                                // bus.
                                bus -= 3
                                if (nwstEta.data[i].rmk_tc == "九巴時段") {
                                    adapter.atimeb = "KMB"
                                } else {
                                    if (nwstEta.data[i].eta != "") {
                                        adapter.atimeb =
                                            fm.format(sdf.parse(nwstEta.data[i].eta))
                                        adapter.asecb = fs.format(sdf.parse(nwstEta.data[i].eta))
                                        adapter.aleftb = Math.floor(
                                            ((sdf.parse(nwstEta.data[i].eta)
                                                .getTime() - sdf.parse(nwstEta.data[i].data_timestamp)
                                                .getTime()) / (1000 * 60)).toDouble()
                                        )
                                            .toString()
                                    }
                                }
                                if (Locale.getDefault().language == "zh") {
                                    adapter.armkb = nwstEta.data[i].dest_tc
                                } else {
                                    adapter.armkb = nwstEta.data[i].dest_en
                                }
                            }
                        } else if (seq == 3) {
                            if (nwstEta.data[i].dir == sv2) {
                                // Same steps again for the c fields, taking 5 from bus.
                                bus -= 5
                                if (nwstEta.data[i].rmk_tc == "九巴時段") {
                                    adapter.atimec = "KMB"
                                } else {
                                    if (nwstEta.data[i].eta != "") {
                                        adapter.atimec =
                                            fm.format(sdf.parse(nwstEta.data[i].eta))
                                        adapter.asecc = fs.format(sdf.parse(nwstEta.data[i].eta))
                                        adapter.aleftc = Math.floor(
                                            ((sdf.parse(nwstEta.data[i].eta)
                                                .getTime() - sdf.parse(nwstEta.data[i].data_timestamp)
                                                .getTime()) / (1000 * 60)).toDouble()
                                        )
                                            .toString()
                                    }
                                }
                                if (Locale.getDefault().language == "zh") {
                                    adapter.armkc = nwstEta.data[i].dest_tc
                                } else {
                                    adapter.armkc = nwstEta.data[i].dest_en
                                }
                            }
                        }
                    } else if (nwstEta.data[i].dir == sv2) {
                        // Clearing runs inside the loop, once per entry with an empty eta, using
                        // bus as it stands at that point. So only slots not yet filled by earlier
                        // entries are cleared, and a later entry can fill one again. A response
                        // with no empty-eta entry clears nothing and keeps the previous values.
                        // Such an entry must have dir sv2, like a filled one; its seq may differ.
                        if (bus == 1 || bus == 4 || bus == 6 || bus == 9) {
                            // The KMB marker comes from this empty entry's remark and goes into
                            // every slot of this direction being cleared here.
                            if (nwstEta.data[i].rmk_tc == "九巴時段") {
                                adapter.atimea = "KMB"
                            } else {
                                adapter.atimea = ""
                            }
                            // Seconds, minutes left and destination are blanked whatever the
                            // remark says.
                            adapter.alefta = ""
                            adapter.aseca = ""
                            adapter.armka = ""
                        }
                        // 3, 4, 8 and 9 are the remainders that still contain slot b's 3. Example:
                        // after only a slot-a row, bus is 8, so an empty-eta row clears b and c
                        // and leaves a.
                        if (bus == 3 || bus == 4 || bus == 8 || bus == 9) {
                            if (nwstEta.data[i].rmk_tc == "九巴時段") {
                                adapter.atimeb = "KMB"
                            } else {
                                adapter.atimeb = ""
                            }
                            adapter.aleftb = ""
                            adapter.asecb = ""
                            adapter.armkb = ""
                        }
                        // 5, 6, 8 and 9 are the remainders that still contain slot c's 5.
                        if (bus == 5 || bus == 6 || bus == 8 || bus == 9) {
                            if (nwstEta.data[i].rmk_tc == "九巴時段") {
                                adapter.atimec = "KMB"
                            } else {
                                adapter.atimec = ""
                            }
                            adapter.aleftc = ""
                            adapter.asecc = ""
                            adapter.armkc = ""
                        }
                    }
                }
            }
        } else {
            // Any code other than 200 comes here. Other 2xx codes pass isSuccessful and are logged
            // as other errors.
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
            } else {
                Log.e("其他錯誤", "${response.code} ${response.message}")
            }
            // Only this branch closes the response here; the 200 branch reads the body with
            // string(), which closes it.
            response.close()
        }
    }
}
