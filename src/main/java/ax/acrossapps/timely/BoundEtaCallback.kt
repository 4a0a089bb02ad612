/*
 * Handles the HTTP reply for a stop's arrival query and copies up to three arrivals in one
 * direction into the shared RouteAdapter fields. onResponse parses the JSON body with Gson into
 * NWST and keeps rows whose dir equals bound. Each kept row writes clock time, seconds, minutes
 * left and a remark into slot 1, 2 or 3, chosen by eta_seq. A counter records which slots got a
 * row, and after the loop the slots without one are blanked so values from an earlier reply do not
 * linger. Network failures and non-200 replies are only logged.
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
 * bound is compared verbatim against each row's dir field, and rows for any other direction never
 * touch the adapter.
 */
class BoundEtaCallback(private val bound: String, private val adapter: RouteAdapter) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // A network failure changes no adapter field, so whatever the previous reply wrote stays
        // in place.
        Log.e("查詢失敗", "" + e)
    }

    override fun onResponse(call: Call, response: Response) {
        // Only status 200 is parsed; every other code goes to the logging branch below.
        if (response.code == 200) {
            val strEta: String? = response.body?.string()
            // A null body skips every update, including the clearing steps after the loop.
            if (strEta != null) {
                val gson = Gson()
                val nwstEta = gson.fromJson(strEta, NWST::class.java)
                // Starts at 9; slots 1, 2 and 3 subtract 1, 3 and 5, so the rest tells which slots stayed empty
                var bus = 9
                for (i in 0..nwstEta.data.size - 1) {
                    // Rows with a null or empty eta fill no slot and leave the counter unchanged,
                    // so their slot is blanked after the loop.
                    if (nwstEta.data[i].eta != null && nwstEta.data[i].eta.length > 0) {
                        // The parser reads timestamps that carry an offset, while fm and fs format
                        // in the device's default time zone, so the displayed times are local.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val fm = SimpleDateFormat("HH:mm")
                        val fs = SimpleDateFormat("ss")
                        val seq = nwstEta.data[i].eta_seq
                        var mk = ""
                        // A scheduled trip shows a star-marked label instead of the destination.
                        // Otherwise the destination name is chosen by the device language.
                        if (nwstEta.data[i].rmk_tc == "原定班次") {
                            if (Locale.getDefault().language == "zh") {
                                mk = "*原定班次"
                            } else {
                                mk = "*Scheduled"
                            }
                        } else {
                            if (Locale.getDefault().language == "zh") {
                                mk = nwstEta.data[i].dest_tc
                            } else {
                                mk = nwstEta.data[i].dest_en
                            }
                        }
                        // Example: if a reply has rows only for seq 1 and 3, the counter ends at 9
                        // - 1 - 5 = 3, which the checks below read as slot 2 being empty.
                        if (seq == 1) {
                            if (nwstEta.data[i].dir == bound) {
                                bus--
                                if (nwstEta.data[i].eta != "") {
                                    adapter.atime1 = fm.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.asec1 = fs.format(sdf.parse(nwstEta.data[i].eta))
                                    // The millisecond gap between eta and data_timestamp is
                                    // integer-divided by 60000 before floor runs. For example, an
                                    // eta of 10:15:30 with a timestamp of 10:08:00 gives 450000 /
                                    // 60000 = 7, stored as "7.0".
                                    adapter.aleft1 = Math.floor(
                                        ((sdf.parse(nwstEta.data[i].eta)
                                            .getTime() - sdf.parse(nwstEta.data[i].data_timestamp)
                                            .getTime()) / (1000 * 60)).toDouble()
                                    )
                                        .toString()
                                }
                                adapter.armk1 = mk
                            }
                        } else if (seq == 2) {
                            if (nwstEta.data[i].dir == bound) {
                                bus -= 3
                                if (nwstEta.data[i].eta != "") {
                                    adapter.atime2 = fm.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.asec2 = fs.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.aleft2 = Math.floor(
                                        ((sdf.parse(nwstEta.data[i].eta)
                                            .getTime() - sdf.parse(nwstEta.data[i].data_timestamp)
                                            .getTime()) / (1000 * 60)).toDouble()
                                    )
                                        .toString()
                                }
                                adapter.armk2 = mk
                            }
                        } else if (seq == 3) {
                            if (nwstEta.data[i].dir == bound) {
                                bus -= 5
                                if (nwstEta.data[i].eta != "") {
                                    adapter.atime3 = fm.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.asec3 = fs.format(sdf.parse(nwstEta.data[i].eta))
                                    adapter.aleft3 = Math.floor(
                                        ((sdf.parse(nwstEta.data[i].eta)
                                            .getTime() - sdf.parse(nwstEta.data[i].data_timestamp)
                                            .getTime()) / (1000 * 60)).toDouble()
                                    )
                                        .toString()
                                }
                                adapter.armk3 = mk
                            }
                        }
                    }
                }
                // Remainders 1, 4, 6 and 9 are exactly the sums in which the 1 for slot 1 was
                // never subtracted.
                if (bus == 1 || bus == 4 || bus == 6 || bus == 9) {
                    adapter.atime1 = ""
                    adapter.asec1 = ""
                    adapter.aleft1 = ""
                    adapter.armk1 = ""
                }
                if (bus == 3 || bus == 4 || bus == 8 || bus == 9) {
                    adapter.atime2 = ""
                    adapter.asec2 = ""
                    adapter.aleft2 = ""
                    adapter.armk2 = ""
                }
                if (bus == 5 || bus == 6 || bus == 8 || bus == 9) {
                    adapter.atime3 = ""
                    adapter.asec3 = ""
                    adapter.aleft3 = ""
                    adapter.armk3 = ""
                }
            }
        } else {
            // This branch is reached for every code other than 200, so 2xx codes other than 200
            // land in the else branch and are logged under the other tag.
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
            } else {
                Log.e("其他錯誤", "${response.code} ${response.message}")
            }
            response.close()
        }
    }
}
