/*
 * Builds Singles rows for one stop from an MTRB JSON reply and adds them to the activity's cums
 * list. The reply's routeStatusTime, parsed to the minute, is the base time. Each bus at the
 * matching stop adds its departure or arrival offset in seconds, chosen by seq. Rows are made only
 * when routeStatus is "0". Display fields come from the first gdes entry whose first field equals
 * route.
 */
package ax.acrossapps.timely

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MtrArrivalCallback(private val stop: String, private val seq: String, private val gdes: Array<String>?, private val route: String?,
                         private val activity: MainActivity): Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val body = responses.body?.string()
            val gson = Gson()
            if (body != null) {
                val mtrb = gson.fromJson(body, MTRB::class.java)
                val sdf = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                // The pattern has no seconds, so the base always falls on a whole minute, read in
                // the default time zone.
                val time = sdf.parse(mtrb.routeStatusTime!!)!!.time
                Log.e("current", time.toString())
                if (mtrb.routeStatus == "0") {
                    for (i in mtrb.busStop!!.indices) {
                        // Every busStop entry with this id contributes its buses, so repeated ids
                        // add repeated rows.
                        if (mtrb.busStop!![i].busStopId == stop) {
                            for (rs in mtrb.busStop!![i].bus!!) {
                                // Seconds from the status time: departure when seq is "0", else arrival
                                var bof = ""
                                if (seq == "0") {
                                    bof = rs.departureTimeInSecond
                                } else {
                                    bof = rs.arrivalTimeInSecond
                                }
                                // Example: base 10:00 and offset "150" give 10:02 and seconds
                                // "30"; bof must parse as a Long or toLong throws.
                                val timestamp = time / 1000 + bof.toLong()
                                val sdf1 = SimpleDateFormat("HH:mm")
                                val sdf2 = SimpleDateFormat("ss")
                                val date = Date(timestamp * 1000)
                                val mt = sdf1.format(date)
                                val sec = sdf2.format(date)
                                val kb = "F/N: " + rs.busId
                                var bg = "FFFFFF"
                                var fg = "000000"
                                var km = "0.0"
                                var nm = ""
                                for (g in gdes!!) {
                                    val gs = g.split("-")
                                    // A null route becomes the string "null" here and in the row,
                                    // so it matches only an entry whose first field is "null".
                                    if (gs[0] == route.toString()) {
                                        bg = gs[1]
                                        fg = gs[2]
                                        km = gs[3]
                                        nm = gs[5]
                                        break
                                    }
                                }
                                // Minutes use Double division, then floor, so 150 s gives "2.0"
                                // and -30 s gives "-1.0", unlike the truncating Long division in
                                // the KMB and NCW callbacks.
                                activity.cums.add(Singles(time + bof.toLong()*1000, route.toString(), bg, fg, km, nm, "", "", "0860A8", kb, mt, sec, floor(bof.toDouble()/60).toString(), ""))
                            }
                        }
                    }
                }
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
        // The response is closed after every branch, including the logged error codes.
        responses.close()
    }
}
